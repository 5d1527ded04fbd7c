/*
 * Fires the device.group.SynDeviceGroup call: build sends the placeholder data as JSON through
 * buildSaasApi, and the Response from createResponse parses the reply into a ResponseData that
 * holds only a placeholder int.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SynDeviceGroup extends SaasApiRequest {

	public SynDeviceGroup() {
	}
	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * Placeholder, sent as {"_nouse":0}.
		 */
		public int _nouse;

	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		String dataStr = gson.toJson(this.data);
		boolean result = buildSaasApi("device.group.SynDeviceGroup", dataStr, "1418871");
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
				// Parse errors are printed and swallowed, so data stays null and nothing is thrown
				// to the caller.
				this.data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

	}

	public static class ResponseData {
		public ResponseData() {
		}

		public int _nouse;

	}

}
