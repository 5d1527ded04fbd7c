package com.mm.android.messagemodule.provider;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The child type of an alarm list (channel, accessory or box child) and the message lists read
 * from the cloud. The system, personal and video lists are kept here page by page: the first page
 * starts a list anew, each further page is appended and the whole list is returned, and a page
 * with nothing more fails with 4003 (no more messages). Every call blocks, so it runs in a
 * HandlerTask.
 */
public class MessageChildType {
    /**
     * Timeouts (ms) of the cloud calls: lists and details, alarm pages, push settings.
     */
    public static final int DEFAULT_TIMEOUT = 10 * 1000;
    public static final int ALARM_TIMEOUT = 15 * 1000;
    public static final int PUSH_CONFIG_TIMEOUT = 10 * 1000;

    /**
     * Messages per page of the system, personal and video lists; -1 asks for the newest page.
     */
    private static final int PAGE_SIZE = 20;
    private static final int NO_MORE = 4003;

    private static MessageChildType instance;

    private final List<UniSystemMessageInfo> systemMessages = new ArrayList<>();
    private final List<UniUserPushMessageInfo> userPushMessages = new ArrayList<>();
    private final List<VideoMessageInfo> videoMessages = new ArrayList<>();

    public static synchronized MessageChildType getInstance() {
        if (instance == null) {
            instance = new MessageChildType();
        }
        return instance;
    }

