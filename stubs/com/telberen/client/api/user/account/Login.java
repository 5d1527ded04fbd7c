/*
 * Stand-in for a request of the cloud REST transport (com.telberen.client.api): Login, the
 * SaaS call "user.account.Login" with its request fields and the reply data as its caller reads it.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Login extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String username;
        public String password;
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.account.Login", new Gson().toJson(this.data), "1414316");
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
        public String entryUrl;
        public String avatarUrl;
        public String avatarMD5;
        public List<ThirdAccountsElement> thirdAccounts;

        public static class ThirdAccountsElement {
            public String type;
            public String nickname;
        }
    }
}
