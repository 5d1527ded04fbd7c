/*
 * Fetches a page of bound devices through device.list.DeviceBasicListPageGet: build serializes the
 * paging and filter fields with Gson and passes them to buildSaasApi, and parseData maps the reply
 * onto ResponseData, one entry per device with its ap and channel lists.
 */
package com.telberen.client.api.device.list;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceBasicListPageGet extends SaasApiRequest {

	public DeviceBasicListPageGet() {
	}
	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * This is a String rather than a boolean, so it is sent exactly as given and omitted while
		 * null.
		 */
		public String needApInfo;
		public int limit;
		/**
		 * limit and bindId are primitives and always sent: setting only limit to 8 gives a body
		 * with limit 8 and bindId 0, and without needApInfo or type.
		 */
		public long bindId;
		public String type;

	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		String dataStr = gson.toJson(this.data);
		boolean result = buildSaasApi("device.list.DeviceBasicListPageGet", dataStr, "1416849");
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
			deviceList = new ArrayList<ResponseData.DeviceListElement>();
		}

		public List<DeviceListElement> deviceList;

		public static class DeviceListElement {
			public DeviceListElement() {
				// Both lists start empty, so a device entry missing aplist or channels yields
				// empty lists instead of null.
				aplist = new ArrayList<DeviceListElement.AplistElement>();
				channels = new ArrayList<DeviceListElement.ChannelsElement>();
			}

			public long bindId;
			public String deviceId;
			public List<AplistElement> aplist;
			public String catalog;
			public String deviceName;
			public String deviceModel;
			public String deviceModelName;
			public List<ChannelsElement> channels;

			public static class ChannelsElement {
				public String channelName;
				public String channelId;

			}

			public static class AplistElement {
				public String apId;
				public String apName;

			}

		}

	}

}
