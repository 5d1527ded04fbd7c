/*
 * Stand-in for a request of the cloud REST transport (com.telberen.client.api): GetLocalRecords, the
 * SaaS call "things.record.GetLocalRecords" with its request fields and the reply data as its caller reads it.
 */
package com.telberen.client.api.things.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetLocalRecords extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String deviceId;
        public String channelId;
        public String beginTime;
        public String endTime;
        public String type;
        public int count;
    }

    @Override
    public boolean build() {
        return buildSaasApi("things.record.GetLocalRecords", new Gson().toJson(this.data), "1412035");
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
            records = new ArrayList<RecordsElement>();
        }
        public List<RecordsElement> records;

        public static class RecordsElement {
            public String fileName;
            public String type;
            public String streamType;
            public String beginTime;
            public String endTime;
            public long fileLength;
        }
    }
}
