/*
 * Routes message-module requests to two singletons, a message provider and a message store, which
 * init fetches; most methods fail or do nothing until init has run. Load, delete and query
 * requests become HandlerTask jobs submitted to the inherited model, and each posts its result to
 * the caller's Handler. openMessage and openMessageFromBackground pick a screen from the message
 * type and start it through an Intent or an ARouter path. queryUnreadCount zips a channel list
 * with a push-center list to refresh the read flags kept by MessageManager.
 * onStartupDialogsFinished and hideSystemMessageDialog share the systemDialogHandler field, which
 * decides whether a fetched system message is shown as a dialog.
 */
package com.mm.android.messagemodule.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.messagemodule.handler.BaseMessageHandler;
import com.mm.android.messagemodule.util.MessageManager;
import com.mm.android.messagemodule.ui.activity.AlarmMessageActivity;
import com.mm.android.messagemodule.ui.activity.AlarmMessageFragment;
import com.mm.android.messagemodule.ui.activity.AlarmPeripheralMessageActivity;
import com.mm.android.messagemodule.ui.activity.PushDetailActivity;
import com.mm.android.messagemodule.ui.activity.SystemMessageDetailFragment;
import com.mm.android.messagemodule.ui.activity.SystemPushDialogActivity;
import com.mm.android.messagemodule.ui.activity.UserPushMessageFragment;
import com.mm.android.mobilecommon.base.PresenterImpl;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.alarm.AccessoryAlarmInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.PicUrlInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerTask;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.message.MessageApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Implements MessageApi by forwarding to the MessageProvider and MessageChildType singletons
 * picked up in init. Loads run as HandlerTask jobs on the model and report back with what
 * 1 and the result as obj.
 */
@Route(path = "/MessageModule/provider/MessageProvider")
public class MessageProvider2 extends PresenterImpl implements MessageApi {
    /**
     * Both fields stay null until init runs. Methods that call messageProvider without a
     * check will throw before then.
     */
    private MessageProvider messageProvider;
    /**
     * The message store. Most tasks check it for null and throw BusinessException(4002) inside the
     * task instead of dereferencing it, while the few direct callers return early when it is null.
     */
    private MessageChildType messageDao;
    //用于显示SystemPushDialogActivity
    private BaseMessageHandler systemDialogHandler;

