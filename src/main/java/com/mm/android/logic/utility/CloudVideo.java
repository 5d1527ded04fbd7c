/*
 * Holds one cloud recording of a device channel: the ten storage and timing strings the
 * constructor takes, an image URL, two flags for the state of its list entry, and four more
 * strings set afterwards. There is no no-argument constructor, so every instance starts from those
 * ten values. The rest start at null or false until their setters run.
 */
package com.mm.android.logic.utility;

import java.io.Serializable;

/**
 * One cloud record of a device channel (QueryCloudRecords): where it is stored, its time span
 * ("yyyy-MM-dd HH:mm:ss") and type, and the state of its entry in the list.
 */
public class CloudVideo implements Serializable {

    /**
     * The begin and end times are kept as the strings given, so ordering or measuring a span needs
     * parsing by the caller.
     */
    private String mBeginTime;
    private String mBucket;
    private String mCrypt;
    private String mEndTime;
    private String mHost;
    private String mID;
    private String mPath;
    private String mThumbPath;
    private String mType;
    private String mVerifier;
    /**
     * Not set by the constructor, so it stays null until setmImgURL runs.
     */
    private String mImgURL;
    /**
     * Both flags start false; nothing here keeps them in step with each other or with the list.
     */
    private boolean mIsPlaying;
    private boolean mIsQueryURL;
    /**
     * These four fields are also outside the constructor and stay null until their setters run.
     */
    private String recordPath;
    private String region;
    private String recordId;
    private String deviceSn;

    public String getmBeginTime() {
        return mBeginTime;
    }

    public void setmBeginTime(String mBeginTime) {
        this.mBeginTime = mBeginTime;
    }

    public String getmBucket() {
        return mBucket;
    }

    public void setmBucket(String mBucket) {
        this.mBucket = mBucket;
    }

    public String getmCrypt() {
        return mCrypt;
    }

    public void setmCrypt(String mCrypt) {
        this.mCrypt = mCrypt;
    }

    public String getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getmHost() {
        return mHost;
    }

    public void setmHost(String mHost) {
        this.mHost = mHost;
    }

    public String getmID() {
        return mID;
    }

    public void setmID(String mID) {
        this.mID = mID;
    }

    public String getmPath() {
        return mPath;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }

    public String getmThumbPath() {
        return mThumbPath;
    }

    public void setmThumbPath(String mThumbPath) {
        this.mThumbPath = mThumbPath;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmVerifier() {
        return mVerifier;
    }

    public void setmVerifier(String mVerifier) {
        this.mVerifier = mVerifier;
    }

    public String getmImgURL() {
        return mImgURL;
    }

    public void setmImgURL(String mImgURL) {
        this.mImgURL = mImgURL;
    }

    public boolean ismIsPlaying() {
        return mIsPlaying;
    }

    public void setmIsPlaying(boolean mIsPlaying) {
        this.mIsPlaying = mIsPlaying;
    }

    public boolean ismIsQueryURL() {
        return mIsQueryURL;
    }

    public void setmIsQueryURL(boolean mIsQueryURL) {
        this.mIsQueryURL = mIsQueryURL;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    /**
     * The ten arguments are all Strings, in the same order as the fields they fill, so the
     * compiler cannot catch two swapped arguments. For example, passing endTime where beginTime
     * goes stores a reversed span.
     */
    public CloudVideo(String beginTime, String bucket, String crypt, String endTime, String host, String id, String path,
                      String thumbPath, String type, String verifier) {
        mBeginTime = beginTime;
        mBucket = bucket;
        mCrypt = crypt;
        mEndTime = endTime;
        mHost = host;
        mID = id;
        // path and thumbPath fill mPath and mThumbPath; recordPath is a separate field and is left
        // untouched here.
        mPath = path;
        mThumbPath = thumbPath;
        mType = type;
        mVerifier = verifier;
    }

}
