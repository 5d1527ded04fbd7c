/*
 * Stand-in for the cloud REST transport (com.telberen.client): SaasApiResponse, the response of a
 * SaaS API call. The reply is {"result":{"code":..,"msg":..,"data":{..}}}; the data object goes to
 * the subclass's parseData.
 */
package com.telberen.client;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SaasApiResponse extends TelberenResponse {

    public abstract void parseData(JSONObject data);

    @Override
    public boolean parse(String body) {
        try {
            JSONObject result = new JSONObject(body).getJSONObject("result");
            code = result.optString("code");
            desc = result.optString("msg");
            JSONObject data = result.optJSONObject("data");
            parseData(data == null ? new JSONObject() : data);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
