/*
 * Declares the synchronous calls the app makes against its server and devices. Each method hands
 * back its answer as a return value, so the calling thread waits for it, and most methods take a
 * timeout and declare BusinessException. A device is named by deviceId, usually with a channelId;
 * some calls use an int channel index instead, and accessory calls pair a gatewayId or deviceId
 * with an apId. setUserLanguage, bindDeviceByCode, setDeviceOrder, setCredentials,
 * clearDeviceCache and updateUserProfile declare no exception, so their callers get no checked
 * failure. Many setters return only a boolean.
 */
package com.mm.android.unifiedapimodule.device2;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.PirPlanInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.entity.ChannelInfo;
import com.mm.android.mobilecommon.entity.cloud.CloudAlarmInfo;
import com.mm.android.mobilecommon.entity.message.ChannelMessage;
import com.mm.android.mobilecommon.entity.message.PicUrlInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.entity.things.PirIntervalInfo;
import com.mm.android.mobilecommon.entity.things.ThingsInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

/**
 * Several members share one exact parameter list, for example checkRecordExist and
 * checkRecordExistByType, or getAlarmMessages and getAlarmMessagesByPage, so the compiler cannot
 * catch a call to the wrong one; choose by name and confirm the difference in the implementation.
 */
public interface DeviceApi extends Presenter {
    /**
     * Starts the Ap add flow for the device with its password; the outcome is an AddApResult
     * object rather than a boolean, so callers read success and details from it.
     */
    AddApResult startApAddDevice(String deviceId, String password, int timeout) throws BusinessException;

    /**
     * Returns an array of flags for one year and month, filtered by eventType; checkRecordExist
     * and checkDeviceRecordExist take the identical arguments and return the same type.
     */
    boolean[] checkRecordExistByType(String deviceId, String channelId, int year, int month, RecordInfo.RecordEventType eventType, int timeout) throws BusinessException;

    boolean[] checkRecordExist(String deviceId, String channelId, int year, int month, RecordInfo.RecordEventType eventType, int timeout) throws BusinessException;

    boolean verifyDevicePassword(String deviceId, String password, int timeout) throws BusinessException;

    /**
     * The long time is a single value, the same argument form getLiveStream and getChannelMessages
     * use, whereas the alarm and event queries pass begin and end times as Strings.
     */
    List<ChannelInfo> getChannelList(String deviceId, String channelId, long time, int timeout) throws BusinessException;

    /**
     * Returns nothing and declares no exception, so the caller learns neither the outcome nor a
     * checked failure from this call.
     */
    void bindDeviceByCode(String deviceId, String code, String deviceName, String userName, String password, String extra, int type);

    /**
     * Needs a productId besides deviceId and channelId, unlike the other id-based checks such as
     * isDeviceBound.
     */
    boolean checkDeviceOnline(String deviceId, String channelId, String productId, int timeout) throws BusinessException;

    /**
     * Takes nothing but a timeout, so the returned list depends on no device or account argument
     * passed here.
     */
    List<ServerInfo> getServerList(int timeout) throws BusinessException;

    /**
     * Takes no timeout and declares no exception; the language is a String paired with an int
     * type.
     */
    void setUserLanguage(int type, String language);

    /**
     * Same RecordQuery and timeout as getRecordList and queryRecords, all returning
     * List<RecordInfo>; the query object carries every filter, since none is passed separately.
     */
    List<RecordInfo> getRecordsForDevice(RecordQuery query, int timeout) throws BusinessException;

    List<RecordInfo> getRecordList(RecordQuery query, int timeout) throws BusinessException;

    /**
     * Must run before userLogin, which reads the user of the session this call opens; latitude and
     * longitude go in as doubles.
     */
    UniLoginInfo getToken(double latitude, double longitude, int timeout) throws BusinessException;

