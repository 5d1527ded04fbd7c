package com.mm.android.unifiedapimodule.channel;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.message.PicUrlInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

/**
 * The lookups declare the checked BusinessException, but getChannelMessageInfo does not.
 * getChannel(String, int) returns UniChannelInfo whatever T is.
 */
public interface ChannelCacheProvider<T> extends Presenter {
    T getChannel(String id) throws BusinessException;
    List<T> getChannelList() throws BusinessException;
    /** The channel by device serial and channel id (its number as text). */
    T getChannel(String devid, String id) throws BusinessException;
    /** Reads the channels of all devices again from the store, leaving out offline ones. */
    List<T> refreshChannelList() throws BusinessException;
    UniChannelInfo getChannel(String devid, int channelNo) throws BusinessException;
    PicUrlInfo getChannelMessageInfo(String devid, boolean containAp);
}
