/*
 * Static helpers that turn app data, such as Device objects, channel lists from the ChannelManager
 * singleton and alarm-type maps, into JSON request objects or strings, and turn server replies
 * back into result codes, day arrays, CloudVideo lists and URLs. The class keeps no fields, so the
 * methods can be called in any order; only buildChannelStreamJson and buildDeviceJson read channel
 * data, looked up by serial number. Most builders catch JSONException, print it and return
 * whatever was built so far, while a few declare it to the caller. The parse methods signal
 * failure with -1, null or an empty string rather than throwing.
 */
package com.mm.android.logic.utility;

import android.util.SparseArray;

import com.mm.android.common.helper.Md5Utils;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequests {
	/**
	 * Reads the integer "Result" field. -1 comes back both when the text is not a JSON object or
	 * lacks the field and when the server itself sends -1, so callers cannot tell these cases
	 * apart.
	 */
	public static int parseResultCode(String json){
		JSONObject jsonObject;
		int result = -1;
		try {
			jsonObject = new JSONObject(json);
			result = jsonObject.getInt("Result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/************************************************************************************
	&name:buildChannelStreamJson
	&description:构造获取码流类型
	*************************************************************************************/
	public static String buildChannelStreamJson(String sn,String type){
		// One entry per channel of the device with serial sn, each with the same stream type; the
		// id comes from Channel.getNum(), not from the list position.
		List<Channel> channels = ChannelManager.getInstance().getChannels(sn);
		JSONObject statusObject = new JSONObject();
		JSONArray streamJsonArray = new JSONArray();
		for(Channel channel:channels){
			JSONObject streamJsonObject = new JSONObject();
			try {
				streamJsonObject.put("channelId", channel.getNum());
				streamJsonObject.put("streamType", type);
				streamJsonArray.put(streamJsonObject);
				// "channels" is written inside the loop, so a device with no channels yields "{}"
				// with no "channels" key at all; otherwise every pass stores the same growing
				// array.
				statusObject.put("channels", streamJsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return statusObject.toString();
	}

	/************************************************************************************
	&name:escapeJsonString
	&description:转义json控制字符后，再转义单引号和反斜杠
	*************************************************************************************/
	public static String escapeJsonString(String str){
		// Escapes in two passes, so escapes from the first pass are escaped again. For example, a
		// tab becomes \t and then \\t, a double quote becomes \" and then \\", and a lone
		// backslash, which the first pass leaves alone, becomes \\. str must not be null, because
		// the first pass calls str.length() before the second pass can treat null as empty.
		return escapeQuotesAndBackslashes(escapeJsonSpecialChars(str));
	}

	/************************************************************************************
	&name:escapeJsonSpecialChars
	&description:转义双引号、斜杠以及\b \t \n \f \r
	*************************************************************************************/
	private static String escapeJsonSpecialChars(String str){
		// Each listed control character, the double quote and the forward slash become their
		// two-character JSON escape; every other character, including the backslash and the single
		// quote, is copied unchanged.
		StringBuffer buffer = new StringBuffer();
		for(int i=0;i<str.length();i++){
			char c = str.charAt(i);
			switch(c){
			case '\f':
				buffer.append("\\f");
				break;
			case '\r':
				buffer.append("\\r");
				break;
			case '"':
				buffer.append("\\\"");
				break;
			case '/':
				buffer.append("\\/");
				break;
			case '\b':
				buffer.append("\\b");
				break;
			case '\t':
				buffer.append("\\t");
				break;
			case '\n':
				buffer.append("\\n");
				break;
			default:
				buffer.append(c);
				break;
			}
		}
		return buffer.toString();
	}

	/************************************************************************************
	&name:escapeQuotesAndBackslashes
	&description:在单引号和反斜杠前插入反斜杠，null按空串处理
	*************************************************************************************/
	private static String escapeQuotesAndBackslashes(String str){
		// A null input is treated as empty and yields "".
		StringBuffer buffer = new StringBuffer(str == null ? "" : str);
		int i = 0;
		while(i < buffer.length()){
			if(buffer.charAt(i) == '\'' || buffer.charAt(i) == '\\'){
				// Insert before the current character, then skip both the new backslash and the
				// original. Advancing by one would land on the original quote or backslash again
				// and insert without end. Example: a'b becomes a\'b and a\b becomes a\\b.
				buffer.insert(i, '\\');
				i += 2;
			}else{
				i++;
			}
		}
		return buffer.toString();
	}

	/************************************************************************************
	&name:buildGpsLoginJson
	&description:构造Gps登陆json文件
	*************************************************************************************/
	public static JSONObject buildGpsLoginJson(String verifyCode, String username, String password, double[] info){
		// info must hold at least two values, read as longitude at index 0 and latitude at index
		// 1; a shorter array throws ArrayIndexOutOfBoundsException, which this method does not
		// catch.
		JSONObject infoObject = new JSONObject();
		try {
			infoObject.put("Code", verifyCode);
			infoObject.put("DevUser", username);
			infoObject.put("DevPwd", password);
			JSONObject gpsInfo = new JSONObject();
			gpsInfo.put("longitude", info[0]);
			gpsInfo.put("latitude", info[1]);
			infoObject.put("gpsInfo", gpsInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoObject;
	}

	/************************************************************************************
	&name:buildChannelNameJson
	&description:构造设置通道名称json文件
	*************************************************************************************/
	public static JSONObject buildChannelNameJson(int channelId, String channelName){
		// Produces a "Channels" array holding exactly one entry, e.g. channel 3 named Door gives
		// {"Channels":[{"ChannelID":3,"Name":"Door"}]}.
		JSONObject infoObject = new JSONObject();
		JSONArray arrayInfo = null;
		try {
			arrayInfo = new JSONArray();
			JSONObject tempObject = new JSONObject();
			tempObject.put("ChannelID", channelId);
			tempObject.put("Name", channelName);
			arrayInfo.put(0, tempObject);
			infoObject.put("Channels", arrayInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoObject;
	}

	/************************************************************************************
	&name:buildCloudKeyJson
	&description:构造设置云服务key json文件
	*************************************************************************************/
	public static JSONObject buildCloudKeyJson(String cloudKeyString){
		JSONObject infoObject = new JSONObject();
		try {
			// The stored value is the lowercased result of Md5Utils.md5 on the input; if
			// NoSuchAlgorithmException is raised, no CloudKey is added and an empty object is
			// returned.
			infoObject.put("CloudKey", Md5Utils.md5(cloudKeyString).toLowerCase());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoObject;
	}
	
	/************************************************************************************
	 &name:buildImageTypeJson
	 &description:构造设备缩略图类型json文件
	 *************************************************************************************/
	public static JSONObject buildImageTypeJson(int imageType){
		JSONObject infoObject = new JSONObject();
		try {
			infoObject.put("ImageType", imageType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoObject;
	}

	/************************************************************************************
	 &name:buildDevNameJson
	 &description:构造更改设备名称对应的json文件
	 *************************************************************************************/
	public static JSONObject buildDevNameJson(String name){
		JSONObject infoObject = new JSONObject();
		try {
			infoObject.put("DevName", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoObject;
	}

	/************************************************************************************
	 &name:buildDevPwdJson
	 &description:构造更改设备密码对应的json文件
	 *************************************************************************************/
	public static JSONObject buildDevPwdJson(String pwd){
		JSONObject infoObject = new JSONObject();
		try {
			infoObject.put("DevPwd", pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoObject;
	}

	/************************************************************************************
	 &name:buildDeviceJson
	 &description:构造设备信息和通道的json文件
	 *************************************************************************************/
	public static JSONObject buildDeviceJson(Device device){
		// Channel names are fetched by the device's serial number before any JSON is built; each
		// name's list position becomes its ChannelID, so the first name always gets 0.
		List<String> channelList = ChannelManager.getInstance().getChannelNames(device.getSN());
		JSONObject infoObject = new JSONObject();
		try {
			infoObject.put("DevName",device.getDeviceName());
			infoObject.put("DevUser", device.getUserName());
			infoObject.put("DevPwd", device.getPassWord());
			int preType = device.getPreviewType();
			// Only preview type 2 maps to "main"; every other value, including 0 and negatives,
			// falls back to "sub".
			if(preType==2){
				infoObject.put("PreferStreamReal", "main");
			}else{
				infoObject.put("PreferStreamReal", "sub");
			}
			preType = device.getPlaybackType();
			// For playback it is type 1, not 2, that selects "main"; all other values give "sub".
			if(preType==1){
				infoObject.put("PreferStreamPlayback", "main");
			}else{
				infoObject.put("PreferStreamPlayback", "sub");
			}
			// The subscription flag is always sent as true and is not read from the device.
			infoObject.put("AlarmSubscription",true);
			// Devices of type 4 get no "Channels" key at all; for every other type the array is
			// written even when it is empty.
			if(device.getDeviceType() != 4){
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < channelList.size(); i++) {
					JSONObject channelObject = new JSONObject();
					channelObject.put("ChannelID", i);
					channelObject.put("Name", channelList.get(i));
					jsonArray.put(i,channelObject);
				}
				infoObject.put("Channels", jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoObject;
	}

	/************************************************************************************
	 &name:buildEasy4IpAlarmJson
	 &description:构造云推送，布防alarm message
	 *************************************************************************************/
	public static String buildEasy4IpAlarmJson(Device devInfo, HashMap<String,LinkedList<Integer>> map, int DeviceChannelOffset) throws JSONException{
		// Returns null instead of throwing when the device or the map is missing; JSONException
		// from any put is passed on to the caller.
		if(devInfo == null || map == null)
			return null;

		JSONObject reObject = new JSONObject();
		JSONArray reArray = null;
		reObject.put("servertype", "Easy4Ip");
		reObject.put("effectivetime", "2147483647");
		reObject.put("devicename", devInfo.getDeviceName());
		reObject.put("deviceid", devInfo.getSN());
		JSONArray devArray = new JSONArray();
		JSONArray channelArray = new JSONArray();
		JSONObject channelObject = null;
		String key = null;
		LinkedList<Integer> list = null;
		SparseArray<LinkedList<String>> sparseArray = new SparseArray<LinkedList<String>>();
		// Pre-creates an empty list for each channel index from 0 up to one less than the larger
		// of the channel count and DeviceChannelOffset; e.g. 4 channels with offset 8 gives keys 0
		// to 7.
		for(int i=0;i<Math.max(devInfo.getChannelCount(), DeviceChannelOffset);i++){
			sparseArray.put(i, new LinkedList<String>());
		}
		LinkedList<String> tempList = null;
		Iterator<Entry<String, LinkedList<Integer>>> it = map.entrySet().iterator();
		Entry<String, LinkedList<Integer>> entry = null;
		while(it.hasNext()) {
			entry = it.next();
			key = entry.getKey();
			if(key == null)
				continue;
			// These three storage codes apply to the whole device: only the key goes into the
			// device array, and their channel lists are ignored.
			if(key.equals("StorageNotExist") || key.equals("StorageLowSpace") || key.equals("StorageFailure")){
				devArray.put(key);
			}else{
				// A non-storage key with a null or empty channel list is dropped entirely.
				if(entry.getValue()!=null && entry.getValue().size()!=0){
					list = entry.getValue();
					Iterator<Integer> it1 = list.iterator();
					while(it1.hasNext()){
						Integer temp = it1.next();
						tempList = sparseArray.get(temp.intValue());
						// Channel indexes outside the pre-created range get a list on demand, so
						// they still appear in the output.
						if(tempList == null){
							tempList = new LinkedList<String>();
							sparseArray.put(temp, tempList);
						}
						tempList.add(key);
					}
				}
			}
		}
		
		// "alarmtype" is added only when at least one storage code was seen, while "channels"
		// below is always written, possibly as an empty array.
		if(devArray.length()!=0){
			reObject.put("alarmtype", devArray);
		}
		
		// SparseArray keeps its keys in ascending order, so channels come out sorted by index, and
		// indexes that collected no alarm type are skipped. Example:
		// {"VideoMotion":[0,2],"StorageFailure":[0]} with 3 channels gives alarmtype
		// ["StorageFailure"] and entries for channels 0 and 2, each with [{"type":"VideoMotion"}].
		for(int i=0;i<sparseArray.size();i++){
			LinkedList<String> tempArray = sparseArray.valueAt(i);
			if(tempArray.size()==0)
				continue;
			channelObject = new JSONObject();
			reArray = new JSONArray();
			for(String type:tempArray){
				JSONObject tempObject = new JSONObject();
				tempObject.put("type", type);
				reArray.put(tempObject);
			}
			channelObject.put("channelid", sparseArray.keyAt(i));
			channelObject.put("channelalarmtype", reArray);
			channelArray.put(channelObject);
		}
		
		reObject.put("channels", channelArray);
		return reObject.toString();
	}

	/************************************************************************************
	 &name:buildPushContentJson
	 &description:构造云推送，布防alarm content
	 *************************************************************************************/
	public static String buildPushContentJson(HashMap<String,LinkedList<Integer>> map, String accessNum) throws JSONException{
		// The name is "push-" followed by accessNum, e.g. push-12. Each map entry becomes {"Code":
		// key, "Indexs": its channel list} in the HashMap's iteration order, which does not follow
		// insertion order.
		JSONObject pushContentObject = new JSONObject();
		pushContentObject.put("Name", "push-" + accessNum);
		JSONArray arrayObject = new JSONArray();
		Iterator<Entry<String, LinkedList<Integer>>> it = map.entrySet().iterator();
		Entry<String, LinkedList<Integer>> entry = null;
		while(it.hasNext()){
			entry = it.next();
			JSONObject tempObject = new JSONObject();
			JSONArray indexesArray = new JSONArray(entry.getValue());
			tempObject.put("Code", entry.getKey());
			tempObject.put("Indexs", indexesArray);
			arrayObject.put(tempObject);
		}
		pushContentObject.put("Content", arrayObject);
		return pushContentObject.toString();
	}
	
	/************************************************************************************
	 &name:buildAlarmIndexesJson
	 &description:构造报警类型及其通道索引的json数组
	 *************************************************************************************/
	public static String buildAlarmIndexesJson(HashMap<String,LinkedList<Integer>> map){
		// Builds the same Code and Indexs entries as buildPushContentJson, but returns them as a
		// bare array with no name wrapper, and an entry whose put fails is left out while the
		// others are still written.
		JSONArray arrayObject = new JSONArray();
		Iterator<Entry<String, LinkedList<Integer>>> it = map.entrySet().iterator();
		Entry<String, LinkedList<Integer>> entry = null;
		while(it.hasNext()){
			entry = it.next();
			JSONObject tempObject = null;
			try {
				tempObject = new JSONObject();
				JSONArray indexesArray = new JSONArray(entry.getValue());
				tempObject.put("Code", entry.getKey());
				tempObject.put("Indexs", indexesArray);
				arrayObject.put(tempObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return arrayObject.toString();
	}
	
	/************************************************************************************
	 &name:buildChannelSwitchJson
	 &description:构造通道开关设置Json
	 *************************************************************************************/
	public static String buildChannelSwitchJson(int ChannelId, HashMap<String, Boolean> switchMap){
		// Each map entry yields one object with the same channelId; only the Boolean value is
		// written, as "on" or "off", and the map keys never reach the JSON, so three entries give
		// three objects for one channel.
		JSONObject infoObject = new JSONObject();
		JSONArray infoArray = null;
		try {
			infoArray = new JSONArray();
			for(Iterator<Entry<String, Boolean>> iterator = switchMap.entrySet().iterator(); iterator.hasNext();){
				JSONObject tempObject = new JSONObject();
				Entry<String, Boolean> entry = iterator.next();
				tempObject.put("channelId", ChannelId);
				tempObject.put("enable", entry.getValue()?"on":"off");
				infoArray.put(tempObject);
			}
			infoObject.put("channels", infoArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoObject.toString();
	}
	
	
	/************************************************************************************
	 &name:buildTimeZoneJson
	 &description:构造设置时区json，包含时区索引、时区、日出日落时间
	 *************************************************************************************/
	public static String buildTimeZoneJson(Device device) throws JSONException{
		// Copies the four time-zone fields directly from the Device; JSONException is passed on to
		// the caller.
		JSONObject infoObject = new JSONObject();
		
		infoObject.put("areaIndex", device.getAreaIndex());
		infoObject.put("timeZone", device.getTimeZone());
		infoObject.put("beginSunTime", device.getBeginSunTime());
		infoObject.put("endSunTime", device.getEndSumTime());
		
		return infoObject.toString();
	}
	
	/************************************************************************************
	 &name:filterTimeZoneJson
	 &description:返回只含时区参数的json串，其他字段过滤掉
	 *************************************************************************************/
	public static String filterTimeZoneJson(String jsonString) throws JSONException{
		// The input must be a JSON object or JSONException is thrown. Other keys are dropped, and
		// missing fields do not fail: optInt gives 0 for the two numbers and optString gives ""
		// for the two sun times.
		JSONObject jsonObject0 = new JSONObject(jsonString);
		JSONObject infoObject = new JSONObject();
		
		infoObject.put("areaIndex", jsonObject0.optInt("areaIndex"));
		infoObject.put("timeZone", jsonObject0.optInt("timeZone"));
		infoObject.put("beginSunTime", jsonObject0.optString("beginSunTime"));
		infoObject.put("endSunTime", jsonObject0.optString("endSunTime"));
		
		return infoObject.toString();
	}
	
	/************************************************************************************
	 &name:buildChannelTypesJson
	 &description:构造某一通道下，布防类型对应的JSon串
	 *************************************************************************************/
	public static JSONObject buildChannelTypesJson(HashMap<Integer, String> typesMap){
		// For each channel key, writes the id under "channleId" and wraps its single type string
		// in a one-element array, e.g. {3:"Motion"} gives {"channleId":3,"type":["Motion"]}.
		JSONObject infoObject = new JSONObject();
		JSONArray infoArray = new JSONArray();
		try {
			for(Iterator<Integer> iterator = typesMap.keySet().iterator(); iterator.hasNext();){
				int channelId = iterator.next();
				JSONObject tempObject = new JSONObject();
				tempObject.put("channleId", channelId);
				JSONArray typesJsonArray = new JSONArray();
				// channelId is boxed back to an Integer for the lookup, so it matches the key just
				// read from the key set.
				String types = typesMap.get(channelId);
				typesJsonArray.put(types);
				tempObject.put("type",typesJsonArray);
				infoArray.put(tempObject);
			}
			infoObject.put("channels", infoArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoObject;
	}
	
	/************************************************************************************
	 &name:buildDeviceTypesJson
	 &description:构造Device下，布防类型对应的JSon串
	 *************************************************************************************/
	public static JSONObject buildDeviceTypesJson(List<String> list){
		// Each string becomes {"type": str} under "device", in list order; an empty list gives an
		// empty array.
		JSONObject infoObject = new JSONObject();
		JSONArray infoArray = new JSONArray();
		try {
			for(String str : list){
				JSONObject obj = new JSONObject();
				obj.put("type",str);
				infoArray.put(obj);
			}
			infoObject.put("device", infoArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoObject;
	}
	
	/************************************************************************************
	 &name:buildPtzMoveJson
	 &description:构造PTZ移动传递的json串
	 *************************************************************************************/
	public static String buildPtzMoveJson(double horizontal, double vertical, int duration){
		// Zoom is fixed at 0; only horizontal, vertical and duration come from the caller.
		JSONObject infoObject = new JSONObject();
		try {
			infoObject.put("horizontal", horizontal);
			infoObject.put("vertical", vertical);
			infoObject.put("zoom", 0);
			infoObject.put("duration", duration);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoObject.toString();
	}
	
	/************************************************************************************
	 &name:buildPercentJson
	 &description:构造百分比参数的json串
	 *************************************************************************************/
	public static String buildPercentJson(int percent){
		JSONObject infoObject = new JSONObject();
		try {
			infoObject.put("percent", percent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoObject.toString();
	}
	
	/************************************************************************************
	 &name:buildChannelDetailJson
	 &description:构造某一通道下布防类型具体的开关
	 *************************************************************************************/
	public static JSONObject buildChannelDetailJson(int channleId, HashMap<String,Boolean> map){
		// Builds a "channels" array with exactly one entry, whose "detail" lists each alarm type
		// with "on" or "off" taken from its Boolean.
		JSONObject infoObject = new JSONObject();
		try {
			JSONArray infoArray = new JSONArray();
			JSONObject tempObject = new JSONObject();
			tempObject.put("channleId", channleId);
			JSONArray detailArray = new JSONArray();
			Iterator<Entry<String, Boolean>> iterator = map.entrySet().iterator();
			while(iterator.hasNext()){
				JSONObject jsonObject = new JSONObject();
				Entry<String, Boolean> entry = iterator.next();
				jsonObject.put("type", entry.getKey());
				jsonObject.put("enable", entry.getValue()?"on":"off");
				detailArray.put(jsonObject);
			}
			tempObject.put("detail", detailArray);
			infoArray.put(tempObject);
			infoObject.put("channels", infoArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoObject;
	}
	
	/************************************************************************************
	 &name:buildDeviceEnableJson
	 &description:构造某一设备下布防类型开关
	 *************************************************************************************/
	public static JSONObject buildDeviceEnableJson(HashMap<String,Boolean> map){
		// Device-level form of buildChannelDetailJson: the type and on/off pairs go straight under
		// "device", with no channel id.
		JSONObject infoObject = new JSONObject();
		try {
			JSONArray infoArray = new JSONArray();
			for(Iterator<Entry<String, Boolean>>iterator = map.entrySet().iterator(); iterator.hasNext();){
				JSONObject tempObject = new JSONObject();
				Entry<String, Boolean> entry = iterator.next();
				tempObject.put("type", entry.getKey());
				tempObject.put("enable", entry.getValue()?"on":"off");
				infoArray.put(tempObject);
			}
			infoObject.put("device", infoArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoObject;
	}
	
	/************************************************************************************
	 &name:buildLinkageJson
	 &description:构造报警联动设置Json
	 *************************************************************************************/
	public static JSONObject buildLinkageJson(String linkageMode, int durationTime){
		// Only linkageMode and durationTime come from the caller. Channel 0, stream type "extra1",
		// maxRecordLength 15 and preRecord 6 are fixed.
		JSONObject infoObject = new JSONObject();
		try {
			JSONArray arrayInfo = new JSONArray();
			JSONObject tempObject = new JSONObject();
			tempObject.put("channelId", 0);
			tempObject.put("streamType", "extra1");
			arrayInfo.put(tempObject);
			infoObject.put("channels", arrayInfo);
			infoObject.put("linkageMode", linkageMode);
			infoObject.put("durationTime", durationTime);
			infoObject.put("maxRecordLength", 15);
			infoObject.put("preRecord", 6);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoObject;
	}
	
	/************************************************************************************
	 &name:buildSourceTargetJson
	 &description:构造原始设备Id和下级设备Id的Json文件
	 *************************************************************************************/
	public static String buildSourceTargetJson(String srcDevId, List<String> dstIdList){
		// Copies the target ids into "dstDev" in list order; an empty list yields an empty array.
		JSONObject infoObject = new JSONObject();
		try {
			infoObject.put("srcDev", srcDevId);
			JSONArray arrayInfo = new JSONArray();
			for(int i=0; i<dstIdList.size(); i++){
				arrayInfo.put(dstIdList.get(i));
			}
			infoObject.put("dstDev", arrayInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoObject.toString();
	}
	
	/************************************************************************************
	 &name:parseVideoCalendar
	 &description:云录像日历Json解析
	 *************************************************************************************/
	public static int[] parseVideoCalendar(String json){
		// Returns null for null input and for any parse failure. When "VideoCanlender" is present
		// but empty, the result is an empty array, not null. Each element must be readable as an
		// int.
		if(json == null)
			return null;
		JSONObject jsonObject = null;
		
		int[] days = null;
		try {
			jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("VideoCanlender");
			days = new int[jsonArray.length()];
			for(int i=0;i<jsonArray.length();i++){
				days[i] = jsonArray.getInt(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Discards a partly filled array when a later element fails, so callers never get a
			// mix of parsed values and zeros.
			days = null;
		}
		return days;
	}
	
	/************************************************************************************
	 &name:parseResultStatus
	 &description:操作状态栏Json解析
	 *************************************************************************************/
	public static int parseResultStatus(String json){
		// Works like parseResultCode, but checks for null first and catches every exception, so
		// any failure yields -1.
		if(json == null)
			return -1;
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
			return jsonObject.getInt("Result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/************************************************************************************
	 &name:parseCloudVideos
	 &description:获取云服务录像路径json解析
	 *************************************************************************************/
	public static int parseCloudVideos(String json, ArrayList<CloudVideo> list){
		// Appends to the caller's list rather than replacing it and returns the "Result" value.
		// Each video needs all ten string fields; the first missing field stops the loop and
		// leaves earlier videos in the list. Example: {"Result":0} with no "Videos" returns 0 and
		// adds nothing, while input that is not JSON returns -1.
		if(json == null)
			return -1;
		int resultCode = -1;
		JSONObject reObject = null;
		try {
			reObject = new JSONObject(json);
			resultCode = reObject.getInt("Result");
			JSONArray jsonArray = reObject.getJSONArray("Videos");
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String beginTime = jsonObject.getString("BeginTime");
				String bucket = jsonObject.getString("Bucket");
				String crypt = jsonObject.getString("Crypt");
				String endTime = jsonObject.getString("EndTime");
				String host = jsonObject.getString("Host");
				String id = jsonObject.getString("ID");
				String path = jsonObject.getString("Path");
				String thumbPath = jsonObject.getString("ThumbPath");
				String type = jsonObject.getString("Type");
				String verifier = jsonObject.getString("Verifier");
				CloudVideo cloudVideo = new CloudVideo(beginTime, bucket, crypt, endTime, host, id, path, thumbPath, type, verifier);
				list.add(cloudVideo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultCode;
	}
	
	/************************************************************************************
	 &name:buildCloudVideoPathsJson
	 &description:构造云服务播放资源列表
	 *************************************************************************************/
	public static String buildCloudVideoPathsJson(CloudVideo video){
		// Builds a one-element "PathS" list. Its "Path" field takes the value of getmThumbPath().
		// Returns "" when a put fails.
		JSONObject object = new JSONObject();
		JSONArray arrayObject = new JSONArray();
		JSONObject tempObject = new JSONObject();
		try {
			tempObject.put("ID", video.getmID());
			tempObject.put("Host", video.getmHost());
			tempObject.put("Bucket", video.getmBucket());
			tempObject.put("Path", video.getmThumbPath());
			arrayObject.put(tempObject);
			object.put("PathS", arrayObject);
			return object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/************************************************************************************
	 &name:parseFirstVideoUrl
	 &description:获取第一个视频url
	 *************************************************************************************/
	public static String parseFirstVideoUrl(String json){
		// Returns the "Url" of the first entry in "UrlS" only when "Msg" is exactly "Success". Any
		// other message, an empty list or input that fails to parse gives "", and so does a first
		// entry without "Url", through optString.
		JSONObject object;
		try {
			object = new JSONObject(json);
			String msg = object.getString("Msg");
			if(msg.equals("Success")){
				JSONArray urlArray = object.getJSONArray("UrlS");
				if(urlArray.length()>0){
					JSONObject urlObject = urlArray.getJSONObject(0);
					String videoUrl = urlObject.optString("Url");
					return videoUrl;
				}else{
					return "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
}