    /**
     * Width and height size the requested picture; checkValidCode then takes a codeId and the
     * typed code to check the answer.
     */
    UniImageValidCodeInfo getImageValidCode(int width, int height, int timeout) throws BusinessException;

    UpgradeInfo getUpgradeInfo(String deviceId, String version, int timeout) throws BusinessException;

    /**
     * One boolean covers the whole records list and the target path, so a partly finished download
     * cannot be told from the return value alone.
     */
    boolean downloadRecords(List<RecordInfo> records, String deviceId, String channelId, String path, int timeout) throws BusinessException;

    /**
     * Counterpart of getTimeSlices, which returns the same List<TimeSlice> type; saveTimeSlices
     * has the same parameters as this call.
     */
    boolean setTimeSlices(String deviceId, String channelId, List<TimeSlice> timeSlices, int timeout) throws BusinessException;

    List<TimeSlice> getTimeSlices(String deviceId, String channelId, int timeout) throws BusinessException;

    /**
     * The int type is the only selector here, while getCurrentUser takes just the timeout.
     */
    UniUserInfo getUserInfo(int type, int timeout) throws BusinessException;

    UniUserInfo getCurrentUser(int timeout) throws BusinessException;

    /**
     * These account calls each take one UniAccountUniversalInfo, so which fields must be filled
     * depends on the call; the notes on syncAccount and resetPassword list what those two need.
     */
    String getAccountToken(UniAccountUniversalInfo account, int timeout) throws BusinessException;

    boolean isAccountBound(UniAccountUniversalInfo account, int timeout) throws BusinessException;

    boolean bindAccount(UniAccountUniversalInfo account, int timeout) throws BusinessException;

    boolean unbindAccount(UniAccountUniversalInfo account, int timeout) throws BusinessException;

    /**
     * Takes a channelId, while isDeviceAuthorized and isDeviceShared below ask about the device by
     * deviceId alone.
     */
    boolean isDeviceBound(String deviceId, String channelId, int timeout) throws BusinessException;

    boolean isDeviceAuthorized(String deviceId, int timeout) throws BusinessException;

    boolean isDeviceShared(String deviceId, int timeout) throws BusinessException;

    /**
     * Same parameter shape as setCollectionPoint: an int index and an overwrite flag go in, and a
     * String comes back; getCollectionPoints lists the stored points.
     */
    String addCollectionPoint(String deviceId, String channelId, CollectionPointInfo point, int index, boolean overwrite, String name, int timeout) throws BusinessException;

    List<CollectionPointInfo> getCollectionPoints(String deviceId, String channelId, int timeout) throws BusinessException;

    /**
     * The List<Long> ids have the element type that getDeviceIds returns and enableDeviceChannels
     * takes.
     */
    boolean deleteDevices(String deviceId, String channelId, List<Long> ids, int timeout) throws BusinessException;

    boolean setDeviceGroups(String deviceId, String channelId, List<String> groups, int timeout) throws BusinessException;

    boolean modifyDeviceRemark(String deviceId, String channelId, String remark, int timeout) throws BusinessException;

    boolean modifyDeviceName(String deviceId, String channelId, String name, int timeout) throws BusinessException;

    /**
     * Shares one channel with a named account, while removeDeviceShare takes only the deviceId, so
     * its arguments scope removal to neither an account nor a channel.
     */
    boolean shareDevice(String deviceId, String channelId, String account, int timeout) throws BusinessException;

    boolean removeDeviceShare(String deviceId, int timeout) throws BusinessException;

    String getDeviceModel(String deviceId, int timeout) throws BusinessException;

    String getDeviceToken(String deviceId, int timeout) throws BusinessException;

    boolean enableDeviceChannels(String deviceId, String channelId, List<Long> ids, int timeout) throws BusinessException;

    /**
     * Latitude, longitude and altitude go in as doubles, in that order, followed by a long time;
     * swapping the first two compiles silently.
     */
    boolean setDeviceLocation(String deviceId, String channelId, double latitude, double longitude, double altitude, long time, int timeout) throws BusinessException;

