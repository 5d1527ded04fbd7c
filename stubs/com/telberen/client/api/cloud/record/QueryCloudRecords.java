/*
 * Stand-in for a request of the cloud REST transport (com.telberen.client.api): QueryCloudRecords, the
 * SaaS call "cloud.record.QueryCloudRecords" with its request fields and the reply data as its caller reads it.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryCloudRecords extends SaasApiRequest {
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
        return buildSaasApi("cloud.record.QueryCloudRecords", new Gson().toJson(this.data), "1437057");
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
}
