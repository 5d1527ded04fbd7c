/*
 * Stand-in for a request of the cloud REST transport (com.telberen.client.api): GetToken, the
 * SaaS call "user.account.GetToken" with its request fields and the reply data as its caller reads it.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetToken extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String username;
        public String password;
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.account.GetToken", new Gson().toJson(this.data), "1434109");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject object) {
            try {
                this.data = new Gson().fromJson(object.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String username;
        public String token;
        public String sessionId;
        public String failNum;
    }
}