    List<Long> getDeviceIds(String deviceId, int timeout) throws BusinessException;

    boolean removeDevice(String deviceId, int timeout) throws BusinessException;

    /**
     * Time zone and summer time are passed as Strings, whose format this interface does not fix.
     */
    boolean setDeviceTimeZone(String deviceId, String channelId, String timeZone, String summerTime, int timeout) throws BusinessException;

    RecordInfo getRecordDetail(String deviceId, String channelId, String recordId, int timeout) throws BusinessException;

    boolean isDeviceCloudEnabled(String deviceId, int timeout) throws BusinessException;

    boolean setLinkage(String deviceId, String channelId, LinkageInfo linkage, int timeout) throws BusinessException;

    /**
     * getPublicLiveInfo shares this exact signature, and getLiveUrl, getLiveInfoByChannel and
     * getPublicLive return the same UniPublicLiveInfo without the time argument.
     */
    UniPublicLiveInfo getLiveStream(String deviceId, String channelId, long time, int timeout) throws BusinessException;

    boolean changeDeviceOwner(String deviceId, String channelId, String owner, int timeout) throws BusinessException;

    UniPushConfigInfo getPushConfig(String deviceId, String channelId, int timeout) throws BusinessException;

    String getDeviceSecret(String deviceId, int timeout) throws BusinessException;

    /**
     * Reads by an int channelIndex, whereas setPirPlan writes by a String channelId and a
     * List<TimeSlice>, so the read and write sides use different channel forms and element types.
     */
    List<PirPlanInfo> getPirPlans(String deviceId, int channelIndex, int timeout) throws BusinessException;

    /**
     * The types list must be an ArrayList here, not any List; setPirIntervals takes back a List of
     * the returned PirIntervalInfo.
     */
    List<PirIntervalInfo> getPirIntervals(String deviceId, ArrayList<Integer> types, int timeout) throws BusinessException;

    boolean setPirIntervals(String deviceId, List<PirIntervalInfo> intervals, int timeout) throws BusinessException;

    boolean setChannelConfig(String deviceId, String channelId, String key, String value, int timeout) throws BusinessException;

    boolean unbindDeviceChannel(String deviceId, String channelId, String account, int timeout) throws BusinessException;

    /**
     * Start and end are longs, while period and mode are free Strings that the compiler cannot
     * check.
     */
    boolean setDeviceSchedule(String deviceId, long startTime, long endTime, String period, String mode, int timeout) throws BusinessException;

    /** Switches the device ability of that type ("alarm"...) "on" or "off". */
    boolean setDeviceSwitch(String deviceId, String channelId, String type, String state, int timeout) throws BusinessException;

    /**
     * Nine arguments, four of them adjacent Strings (channelId, name, type, value) followed by two
     * ints; a swap among them compiles without complaint.
     */
    boolean setDeviceCapabilities(String deviceId, String channelId, String name, String type, String value, int mode, int level, List<String> capabilities, int timeout) throws BusinessException;

    boolean setDeviceVolume(String deviceId, String channelId, int volume, int timeout) throws BusinessException;

    /**
     * Carries no on/off argument, unlike setDeviceSwitch and setLinkageEnabled, so the caller does
     * not choose a target state here.
     */
    boolean setDeviceEnabled(String deviceId, String channelId, int timeout) throws BusinessException;

    boolean setLightSchedule(String deviceId, LightTimeSectionInfo timeSection, int timeout) throws BusinessException;

    boolean setDeviceAlarmMode(String deviceId, String channelId, int mode, int sensitivity, int timeout) throws BusinessException;

    boolean setDeviceDefense(String deviceId, String channelId, String defense, String period, int timeout) throws BusinessException;

    boolean setDeviceRegion(String deviceId, String channelId, String region, String area, int timeout) throws BusinessException;

