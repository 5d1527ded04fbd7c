/*
 * Declares the app's message operations. Most loads and deletes return nothing and answer through
 * the Android Handler they receive. Unread counts and channel message queries push into an rx
 * Subscriber, and a few reads such as getAlarmMessageList and getLatestMessages return lists
 * directly. Channels are addressed either by deviceId and channelId or by one joined key string.
 */
package com.mm.android.unifiedapimodule.message;

import android.os.Handler;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.message.PicUrlInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import java.util.List;

import rx.Subscriber;

public interface MessageApi extends Presenter {
    void clearAllMessages();

    /** Shows the newest system message once the start-up dialogs are closed. */
    void onStartupDialogsFinished();

    /**
     * This one-string overload takes the joined key form that the markChannelsRead note describes;
     * the other overload takes the two ids separately.
     */
    void deleteChannelMessages(String channelKey);

    void deleteChannelMessages(String deviceId, String channelId);

    /**
     * Ids are Longs, the same type markMessagesRead and removeMessage use.
     */
    void deleteMessagesByIds(List<Long> messageIds, Handler handler);

    /**
     * Keys are deviceId$childId$childTypeOrdinal, as in deleteChannelMessages.
     */
    void markChannelsRead(List<String> channelKeys);

    List<UniAlarmMessageInfo> getAlarmMessageList();

    /**
     * enableCache and includeMuted are adjacent booleans, so a swapped call still compiles.
     */
    List<UniChannelLatestMessageInfo> getLatestMessages(boolean enableCache, boolean includeMuted);

    void handleAlarmMessage(UniAlarmMessageInfo alarmMessage);

    /**
     * loadMoreSystemMessages and loadSystemMessages take only a Handler, so the caller passes no
     * paging position.
     */
    void loadMoreSystemMessages(Handler handler);

    void loadSystemMessages(Handler handler);

    void loadUserPushMessage(long messageId, Handler handler);

    void loadMessageDetail(String deviceId, String channelId, Handler handler);

    void loadSystemMessage(long messageId, Handler handler);

    void loadMoreVideoMessages(String deviceId, String channelId, Handler handler);

    void loadLinkageMessages(String deviceId, String channelId, long messageId, Handler handler);

    void loadMoreUserPushMessages(Handler handler);

    void loadVideoMessages(String deviceId, String channelId, Handler handler);

    void loadChannelLatestMessages(List<PicUrlInfo> picUrls, Handler handler);

    void deleteAlarmMessages(int type, String deviceId, String channelId, Handler handler);

    void loadPushCenterMessages(Handler handler);

    void loadUserPushMessages(Handler handler);

    /** Marks the message read and opens its page (from a notification tap). */
    void openMessage(UniMessageInfo message, boolean isAp);

    /**
     * Takes an int type together with the Long ids, just as deleteAlarmMessages also takes an int
     * type.
     */
    void markMessagesRead(int type, List<Long> messageIds);

    void hideSystemMessageDialog();

    void removeMessage(long messageId);

    /**
     * Muted is an int, not a boolean, and the channel is named by channelId alone.
     */
    void setChannelMuted(String channelId, int muted);

    void setMessageNotifyEnabled(boolean enabled);

    /** As openMessage, when the app was in the background. */
    void openMessageFromBackground(UniMessageInfo message, boolean isAp);

    /**
     * The Subscriber is raw, so its element type is not checked at compile time; queryUnreadCount
     * instead takes a Subscriber<Integer>.
     */
    void subscribeChannelMessages(int type, String deviceId, String channelId, String beginTime, String endTime, Subscriber subscriber);

    /**
     * hasPushCenter and hasChannelMessages are adjacent booleans, so their order matters.
     */
    void queryUnreadCount(Subscriber<Integer> subscriber, boolean hasPushCenter, boolean hasChannelMessages);

    void subscribeUnreadCount(Subscriber subscriber);

    void updateLatestMessage(UniChannelLatestMessageInfo latestMessage);

    void updateLatestMessages(List<UniChannelLatestMessageInfo> latestMessages);

    /** Remembers when the account last logged in (ms). */
    void saveLastLoginTime(long time);

    /** The camera alarms linked to an accessory's alarm; obj = List of AccessoryAlarmInfo. */
    void queryAccessoryAlarms(String gatewayId, String apId, long alarmMessageId, Handler handler);
}
