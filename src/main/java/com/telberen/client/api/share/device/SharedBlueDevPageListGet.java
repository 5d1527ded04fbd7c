/*
 * Requests device entries for an acceptUserId through the "share.device.SharedBlueDevPageListGet"
 * call, passing a bindId and a limit. The reply lists devices, each with its own bindId and
 * channels. build() serializes the request with Gson, and createResponse() supplies the parser.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SharedBlueDevPageListGet extends SaasApiRequest{
	
	public RequestData data = new RequestData();
	
	public SharedBlueDevPageListGet() {}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject paramJSONObject) {
			Gson mGson = new Gson();
			try {
				data = mGson.fromJson(paramJSONObject.toString(), ResponseData.class);
			} catch (JsonParseException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public static class ResponseData {

		public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
		
		public static class DeviceListElement {
			public String deviceId;
			public String deviceModel;
			public String name;
			
			/**
			 * A long, matching the long bindId in RequestData.
			 */
			public long bindId;
			
			/**
			 * Starts empty for each device, and stays empty when a device in the reply has no
			 * channels key.
			 */
			public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
			
			public static class ChannelsElement {
				public String channelId;
				public String shareStatus;
				public String channelName;
				public ChannelsElement() {}
			}
			
			public DeviceListElement() {}
		}
		
		public ResponseData() {}
	}
	
	public static class RequestData {
		public String acceptUserId;
		/**
		 * bindId and limit are primitives, so Gson always sends them, and an untouched request
		 * goes out as {"bindId":0,"limit":0}.
		 */
		public long bindId;
		public int limit;
		
		public RequestData(){}
	}
	
	@Override
	public boolean build() {
		return buildSaasApi("share.device.SharedBlueDevPageListGet", new Gson().toJson(this.data), "1377151");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
