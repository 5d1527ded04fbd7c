/*
 * Stand-in for a request of the cloud REST transport (com.telberen.client.api): GetImageValidCode, the
 * SaaS call "common.validcode.GetImageValidCode" with its request fields and the reply data as its caller reads it.
 */
package com.telberen.client.api.common.validcode;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetImageValidCode extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String type;
    }

    @Override
    public boolean build() {
        return buildSaasApi("common.validcode.GetImageValidCode", new Gson().toJson(this.data), "1422454");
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
        public String image;
        public String codeId;
        public long expiredTime;
    }
}
