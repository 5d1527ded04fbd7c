/*
 * Writes the push remind switch through device.info.SetPushRemindSwitch; it takes the same type,
 * deviceId and channelId fields and the same third buildSaasApi argument as GetPushRemindSwitch.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetPushRemindSwitch extends SaasApiRequest {

	public SetPushRemindSwitch() {
	}
	public RequestData data = new RequestData();

	public static class RequestData {
		public String type;
		public String deviceId;
		public String channelId;
		/**
		 * This is a primitive, so it is always serialized; if left unset, the request sends enable
		 * false.
		 */
		public boolean enable;

	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		String dataStr = gson.toJson(this.data);
		boolean result = buildSaasApi("device.info.SetPushRemindSwitch", dataStr, "1039256");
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
				// The reply carries nothing used here; a parse error is printed and only leaves
				// data null.
				this.data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

	}

	public static class ResponseData {

		public int _nouse;
	}

}
