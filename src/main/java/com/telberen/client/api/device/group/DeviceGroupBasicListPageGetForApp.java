/*
 * Requests one page of device groups through device.group.DeviceGroupBasicListPageGetForApp: build
 * serializes groupId and limit with Gson and passes them to buildSaasApi, and parseData maps the
 * reply onto ResponseData, where each group lists its ap and channel entries.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceGroupBasicListPageGetForApp extends SaasApiRequest {

	public DeviceGroupBasicListPageGetForApp() {
	}
	public RequestData data = new RequestData();

	public static class RequestData {
		public long groupId;
		/**
		 * Both fields are primitives, so Gson always sends them; if neither is set, the body holds
		 * groupId 0 and limit 0.
		 */
		public int limit;

	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		String dataStr = gson.toJson(this.data);
		boolean result = buildSaasApi("device.group.DeviceGroupBasicListPageGetForApp", dataStr, "1418053");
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
				// On a JsonParseException the trace is printed and data stays null.
				this.data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

	}

	public static class ResponseData {
		public ResponseData() {
			// Empty rather than null when the reply has no groupList key.
			groupList = new ArrayList<ResponseData.GroupListElement>();
		}

		public List<GroupListElement> groupList;

		public static class GroupListElement {
			public GroupListElement() {
				// Both lists start empty, so a group whose reply omits apList or channelList still
				// yields lists to iterate.
				apList = new ArrayList<GroupListElement.ApListElement>();
				channelList = new ArrayList<GroupListElement.ChannelListElement>();
			}

			public long rootGroupId;
			public List<ApListElement> apList;
			public List<ChannelListElement> channelList;
			public String rootGroupName;

			public static class ChannelListElement {
				public int belong;
				public String channelId;
				public String deviceId;
				public long groupId;

			}

			public static class ApListElement {
				public int belong;
				public String apId;
				public String deviceId;
				public long groupId;

			}

		}

	}

}
