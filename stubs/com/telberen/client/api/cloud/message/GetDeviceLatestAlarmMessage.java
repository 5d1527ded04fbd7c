/*
 * Stand-in for a request of the cloud REST transport (com.telberen.client.api): GetDeviceLatestAlarmMessage, the
 * SaaS call "cloud.message.GetDeviceLatestAlarmMessage" with its request fields and the reply data as its caller reads it.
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

public class GetDeviceLatestAlarmMessage extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public List<String> deviceIds;
    }

    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.GetDeviceLatestAlarmMessage", new Gson().toJson(this.data), "1424118");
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
            alarmList = new ArrayList<AlarmListElement>();
        }
        public List<AlarmListElement> alarmList;

        public static class AlarmListElement {
            public AlarmListElement() {
                chnAlarms = new ArrayList<ChnAlarmsElement>();
                apAlarms = new ArrayList<ApAlarmsElement>();
            }
            public String deviceId;
            public List<ChnAlarmsElement> chnAlarms;
            public List<ApAlarmsElement> apAlarms;

            public static class ChnAlarmsElement {
                public long alarmId;
                public String channelId;
                public String name;
                public String type;
                public int unread;
                public String token;
                public String time;
                public String thumbUrl;
                public List<String> picUrl;
            }

            public static class ApAlarmsElement {
                public long alarmId;
                public String apId;
                public String apType;
                public String name;
                public String type;
                public int unread;
                public String time;
                public boolean hasLinkage;
            }
        }
    }
}
