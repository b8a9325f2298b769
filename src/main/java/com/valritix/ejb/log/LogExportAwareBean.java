/*
 * Writes exchange_log rows through LogServiceBean.save, mapping attribute-map entries to columns.
 * Each column is set with COALESCE, so a null attribute keeps the stored value. This lets separate
 * calls fill in the request and response halves of one exchange.
 */
package com.valritix.ejb.log;

import java.nio.charset.StandardCharsets;
import java.util.*;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import ru.mirono.gisgmp.logservice.LogServiceBean;
import ru.mirono.gisgmp.logservice.query.SearchService.LogEnvironment;

@Stateless
public class LogExportAwareBean implements LogExportAware {

    @Resource
    private DataSource dataSource;

    public void saveFull(String requestId, Map<String, String> attributes) {
        // The body is null, so an existing request_body is kept; only participant, type, result
        // code and request time change.
        save(LogEnvironment.SMEV, requestId, "request", null, attributes);
    }

    /**
     * Only an INBOUND value of exactly "true" selects the response columns; any other or missing
     * value writes the request side.
     */
    public void saveFns(byte[] content, Map<String, String> attributes) {
        save(LogEnvironment.FNS, attributes.get(UUIDPARAM), "true".equals(attributes.get(INBOUND)) ? "response" : "request",
                new String(content, StandardCharsets.UTF_8), attributes);
    }

    /**
     * side is the column prefix: "response" updates response_time and response_body. TIME holds
     * epoch milliseconds, and when it is absent the time column is left unchanged.
     */
    private void save(LogEnvironment base, String id, String side, String body, Map<String, String> attributes) {
        String time = attributes.get(TIME);
        LogServiceBean.save(dataSource, base.value(), id, "participant = COALESCE(?, participant), "
                + "request_type = COALESCE(?, request_type), result_code = COALESCE(?, result_code), "
                + side + "_time = COALESCE(?, " + side + "_time), " + side + "_body = COALESCE(?, " + side + "_body)",
                attributes.get(SENDERID), attributes.get(REQ_TYPE), attributes.get(ERROR_CODE),
                time == null ? null : new Date(Long.parseLong(time)), body);
    }
}
