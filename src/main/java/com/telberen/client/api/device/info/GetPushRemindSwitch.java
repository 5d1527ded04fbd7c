/*
 * Reads a push remind switch for a device or channel via device.info.GetPushRemindSwitch: build
 * serializes type, deviceId and channelId with Gson for buildSaasApi, and parseData maps the
 * reply's enable flag into ResponseData.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetPushRemindSwitch extends SaasApiRequest {

	public GetPushRemindSwitch() {
	}
	public RequestData data = new RequestData();

	public static class RequestData {
		public String type;
		public String deviceId;
		/**
		 * Gson omits null strings, so a request with only deviceId set sends just that key.
		 */
		public String channelId;

	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		String dataStr = gson.toJson(this.data);
		boolean result = buildSaasApi("device.info.GetPushRemindSwitch", dataStr, "1039256");
		return result;
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

	}

	public static class ResponseData {

		/**
		 * False when the reply omits enable.
		 */
		public boolean enable;
	}

}