    /**
     * Empty means a channel of a device; "BoxChild" a child device of a box; any other device type
     * (an accessory model) an accessory of a gateway.
     */
    public static UniChannelLatestMessageInfo.ChildType getChildType(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) {
            return UniChannelLatestMessageInfo.ChildType.Channel;
        }
        if (UniChannelLatestMessageInfo.ChildType.BoxChild.name().equalsIgnoreCase(deviceType)) {
            return UniChannelLatestMessageInfo.ChildType.BoxChild;
        }
        return UniChannelLatestMessageInfo.ChildType.Ap;
    }

    public List<UniLinkageMessageInfo> getLinkageMessages(String deviceId, String childId, long messageId) throws BusinessException {
        return UnifiedApiProviders.getSaasProvider().getLinkageMessages(deviceId, childId, messageId, DEFAULT_TIMEOUT);
    }

    public synchronized List<UniSystemMessageInfo> getSystemMessages() throws BusinessException {
        List<UniSystemMessageInfo> page = UnifiedApiProviders.getSaasProvider().getSystemMessages(-1, PAGE_SIZE, DEFAULT_TIMEOUT);
        systemMessages.clear();
        if (page == null || page.isEmpty()) {
            throw new BusinessException(NO_MORE);
        }
        systemMessages.addAll(page);
        return new ArrayList<>(systemMessages);
    }

    public synchronized List<UniSystemMessageInfo> getMoreSystemMessages() throws BusinessException {
        long lastId = systemMessages.isEmpty() ? -1 : systemMessages.get(systemMessages.size() - 1).getId();
        List<UniSystemMessageInfo> page = UnifiedApiProviders.getSaasProvider().getSystemMessages(lastId, PAGE_SIZE, DEFAULT_TIMEOUT);
        if (page == null || page.isEmpty()) {
            throw new BusinessException(NO_MORE);
        }
        systemMessages.addAll(page);
        return new ArrayList<>(systemMessages);
    }

    public UniSystemMessageInfo getSystemMessage(long messageId) throws BusinessException {
        return UnifiedApiProviders.getSaasProvider().getSystemMessage(messageId, DEFAULT_TIMEOUT);
    }

    public synchronized List<UniUserPushMessageInfo> getUserPushMessages() throws BusinessException {
        List<UniUserPushMessageInfo> page = UnifiedApiProviders.getSaasProvider().getUserPushMessages(-1, PAGE_SIZE, DEFAULT_TIMEOUT);
        userPushMessages.clear();
        if (page == null || page.isEmpty()) {
            throw new BusinessException(NO_MORE);
        }
        userPushMessages.addAll(page);
        return new ArrayList<>(userPushMessages);
    }

    public synchronized List<UniUserPushMessageInfo> getMoreUserPushMessages() throws BusinessException {
        long lastId = userPushMessages.isEmpty() ? -1 : userPushMessages.get(userPushMessages.size() - 1).getId();
        List<UniUserPushMessageInfo> page = UnifiedApiProviders.getSaasProvider().getUserPushMessages(lastId, PAGE_SIZE, DEFAULT_TIMEOUT);
        if (page == null || page.isEmpty()) {
            throw new BusinessException(NO_MORE);
        }
        userPushMessages.addAll(page);
        return new ArrayList<>(userPushMessages);
    }

    public UniUserPushMessageInfo getUserPushMessage(long messageId) throws BusinessException {
        return UnifiedApiProviders.getSaasProvider().getUserPushMessage(messageId, DEFAULT_TIMEOUT);
    }

    /**
     * The newest message of each push-center kind (system, personal, video).
     */
    public List<UniPushCenterMessageInfo> getPushCenterMessages() throws BusinessException {
        List<String> types = Arrays.asList(UniMessageInfo.MsgType.SystemMessage.name(),
                UniMessageInfo.MsgType.UserPushMessage.name(), UniMessageInfo.MsgType.VideoMessage.name());
        return UnifiedApiProviders.getSaasProvider().getPushCenterMessages(types, DEFAULT_TIMEOUT);
    }

    public synchronized List<VideoMessageInfo> getVideoMessages(String deviceId, String channelId) throws BusinessException {
        List<VideoMessageInfo> page = UnifiedApiProviders.getSaasProvider().getVideoMessages(-1, deviceId, channelId, PAGE_SIZE, DEFAULT_TIMEOUT);
        videoMessages.clear();
        if (page == null || page.isEmpty()) {
            throw new BusinessException(NO_MORE);
        }
        videoMessages.addAll(page);
        return new ArrayList<>(videoMessages);
    }

    public synchronized List<VideoMessageInfo> getMoreVideoMessages(String deviceId, String channelId) throws BusinessException {
        long lastId = videoMessages.isEmpty() ? -1 : videoMessages.get(videoMessages.size() - 1).getId();
        List<VideoMessageInfo> page = UnifiedApiProviders.getSaasProvider().getVideoMessages(lastId, deviceId, channelId, PAGE_SIZE, DEFAULT_TIMEOUT);
        if (page == null || page.isEmpty()) {
            throw new BusinessException(NO_MORE);
        }
        videoMessages.addAll(page);
        return new ArrayList<>(videoMessages);
    }

    /**
     * The latest alarm of each channel as stored on this phone.
     */
    public List<UniChannelLatestMessageInfo> getLatestChannelMessages() {
        return MessageProvider.getInstance().getLatestMessages(true, true);
    }

    /**
     * Deletes push messages (personal, system, video) in the cloud and drops them from the lists
     * kept here.
     */
    public synchronized boolean deleteByIds(List<Long> ids) throws BusinessException {
        boolean result = UnifiedApiProviders.getSaasProvider().clearPushMessages(ids, DEFAULT_TIMEOUT);
        if (result) {
            for (Long id : ids) {
                removeById(id);
            }
        }
        return result;
    }

    public synchronized void removeById(long id) {
        for (int i = systemMessages.size() - 1; i >= 0; i--) {
            if (systemMessages.get(i).getId() == id) {
                systemMessages.remove(i);
            }
        }
        for (int i = userPushMessages.size() - 1; i >= 0; i--) {
            if (userPushMessages.get(i).getId() == id) {
                userPushMessages.remove(i);
            }
        }
        for (int i = videoMessages.size() - 1; i >= 0; i--) {
            if (videoMessages.get(i).getId() == id) {
                videoMessages.remove(i);
            }
        }
    }

    /**
     * An alarm opened from its notification: it is kept with the alarms of its channel.
     */
    public void handleAlarm(UniAlarmMessageInfo alarmInfo) {
        if (alarmInfo == null) {
            return;
        }
        MessageProvider.getInstance().saveOpenedAlarm(alarmInfo);
    }
}
