/*
 * Stand-in for a request of the cloud REST transport (com.telberen.client.api): GetApLinkageMessage, the
 * SaaS call "cloud.message.GetApLinkageMessage" with its request fields and the reply data as its caller reads it.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetApLinkageMessage extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String deviceId;
        public String apId;
        public long alarmId;
    }

    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.GetApLinkageMessage", new Gson().toJson(this.data), "1435225");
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
        public ResponseData() {
            alarms = new ArrayList<AlarmsElement>();
        }
        public List<AlarmsElement> alarms;

        public static class AlarmsElement {
            public long alarmId;
            public String deviceId;
            public String channelId;
            public String name;
            public String type;
            public String time;
            public String token;
            public String thumbUrl;
            public List<String> picUrl;
        }
    }
}
