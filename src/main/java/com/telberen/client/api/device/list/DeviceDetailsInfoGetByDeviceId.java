/*
 * Fetches detailed information for one device through device.list.DeviceDetailsInfoGetByDeviceId:
 * build serializes the single deviceId with Gson and passes it to buildSaasApi, and the Response
 * from createResponse maps the reply onto ResponseData. Although only one id is sent, the reply is
 * shaped as a deviceList; each entry holds device fields, nested wifi, network and electric state
 * objects, cloud capacity values, and lists of ap and channel entries. Every nested list and
 * object is created in a constructor, so keys the reply omits leave them non-null.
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

public class DeviceDetailsInfoGetByDeviceId extends SaasApiRequest {

	public DeviceDetailsInfoGetByDeviceId() {
	}
	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * Left out while null, so an unset deviceId sends {}.
		 */
		public String deviceId;

	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		String dataStr = gson.toJson(this.data);
		// The third argument matches the one used by DeviceDetailsInfoGetByDeviceIds.
		boolean result = buildSaasApi("device.list.DeviceDetailsInfoGetByDeviceId", dataStr, "1411505");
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
				// A JsonParseException, including a type mismatch anywhere in this nested tree, is
				// printed and leaves data null.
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
				wifiState = new WifiState();
				networkSignal = new NetworkSignal();
				electricState = new ElectricState();
				// Capacity values are read into Long boxes; an empty list covers both a missing
				// key and an empty array.
				cloudCapacity = new ArrayList<Long>();
			}

			public String ability;
			public String deviceId;
			public String httpPort;
			public List<AplistElement> aplist;
			public String deviceModel;
			public String status;
			public String shareToOthers;
			public String imei;
			public String tlsPrivatePort;
			public List<ChannelsElement> channels;
			public String channelNum;
			public String deviceUsername;
			public String catalog;
			public String shareStatus;
			public String rtspPort;
			public String streamEntryAddr;
			public String version;
			public String name;
			public String deviceModelName;
			public String port;
			public String alarmOutChannels;
			public String shareFunctions;
			public String devicePassword;
			public String brand;
			public String lastOffLineTime;
			public String encryptMode;
			public String shareRemark;
			public String accessType;
			public String alarmInChannels;
			public String lockState;
			public List<Long> cloudCapacity;
			public String canBeUpgrade;
			public ElectricState electricState;
			public String wifiTransferMode;
			public String sdcardStatus;
			/**
			 * A JSON object under this key does not fit a String, so Gson raises a
			 * JsonSyntaxException, which parseData catches, leaving data null.
			 */
			public String lockStateObject;
			public WifiState wifiState;
			public String privateMediaPort;
			public String wifiConfigMode;
			public String sceneMode;
			public String tlsEnable;
			public NetworkSignal networkSignal;
			public String networkAccessType;

			public static class WifiState {
				public String intensity;
				public String linkEnable;
				public String sigStrength;
				public String ssId;
			}

			public static class ElectricState {
				public String alkElec;
				public String type;
				public String litElec;
				public String electric;
			}

			public static class NetworkSignal {
				public String intensity;
				public String type;
				public String sigStrength;
			}

			public static class ChannelsElement {
				public ChannelsElement() {
					// These resolve to ChannelsElement's own ElectricState and WifiState, which
					// shadow the device-level classes of the same name. Channel state and device
					// state are therefore different types with the same fields and cannot be
					// assigned to each other.
					electricState = new ElectricState();
					wifiState = new WifiState();
				}

				public String channelName;
				public String cameraStatus;
				public String channelId;
				public String lastOffLineTime;
				public String storageStrategyStatus;
				public String picType;
				public String shareStatus;
				public String shareRemark;
				public String remindStatus;
				public String ability;
				public String shareFunctions;
				public String shareToOthers;
				public String picUrl;
				public String status;
				public WifiState wifiState;
				public String canBeUpgrade;
				public ElectricState electricState;
				public String channelCode;
				public String storageStrategyExpireTime;

				public static class ElectricState {
					public String alkElec;
					public String type;
					public String litElec;
					public String electric;
				}

				public static class WifiState {
					public String linkEnable;
					public String intensity;
					public String sigStrength;
					public String ssId;
				}
			}

			public static class AplistElement {
				public AplistElement() {
					// apState starts as an empty ApState, so when the reply omits it, its fields
					// can be read without a null check on apState itself.
					apState = new ApState();
				}

				public String apVersion;
				public String apId;
				public String apType;
				public String apCapacity;
				public String shareToOthers;
				public String shareStatus;
				public String shareFunctions;
				public String apStatus;
				public String apName;
				public String ioType;
				public String apEnable;
				public String apModel;
				public String apModelName;
				public String canBeUpgrade;
				public ApState apState;

				public static class ApState {
					public String doormagnetic;
					public String electric;
					public String sigIntensity;
				}
			}
		}

	}

}
