/*
 * Holds the device, channel, credential, encryption and session settings of a talk connection,
 * filled in one call by one of two save methods and read back through getters.
 * saveDHHTTPTalkParameter writes every field. saveRTSPTalkParameter leaves sharedLinkMode,
 * handleKey and wsseKey unchanged, so an instance reused after an earlier DHHTTP save keeps those
 * three values. A few setters can change single fields after saving.
 */
package com.lorreno.lcsdk.Data;

public class TalkParameter {

    String mDeviceSn;
    int mChannelId;
    String mUserName;
    String mPsw;
    int mSubType;
    int mEncryptMode;
    String mPSK;
    boolean mForceMts;
    /**
     * Opaque long, stored as passed and given back by getContext.
     */
    long mContext;
    int sharedLinkMode;
    String handleKey;
    boolean isTls;
    String requestId;
    String wsseKey;
    boolean isAssistInfo;

    public String getDeviceSn() {
        return mDeviceSn;
    }

    public int getChannelId() {
        return mChannelId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getPsw() {
        return mPsw;
    }

    public int getSubType() {
        return mSubType;
    }

    public int getEncryptMode() {
        return mEncryptMode;
    }

    public String getPSK() {
        return mPSK;
    }

    public boolean getForceMts() {
        return mForceMts;
    }

    public long getContext() {
        return mContext;
    }

    public int getSharedLinkMode() {
        return sharedLinkMode;
    }

    public String getHandleKey() {
        return handleKey;
    }

    public boolean isTls() {
        return isTls;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getWsseKey() {
        return wsseKey;
    }

    public void setEncryptMode(int encryptMode) {
        this.mEncryptMode = encryptMode;
    }

    public void setSharedLinkMode(int sharedLinkMode) {
        this.sharedLinkMode = sharedLinkMode;
    }

    public void setHandleKey(String handleKey) {
        this.handleKey = handleKey;
    }

    public void setTls(boolean tls) {
        isTls = tls;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setWsseKey(String wsseKey) {
        this.wsseKey = wsseKey;
    }

    /**
     * Overwrites all fields. Only wsseKey is turned from null into an empty string; the other
     * strings are stored as given, null included.
     */
    public void saveDHHTTPTalkParameter(String deviceSn, int channelId, String userName, String psw,
                                    int subType, int encryptMode, String PSK,
                                    boolean forceMts, long context, int sharedLinkMode, String handleKey,
                                    boolean isTls, String requestId, String wsseKey, boolean isAssistInfo) {
        mDeviceSn = deviceSn;
        mChannelId = channelId;
        mUserName = userName;
        mPsw = psw;
        mSubType = subType;
        mEncryptMode = encryptMode;
        mPSK = PSK;
        mForceMts = forceMts;
        mContext = context;
        this.sharedLinkMode = sharedLinkMode;
        this.handleKey = handleKey;
        this.isTls = isTls;
        this.requestId = requestId;
        this.isAssistInfo = isAssistInfo;
        // Ensures getWsseKey returns "" instead of null after this call.
        this.wsseKey = (wsseKey == null) ? "" : wsseKey;
    }

    /**
     * Does not touch sharedLinkMode, handleKey or wsseKey; on a fresh instance they stay 0, null
     * and null, so getWsseKey can return null after this call.
     */
    public void saveRTSPTalkParameter(String deviceSn, int channelId, String userName, String psw,
                                    int subType, int encryptMode, String PSK,
                                    boolean forceMts, long context, boolean isTls, String requestId, boolean isAssistInfo) {
        mDeviceSn = deviceSn;
        mChannelId = channelId;
        mUserName = userName;
        mPsw = psw;
        mSubType = subType;
        mEncryptMode = encryptMode;
        mPSK = PSK;
        mForceMts = forceMts;
        mContext = context;
        this.isTls = isTls;
        this.requestId = requestId;
        this.isAssistInfo = isAssistInfo;
    }
}
