/*
 * Asks the "device.manager.DeviceVersionGet" call about one deviceId. It maps the reply to the
 * current version, an upgrade flag and the details of an available package. build() and
 * createResponse() pair the outgoing JSON with the parser for the reply.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceVersionGet extends SaasApiRequest {
	public RequestData data = new RequestData();
	
	public DeviceVersionGet() {}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject paramJSONObject) {
			Gson mGson = new Gson();
			try {
				// A mapping failure is only printed and leaves data null, so callers see no
				// exception.
				data = mGson.fromJson(paramJSONObject.toString(),ResponseData.class);
			} catch (JsonParseException ex) {
				ex.printStackTrace();
			}
		}

	}
	
	public static class ResponseData {
		public boolean canBeUpgrade;
		public String version;
		/**
		 * Built up front, so a reply without upgradeInfo still yields an object with null strings.
		 * An explicit JSON null replaces it with null.
		 */
		public UpgradeInfo upgradeInfo = new UpgradeInfo();

		public static class UpgradeInfo {
			public String version;
			public String description;
			public String packageUrl;
			/**
			 * Held as text, not boolean, so Gson reads a JSON true here as "true".
			 */
			public String isAppForced;
			public UpgradeInfo() {}
		}

		public ResponseData() {}
	}
	
	
	public static class RequestData {
		public String deviceId;
		public RequestData(){}
	}
	
	@Override
	public boolean build() {
		return buildSaasApi("device.manager.DeviceVersionGet", new Gson().toJson(this.data), "1390336");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