    /**
     * Takes an account, the old and new passwords and an int type; modifyDevicePassword takes only
     * the two passwords and resetDevicePassword only the new one.
     */
    boolean setDevicePassword(String deviceId, String channelId, String account, String oldPassword, String newPassword, int type, int timeout) throws BusinessException;

    /**
     * Unlike its neighbours it takes no timeout, yet it still declares BusinessException.
     */
    boolean setDeviceAccessCode(String deviceId, String channelId, int type, String accessCode) throws BusinessException;

    /**
     * Addresses the channel by int index; setRecordMode instead takes a String channelId and an
     * int recordMode.
     */
    boolean setDeviceRecordMode(String deviceId, int channelIndex, int mode, int timeout) throws BusinessException;

    int getDeviceChannelCount(String deviceId, int timeout) throws BusinessException;

    boolean setDeviceAuthMode(String deviceId, String channelId, boolean enabled, String mode, int timeout) throws BusinessException;

    UniPublicLiveInfo getPublicLiveInfo(String deviceId, String channelId, long time, int timeout) throws BusinessException;

    UniPublicLiveInfo getLiveUrl(String deviceId, String channelId, int timeout) throws BusinessException;

    boolean resetDevicePassword(String deviceId, String channelId, String password, int timeout) throws BusinessException;

    boolean updateDeviceConfig(String deviceId, String channelId, String config, int timeout) throws BusinessException;

    /**
     * Filters by begin and end times as Strings and also takes a long messageId, a long time and
     * an int count; getAlarmMessages has the identical parameter list.
     */
    List<UniAlarmMessageInfo> getAlarmMessagesByPage(String deviceId, String channelId, String beginTime, String endTime, long messageId, long time, int count, int timeout) throws BusinessException;

    /**
     * The long eventId and int count follow the String begin and end times; unlike
     * getAlarmMessages, there is no separate time argument.
     */
    List<CloudAlarmInfo> getDeviceEvents(String deviceId, String channelId, String beginTime, String endTime, long eventId, int count, int timeout) throws BusinessException;

    /**
     * The long messageId comes first here, before deviceId and channelId, unlike the alarm
     * queries, where it follows the times.
     */
    List<VideoMessageInfo> getVideoMessages(long messageId, String deviceId, String channelId, int count, int timeout) throws BusinessException;

    /**
     * Takes a messageId and a count; getSystemMessageList takes neither, and getSystemMessage
     * takes just an id.
     */
    List<UniSystemMessageInfo> getSystemMessages(long messageId, int count, int timeout) throws BusinessException;

    List<UniSystemMessageInfo> getSystemMessageList(int timeout) throws BusinessException;

    UniSystemMessageInfo getSystemMessage(long messageId, int timeout) throws BusinessException;

    /**
     * Ids are Longs here, but getPushCenterMessages takes String ids.
     */
    boolean clearPushMessages(List<Long> messageIds, int timeout) throws BusinessException;

    UniUserInfo getAccountUserInfo(UniAccountUniversalInfo account, int timeout) throws BusinessException;

    /**
     * Returns the same UserIcon type that uploadUserIcon returns after an upload.
     */
    UniUserInfo.UserIcon getUserIcon(String userId, int timeout) throws BusinessException;

    boolean changeAccountInfo(UniAccountUniversalInfo account, int timeout) throws BusinessException;

    /**
     * Takes a messageId and a count like getSystemMessages; getUserPushMessage fetches one by id.
     */
    List<UniUserPushMessageInfo> getUserPushMessages(long messageId, int count, int timeout) throws BusinessException;

    UniUserPushMessageInfo getUserPushMessage(long messageId, int timeout) throws BusinessException;

    List<UniPushCenterMessageInfo> getPushCenterMessages(List<String> messageIds, int timeout) throws BusinessException;

    /**
     * Old account first, new second; both have the same type, so a swap compiles.
     */
    boolean switchAccountBinding(UniAccountUniversalInfo oldAccount, UniAccountUniversalInfo newAccount, int timeout) throws BusinessException;

