/*
 * Builds a mobile push subscription structure for one logged-in device and sends it through
 * INetSDK.SetMobileSubscribe, in an iOS variant and an Android variant. Each method first takes
 * the push server from AppConfig and lets a matching entry from the P2P provider's server list
 * override it. It then fills in addresses, device identity and one subscription slot per
 * recognized, non-empty alarm type in configMap. Callers reach both methods through the lazily
 * created shared instance, and the methods keep no state between calls.
 */
package com.mm.android.logic.push;

import android.annotation.SuppressLint;
import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_MOBILE_PUSH_NOTIFY;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.logic.utility.StringUtils;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4ip.dhcommonlib.config.AppConfig;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressLint("UseValueOf")
public class PushNotifyManager {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static PushNotifyManager instance;

	public static PushNotifyManager getInstance(){
		if(instance==null){
			instance = new PushNotifyManager();
		}
		return instance;
	}

	/**
	 * Returns the SDK's success flag. registerId, devId and devName are written as UTF-8 bytes
	 * into the structure's fixed fields, and periodOfValidity is clamped to the int range.
	 */
	public boolean setIosPushNotify(long loginHandle, String registerId, long periodOfValidity,HashMap<String, LinkedList<Integer>> configMap, String devId, String devName){
		List<ServerInfo>serverList = UnifiedApiProviders.getP2PProvider().getServerList();
		String pushServerAddr = AppConfig.getInstance().getIosPushServer();
		// 15901 remains the port when the configured iOS port string is not a number, because
		// Integer.valueOf throws and the catch only prints the trace.
		int pushServerPort = 15901;
		try {
			pushServerPort = Integer.valueOf(AppConfig.getInstance().getIosPushPort());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// a server entry of the alarm type overrides the configured push server
		if (serverList != null && serverList.isEmpty()==false){
			for(ServerInfo si : serverList){
				if(si.getType().equals("p2p-ios-alarm")){
					pushServerAddr = si.getIp();
					pushServerPort = si.getPort();
					break;
				}
			}
		}
		
		int num = configMap.size();
		// Slots are allocated for every map entry, but only filled ones are counted. For example,
		// {VideoMotion:[0,1], AlarmLocal:[], Other:[3]} allocates 3 slots, fills slot 0 with code
		// 284, nChnNum 2 and nIndexs {0,1}, and ends with nSubScribeMax 1.
		NET_MOBILE_PUSH_NOTIFY psn = new NET_MOBILE_PUSH_NOTIFY(num);
		psn.emServerType = 1;
		// For example, 86,400,000,000 passed in exceeds 2147483647, so the int field receives
		// 2147483647.
		psn.nPeriodOfValidity = (int) Math.min(Integer.MAX_VALUE, periodOfValidity);

		StringUtils.copyToBytes(registerId, "utf-8",
				psn.szRegisterID);
		// The same resolved address and port go into the redirect server, main server and plain
		// push server fields.
		StringUtils.copyToBytes(pushServerAddr, "utf-8",
				psn.stuPushRedirectServer.szAddress);
		psn.stuPushRedirectServer.nPort = pushServerPort;
		StringUtils.copyToBytes(pushServerAddr, "utf-8",
				psn.stuPushServerMain.szAddress);
		psn.stuPushServerMain.nPort = pushServerPort;
		StringUtils.copyToBytes(pushServerAddr, "utf-8",
				psn.szPushServerAddr);
		psn.nPushServerPort = pushServerPort;
		StringUtils.copyToBytes("ios", "utf-8",
				psn.szUser);
		StringUtils.copyToBytes(devName, "utf-8",
				psn.szDevName);
		StringUtils.copyToBytes(devId, "utf-8",
				psn.szDevID);

		int index = 0;
		for (Map.Entry<String, LinkedList<Integer>> entry : configMap
				.entrySet()) {
			// Keys map to event codes: VideoMotion 284, AlarmLocal 285 and AlarmIPC 370, each with
			// emSubCode -1. Null or empty channel lists and unknown keys hit continue, which skips
			// index++, so the filled slots stay contiguous from 0. Slot order follows HashMap
			// iteration order.
			if (entry.getKey().equals("VideoMotion")) {
				if (entry.getValue() != null && entry.getValue().size() > 0) {
					psn.pstuSubscribes[index].nCode = 284;
					psn.pstuSubscribes[index].emSubCode = -1;
					psn.pstuSubscribes[index].nChnNum = entry.getValue().size();
					for (int i = 0; i < entry.getValue().size(); i++) {
						psn.pstuSubscribes[index].nIndexs[i] = entry.getValue()
								.get(i).intValue();
					}
				} else {
					continue;
				}
			} else if (entry.getKey().equals("AlarmLocal")) {
				if (entry.getValue() != null && entry.getValue().size() > 0) {
					psn.pstuSubscribes[index].nCode = 285;
					psn.pstuSubscribes[index].emSubCode = -1;
					psn.pstuSubscribes[index].nChnNum = entry.getValue().size();
					for (int i = 0; i < entry.getValue().size(); i++) {
						psn.pstuSubscribes[index].nIndexs[i] = entry.getValue()
								.get(i).intValue();
					}
				} else {
					continue;
				}
			} else if (entry.getKey().equals("AlarmIPC")) {
				if (entry.getValue() != null && entry.getValue().size() > 0) {
					psn.pstuSubscribes[index].nCode = 370;
					psn.pstuSubscribes[index].emSubCode = -1;
					psn.pstuSubscribes[index].nChnNum = entry.getValue().size();
					for (int i = 0; i < entry.getValue().size(); i++) {
						psn.pstuSubscribes[index].nIndexs[i] = entry.getValue()
								.get(i).intValue();
					}
				} else {
					continue;
				}
			} else {
				continue;
			}
			index++;
		}
		psn.nSubScribeMax = index;
		Log.i("info", "num2="+psn.nSubScribeMax);

		// The two Integer arguments are new zero objects and the timeout is 5000. A false return
		// is logged and passed back to the caller, which can then read INetSDK.GetLastError().
		boolean bRet = INetSDK.SetMobileSubscribe(loginHandle, psn, new Integer(0), new Integer(0), 5000);
		if (!bRet) {
			LogHelper.d("push", "SetMobilePushNotify failed", null);
		}
		return bRet;		
	}
	
	/**
	 * Works like setIosPushNotify, but with server type 2, the "p2p-android-alarm" entry type and
	 * default port 15900; it also wraps the host into URLs and sends the API key as the user.
	 */
	public boolean setAndroidPushNotify(long loginHandle, String registerId, long periodOfValidity,HashMap<String, LinkedList<Integer>> configMap, String devId, String devName){
		List<ServerInfo>serverList = UnifiedApiProviders.getP2PProvider().getServerList();
		String authServerAddr;
		String pushServerAddr = AppConfig.getInstance().getAndroidPushServer();
		int pushServerPort = 15900;
		try {
			pushServerPort = Integer.valueOf(AppConfig.getInstance().getAndroidPushPort());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// a server entry of the alarm type overrides the configured push server
		if (serverList != null && serverList.isEmpty()==false){
			for(ServerInfo si : serverList){
				if(si.getType().equals("p2p-android-alarm")){
					pushServerAddr = si.getIp();
					pushServerPort = si.getPort();
					break;
				}
			}
		}
		
		authServerAddr = "https://"+pushServerAddr+"/accounts/ClientLogin";
		pushServerAddr = "https://"+pushServerAddr+"/gcm/send";
		
		String subScribAddr = pushServerAddr;

		int num = configMap.size();
		NET_MOBILE_PUSH_NOTIFY psn = new NET_MOBILE_PUSH_NOTIFY(num);
		StringUtils.copyToBytes(registerId, "utf-8",
				psn.szRegisterID);
		psn.emServerType = 2;
		psn.nPeriodOfValidity = (int) Math.min(Integer.MAX_VALUE, periodOfValidity);
		
		StringUtils.copyToBytes(authServerAddr, "utf-8",
				psn.szAuthServerAddr);
		psn.nAuthServerPort = pushServerPort;
		StringUtils.copyToBytes(pushServerAddr, "utf-8",
				psn.szPushServerAddr);
		psn.nPushServerPort = pushServerPort;
		
		StringUtils.copyToBytes(subScribAddr, "utf-8",
				psn.stuPushServerMain.szAddress);
		psn.stuPushServerMain.nPort = pushServerPort;
		
		StringUtils.copyToBytes(devName, "utf-8",
				psn.szDevName);
		StringUtils.copyToBytes(devId, "utf-8",
				psn.szDevID);
		
		String apiKey = AppConfig.getInstance().getApiKey();
		// The user field carries AppConfig's API key instead of the fixed "ios" used by the iOS
		// variant.
		StringUtils.copyToBytes(apiKey, "utf-8", psn.szUser);
		StringUtils.copyToBytes("", "utf-8", psn.szPassword);
		
		int index = 0;
		// Slots are filled by the same rules as in setIosPushNotify.
		for (Map.Entry<String, LinkedList<Integer>> entry : configMap
				.entrySet()) {
			if (entry.getKey().equals("VideoMotion")) {
				if (entry.getValue() != null && entry.getValue().size() > 0) {
					psn.pstuSubscribes[index].nCode = 284;
					psn.pstuSubscribes[index].emSubCode = -1;
					psn.pstuSubscribes[index].nChnNum = entry.getValue().size();
					for (int i = 0; i < entry.getValue().size(); i++) {
						psn.pstuSubscribes[index].nIndexs[i] = entry.getValue()
								.get(i).intValue();
					}
				} else {
					continue;
				}
			} else if (entry.getKey().equals("AlarmLocal")) {
				if (entry.getValue() != null && entry.getValue().size() > 0) {
					psn.pstuSubscribes[index].nCode = 285;
					psn.pstuSubscribes[index].emSubCode = -1;
					psn.pstuSubscribes[index].nChnNum = entry.getValue().size();
					for (int i = 0; i < entry.getValue().size(); i++) {
						psn.pstuSubscribes[index].nIndexs[i] = entry.getValue()
								.get(i).intValue();
					}
				} else {
					continue;
				}
			} else if (entry.getKey().equals("AlarmIPC")) {
				if (entry.getValue() != null && entry.getValue().size() > 0) {
					psn.pstuSubscribes[index].nCode = 370;
					psn.pstuSubscribes[index].emSubCode = -1;
					psn.pstuSubscribes[index].nChnNum = entry.getValue().size();
					for (int i = 0; i < entry.getValue().size(); i++) {
						psn.pstuSubscribes[index].nIndexs[i] = entry.getValue()
								.get(i).intValue();
					}
				} else {
					continue;
				}
			} else {
				continue;
			}
			index++;
		}
		psn.nSubScribeMax = index;
		Log.i("info", "num1="+psn.nSubScribeMax);

		boolean bRet = INetSDK.SetMobileSubscribe(loginHandle, psn, new Integer(0), new Integer(0), 5000);
		if (!bRet) {
			Log.i("info", "SetMobilePushNotify failed", null);
		}
		return bRet;		
	}
	
}
