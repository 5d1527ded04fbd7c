/*
 * Stand-in for a request of the cloud REST transport (com.telberen.client.api): ChnAlarmPlanGet, the
 * SaaS call "transfer.alarm.ChnAlarmPlanGet" with its request fields and the reply data as its caller reads it.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChnAlarmPlanGet extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String deviceId;
        public String channelId;
    }

    @Override
    public boolean build() {
        return buildSaasApi("transfer.alarm.ChnAlarmPlanGet", new Gson().toJson(this.data), "1417646");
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
            rules = new ArrayList<RulesElement>();
        }
        public List<RulesElement> rules;

        public static class RulesElement {
            public String period;
            public String beginTime;
            public String endTime;
        }
    }
}