    boolean bindThirdPartyAccount(UniAccountUniversalInfo account, String token, int timeout) throws BusinessException;

    ThingsInfo getThingsInfo(String deviceId, String channelId, int timeout) throws BusinessException;

    /** The devices the account can link. */
    List<LinkageInfo> getLinkageList(int timeout) throws BusinessException;

    List<LinkageInfo> getAllLinkages(int timeout) throws BusinessException;

    /**
     * List form of setLinkage for one device and channel.
     */
    boolean setLinkageList(String deviceId, String channelId, List<LinkageInfo> linkages, int timeout) throws BusinessException;

    List<UniLinkageMessageInfo> getLinkageMessages(String deviceId, String channelId, long messageId, int timeout) throws BusinessException;

    /**
     * getDeviceWifiState has the identical signature and return type.
     */
    WifiStateInfo getWifiState(String deviceId, int timeout) throws BusinessException;

    /**
     * getMotionRegionSettings and getMotionRegionInfo take the same arguments and return the same
     * MotionRegionInfo.
     */
    MotionRegionInfo getMotionRegion(String deviceId, String channelId, int timeout) throws BusinessException;

    MotionRegionInfo getMotionRegionSettings(String deviceId, String channelId, int timeout) throws BusinessException;

    List<UniAlarmMessageInfo> getAlarmMessages(String deviceId, String channelId, String beginTime, String endTime, long messageId, long time, int count, int timeout) throws BusinessException;

    /**
     * Alarm messages of a channel (or, the Ap ones, of an accessory) deleted by id or by time
     * window; true when the cloud deleted them.
     */
    boolean deleteAlarmMessages(String deviceId, String channelId, List<Long> messageIds, int timeout) throws BusinessException;

    /**
     * Addressed by deviceId and apId instead of a channelId; deleteApAlarmMessages has the same
     * shape, with the first id named gatewayId.
     */
    boolean deleteApMessages(String deviceId, String apId, List<Long> messageIds, int timeout) throws BusinessException;

    /**
     * Deletes by String begin and end times rather than by ids; deleteApMessagesByTime is the apId
     * counterpart.
     */
    boolean deleteAlarmMessagesByTime(String deviceId, String channelId, String beginTime, String endTime, int timeout) throws BusinessException;

    boolean deleteApMessagesByTime(String deviceId, String apId, String beginTime, String endTime, int timeout) throws BusinessException;

    /**
     * Returns nothing and declares no exception, like setCredentials and clearDeviceCache.
     */
    void setDeviceOrder(String deviceId, int order);

    UniPublicLiveInfo getLiveInfoByChannel(String deviceId, String channelId, int timeout) throws BusinessException;

    /**
     * getSoundCameraAlarm has the same arguments; setSoundCameraStatus takes a String time and
     * returns the same status type.
     */
    SoundCameraStatusInfo getSoundCameraStatus(String deviceId, String channelId, int timeout) throws BusinessException;

    SoundCameraStatusInfo getSoundCameraAlarm(String deviceId, String channelId, int timeout) throws BusinessException;

    /**
     * Takes the same List<PicUrlInfo> that MessageApi.loadChannelLatestMessages takes, but returns
     * the list directly instead of through a Handler.
     */
    List<UniChannelLatestMessageInfo> getChannelLatestMessages(List<PicUrlInfo> picUrls, int timeout) throws BusinessException;

    void setCredentials(String username, String password);

    void clearDeviceCache(String deviceId, String channelId);

    // Members the callers use beyond the ones above (all throw BusinessException on a failed or
    // refused request; timeouts in ms).

    // account (usermodule/provider/UserInfoManager)

    /** The user of the session opened by getToken. */
    UniUserInfo userLogin(int timeZone, int timeout) throws BusinessException;

