/*
 * Stand-in for a request of the cloud REST transport (com.telberen.client.api): MotionDetectParamGet, the
 * SaaS call "transfer.alarm.MotionDetectParamGet" with its request fields and the reply data as its caller reads it.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.List;

import org.json.JSONObject;

public class MotionDetectParamGet extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String deviceId;
        public String channelId;
    }

    @Override
    public boolean build() {
        return buildSaasApi("transfer.alarm.MotionDetectParamGet", new Gson().toJson(this.data), "1408426");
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
        public int stall;
        public int row;
        public int column;
        public int sensitive;
        public int threshold;
        public List<String> region;
    }
}
