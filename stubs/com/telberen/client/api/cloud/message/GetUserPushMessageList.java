/*
 * Stand-in for a request of the cloud REST transport (com.telberen.client.api): GetUserPushMessageList, the
 * SaaS call "cloud.message.GetUserPushMessageList" with its request fields and the reply data as its caller reads it.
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

public class GetUserPushMessageList extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public long beginMsgId;
        public int count;
    }

    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.GetUserPushMessageList", new Gson().toJson(this.data), "1426157");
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
            messages = new ArrayList<MessagesElement>();
        }
        public List<MessagesElement> messages;

        public static class MessagesElement {
            public long msgId;
            public String title;
            public String content;
            public String msgType;
            public String deviceId;
            public String channelId;
            public String time;
        }
    }
}
