/*
 * Binds a device to the account through the cloud in the background, then adds it to the local
 * store when it is new. doInBackground hashes the token, passes the stored password through the
 * account-key decrypt and encrypt calls, sends the GPS login JSON through BindDevice and parses
 * the reply's result code. For code 20000 or 40116 on an unknown serial number, it fills in
 * platform, type, online state, default channel names and abilities from the same reply, adds the
 * device and sets bound. onPostExecute, on the UI thread, finishes a fresh bind and then always
 * reports the code to the callback.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.mm.android.common.helper.Md5Utils;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.timer.StoreNavigator;
import com.mm.easy4ip.dhcommonlib.config.AppConfig;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindDeviceTask extends AsyncTask<String, Integer, Integer> {
	private double[] position;
	private Device device;
	private BindCallback callback;
	private String token;
	private boolean bound;

	/**
	 * Package-private. The position array goes unchanged into the login JSON; the device is
	 * changed in place and later stored.
	 */
	BindDeviceTask(double[] position, BindCallback callback, String token, Device device) {
		this.position = position;
		this.callback = callback;
		this.token = token;
		this.device = device;
	}

	/**
	 * A null devInfo leaves the device unchanged. "Name" must be present, or getString throws.
	 * Every channel that is matched is collected and passed to saveEachChannel at the end.
	 */
	private void applyDeviceInfo(JSONObject devInfo) throws JSONException {
		if (devInfo == null) {
			return;
		}
		device.setDeviceName(devInfo.getString("Name"));
		JSONArray abilities = devInfo.optJSONArray("Device-CS");
		if (abilities != null && abilities.length() != 0) {
			List<String> abilityList = new ArrayList<String>();
			for (int i = 0; i < abilities.length(); i++) {
				String a = abilities.getString(i);
				abilityList.add(a);
			}
			device.setAbility(abilityList);
		}

		List<Channel> updatedChannels = new ArrayList<Channel>();
		// For platform 2 and above, abilities come only from "Channels-CS"; without that array
		// no channel abilities are applied.
		if (device.getDevPlatform() >= 2) {
			JSONArray channelsCS = devInfo.optJSONArray("Channels-CS");
			for (int i = 0; channelsCS != null && i < channelsCS.length(); i++) {
				JSONObject channelCS = channelsCS.getJSONObject(i);
				// optInt gives 0 when "ChannelID" is missing, so such an entry is applied to
				// channel 0.
				int chnNo = channelCS.optInt("ChannelID");

				JSONArray csArray = channelCS.optJSONArray("CS");

				// Channels that ChannelManager does not find for this serial number are skipped
				// and not saved.
				Channel channel = ChannelManager.getInstance().findChannel(device.getSN(), chnNo);
				if (channel != null) {
					if (csArray != null && csArray.length() != 0) {
						List<String> abilityList = new ArrayList<String>();
						for (int j = 0; j < csArray.length(); j++) {
							String a = csArray.getString(j);
							abilityList.add(a);
						}
						channel.setAbility(abilityList);
					}
					// A found channel is saved even without a "CS" array; it then keeps the
					// abilities it already had.
					updatedChannels.add(channel);
				}
			}
		} else {
			// Below platform 2, defaults fill in any gap: an empty device ability string becomes
			// "PTZ,AudioTalk".
			if (TextUtils.isEmpty(device.getAbilityString())) {
				device.setAbilityString("PTZ,AudioTalk");
			}
			JSONArray channelsCS = devInfo.optJSONArray("Channels-CS");
			if (channelsCS == null || channelsCS.length() == 0) {
				// With no channel list in the reply, every channel from 0 to getChannelCount()-1
				// gets the default abilities.
				for (int i = 0; i < device.getChannelCount(); i++) {
					Channel channel = ChannelManager.getInstance().findChannel(device.getSN(), i);
					channel.setAbilityString("PTZ,AudioTalk");
					updatedChannels.add(channel);
				}
			} else {
				for (int i = 0; i < channelsCS.length(); i++) {
					JSONObject channelCS = channelsCS.getJSONObject(i);
					int chnNo = channelCS.optInt("ChannelID");

					JSONArray csArray = channelCS.optJSONArray("CS");

					Channel channel = ChannelManager.getInstance().findChannel(device.getSN(), chnNo);
					if (channel != null) {
						if (csArray != null && csArray.length() != 0) {
							List<String> abilityList = new ArrayList<String>();
							for (int j = 0; j < csArray.length(); j++) {
								String a = csArray.getString(j);
								abilityList.add(a);
							}
							channel.setAbility(abilityList);
						} else {
							// Unlike the platform 2 branch, a listed channel without "CS" is reset
							// to the defaults.
							channel.setAbilityString("PTZ,AudioTalk");
						}

						updatedChannels.add(channel);
					}
				}
			}
		}

		ChannelManager.getInstance().saveEachChannel(updatedChannels);
	}

	@Override
	protected Integer doInBackground(String... strings) {
		String encryptUserInfo;
		String password = "";
		String decryToken = "";
		// A null or empty token is sent as "", and so is one whose MD5 fails.
		if (null != token && token.length() != 0) {
			try {
				decryToken = Md5Utils.md5(token).toLowerCase();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}

		password = device.getPassWord();
		// The re-encoded password is used only for this request; the device object keeps its
		// stored value until onPostExecute.
		String password256Decrypt = Easy4IpComponentApi.instance().AesDecrypt256(UnifiedApiProviders.getAccountProvider().getAesKey(), password);
		password = Easy4IpComponentApi.instance().AesEncrypt(UnifiedApiProviders.getAccountProvider().getAesKey(), password256Decrypt);
		JSONObject devJson = JsonRequests.buildGpsLoginJson(decryToken, device.getUserName(), password, position);
		Log.i("32752", "BIND DEVICE TASK");
		encryptUserInfo = Easy4IpComponentApi.instance().BindDevice(device.getSN(), devJson.toString());

		int ret = DeviceJsonParser.parseResultCode(encryptUserInfo);
		// Both codes count as a successful bind and are returned as 20000 further down.
		if (ret == 20000 || ret == 40116) {
			int platform = 0;
			String devType = "IPC";
			String managerType = "";
			// A serial number already in DeviceManager changes nothing and leaves bound false, but
			// the result is still 20000.
			if (!DeviceManager.getInstance().containsDevice(device.getSN())) {
				JSONObject devInfo = null;
				try {
					// If the reply is not valid JSON, devInfo stays null, the defaults (0, "IPC",
					// "") are used and applyDeviceInfo returns at once. If a later field is
					// missing, devInfo is already set and only the remaining values keep their
					// defaults.
					devInfo = new JSONObject(encryptUserInfo);
					platform = devInfo.getInt("PlatForm");
					devType = devInfo.getString("DevType");
					if (devInfo.has("Serial")) {
						managerType = devInfo.getString("Serial");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				device.setDevPlatform(platform);
				device.setIsOnline("true");
				device.setDeviceType(StoreNavigator.getDeviceType(devType, managerType));

				List<String> list = new ArrayList<String>();
				// Names count from 1 with two digits. For a prefix P and 3 channels this gives
				// "P_01", "P_02", "P_03"; a count below 1 still gives one name, and the count is
				// then set to it. Locale.US keeps the digits ASCII.
				if (device.getChannelCount() < 1) {
					list.add(String.format(Locale.US, "%s_%02d", AppConfig.getInstance().getChannelName(), 1));
				} else {
					for (int i = 0; i < device.getChannelCount(); i++) {
						list.add(String.format(Locale.US, "%s_%02d", AppConfig.getInstance().getChannelName(), i + 1));
					}
				}
				ChannelManager.getInstance().setChannelNames(device.getSN(), list.toArray(new String[list.size()]));
				device.setChannelCount(list.size());
				device.setChannelNames(list);
				try {
					// This runs after setChannelCount because its default loop reads
					// getChannelCount. Any exception, such as a missing "Name", is swallowed and
					// the device is still added.
					applyDeviceInfo(devInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				DeviceManager.getInstance().addDevice(device);
				bound = true;
			}
			ret = 20000;
		}
		return ret;
	}

	@Override
	protected void onPostExecute(Integer integer) {
		// bound is true only when doInBackground added a new device.
		if (bound) {
			String password = device.getPassWord();
			String password256Decrypt = Easy4IpComponentApi.instance().AesDecrypt256(UnifiedApiProviders.getAccountProvider().getAesKey(), password);
			password = Easy4IpComponentApi.instance().AesEncrypt(UnifiedApiProviders.getAccountProvider().getAesKey(), password256Decrypt);
			device.setPassWord(password);
			// For any platform other than 2, the device's JSON is sent on through a device-info
			// modify task.
			if (device == null || device.getDevPlatform() != 2) {
				TaskLauncher.getInstance().startDeviceInfoModifyTask(device.getSN(), null, JsonRequests.buildDeviceJson(device).toString());
			}
		}

		if (callback != null) {
			callback.onBindResult(integer);
		}
	}

	public interface BindCallback {
		void onBindResult(int result);
	}

}
