/*
 * Sends a deviceId and randowIv to the "device.manager.BluetoothDevTokenGet" call and reads a
 * deviceToken string back. build() serializes data with Gson, and createResponse() gives the
 * parser for the reply.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class BluetoothDevTokenGet extends SaasApiRequest{

	public RequestData data = new RequestData();
	
	public BluetoothDevTokenGet() {}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject paramJSONObject) {
			Gson mGson = new Gson();
			try {
				// On a JsonParseException only the trace is printed, so data stays null rather
				// than becoming a ResponseData with a null token.
				data = mGson.fromJson(paramJSONObject.toString(),ResponseData.class);
			} catch (JsonParseException ex) {
				ex.printStackTrace();
			}
		}

	}
	
	public static class ResponseData {
		public String deviceToken;
		public ResponseData(){}
	}
	
	public static class RequestData {
		public String randowIv;
		public String deviceId;
		public RequestData(){}
	}
	
	@Override
	public boolean build() {
		// Null fields are dropped from the JSON, so with only deviceId set to "d1" the body is
		// {"deviceId":"d1"}.
		return buildSaasApi("device.manager.BluetoothDevTokenGet", new Gson().toJson(this.data), "1393259");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
