/*
 * Holds one cached result of a cloud video query: a list of CloudVideo entries plus an error code
 * and a result code. The fields are filled by the three-argument constructor or the setters and
 * read back through the getters, and the whole object is Serializable.
 */
package com.mm.android.logic.utility;

import java.io.Serializable;
import java.util.ArrayList;

public class CacheCloudVideo implements Serializable{
    /**
     * Java serialization of this object succeeds only if each CloudVideo in the list is
     * serializable too; the list is stored by reference as passed.
     */
    private ArrayList<CloudVideo> mCloudVideoList;
    private int mErrorCode;
    private int mResultCode;

    public CacheCloudVideo() {
    }

    public CacheCloudVideo(ArrayList<CloudVideo> cloudVideoList, int errorCode, int resultCode) {
        mCloudVideoList = cloudVideoList;
        mErrorCode = errorCode;
        mResultCode = resultCode;
    }

    public ArrayList<CloudVideo> getCloudVideoList() {
        return mCloudVideoList;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public void setCloudVideoList(ArrayList<CloudVideo> cloudVideoList) {
        mCloudVideoList = cloudVideoList;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public void setResultCode(int resultCode) {
        mResultCode = resultCode;
    }

    @Override
    public String toString() {
        return "CacheCloudVideo{" +
                "mCloudVideoList=" + mCloudVideoList +
                ", mErrorCode=" + mErrorCode +
                ", mResultCode=" + mResultCode +
                '}';
    }
}