    /**
     * These profile setters take the single new value and return a boolean; modifyPassword also
     * needs the old password.
     */
    boolean modifyNickName(String nickName, int timeout) throws BusinessException;

    boolean modifyPassword(String oldPassword, String newPassword, int timeout) throws BusinessException;

    boolean modifyCountry(String country, int timeout) throws BusinessException;

    /**
     * The image goes in as a Base64 String, not as a file or byte array.
     */
    UniUserInfo.UserIcon uploadUserIcon(String imageBase64, int timeout) throws BusinessException;

    /** Binds the first phone or email of an account that has none. */
    UniUserInfo bindEmailOrPhone(UniAccountUniversalInfo info, int timeout) throws BusinessException;

    /** Registers the account (account, password, verification code, country). */
    boolean syncAccount(UniAccountUniversalInfo info, int timeout) throws BusinessException;

    /** Sends a verification code to info.getAccount() for info.getUsage(). */
    boolean checkAccountSecurity(UniAccountUniversalInfo info, int timeout) throws BusinessException;

    /** Sets a new password, with the verification code in info. */
    boolean resetPassword(UniAccountUniversalInfo info, String password, int timeout) throws BusinessException;

    boolean verifyPhoneNumber(String phone, int timeout) throws BusinessException;

    /** Checks the picture captcha. */
    boolean checkValidCode(String codeId, String code, String type, int timeout) throws BusinessException;

    /** Like bindDeviceByCode, no result and no checked exception: a refused request is dropped. */
    void updateUserProfile(String userName, String clientType, String nickName, String email, String phone, String gender, int timeout);

    // devices and channels

    boolean modifyDevicePassword(String deviceId, String oldPassword, String newPassword, int timeout) throws BusinessException;

    /** [total, used] bytes of the device storage. */
    List<Long> getDeviceStorageSpace(String deviceId, int timeout) throws BusinessException;

    WifiStateInfo getDeviceWifiState(String deviceId, int timeout) throws BusinessException;

    boolean isHalfDuplexAudioSupported(String deviceId, int timeout) throws BusinessException;

    boolean setDeviceStream(String deviceId, String streamType, String resolution, int timeout) throws BusinessException;

    /**
     * Takes one tag plus an ArrayList of names; a plain List will not compile here.
     */
    boolean setDeviceTags(String deviceId, String tag, ArrayList<String> tagNames, int timeout) throws BusinessException;

    boolean setLightTimeSection(String deviceId, LightTimeSectionInfo timeSectionInfo, int timeout) throws BusinessException;

    boolean setPirPlan(String deviceId, String channelId, List<TimeSlice> rules, int timeout) throws BusinessException;

    /** The index of the stored point. */
    String setCollectionPoint(String deviceId, String channelId, CollectionPointInfo point, int index, boolean overwrite, String extra, int timeout) throws BusinessException;

    /**
     * Addresses the device by channelId alone; the horizontal, vertical and zoom speeds are
     * doubles and duration is a long. It returns nothing, so a failure shows only as the
     * exception.
     */
    void controlPtz(String channelId, String preset, double horizontalSpeed, double verticalSpeed, double zoomSpeed, long duration, int timeout) throws BusinessException;

    /**
     * Takes a user name and password but no deviceId, so no id argument chooses the door.
     */
    boolean unlockDoor(String userName, String password, int timeout) throws BusinessException;

    MotionRegionInfo getMotionRegionInfo(String deviceId, String channelId, int timeout) throws BusinessException;

    boolean saveTimeSlices(String deviceId, String channelId, List<TimeSlice> timeSlices, int timeout) throws BusinessException;

    boolean setMotionOption(String deviceId, String channelId, int option, int timeout) throws BusinessException;

    boolean setRecordMode(String deviceId, String channelId, int recordMode, int timeout) throws BusinessException;

    SoundCameraStatusInfo setSoundCameraStatus(String deviceId, String time, int timeout) throws BusinessException;

