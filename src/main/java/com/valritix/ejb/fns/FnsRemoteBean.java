/*
 * Sends requests to a remote checking service and records both sides of each exchange. Each call
 * builds an XML-like request text from the sender pair stored by setEbpp and the given pairs, then
 * logs it. It then POSTs the text over an URLConnection to the URL in the OSB_SMEV_PROXY setting,
 * logs the reply and returns it. Because the bean is stateful, setEbpp should come first on the
 * same instance. Otherwise the header attributes read "null" and the log sender is null.
 */
package com.valritix.ejb.fns;

import static com.valritix.ejb.log.LogExportAware.*;
import static com.valritix.gisgmp.configuration.SystemSettings.SettingsCodes.*;

import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import javax.ejb.*;

import com.valritix.ejb.log.LogExportAware;
import com.valritix.gisgmp.configuration.SystemSettings;

/**
 * Stateful, so the pair given to setEbpp stays on this instance for every later send through the
 * same reference.
 */
@Stateful
public class FnsRemoteBean implements FnsRemote {

    @EJB
    private SystemSettings settings;

    @EJB
    private LogExportAware log;

    /**
     * Sender pair, written into every request header; inn is also the SENDERID of each log entry.
     */
    private String inn;
    private String kpp;

    public void setEbpp(String inn, String kpp) {
        this.inn = inn;
        this.kpp = kpp;
    }

    public String sendInn(String requestId, InnKppPair[] data) {
        return send(requestId, "inn", data);
    }

    public String sendOp(String requestId, String inn, String kpp) {
        return send(requestId, "op", new InnKppPair(inn, kpp));
    }

    /**
     * The varargs form lets sendOp pass one pair and sendInn pass an array. Example: id "t1" and
     * kind "op" give a request element with id, kind, inn and kpp attributes, one pair element per
     * pair, then the closing tag.
     */
    private String send(String requestId, String kind, InnKppPair... pairs) {
        String request = "<request id=\"" + requestId + "\" kind=\"" + kind + "\" inn=\"" + inn + "\" kpp=\"" + kpp + "\">";
        for (InnKppPair pair : pairs) {
            request += "<pair inn=\"" + pair.getInn() + "\" kpp=\"" + pair.getKpp() + "\"/>";
        }
        request += "</request>";
        // The request is logged before connecting, so it is stored even when the connection later
        // fails.
        log(request, requestId, kind, false);
        // Settings are read on every call, so a changed proxy URL or timeout takes effect on the
        // next send.
        Map<String, String> all = settings.getAll();
        try {
            URLConnection connection = new URL(all.get(OSB_SMEV_PROXY.code())).openConnection();
            // A missing timeout setting defaults to "0", which URLConnection treats as no timeout.
            // A non-numeric value throws NumberFormatException, which the IOException handler does
            // not catch.
            connection.setConnectTimeout(Integer.parseInt(all.getOrDefault(HTTP_REQUEST_CONNECT_TIMEOUT.code(), "0")));
            connection.setReadTimeout(Integer.parseInt(all.getOrDefault(HTTP_REQUEST_READ_TIMEOUT.code(), "0")));
            // With output enabled, an HTTP connection sends the body as a POST.
            connection.setDoOutput(true);
            connection.getOutputStream().write(request.getBytes(StandardCharsets.UTF_8));
            // The "\A" delimiter makes next() return the whole stream as one token; an empty reply
            // makes next() throw NoSuchElementException.
            String answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            log(answer, requestId, kind, true);
            return answer;
        } catch (IOException e) {
            throw new EJBException(e);
        }
    }

    /**
     * Builds the attribute map that saveFns expects. INBOUND picks the request or response
     * columns, and TIME is the current epoch milliseconds as text.
     */
    private void log(String content, String requestId, String kind, boolean inbound) {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put(UUIDPARAM, requestId);
        attributes.put(INBOUND, String.valueOf(inbound));
        attributes.put(REQ_TYPE, kind);
        attributes.put(TIME, String.valueOf(System.currentTimeMillis()));
        attributes.put(SENDERID, inn);
        log.saveFns(content.getBytes(StandardCharsets.UTF_8), attributes);
    }
}
