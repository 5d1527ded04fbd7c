/*
 * Sends a channelId and deviceId to the "share.device.ShareBlueDevDelete" call. The reply is
 * mapped onto a ResponseData holding a single int, which stays 0 when the reply lacks it.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ShareBlueDevDelete extends SaasApiRequest{
	public RequestData data = new RequestData();
	
	public ShareBlueDevDelete() {}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject paramJSONObject) {
			Gson mGson = new Gson();
			try {
				data = mGson.fromJson(paramJSONObject.toString(),ResponseData.class);
			} catch (JsonParseException ex) {
				ex.printStackTrace();
			}
		}

	}
	
	public static class ResponseData {
		/**
		 * Gson skips reply keys that have no matching field, so every other key in the reply is
		 * dropped and only this one is kept.
		 */
		public int _nouse;
		public ResponseData(){}
	}
	
	
	public static class RequestData {
		public String channelId;
		public String deviceId;
		
		public RequestData(){}
	}
	
	@Override
	public boolean build() {
		return buildSaasApi("share.device.ShareBlueDevDelete", new Gson().toJson(this.data), "1377145");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
