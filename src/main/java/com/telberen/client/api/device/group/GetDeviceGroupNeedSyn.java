/*
 * Calls device.group.GetDeviceGroupNeedSyn with a placeholder body and reads one flag from the
 * reply: build serializes data with Gson for buildSaasApi, and parseData fills ResponseData.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetDeviceGroupNeedSyn extends SaasApiRequest {

	public GetDeviceGroupNeedSyn() {
	}
	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * Only field, so the body sent is {"_nouse":0}.
		 */
		public int _nouse;

	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		String dataStr = gson.toJson(this.data);
		boolean result = buildSaasApi("device.group.GetDeviceGroupNeedSyn", dataStr, "1411473");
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
		public ResponseData() {
		}

		/**
		 * This is a primitive, so a reply without needFlag reads as false; a failed parse leaves
		 * data itself null instead.
		 */
		public boolean needFlag;

	}

}
