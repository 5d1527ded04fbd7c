package com.mm.android.unifiedapimodule.channel;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.message.PicUrlInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

/**
 * The lookups declare the checked BusinessException, but getChannelMessageInfo does not.
 * getChannelInfo returns UniChannelInfo whatever T is.
 */
public interface ChannelCacheProvider<T> extends Presenter {
    T getChannel(String id) throws BusinessException;
    List<T> getChannelList() throws BusinessException;
    T getChannelByDevice(String devid, String id) throws BusinessException;
    List<T> getAllChannels() throws BusinessException;
    UniChannelInfo getChannelInfo(String devid, int channelNo) throws BusinessException;
    PicUrlInfo getChannelMessageInfo(String devid, boolean b);
}
