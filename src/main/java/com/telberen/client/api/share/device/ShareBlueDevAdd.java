/*
 * Asks the "share.device.ShareBlueDevAdd" call to share one device channel with the accounts in
 * shareInfos, and reads a userId back. build() serializes the request with Gson, and
 * createResponse() returns the Response that maps the reply.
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

public class ShareBlueDevAdd extends SaasApiRequest{
	
	public RequestData data = new RequestData();
	
	public ShareBlueDevAdd() {}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject paramJSONObject) {
			Gson mGson = new Gson();
			try {
				// Mapping errors are only printed, so data can stay null after this call.
				data = mGson.fromJson(paramJSONObject.toString(), ResponseData.class);
			} catch (JsonParseException ex) {
				ex.printStackTrace();
			}
		}

	}
	
	public static class ResponseData {

		public String userId;
		public ResponseData(){}
	}
	
	
	public static class RequestData {
		public String channelId;
		public String deviceId;
		
		/**
		 * Each element added becomes one JSON object. If the list is left empty it is still sent,
		 * as "shareInfos":[], because Gson writes empty lists.
		 */
		public List<ShareInfosElement> shareInfos = new ArrayList<ShareInfosElement>();
		
		public static class ShareInfosElement {
			public String account;
			public String accountType;
			public String remark;
			
			
			public ShareInfosElement(){}
		}
		public RequestData(){}
	}
	
	@Override
	public boolean build() {
		return buildSaasApi("share.device.ShareBlueDevAdd", new Gson().toJson(this.data), "1377145");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
