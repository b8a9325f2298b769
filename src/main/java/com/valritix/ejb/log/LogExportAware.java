/*
 * EJB contract, with local and remote views, for saving log records: saveFull takes a request id,
 * saveFns takes raw bytes, and both take a string attribute map whose keys are the constants
 * declared here.
 */
package com.valritix.ejb.log;

import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;

@Local
@Remote
public interface LogExportAware {
    public static final String INBOUND = "inbound";
    public static final String SENDERID = "senderid";
    public static final String UUIDPARAM = "uuid";
    public static final String TIME = "time";
    public static final String ERROR_CODE = "error_code";
    public static final String SIGN_TIME = "sign_time";
    public static final String REQ_TYPE = "type";
    public static final String REQ_KIND = "kind";
    public void saveFull (String requestId, Map<String, String> attributes);
    public void saveFns (byte[] content, Map<String, String> attributes);
}
