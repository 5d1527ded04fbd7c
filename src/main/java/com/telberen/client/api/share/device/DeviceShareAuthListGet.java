/*
 * Sends a list of device strings to the "share.device.DeviceShareAuthListGet" call. The reply is
 * mapped to one entry per channel, each with its share limits and two lists of user ids. build()
 * writes the request list as a JSON array, and createResponse() supplies the parser.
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

public class DeviceShareAuthListGet extends SaasApiRequest {
	
	public RequestData data = new RequestData();
	
	public DeviceShareAuthListGet(){}
	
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
		public int defaultNum;
		public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
		
		public static class ChannelsElement {
			public String channelId;
			public String deviceId;
			public String allowShareCount;
			public String leftShareCount;
			/**
			 * Gson reads each array element as a Long because of the field's generic type. A value
			 * outside the long range raises a JsonParseException subtype, which parseData catches,
			 * leaving data null.
			 */
			public List<Long> shareUserIds = new ArrayList<Long>();
			public List<Long> authUserIds = new ArrayList<Long>();
			public ChannelsElement() {}
		}
		
		public ResponseData(){}
	}
	
	public static class RequestData {
		public List<String> devices = new ArrayList<String>();
		public RequestData(){}
	}
	
	@Override
	public boolean build() {
		return buildSaasApi("share.device.DeviceShareAuthListGet", new Gson().toJson(this.data), "1326354");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
