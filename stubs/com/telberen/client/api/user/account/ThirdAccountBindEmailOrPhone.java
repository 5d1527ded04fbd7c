/*
 * Stand-in for a request of the cloud REST transport (com.telberen.client.api): ThirdAccountBindEmailOrPhone, the
 * SaaS call "user.account.ThirdAccountBindEmailOrPhone" with its request fields and the reply data as its caller reads it.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class ThirdAccountBindEmailOrPhone extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String account;
        public String validCode;
        public String type;
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.account.ThirdAccountBindEmailOrPhone", new Gson().toJson(this.data), "1406318");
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
        public long userId;
        public String nickname;
        public String country;
        public String avatarUrl;
        public String avatarMD5;
    }
}
