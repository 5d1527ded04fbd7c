/*
 * Summarises the latest message for one child of a device, which may be a plain channel, an
 * accessory or a box child, along with its unread count, message type and pictures. The child kind
 * is kept as the int ordinal of ChildType, and getUuid joins device id, child id and that int into
 * one key.
 */
package com.mm.android.mobilecommon.entity.message;

import java.util.ArrayList;
import java.util.List;

public class UniChannelLatestMessageInfo extends UniMessageInfo {

    private static final long serialVersionUID = 1L;
    private String mChildId;        // 通道id
    private String mApType;            // 通道类型
    private List<String> mPicurlArray = new ArrayList<>();
    private boolean hasLinkage;
    private String mAlarmMessageType;        // 消息类型
    private String mDeviceId;        // 设备id
    private int mUnReadCount;    // 未读消息数
    private String mName;
    /**
     * Defaults to Channel's ordinal, 0. Because stored values are ordinals, reordering ChildType
     * would change what every stored number means.
     */
    private int childType = ChildType.Channel.ordinal();    // 0: 普通通道 1: AP 2: 子设备

    public String getAlarmMessageType() {
        return mAlarmMessageType;
    }

    public String getApType() {
        return mApType;
    }

    public String getChildId() {
        return mChildId;
    }

    public int getChildType() {
        return childType;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getName() {
        return mName;
    }

    public List<String> getPicurlArray() {
        return mPicurlArray;
    }

    public int getUnReadCount() {
        return mUnReadCount;
    }

    @Override
    public String getUuid() {
        // For example device "D1", child "3" and type Ap give "D1$3$1"; a null device or child id
        // appears as the text "null".
        return mDeviceId + "$" + mChildId + "$" + childType;
    }

    public boolean isHasLinkage() {
        return hasLinkage;
    }

    public void setAlarmMessageType(String mAlarmMessageType) {
        this.mAlarmMessageType = mAlarmMessageType;
    }

    public void setApType(String apType) {

        mApType = apType;
    }

    public void setChildId(String channelId) {

        mChildId = channelId;
    }

    /**
     * Any int is accepted, with no check that it is within ChildType's range.
     */
    public void setChildType(int childType) {
        this.childType = childType;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setHasLinkage(boolean hasLinkage) {
        this.hasLinkage = hasLinkage;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Replaces the reference without copying; null is accepted.
     */
    public void setPicurlArray(List<String> picurlArray) {
        mPicurlArray = picurlArray;
    }

    public void setUnReadCount(int unReadCount) {
        mUnReadCount = unReadCount;
    }

    public enum ChildType {
        Channel, Ap, BoxChild
    }
}
