/*
 * Looks up common information for a chosen set of devices via
 * device.list.DeviceCommonInfoGetByDeviceIds. Callers add one DeviceListElement per device to
 * data.deviceList, each with its ap and channel id lists; build serializes that with Gson and
 * passes it to buildSaasApi. createResponse supplies the Response whose parseData maps the reply
 * onto ResponseData, one entry per device with its aplist and channels. The request and reply each
 * declare their own DeviceListElement, and the two are separate nested types.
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

public class DeviceCommonInfoGetByDeviceIds extends SaasApiRequest {

	public DeviceCommonInfoGetByDeviceIds() {
	}
	public RequestData data = new RequestData();

	public static class RequestData {
		public List<DeviceListElement> deviceList;

		public RequestData() {
			// Starts empty, so a fresh request serializes as {"deviceList":[]}.
			deviceList = new ArrayList<RequestData.DeviceListElement>();
		}

		public static class DeviceListElement {
			public DeviceListElement() {
				// Empty lists are still serialized as [], unlike null fields, which are dropped,
				// so an element with only deviceId set sends apList and channelList as empty
				// arrays.
				apList = new ArrayList<String>();
				channelList = new ArrayList<String>();
			}

			public String deviceId;
			public List<String> apList;
			public List<String> channelList;

		}
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		String dataStr = gson.toJson(this.data);
		boolean result = buildSaasApi("device.list.DeviceCommonInfoGetByDeviceIds", dataStr, "1415836");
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
				// Gson creates each nested element through its no-arg constructor, so any list the
				// reply omits stays empty; a JsonParseException is printed and leaves data null.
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
				aplist = new ArrayList<DeviceListElement.AplistElement>();
				channels = new ArrayList<DeviceListElement.ChannelsElement>();
			}

			/**
			 * Every scalar here is a String, and Gson's string reading also accepts JSON numbers
			 * and booleans, so numeric ports or counts in the reply still load as text.
			 */
			public String ability;
			public String deviceId;
			public String httpPort;
			public List<AplistElement> aplist;
			public String deviceModel;
			public String status;
			public String shareToOthers;
			public String ownerId;
			public String imei;
			public String tlsPrivatePort;
			public String channelNum;
			public String deviceUsername;
			public String ownerAccount;
			public String catalog;
			public String shareStatus;
			public String rtspPort;
			public String streamEntryAddr;
			public String version;
			public String name;
			public List<ChannelsElement> channels;
			public String deviceModelName;
			public String port;
			public String alarmOutChannels;
			public String shareFunctions;
			public String devicePassword;
			public String brand;
			public String lastOffLineTime;
			public String encryptMode;
			public String shareRemark;
			public String alarmInChannels;
			public String accessType;

			public static class ChannelsElement {
				public String channelName;
				public String cameraStatus;
				public String channelId;
				public String lastOffLineTime;
				public String storageStrategyStatus;
				public String deviceId;
				public String picType;
				public String shareStatus;
				public String shareRemark;
				public String remindStatus;
				public String ability;
				public String shareFunctions;
				public String shareToOthers;
				public String picUrl;
				public String status;
			}

			public static class AplistElement {
				public String apVersion;
				public String apId;
				public String apType;
				public String apCapacity;
				public String shareStatus;
				public String shareFunctions;
				public String apStatus;
				public String apName;
				public String ioType;
				public String apEnable;
				public String apModel;
			}
		}
	}

}
