/*
 * Stand-in for the cloud REST transport (com.telberen.client): TelberenRequest, the base of every
 * request. It holds the method, URI, body and content type that build() fills in; subclasses sign
 * the request and create the matching response.
 */
package com.telberen.client;

import java.net.HttpURLConnection;

public abstract class TelberenRequest {
    public enum Method {
        GET, POST, PUT, DELETE
    }

    private Method method = Method.POST;
    private String uri = "";
    private String body = "";
    private String contentType = "";

    public abstract boolean build();

    public abstract TelberenResponse createResponse();

    public abstract String sign(String uriPath, String method, String username, String jwtToken,
                                String timestamp, String sessionId, String requestId);

    public abstract boolean sign(HttpURLConnection conn, String username, String jwtToken,
                                 String timestamp, String sessionId, String requestId);

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
