package com.mm.android.mobilecommon.entity.message;

import java.util.ArrayList;
import java.util.List;

/**
 * Cover URL plus two picture lists. Both lists start empty, and the setters replace the list
 * reference without copying it.
 */
public class PicUrlInfo {
    String coverUrl;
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
}
