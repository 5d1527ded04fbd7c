/*
 * Stand-in for a request of the cloud REST transport (com.telberen.client.api): GetRecordByAlarmId, the
 * SaaS call "cloud.record.GetRecordByAlarmId" with its request fields and the reply data as its caller reads it.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetRecordByAlarmId extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String deviceId;
        public String alarmId;
    }

    @Override
    public boolean build() {
        return buildSaasApi("cloud.record.GetRecordByAlarmId", new Gson().toJson(this.data), "1434853");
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
        public long recordId;
        public String recordPath;
        public String thumbUrl;
        public String region;
        public int encryptMode;
        public String localBeginTime;
        public String localEndTime;
        public long size;
    }
}
