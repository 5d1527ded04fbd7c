package com.mm.android.mobilecommon.entity.message;

import java.util.ArrayList;
import java.util.List;

/**
 * What a latest-message query asks about one device: its serial, the numbers of its channels
 * and the serials of its accessories (APs); plus a cover URL and two picture lists. Both lists start empty, and the setters replace the list
 * reference without copying it.
 */
public class PicUrlInfo {
    String coverUrl;
    String snCode;
    List<String> apSnList = new ArrayList<String>();
    List<String> channelNums = new ArrayList<String>();
    List<String> picUrlList = new ArrayList<String>();
    List<String> picUrls = new ArrayList<String>();

    public List<String> getPicUrlList() {
        return picUrlList;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSnCode() {
        return snCode;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public List<String> getApSnList() {
        return apSnList;
    }

    public void setApSnList(List<String> apSnList) {
        this.apSnList = apSnList;
    }

    public List<String> getChannelNums() {
        return channelNums;
    }

    public void setChannelNums(List<String> channelNums) {
        this.channelNums = channelNums;
    }
}
