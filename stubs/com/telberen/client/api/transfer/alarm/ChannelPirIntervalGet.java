/*
 * Stand-in for a request of the cloud REST transport (com.telberen.client.api): ChannelPirIntervalGet, the
 * SaaS call "transfer.alarm.ChannelPirIntervalGet" with its request fields and the reply data as its caller reads it.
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

public class ChannelPirIntervalGet extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String deviceId;
    }

    @Override
    public boolean build() {
        return buildSaasApi("transfer.alarm.ChannelPirIntervalGet", new Gson().toJson(this.data), "1439245");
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
            channels = new ArrayList<ChannelsElement>();
        }
        public List<ChannelsElement> channels;

        public static class ChannelsElement {
            public int channelId;
            public int interval;
        }
    }
}
