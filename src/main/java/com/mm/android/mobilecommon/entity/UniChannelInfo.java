/*
 * Describes one channel of a device: its index, name, online state, SD card and cloud storage
 * states, sharing details, overturn status, encryption flag and an ability string. Most members
 * are plain accessors. The logic lies in hasAbility, which searches the ability string, and
 * isOnline, which maps the state enum to a boolean. setUuid writes the uuid field inherited from
 * DataInfo.
 */
package com.mm.android.mobilecommon.entity;

import android.text.TextUtils;

public class UniChannelInfo extends DataInfo {
    private int index;
    private String name;
    private ChannelState state;
    private SdcardStatus sdcardStatus;
    private String backgroudImgURL;
    private int shareState;
    private CloudStorageState cloudStorageState;
    private String token;
    private String deviceUuid;
    private String deviceSnCode;
    /**
     * A single free-form string holding every ability name, searched by substring rather than
     * split into a list.
     */
    private String mAbility; //能力级,contain
    /**
     * Starts at None rather than null, unlike the other enum fields, which stay null until set.
     */
    private OverturnStatus overturnStatus = OverturnStatus.None;
    private ShareToState shareToState;
    private int encrypt;
    /**
     * Defaults to not shared, with publicExpire at 0 until set.
     */
    private boolean isShare = false;
    private long publicExpire = 0;

    public String getBackgroudImgURL() {
        return backgroudImgURL;
    }

    public CloudStorageState getCloudStorageState() {
        return cloudStorageState;
    }

    public String getDeviceSnCode() {
        return deviceSnCode;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public OverturnStatus getOverturnStatus() {
        return overturnStatus;
    }

    public long getPublicExpire() {
        return publicExpire;
    }

    public SdcardStatus getSdcardStatus() {
        return sdcardStatus;
    }

    public int getShareState() {
        return shareState;
    }

    public ShareToState getShareToState() {
        return shareToState;
    }

    public ChannelState getState() {
        return state;
    }

    public String getToken() {
        return token;
    }

    /**
     * Tests the enum constant's name() with the same substring check as the String overload.
     */
    public boolean hasAbility(UniDeviceInfo.Abilitys ability) {
        if (TextUtils.isEmpty(mAbility)) return false;
        return mAbility.contains(ability.name());
    }

    /**
     * Matches by substring. With mAbility "AbcDef", both "Abc" and "Def" match, so a name that is
     * part of a longer name also gives true. A null or empty ability string always gives false.
     */
    public boolean hasAbility(String ability) {
        if (TextUtils.isEmpty(mAbility)) return false;
        return mAbility.contains(ability);
    }

    public boolean isOnline() {
        // Only ChannelState.Offline gives false, through its name compared without regard to case;
        // Online and Upgrade both count as online. state must be set first, because state.name()
        // is called on it directly.
        return !"offline".equalsIgnoreCase(state.name());
    }

    public boolean isShare() {
        return isShare;
    }

    public void setAbility(String mAbility) {
        this.mAbility = mAbility;
    }

    public void setBackgroudImgURL(String backgroudImgURL) {
        this.backgroudImgURL = backgroudImgURL;
    }

    public void setCloudStorageState(CloudStorageState cloudStorageState) {
        this.cloudStorageState = cloudStorageState;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverturnStatus(OverturnStatus overturnStatus) {
        this.overturnStatus = overturnStatus;
    }

    public void setPublicExpire(long publicExpire) {
        this.publicExpire = publicExpire;
    }

    public void setSdcardStatus(SdcardStatus sdcardStatus) {
        this.sdcardStatus = sdcardStatus;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    public void setShareToState(ShareToState shareToState) {
        this.shareToState = shareToState;
    }

    public void setState(ChannelState state) {
        this.state = state;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public enum SdcardStatus {
        Exception, //异常
        Nor,       //正常
        Nocard,    //无卡
        Initing,   //初始化
    }

    public enum ChannelState {
        Online,
        Offline,
        Upgrade,
    }

    public enum OverturnStatus {
        None, Reverse,    //倒置
        Normal,   //正常
    }

    public enum ShareToState {
        Both, Shared, Authoritied, Owner
    }

    public enum CloudStorageState {
        NoneOpen,    //未开通
        Fail,   //欠费
        Useing, //正常
        Stop, //停用
    }

}
