/*
 * Batch form of the device detail lookup, sent as device.list.DeviceDetailsInfoGetByDeviceIds.
 * Callers add a DeviceListElement per device to data.deviceList, each with its ap and channel id
 * lists, and build serializes the whole list with Gson for buildSaasApi. The Response from
 * createResponse maps the reply onto ResponseData, whose per-device entries carry the same fields
 * as DeviceDetailsInfoGetByDeviceId except wifiTransferMode and wifiConfigMode. The request and
 * reply each declare their own DeviceListElement, so the two are not interchangeable.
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

public class DeviceDetailsInfoGetByDeviceIds extends SaasApiRequest {

	public DeviceDetailsInfoGetByDeviceIds() {
	}
	public RequestData data = new RequestData();

	public static class RequestData {
		public List<DeviceListElement> deviceList;

		public RequestData() {
			// Starts empty; with no elements added the body is {"deviceList":[]}.
			deviceList = new ArrayList<RequestData.DeviceListElement>();
		}

		public static class DeviceListElement {
			public DeviceListElement() {
				apList = new ArrayList<String>();
				// Both id lists start empty and are sent as [] when left unset, so an element
				// carrying only deviceId still includes the apList and channelList keys.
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
		boolean result = buildSaasApi("device.list.DeviceDetailsInfoGetByDeviceIds", dataStr, "1411505");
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
				// Gson instantiates each nested class through its no-arg constructor, so omitted
				// lists and state objects stay non-null; any JsonParseException is printed and
				// data stays null.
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
				networkSignal = new NetworkSignal();
				wifiState = new WifiState();
				electricState = new ElectricState();
				// cloudCapacity holds Long values, so a reply entry that is not a whole number
				// fails the whole parse.
				cloudCapacity = new ArrayList<Long>();
			}

			/**
			 * All scalar fields are Strings, and Gson also reads JSON numbers and booleans into
			 * them as text, so a numeric port such as 80 loads as "80".
			 */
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
			public String sdcardStatus;
			/**
			 * This is a String, so a JSON object under this key fails the parse and leaves data
			 * null.
			 */
			public String lockStateObject;
			public WifiState wifiState;
			public String privateMediaPort;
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
					electricState = new ElectricState();
					// These names resolve to the ElectricState and WifiState nested in
					// ChannelsElement, not the device-level classes, so a channel's state objects
					// are distinct types from the device's even though their fields match.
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
					// apState is pre-created, so it is non-null even when the reply has no apState
					// key.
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
