package com.mm.android.unifiedapimodule.device;

import android.os.Handler;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.LinkageInfo;

import java.util.List;

/**
 * Linkages are addressed by device id and linkage id, and some calls also take a channel id. Every
 * method is void, so results can only return through the Handler.
 */
public interface ApProvider extends Presenter {
    void setLinkageList(String devid, String channelId, List<LinkageInfo> linkageInfoList, Handler mHandler);

    void removeLinkage(String devid, String linkageId, Handler mHandler);

    void setLinkageEnabled(String devid, String channelId, String linkageId, boolean enabled, Handler mHandler);

    void queryLinkage(String devid, String linkageId, Handler mHandler);

    void addLinkage(String devid, String channelId, String linkageId, Handler mHandler);

    void saveLinkage(String devid, String linkageId, LinkageInfo linkageInfo, Handler mHandler);

    void renameLinkage(String devid, String linkageId, String linkageName, Handler mHandler);

    void updateLinkage(String devid, String channelId, String linkageId, Handler mHandler);

    /**
     * Sorting takes the list itself and an int direction, with no device id.
     */
    void sortLinkages(List<LinkageInfo> linkageInfoList, int direction, Handler mHandler);

    void testLinkage(String devid, String linkageId, Handler mHandler);

    void copyLinkage(String devid, String channelId, String linkageId, Handler mHandler);

    void resetLinkage(String devid, String linkageId, Handler mHandler);
}
