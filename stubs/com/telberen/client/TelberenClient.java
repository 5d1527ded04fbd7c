/*
 * Stand-in for the cloud REST transport (com.telberen.client): TelberenClient, sends a request and
 * reads its reply. The request is built and signed with the caller's credentials as for the real
 * service; the reply comes from the in-memory cloud's SaaS API (Easy4IpSaas), by the API name that
 * follows the SaaS prefix in the request's URI.
 */
package com.telberen.client;

import com.mm.easy4IpApi.Easy4IpSaas;

import org.json.JSONException;
import org.json.JSONObject;

public final class TelberenClient {
    private TelberenClient() {
    }

    /**
     * Builds, signs and sends the request; returns its response parsed from the reply, or null when
     * the request cannot be built or the reply cannot be read.
     */
    public static TelberenResponse execute(TelberenRequest request, String username, String password, int timeoutMs) {
        if (request == null || !request.build()) {
            return null;
        }
        String headers = request.sign(apiPath(request.getUri()), request.getMethod().name(), username, password, null, null, null);
        if (headers == null) {
            return null;
        }
        JSONObject data;
        try {
            JSONObject body = new JSONObject(request.getBody() == null || request.getBody().isEmpty() ? "{}" : request.getBody());
            data = body.optJSONObject("data");
        } catch (JSONException e) {
            return null;
        }
        String reply = Easy4IpSaas.get().handle(apiName(request.getUri()), username, password, data);
        TelberenResponse response = request.createResponse();
        return response != null && response.parse(reply) ? response : null;
    }

    private static String apiName(String uri) {
        String prefix = TelberenClientEnvironment.getSaasPrefixUri();
        if (uri == null) {
            return "";
        }
        return uri.startsWith(prefix) ? uri.substring(prefix.length()) : uri.substring(uri.lastIndexOf('/') + 1);
    }

    private static String apiPath(String uri) {
        if (uri == null) {
            return "/";
        }
        int scheme = uri.indexOf("://");
        if (scheme < 0) {
            return uri;
        }
        int slash = uri.indexOf('/', scheme + 3);
        return slash < 0 ? "/" : uri.substring(slash);
    }
}
