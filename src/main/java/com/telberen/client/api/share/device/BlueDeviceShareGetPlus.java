/*
 * Queries the "share.device.BlueDeviceShareGetPlus" call for one device channel. The reply is
 * mapped onto share counts, a begin and end time, and the list of users the channel is shared
 * with. build() serializes channelId and deviceId with Gson, and createResponse() returns the
 * Response that parses the reply.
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

public class BlueDeviceShareGetPlus extends SaasApiRequest{
	
	public RequestData data = new RequestData();
	
	public BlueDeviceShareGetPlus() {}
	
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
		/**
		 * The counts and days are Strings, so a JSON number such as 3 arrives as the text "3" and
		 * must be parsed before any arithmetic.
		 */
		public String shareCount;
		public String endTime;
		public String allowShareCount;
		public String beginTime;
		public String defaultNum;
		public String leftShareCount;
		/**
		 * Stays an empty list when the reply has no shareInfos key, because Gson builds this class
		 * through its no-argument constructor.
		 */
		public List<ShareInfosElement> shareInfos = new ArrayList<ShareInfosElement>();
		public String leftDays;
		
		public static class ShareInfosElement {
			public String userId;
			public String friendAlias;
			public String nickname;
			public String shareTime;
			public String userIcon;
			
			public ShareInfosElement(){}
		}
	}

	public static class RequestData {
		public String channelId;
		public String deviceId;
		public RequestData(){}
	}
	
	@Override
	public boolean build() {
		return buildSaasApi("share.device.BlueDeviceShareGetPlus", new Gson().toJson(this.data), "1424891");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