    String getPanoUrl(String deviceId, int timeout) throws BusinessException;

    /**
     * syncChannel, clearChannel, enableChannel and disableChannel each take only deviceId and a
     * timeout, but return a String, a String, an int and a boolean respectively.
     */
    String syncChannel(String deviceId, int timeout) throws BusinessException;

    String clearChannel(String deviceId, int timeout) throws BusinessException;

    int enableChannel(String deviceId, int timeout) throws BusinessException;

    boolean disableChannel(String deviceId, int timeout) throws BusinessException;

    boolean bindChannel(String deviceId, String imageUrl, int timeout) throws BusinessException;

    boolean updateChannelInfo(String deviceId, int x, int y, int timeout) throws BusinessException;

    /**
     * The get, open, modify and close calls all return UniPublicLiveInfo; open and modify also
     * take a long expireTime.
     */
    UniPublicLiveInfo getPublicLive(String deviceId, String channelId, int timeout) throws BusinessException;

    UniPublicLiveInfo openPublicLive(String deviceId, String channelId, long expireTime, int timeout) throws BusinessException;

    UniPublicLiveInfo modifyPublicLive(String deviceId, String channelId, long expireTime, int timeout) throws BusinessException;

    UniPublicLiveInfo closePublicLive(String deviceId, String channelId, int timeout) throws BusinessException;

    // records and messages

    List<RecordInfo> queryRecords(RecordQuery query, int timeout) throws BusinessException;

    boolean[] checkDeviceRecordExist(String deviceId, String channelId, int year, int month, RecordInfo.RecordEventType eventType, int timeout) throws BusinessException;

    /**
     * The eventType is a String here, while the record checks take RecordInfo.RecordEventType.
     */
    boolean deleteRecords(List<RecordInfo> records, String deviceId, String channelId, String eventType, int timeout) throws BusinessException;

    /**
     * channelId comes after the two long times rather than after deviceId as elsewhere, and the
     * answer is a boolean, not a list.
     */
    boolean queryRecordsInRange(String deviceId, long beginTime, long endTime, String channelId, String eventType, int timeout) throws BusinessException;

    RecordInfo queryAlarmRecordInfo(String deviceId, String alarmId, String extra, int timeout) throws BusinessException;

    List<ChannelMessage> getChannelMessages(String deviceId, String channelId, long time, int timeout) throws BusinessException;

    /**
     * Same argument shape as getDeviceEvents and the same CloudAlarmInfo result, but for a
     * gatewayId and apId pair.
     */
    List<CloudAlarmInfo> getApAlarmMessages(String gatewayId, String apId, String beginTime, String endTime, long messageId, int count, int timeout) throws BusinessException;

    boolean deleteApAlarmMessages(String gatewayId, String apId, List<Long> ids, int timeout) throws BusinessException;

    // linkages

    boolean addLinkage(String deviceId, String channelId, String name, int timeout) throws BusinessException;

    /**
     * updateLinkage and copyLinkage take the same arguments, including a linkDeviceId String.
     */
    boolean updateLinkage(String deviceId, String channelId, String linkDeviceId, int timeout) throws BusinessException;

    boolean copyLinkage(String deviceId, String channelId, String linkDeviceId, int timeout) throws BusinessException;

    boolean renameLinkage(String deviceId, String channelId, String name, int timeout) throws BusinessException;

    boolean resetLinkage(String deviceId, String channelId, int timeout) throws BusinessException;

    boolean saveLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, int timeout) throws BusinessException;

    /**
     * The state is a String, as in setDeviceSwitch.
     */
    boolean setLinkageEnabled(String deviceId, String channelId, String linkDeviceId, String state, int timeout) throws BusinessException;

    /**
     * Scoped by gatewayId and apId, where getLinkageList takes only a timeout.
     */
    List<LinkageInfo> getApLinkageList(String gatewayId, String apId, int timeout) throws BusinessException;
}
