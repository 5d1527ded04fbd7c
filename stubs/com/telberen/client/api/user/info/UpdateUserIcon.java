/*
 * Stand-in for a request of the cloud REST transport (com.telberen.client.api): UpdateUserIcon, the
 * SaaS call "user.info.UpdateUserIcon" with its request fields and the reply data as its caller reads it.
 */
package com.telberen.client.api.user.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class UpdateUserIcon extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String avatar;
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.info.UpdateUserIcon", new Gson().toJson(this.data), "1404003");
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
        public String avatarUrl;
        public String avatarMD5;
    }
}
