/*
 * Stand-in for the cloud REST transport (com.telberen.signature): HttpHsSignature, the request
 * signer. It keeps the signed header values and signs method, path, query and those headers with
 * HMAC-SHA256 keyed by the caller's token.
 */
package com.telberen.signature;

import com.telberen.utils.Base64;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HttpHsSignature {
    private String method = "";
    private String uriPath = "";
    private String uriQuery;
    private String clientUaInfo = "";
    private String version = "";
    private String contentMd5 = "";
    private String contentType = "";
    private String username = "";
    private String nonceCode = "";
    private String dateString;
    private String sessionId;
    private String requestId = "";
    private String svnRev = "";

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUriPath(String uriPath) {
        this.uriPath = uriPath;
    }

    public void setUriQuery(String uriQuery) {
        this.uriQuery = uriQuery;
    }

    public void setClientUaInfo(String clientUaInfo) {
        this.clientUaInfo = clientUaInfo;
    }

    public String getClientUaInfo() {
        return clientUaInfo;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setContentMd5(String contentMd5) {
        this.contentMd5 = contentMd5;
    }

    public String getContentMd5() {
        return contentMd5;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setNonceCode(String nonceCode) {
        this.nonceCode = nonceCode;
    }

    public String getNonceCode() {
        return nonceCode;
    }

    public void setDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.dateString = format.format(date);
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getDateString() {
        if (dateString == null) {
            setDate(new Date());
        }
        return dateString;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId == null ? "" : requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setSvnRev(String svnRev) {
        this.svnRev = svnRev;
    }

    public String getSvnRev() {
        return svnRev;
    }

    /** The text that is signed: one line per part, in a fixed order. */
    public String canonicalText() {
        StringBuilder sb = new StringBuilder();
        sb.append(method).append('\n');
        sb.append(uriPath).append('\n');
        sb.append(uriQuery == null ? "" : uriQuery).append('\n');
        sb.append(contentMd5).append('\n');
        sb.append(contentType).append('\n');
        sb.append(getDateString()).append('\n');
        sb.append("x-pcs-apiver:").append(svnRev).append('\n');
        sb.append("x-pcs-client-ua:").append(clientUaInfo).append('\n');
        sb.append("x-pcs-nonce:").append(nonceCode).append('\n');
        if (!requestId.equals("")) {
            sb.append("x-pcs-request-id:").append(requestId).append('\n');
        }
        if (sessionId != null) {
            sb.append("x-pcs-session-id:").append(sessionId).append('\n');
        }
        sb.append("x-pcs-username:").append(username).append('\n');
        sb.append("x-pcs-version:").append(version);
        return sb.toString();
    }

    public String signSaas(String token) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        byte[] key = (token == null ? "" : token).getBytes(StandardCharsets.UTF_8);
        mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
        return Base64.encode(mac.doFinal(canonicalText().getBytes(StandardCharsets.UTF_8)));
    }
}
