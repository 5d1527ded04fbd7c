/*
 * Stand-in for a request of the cloud REST transport (com.telberen.client.api): GetUserInfo, the
 * SaaS call "user.info.GetUserInfo" with its request fields and the reply data as its caller reads it.
 */
package com.telberen.client.api.user.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetUserInfo extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.info.GetUserInfo", new Gson().toJson(this.data), "1413010");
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
            thirdAccounts = new ArrayList<ThirdAccountsElement>();
        }
        public long userId;
        public String phone;
        public String email;
        public String country;
        public String nickname;
        public String avatarUrl;
        public String avatarMD5;
        public List<ThirdAccountsElement> thirdAccounts;

        public static class ThirdAccountsElement {
            public String type;
            public String nickname;
        }
    }
}