    /**
     * Fetches, on the model's worker, the linkage messages tied to one alarm message of a device
     * child and posts them as a list.
     */
    @Override
    public void loadLinkageMessages(final String deviceId, final String childId, final long messageId, final Handler handler) {
        HandlerTask task = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                // Checked inside the task, so a call made before init fails on the worker rather
                // than on the caller's thread.
                if (messageDao == null) {
                    throw new BusinessException(4002);
                }
                List<UniLinkageMessageInfo> pages = messageDao.getLinkageMessages(deviceId,childId,messageId);
                // The task's own handler is read here, shadowing the parameter; when it returns
                // null the list is dropped and nothing is posted.
                Handler handler=getHandler();
                if (handler != null) {
                    handler.obtainMessage(1,pages).sendToTarget();
                }
            }
        };
        // The task runs only once the inherited model picks it up, so the caller's handler always
        // hears back asynchronously.
        model.submit(task);
    }

    @Override
    public void loadMessageDetail(String deviceId, String messageId, final Handler handler) {

    }

    /**
     * Builds a channel key of the form deviceId$channelId$childType and deletes through the key
     * overload; for device "D1", channel "3" and a non-AP device it becomes "D1$3$" followed by
     * the Channel ordinal.
     */
    @Override
    public void deleteChannelMessages(String deviceId, String channelId) {
        try {
            // The cache lookup may throw BusinessException; it is printed below and nothing is
            // deleted.
            UniDeviceInfo deviceInfo = (UniDeviceInfo) UnifiedApiProviders.getDeviceCacheProvider().getDeviceById(deviceId);
            boolean isAp = UnifiedApiProviders.getDeviceCacheProvider().isApDevice(deviceInfo);
            // The child type is the decimal ordinal of Ap or Channel, chosen by whether the device
            // cache reports an AP device.
            String childType = isAp ? UniChannelLatestMessageInfo.ChildType.Ap.ordinal() + "" : UniChannelLatestMessageInfo.ChildType.Channel.ordinal() + "";
            String channelKey=deviceId + "$" + channelId + "$" + childType;
            // Both overloads meet here, so the key format built above must match the keys the
            // provider stores.
            deleteChannelMessages(channelKey);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a statistics event, then starts the alarm message list from the current activity with
     * NEW_TASK; the child name goes in twice, under the fragment key and under "CHANNEL_NAME", and
     * deviceType is passed as given.
     */
    private void openAlarmMessageList(UniAlarmMessageInfo msgInfo, String deviceType){
        UnifiedApiProviders.getStatisticsProvider().onEvent(UnifiedApiProviders.getAppProvider().getCurrentActivity(),"B01_message_see_alarm_message_list","B01_message_see_alarm_message_list");
        Intent gridIntent = new Intent();
        gridIntent.setClass(UnifiedApiProviders.getAppProvider().getCurrentActivity(), AlarmMessageActivity.class);
        gridIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        gridIntent.putExtra(AlarmMessageFragment.KEY_CHILD_ID, msgInfo.getChildId());
        gridIntent.putExtra(AlarmMessageFragment.KEY_DEVICE_ID, msgInfo.getDeviceId());
        gridIntent.putExtra(AlarmMessageFragment.KEY_CHILD_NAME, msgInfo.getName());
        gridIntent.putExtra("CHANNEL_NAME",msgInfo.getName());
        gridIntent.putExtra("deviceType", deviceType);
        UnifiedApiProviders.getAppProvider().getCurrentActivity().startActivity(gridIntent);
    }

    /**
     * Dispatches on the message type to one of four screens; any other type only clears
     * notifications and returns.
     */
    @Override
    public void openMessageFromBackground(UniMessageInfo uniMessageInfo,boolean isPeripheral) {
        // A null message or a null type returns before notifications are cleared.
        if (null == uniMessageInfo || null == uniMessageInfo.mMsgType) {
            return;
        }
        // Notifications are cleared for every non-null type, including types no branch handles.
        MessageManager.clearNotifications(context);
        // Types are compared by ordinal, so the branches depend on the caller using the same
        // MsgType enum.
        if (UniMessageInfo.MsgType.VideoMessage.ordinal() == uniMessageInfo.mMsgType.ordinal()) {
            // Each non-alarm branch stores the message id as the type's timestamp and marks the
            // whole type read before opening the screen.
            MessageManager.updateTimestamp(UniMessageInfo.MsgType.VideoMessage.name(), uniMessageInfo.getId(), UnifiedApiProviders.getAppProvider().getCurrentActivity());
            MessageManager.markRead(UniMessageInfo.MsgType.VideoMessage);
            Bundle playinfo = new Bundle();
            playinfo.putLong("message_id", uniMessageInfo.getId());
            playinfo.putSerializable("MESSAGE_INFO", uniMessageInfo);
            playinfo.putBoolean("IS_MESSAGE_PLAY_BACK", true);
            playinfo.putBoolean("is_message_switch_support",false);
            // Unlike the alarm branches below, this navigation sets no NEW_TASK flag.
            ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                    .with(playinfo).navigation();
        } else if (com.mm.android.mobilecommon.entity.message.UniMessageInfo.MsgType.UserPushMessage.ordinal() == uniMessageInfo.mMsgType.ordinal()) {
            MessageManager.updateTimestamp(UniMessageInfo.MsgType.UserPushMessage.name(), uniMessageInfo.getId(), UnifiedApiProviders.getAppProvider().getCurrentActivity());
            MessageManager.markRead(UniMessageInfo.MsgType.UserPushMessage);
            // User push and system messages share PushDetailActivity; the boolean extra tells it
            // which kind of message the second extra holds.
            Intent intent = new Intent(UnifiedApiProviders.getAppProvider().getCurrentActivity(), PushDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("personal_message_push", true);
            intent.putExtra( UserPushMessageFragment.ARG_USER_PUSH_MESSAGE, uniMessageInfo);
            UnifiedApiProviders.getAppProvider().getCurrentActivity().startActivity(intent);
        } else if (UniMessageInfo.MsgType.SystemMessage.ordinal() == uniMessageInfo.mMsgType.ordinal()) {
            MessageManager.updateTimestamp(UniMessageInfo.MsgType.SystemMessage.name(), uniMessageInfo.getId(), UnifiedApiProviders.getAppProvider().getCurrentActivity());
            MessageManager.markRead(UniMessageInfo.MsgType.SystemMessage);
            Intent intent = new Intent(UnifiedApiProviders.getAppProvider().getCurrentActivity(), PushDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("system_message_push", true);
            intent.putExtra( SystemMessageDetailFragment.systemMessageInfoKey, uniMessageInfo);
            UnifiedApiProviders.getAppProvider().getCurrentActivity().startActivity(intent);
        } else if (com.mm.android.mobilecommon.entity.message.UniMessageInfo.MsgType.GeneralAlarmMessage.ordinal() == uniMessageInfo.mMsgType.ordinal()) {
            // A GeneralAlarmMessage must be a UniAlarmMessageInfo here; the cast throws
            // ClassCastException for anything else.
            final UniAlarmMessageInfo msgInfo = (UniAlarmMessageInfo)uniMessageInfo;
            // Goes through the registered message provider rather than this instance, deleting the
            // channel's messages before this alarm's id, device, child and time are saved.
            UnifiedApiProviders.getMessageProvider().deleteChannelMessages(msgInfo.getDeviceId(),msgInfo.getChildId());
            MessageManager.saveAlarmMessage(msgInfo.getId(), msgInfo.getDeviceId(), msgInfo.getChildId(), msgInfo.getTime());
            // Starts as the message's own child type and is replaced only by the BOX rule below.
            String deviceType = msgInfo.getChildType();
            try{
                UniDeviceInfo deviceInfo = (UniDeviceInfo) UnifiedApiProviders.getDeviceCacheProvider().getDeviceById(msgInfo.getDeviceId());
                if(null != deviceInfo){
                    // For a BOX device with child "2", deviceType becomes "BoxChild" and the
                    // peripheral path is forced; child "0" leaves both values as they were.
                    if(UniDeviceInfo.DeviceType.BOX == deviceInfo.getType() && !msgInfo.getChildId().equals("0")){
                        deviceType = UniChannelLatestMessageInfo.ChildType.BoxChild.name();
                        isPeripheral=true;
                    }
                }
            }catch (BusinessException exception){
                exception.printStackTrace();
            }
            // Peripheral alarms without linkage open the alarm list; those with linkage open the
            // peripheral detail screen, and neither reaches the statistics event below.
            if (isPeripheral) {
                if(!msgInfo.hasLinkage()){
                    openAlarmMessageList(msgInfo, deviceType);
                    return;
                }

                Intent gridIntent = new Intent();
                gridIntent.setClass(UnifiedApiProviders.getAppProvider().getCurrentActivity(), AlarmPeripheralMessageActivity.class);
                gridIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                gridIntent.putExtra("is_push", true);
                gridIntent.putExtra("MESSAGE_INFO", msgInfo);
                gridIntent.putExtra("is_message_switch_support",false);
                // This extra carries the message's own child type, not the BoxChild value the list
                // screen would get.
                gridIntent.putExtra("deviceType", msgInfo.getChildType());
                UnifiedApiProviders.getAppProvider().getCurrentActivity().startActivity(gridIntent);
                return;
            }

            // Only non-peripheral alarms are counted under this detail event.
            UnifiedApiProviders.getStatisticsProvider().onEvent(UnifiedApiProviders.getAppProvider().getCurrentActivity(),"B03_message_see_alarm_message_detail_form_notification", "B03_message_see_alarm_message_detail_form_notification");
            // The instanceof test cannot fail after the cast above; the alarm type is matched
            // against callEvent and callBellEvent ignoring case.
            if(uniMessageInfo instanceof UniAlarmMessageInfo && (UniAlarmMessageType.callEvent.name().equalsIgnoreCase(((UniAlarmMessageInfo) uniMessageInfo).getAlarmMessageType()) ||
                    UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(((UniAlarmMessageInfo) uniMessageInfo).getAlarmMessageType()))){
                try {
                    // The call screen opens only when the channel is in the cache; a missing
                    // channel returns without opening anything.
                    UniChannelInfo channelInfo = (UniChannelInfo) UnifiedApiProviders.getChannelCacheProvider().getChannel(msgInfo.getDeviceId(), msgInfo.getChildId());
                    if(null == channelInfo){
                        return;
                    }
                    Bundle dataBundle = new Bundle();
                    dataBundle.putString("devSN",msgInfo.getDeviceId());
                    // The call id is empty and fromBack is true on this path only. The same branch
                    // in openMessage leaves fromBack out.
                    dataBundle.putString("callId","");
                    dataBundle.putBoolean("fromBack",true);
                    ARouter.getInstance().build("/app/activity/VideoDoorCallActivity")
                            .with(dataBundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                // Every other alarm opens playback, without the message_id extra the video branch
                // sets.
                Bundle playinfo = new Bundle();
                playinfo.putSerializable("MESSAGE_INFO", msgInfo);
                playinfo.putBoolean("IS_MESSAGE_PLAY_BACK", true);
                playinfo.putBoolean("is_message_switch_support",false);
                ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                        .with(playinfo).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
            }
        }
    }

    /**
     * This follows the same flow as openMessageFromBackground, with two differences: the call screen gets no
     * fromBack flag, and electricity alarms go to the low-battery screen.
     */
    @Override
    public void openMessage(UniMessageInfo uniMessageInfo,boolean isPeripheral) {
        // Same guard as in openMessageFromBackground: nothing is cleared for a null message or a
        // null type.
        if (null == uniMessageInfo || null == uniMessageInfo.mMsgType) {
            return;
        }
        MessageManager.clearNotifications(context);
        if (UniMessageInfo.MsgType.VideoMessage.ordinal() == uniMessageInfo.mMsgType.ordinal()) {
            MessageManager.updateTimestamp(UniMessageInfo.MsgType.VideoMessage.name(), uniMessageInfo.getId(), UnifiedApiProviders.getAppProvider().getCurrentActivity());
            MessageManager.markRead(UniMessageInfo.MsgType.VideoMessage);
            Bundle playinfo = new Bundle();
            playinfo.putLong("message_id", uniMessageInfo.getId());
            playinfo.putSerializable("MESSAGE_INFO", uniMessageInfo);
            playinfo.putBoolean("IS_MESSAGE_PLAY_BACK", true);
            playinfo.putBoolean("is_message_switch_support",false);
            ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                    .with(playinfo).navigation();
        } else if (com.mm.android.mobilecommon.entity.message.UniMessageInfo.MsgType.UserPushMessage.ordinal() == uniMessageInfo.mMsgType.ordinal()) {
            MessageManager.updateTimestamp(UniMessageInfo.MsgType.UserPushMessage.name(), uniMessageInfo.getId(), UnifiedApiProviders.getAppProvider().getCurrentActivity());
            MessageManager.markRead(UniMessageInfo.MsgType.UserPushMessage);
            Intent intent = new Intent(UnifiedApiProviders.getAppProvider().getCurrentActivity(), PushDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("personal_message_push", true);
            intent.putExtra( UserPushMessageFragment.ARG_USER_PUSH_MESSAGE, uniMessageInfo);
            UnifiedApiProviders.getAppProvider().getCurrentActivity().startActivity(intent);
        } else if (UniMessageInfo.MsgType.SystemMessage.ordinal() == uniMessageInfo.mMsgType.ordinal()) {
            MessageManager.updateTimestamp(UniMessageInfo.MsgType.SystemMessage.name(), uniMessageInfo.getId(), UnifiedApiProviders.getAppProvider().getCurrentActivity());
            MessageManager.markRead(UniMessageInfo.MsgType.SystemMessage);
            Intent intent = new Intent(UnifiedApiProviders.getAppProvider().getCurrentActivity(), PushDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("system_message_push", true);
            intent.putExtra( SystemMessageDetailFragment.systemMessageInfoKey, uniMessageInfo);
            UnifiedApiProviders.getAppProvider().getCurrentActivity().startActivity(intent);
        } else if (com.mm.android.mobilecommon.entity.message.UniMessageInfo.MsgType.GeneralAlarmMessage.ordinal() == uniMessageInfo.mMsgType.ordinal()) {
            // As in openMessageFromBackground, the alarm's channel messages are deleted and the
            // alarm is saved before any screen is chosen.
            final UniAlarmMessageInfo msgInfo = (UniAlarmMessageInfo)uniMessageInfo;
            UnifiedApiProviders.getMessageProvider().deleteChannelMessages(msgInfo.getDeviceId(),msgInfo.getChildId());
            MessageManager.saveAlarmMessage(msgInfo.getId(), msgInfo.getDeviceId(), msgInfo.getChildId(), msgInfo.getTime());
            String deviceType = msgInfo.getChildType();
            try{
                UniDeviceInfo deviceInfo = (UniDeviceInfo) UnifiedApiProviders.getDeviceCacheProvider().getDeviceById(msgInfo.getDeviceId());
                if(null != deviceInfo){
                    // Same BOX override as in openMessageFromBackground. A child id of "0" keeps the
                    // caller's flag.
                    if(UniDeviceInfo.DeviceType.BOX == deviceInfo.getType() && !msgInfo.getChildId().equals("0")){
                        deviceType = UniChannelLatestMessageInfo.ChildType.BoxChild.name();
                        isPeripheral=true;
                    }
                }
            }catch (BusinessException exception){
                exception.printStackTrace();
            }
            // Peripheral alarms never reach the electricity check below, so a low-battery alarm
            // from a BOX child opens the list or peripheral screen.
            if (isPeripheral) {
                if(!msgInfo.hasLinkage()){
                    openAlarmMessageList(msgInfo, deviceType);
                    return;
                }

                Intent gridIntent = new Intent();
                gridIntent.setClass(UnifiedApiProviders.getAppProvider().getCurrentActivity(), AlarmPeripheralMessageActivity.class);
                gridIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                gridIntent.putExtra("is_push", true);
                gridIntent.putExtra("MESSAGE_INFO", msgInfo);
                gridIntent.putExtra("is_message_switch_support",false);
                gridIntent.putExtra("deviceType", msgInfo.getChildType());
                UnifiedApiProviders.getAppProvider().getCurrentActivity().startActivity(gridIntent);
                return;
            }

            UnifiedApiProviders.getStatisticsProvider().onEvent(UnifiedApiProviders.getAppProvider().getCurrentActivity(),"B03_message_see_alarm_message_detail_form_notification", "B03_message_see_alarm_message_detail_form_notification");
            // Call and doorbell events open the call screen with the device id and an empty call
            // id only.
            if(uniMessageInfo instanceof UniAlarmMessageInfo && (UniAlarmMessageType.callEvent.name().equalsIgnoreCase(((UniAlarmMessageInfo) uniMessageInfo).getAlarmMessageType()) ||
                    UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(((UniAlarmMessageInfo) uniMessageInfo).getAlarmMessageType()))){
                try {
                    UniChannelInfo channelInfo = (UniChannelInfo) UnifiedApiProviders.getChannelCacheProvider().getChannel(msgInfo.getDeviceId(), msgInfo.getChildId());
                    if(null == channelInfo){
                        return;
                    }
                    Bundle dataBundle = new Bundle();
                    dataBundle.putString("devSN",msgInfo.getDeviceId());
                    dataBundle.putString("callId","");
                    ARouter.getInstance().build("/app/activity/VideoDoorCallActivity")
                            .with(dataBundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                // The match ignores case; the low-battery bundle holds only MESSAGE_INFO, without
                // the playback flags the else branch adds.
                if (UniAlarmMessageType.electricity.name().equalsIgnoreCase(msgInfo.getAlarmMessageType())){
                    Bundle lowBatteryPlayinfo = new Bundle();
                    lowBatteryPlayinfo.putSerializable("MESSAGE_INFO", msgInfo);
                    ARouter.getInstance().build("/MessageModule/activity/AlarmHubIpcLowBatteryActivity")
                            .with(lowBatteryPlayinfo).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                }else{
                    Bundle playinfo = new Bundle();
                    playinfo.putSerializable("MESSAGE_INFO", msgInfo);
                    playinfo.putBoolean("IS_MESSAGE_PLAY_BACK", true);
                    playinfo.putBoolean("is_message_switch_support",false);
                    ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                            .with(playinfo).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                }
            }
        }
    }

    /**
     * Fetches the next page of user push messages from the store and posts it through the task's
     * handler, which may drop it.
     */
    @Override
    public void loadMoreUserPushMessages(final Handler handler) {
        HandlerTask task = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                if (messageDao == null) {
                    throw new BusinessException(4002);
                }
                List<UniUserPushMessageInfo> pages = messageDao.getMoreUserPushMessages();
                Handler handler=getHandler();
                if (handler != null) {
                    handler.obtainMessage(1,pages).sendToTarget();
                }
            }
        };
        model.submit(task);
    }
    /**
     * Deletes a channel's alarm messages on the cloud through the SaaS provider, with an empty id
     * list and the store's default timeout, and posts the boolean result.
     */
    @Override
    public void deleteAlarmMessages(final int type, final String deviceId, final String channelId, final Handler handler) {
        HandlerTask task = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result;
                // type is compared with the Ap ordinal. Every other value, including unknown ones,
                // deletes the channel's alarm messages.
                if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == type) {
                    result = UnifiedApiProviders.getSaasProvider().deleteApMessages(deviceId, channelId, new ArrayList<>(), MessageChildType.DEFAULT_TIMEOUT);
                } else {
                    result = UnifiedApiProviders.getSaasProvider().deleteAlarmMessages(deviceId, channelId, new ArrayList<>(), MessageChildType.DEFAULT_TIMEOUT);
                }
                if (messageDao == null) {
                    new BusinessException(4002);
                }
                // The result goes to the handler argument itself rather than through getHandler.
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
        model.submit(task);
    }

    /**
     * Loads the first page of user push messages; loadMoreUserPushMessages continues from it.
     */
    @Override
    public void loadUserPushMessages(final Handler handler) {
        HandlerTask task = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                if (messageDao == null) {
                    throw new BusinessException(4002);
                }
                List<UniUserPushMessageInfo> pages = messageDao.getUserPushMessages();
                Handler handler=getHandler();
                if (handler != null) {
                    handler.obtainMessage(1,pages).sendToTarget();
                }
            }
        };
        model.submit(task);
    }

    /**
     * Loads the first page of system messages; loadMoreSystemMessages continues from it.
     */
    @Override
    public void loadSystemMessages(final Handler handler) {
        HandlerTask task = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                if (messageDao == null) {
                    throw new BusinessException(4002);
                }
                List<UniSystemMessageInfo> pages = messageDao.getSystemMessages();
                Handler handler=getHandler();
                if (handler != null) {
                    handler.obtainMessage(1,pages).sendToTarget();
                }
            }
        };
        model.submit(task);
    }

    /**
     * Runs on the caller's thread and needs init to have set messageProvider.
     */
    @Override
    public void markMessagesRead(int type, List<Long> messageIds) {
        messageProvider.markMessagesRead(type,messageIds);
    }

    /**
     * Replaces the provider's latest-message entries with the given list on the caller's thread.
     */
    @Override
    public void updateLatestMessages(List<UniChannelLatestMessageInfo> messages) {
        messageProvider.updateLatestMessages(messages);
    }

    /**
     * The subscription is handed to the model, so it is tracked together with the model's other
     * work.
     */
    @Override
    public void subscribeChannelMessages(int type, String deviceId, String channelId,String startTime,String endTime,Subscriber subscriber) {
        Subscription subscription = messageProvider.getChannelObservable(type,deviceId,channelId,startTime,endTime).subscribe(subscriber);
        model.addSubscription(subscription);
    }

    /**
     * enableCache and includeMuted are passed through unchanged; queryUnreadCount calls this with
     * false and true.
     */
    @Override
    public List<UniChannelLatestMessageInfo> getLatestMessages(boolean enableCache, boolean includeMuted) {
        return messageProvider.getLatestMessages(enableCache,includeMuted);
    }

    /**
     * The key must have the deviceId$channelId$childType form the two-argument overload builds.
     */
    @Override
    public void deleteChannelMessages(String channelKey) {
        messageProvider.deleteChannelMessages(channelKey);
    }

    /**
     * Alarms that arrive before init are ignored rather than queued.
     */
    @Override
    public void handleAlarmMessage(UniAlarmMessageInfo alarmInfo) {
        if (null == messageDao) {
            return;
        }
        messageDao.handleAlarm(alarmInfo);
    }

    @Override
    public void updateLatestMessage(UniChannelLatestMessageInfo message) {
        // The latest message is stored before the channel's unread count is recounted. message
        // must not be null.
        messageProvider.updateLatestMessage(message);
        messageProvider.updateUnreadCount(message.getChildType(),message.getDeviceId(),message.getChildId());
    }

    /**
     * Always asks the provider for its window messages with the flag set to true.
     */
    @Override
    public List<UniAlarmMessageInfo> getAlarmMessageList() {
        return messageProvider.getWindowMessages(true);
    }

    /**
     * isMutedType is passed through; its meaning lies with the provider.
     */
    @Override
    public void setChannelMuted(String channelKey, int isMutedType) {
        messageProvider.setChannelMuted(channelKey,isMutedType);
    }

    /**
     * Each key is marked separately, so three keys mean three provider calls; an empty list
     * returns at once.
     */
    @Override
    public void markChannelsRead(List<String> channelKeys) {
        if (channelKeys.size() == 0) {
            return;
        }
        for (String channelKey : channelKeys) {
            messageProvider.markChannelRead(channelKey);
        }
    }

    /**
     * Runs both lookups on the io scheduler and zips them into a Func2 that only updates
     * MessageManager's read flags, so the subscriber receives the constant 1 on the main thread.
     */
    @Override
    public void queryUnreadCount(Subscriber<Integer> subscriber, final boolean hasPushCenter, final boolean hasChannelMessages) {
        Observable<List<UniChannelLatestMessageInfo>> channels = Observable.create(new Observable.OnSubscribe<List<UniChannelLatestMessageInfo>>() {
            @Override
            public void call(Subscriber<? super List<UniChannelLatestMessageInfo>> subscriber) {
            // Stays null when channel messages are not wanted, so that case emits an empty list
            // below.
            List<UniChannelLatestMessageInfo> infos = null;
                if (hasChannelMessages){
                    // Cache disabled and muted channels included; if the provider has nothing, the
                    // store's own latest channel list is used.
                    infos = getLatestMessages(false, true);
                    if ((null == infos || infos.isEmpty()) && messageDao != null) {
                        infos = messageDao.getLatestChannelMessages();
                    }
                }
                if (null == infos) {
                    infos = new ArrayList<UniChannelLatestMessageInfo>();
                }
                // Neither source calls onCompleted, so the zipped stream emits one value and the
                // subscriber gets no completion.
                subscriber.onNext(infos);
            }
        });
        Observable<List<UniPushCenterMessageInfo>> pushItems = Observable.create(new Observable.OnSubscribe<List<UniPushCenterMessageInfo>>() {
            @Override
            public void call(Subscriber<? super List<UniPushCenterMessageInfo>> subscriber) {
                // Starts as an empty list, so a disabled push center, a missing store or a failed
                // read all emit an empty list.
                List<UniPushCenterMessageInfo> pushCenterMessageInfos = new ArrayList<>();
                if (hasPushCenter && messageDao != null) {
                    try {
                        pushCenterMessageInfos = messageDao.getPushCenterMessages();
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                }
                subscriber.onNext(pushCenterMessageInfos);
            }
        });
        Func2 func2 = new Func2<List<UniChannelLatestMessageInfo>,List<UniPushCenterMessageInfo>,Integer>() {
            @Override
            public Integer call(List<UniChannelLatestMessageInfo> infos, List<UniPushCenterMessageInfo> pushItemss) {
                // The alarm flag is reset to read first and turned back to unread only if a
                // channel has unread messages.
                MessageManager.markRead(UniMessageInfo.MsgType.GeneralAlarmMessage);
                if (null != infos && !infos.isEmpty()) {
                    for (UniChannelLatestMessageInfo obj : infos) {
                        // With channel unread counts of 0 and 3, the second channel sets the flag
                        // to unread and the loop stops.
                        if (obj.getUnReadCount() > 0) {
                            MessageManager.markUnread(UniMessageInfo.MsgType.GeneralAlarmMessage);
                            break;
                        }
                    }
                }
                if (null != pushItemss && !pushItemss.isEmpty()) {
                    for (UniPushCenterMessageInfo messageInfo : pushItemss) {
                        // Each item sets its own type's flag from hasNewMessage, so when two items
                        // share a type the later one decides.
                        boolean hasNew = MessageManager.hasNewMessage(messageInfo.mMsgType.name(), messageInfo.getId(), UnifiedApiProviders.getAppProvider().getCurrentActivity());
                        if (hasNew) {
                            MessageManager.markUnread(messageInfo.mMsgType);
                        } else {
                            MessageManager.markRead(messageInfo.mMsgType);
                        }
                    }
                }
                // The count is never computed; callers learn only that the flags have been
                // refreshed.
                return 1;
            }
        };
        Observable observable = Observable.zip(channels, pushItems, func2);
        // The sources run on io and the Func2 runs on whichever thread the last source emits from,
        // before delivery moves to the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Deletes messages from the local store by id on the worker and posts the boolean result to
     * the handler argument.
     */
    @Override
    public void deleteMessagesByIds(final List<Long> ids, final Handler handler) {
        HandlerTask deleteTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                if (messageDao == null) {
                    throw new BusinessException(4002);
                }
                boolean result = messageDao.deleteByIds(ids);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
        model.submit(deleteTask);
    }

    /**
     * Removes one message by id from the store on the caller's thread; before init it does
     * nothing.
     */
    @Override
    public void removeMessage(long id) {
        if (null == messageDao) {
            return;
        }

        messageDao.removeById(id);
    }

    /**
     * Keeps the time of the latest login.
     */
    @Override
    public void saveLastLoginTime(long time) {
        // Stored under "message_module_last_login_time" in the preferences for the inherited
        // context.
        PreferenceUtils.getInstance(context).putLong("message_module_last_login_time", time);
    }

    /**
     * Fetches the linkage messages for one alarm from the cloud and turns each into an
     * AccessoryAlarmInfo before posting the list.
     */
    @Override
    public void queryAccessoryAlarms(final String gatewayId, final String apId, final long alarmMessageId, final Handler handler) {
        HandlerTask task = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                // A null linkage list leaves this empty, so the handler still gets an empty list
                // and never null.
                List<AccessoryAlarmInfo> alarms = new ArrayList<>();
                List<UniLinkageMessageInfo> linkages = UnifiedApiProviders.getSaasProvider().getLinkageMessages(gatewayId, apId, alarmMessageId, MessageChildType.DEFAULT_TIMEOUT);
                if (linkages != null) {
                    for (UniLinkageMessageInfo linkage : linkages) {
                        AccessoryAlarmInfo info = new AccessoryAlarmInfo();
                        // The linkage token becomes the alarm id and the linkage id becomes the
                        // message id.
                        info.setAlarmId(linkage.getToken());
                        info.setMessageId(linkage.getId());
                        info.setDeviceId(linkage.getDeviceId());
                        info.setChannelId(linkage.getChannelId());
                        info.setDeviceName(linkage.getName());
                        // The cloud names the type; a numeric name is the device's type code, any
                        // other is unknown (-1).
                        int type = -1;
                        try {
                            // "12" gives 12, while " 12", "motion" and null all throw
                            // NumberFormatException and keep -1.
                            type = Integer.parseInt(linkage.getAlarmMessageType());
                        } catch (NumberFormatException e) {
                            // not a type code: stays unknown
                        }
                        info.setAlarmType(type);
                        info.setTime(linkage.getTime());
                        info.setThumbUrl(linkage.getThumbUrl());
                        alarms.add(info);
                    }
                }
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, alarms).sendToTarget();
                }
            }
        };
        model.submit(task);
    }

    /**
     * Posts the next page of system messages to the handler argument.
     */
    @Override
    public void loadMoreSystemMessages(final Handler handler) {
        HandlerTask task = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                List<UniSystemMessageInfo> pages = messageDao.getMoreSystemMessages();
                handler.obtainMessage(1,pages).sendToTarget();
            }
        };
        model.submit(task);
    }

    /**
     * Fetches one user push message by id from the store and posts it directly to the handler
     * argument.
     */
    @Override
    public void loadUserPushMessage(final long id, final Handler handler) {
        HandlerTask task = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                if (messageDao == null) {
                    throw new BusinessException(4002);
                }
                UniUserPushMessageInfo pages = messageDao.getUserPushMessage(id);
                handler.obtainMessage(1,pages).sendToTarget();
            }
        };
        model.submit(task);
    }

    /**
     * Fetches one system message by id from the store and posts it directly to the handler
     * argument.
     */
    @Override
    public void loadSystemMessage(final long messageId, final Handler handler) {
        HandlerTask task = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                if (messageDao == null) {
                    throw new BusinessException(4002);
                }
                UniSystemMessageInfo pages = messageDao.getSystemMessage(messageId);
                handler.obtainMessage(1,pages).sendToTarget();
            }
        };
        model.submit(task);
    }

    /**
     * Passes the notification switch to the provider on the caller's thread.
     */
    @Override
    public void setMessageNotifyEnabled(boolean enable) {
       messageProvider.setNotifyEnabled(enable);
    }

    /**
     * Clears the provider's messages on the caller's thread.
     */
    @Override
    public void clearAllMessages() {
        messageProvider.clearAll();
    }

    /**
     * Fetches the push-center entries from the store; queryUnreadCount reads the same list to set
     * per-type flags.
     */
    @Override
    public void loadPushCenterMessages(final Handler handler) {
        HandlerTask task = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                if (messageDao == null) {
                    throw new BusinessException(4002);
                }
                List<UniPushCenterMessageInfo> pages = messageDao.getPushCenterMessages();
                Handler handler=getHandler();
                if (handler != null) {
                    handler.obtainMessage(1,pages).sendToTarget();
                }
            }
        };
        model.submit(task);
    }

    /**
     * Like subscribeChannelMessages, the subscription is handed to the model.
     */
    @Override
    public void subscribeUnreadCount(Subscriber subscriber) {
        Subscription subscription = messageProvider.getUnreadCountObservable().subscribe(subscriber);
        model.addSubscription(subscription);
    }

    /**
     * Asks the cloud for each channel's latest message using the picture URL infos and posts the
     * raw list.
     */
    @Override
    public void loadChannelLatestMessages(final List<PicUrlInfo> urlInfos, final Handler handler) {
        HandlerTask task = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                if (messageDao == null) {
                    new BusinessException(4002);
                }

                List pages = null;
                // With zero url infos no request is made and the handler receives what 1 with a
                // null obj.
                if (urlInfos.size() > 0) {
                    pages = UnifiedApiProviders.getSaasProvider().getChannelLatestMessages(urlInfos, MessageChildType.DEFAULT_TIMEOUT);
                }
                handler.obtainMessage(1, pages).sendToTarget();
            }
        };
        model.submit(task);
    }



    /**
     * Loads a channel's video messages from the store; loadMoreVideoMessages pages on from the
     * same device and channel.
     */
    @Override
    public void loadVideoMessages(final String deviceId, final String channelId, final Handler handler) {
        HandlerTask task = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                if (messageDao == null) {
                    throw new BusinessException(4002);
                }
                List<VideoMessageInfo> pages = messageDao.getVideoMessages(deviceId,channelId);
                Handler handler=getHandler();
                if (handler != null) {
                    handler.obtainMessage(1,pages).sendToTarget();
                }
            }
        };
        model.submit(task);
    }

    /**
     * Posts the next page of video messages for the device and channel through the task's handler.
     */
    @Override
    public void loadMoreVideoMessages(final String deviceId, final String channelId, final Handler handler) {
        HandlerTask task = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                if (messageDao == null) {
                    throw new BusinessException(4002);
                }
                List<VideoMessageInfo> pages = messageDao.getMoreVideoMessages(deviceId,channelId);
                Handler handler=getHandler();
                if (handler != null) {
                    handler.obtainMessage(1,pages).sendToTarget();
                }
            }
        };
        model.submit(task);
    }

    /**
     * Cancels any earlier handler, installs a new one and fetches the system message list in the
     * background, so the newest message can be shown as a dialog once.
     */
    @Override
    public void onStartupDialogsFinished() {
        // Cancelling first keeps an older fetch from showing a second dialog.
        if (null != systemDialogHandler){
            systemDialogHandler.cancel();
            systemDialogHandler = null;
        }

        systemDialogHandler = new BaseMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                if (msg.what == 1) {
                    List<UniSystemMessageInfo> sysMsgs = (List<UniSystemMessageInfo>)msg.obj;
                    if (sysMsgs != null && sysMsgs.size() > 0) {
                        // Only the first entry is considered; the rest of the list is ignored.
                        UniSystemMessageInfo systemMessageInfo = sysMsgs.get(0);
                        long messageId = PreferenceUtils.getInstance(context).getLong("message_module_last_show_system_dialog_message_id");
                        // A stored id of 40 and a newest id of 41 opens the dialog; a newest id of
                        // 40 does nothing. The key is only read in this code.
                        if (systemMessageInfo.getId() != messageId) {
                            Intent intent = new Intent(context, SystemPushDialogActivity.class);
                            intent.putExtra(SystemPushDialogActivity.SYSTEM_MESSAGE_EXTRA, systemMessageInfo);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // NEW_TASK is needed because context is not necessarily an activity.
                            context.startActivity(intent);
                        }
                    }
                }
            };
        };

        // The task is built around the new handler, but the result is posted through whatever the
        // field holds when the fetch returns.
        HandlerTask task = new HandlerTask(systemDialogHandler) {
            @Override
            public void execute() throws BusinessException {
                // The network call runs on the model's worker with the store's default timeout.
                List<UniSystemMessageInfo> sysMsgs = UnifiedApiProviders.getSaasProvider().getSystemMessageList(MessageChildType.DEFAULT_TIMEOUT);
                // The field is re-read when the result arrives. If hideSystemMessageDialog cleared it, the
                // result is dropped. If onStartupDialogsFinished ran again meanwhile, the result goes to
                // the newer handler.
                BaseMessageHandler dialogHandler = systemDialogHandler;
                if (dialogHandler != null){
                    dialogHandler.obtainMessage(1,sysMsgs).sendToTarget();
                }
            }
        };
        model.submit(task);
    }

    /**
     * Cancels and clears the handler, so a fetch still in flight cannot open the dialog, then
     * posts an EventBus event for subscribers that react to the hide.
     */
    @Override
    public void hideSystemMessageDialog() {
        if (null != systemDialogHandler){
            systemDialogHandler.cancel();
            systemDialogHandler = null;
        }

        EventBus.getDefault().post(new MessageEvent("event_message_hide_system_message_dialog"));
    }


    /**
     * Every method that uses messageProvider or messageDao depends on this call; super.init runs
     * before the two singletons are fetched.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        messageDao = MessageChildType.getInstance();
        messageProvider = MessageProvider.getInstance();
    }
}
