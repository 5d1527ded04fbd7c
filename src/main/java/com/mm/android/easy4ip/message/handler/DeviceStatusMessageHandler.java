/*
 * Applies device online/offline pushes to the stored device record. parseMessage updates the
 * online flag through DeviceManager and posts a deviceOnOfflineAction event. For a hub going
 * offline, it also marks the hub's channels offline on a background thread. It returns a
 * UniAlarmMessageInfo only for an "offline" message with an "alert" key from a stored non-doorbell
 * device; buildNotificationBundle turns that info into notification data. The shared instance
 * comes from getInstance.
 */
package com.mm.android.easy4ip.message.handler;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class DeviceStatusMessageHandler extends BaseMessageHandler
{

    static private DeviceStatusMessageHandler instance = null;

    public static synchronized DeviceStatusMessageHandler getInstance()
    {
        if (instance == null)
        {
            instance = new DeviceStatusMessageHandler();
        }

        return instance;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String payload)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(payload);
            // optString yields an empty string rather than null when a key is missing.
            String msgType = jsonObject.optString("msgType");
            String did = jsonObject.optString("did");
            UniAlarmMessageInfo alarmMessageInfo = new UniAlarmMessageInfo();

            if (jsonObject.has("alarmtype"))
            {
                alarmMessageInfo.setAlarmMessageType(jsonObject.getString("alarmtype"));
            }
            if (jsonObject.has("msgType"))
            {
                alarmMessageInfo.setAlarmMessageType(jsonObject.getString("msgType"));
            }
            if (jsonObject.has("remark"))
            {
                alarmMessageInfo.setRemark(jsonObject.getString("remark"));
            }
            if (jsonObject.has("time"))
            {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String dateTime = sdf.format(new Date(Long.valueOf(jsonObject.getString("time")) * 1000));
                alarmMessageInfo.setTime(DateUtils.parseDate(dateTime, "yyyy-MM-dd HH:mm:ss").getTime());
            }
            if (jsonObject.has("id"))
            {
                alarmMessageInfo.setToken(jsonObject.getString("id"));
            }
            if (jsonObject.has("did"))
            {
                alarmMessageInfo.setDeviceId(jsonObject.getString("did"));
            }
            if (jsonObject.has("cid"))
            {
                alarmMessageInfo.setChildId(jsonObject.getString("cid"));
            }

            // Overwrites the deviceId set from "did" above with the same optString value, which is
            // empty when the key is absent.
            alarmMessageInfo.setDeviceId(did);

            // Called only when the key exists, so it always passes true; without the key, the flag
            // keeps its default.
            if (jsonObject.has("alert"))
            {
                alarmMessageInfo.setHasAlert(jsonObject.has("alert"));
            }

            if ("online".equals(msgType) || "offline".equals(msgType))
            {
                if (null == did)
                {
                    return null;
                }
                Device dev = DeviceManager.getInstance().getDeviceBySN(did);

                // Devices for which isDoorbell is true are neither updated nor reported.
                if (dev != null && !CommonHelper.isDoorbell(dev))
                {
                    if ("online".equals(msgType))
                    {
                        // The online state is stored as the strings "true" and "false", not as a
                        // boolean.
                        dev.setIsOnline("true");
                    }
                    else if ("offline".equals(msgType))
                    {
                        dev.setIsOnline("false");
                        if (CommonHelper.isHub(dev))   //设备下线时,更新通道状态
                        {
                            markChannelsOffline(dev);
                        }
                    }

                    // The device is saved before the event below is posted, so listeners that
                    // reload it see the new state.
                    DeviceManager.getInstance().updateDevice(dev);

                    // The trailing braces post an anonymous subclass of ArgumentHolder that
                    // carries the on/offline action constant.
                    EventBus.getDefault().post(new ArgumentHolder(AppConstant.deviceOnOfflineAction) {});
                    // Only an offline message with an alert returns an info for notification;
                    // online updates and plain offline updates fall through to null.
                    if ("offline".equals(msgType) && jsonObject.has("alert"))
                    {
                        return alarmMessageInfo;
                    }
                }
            }

        }
        catch (Exception e)
        {
            // Any exception, including a non-numeric time value, is printed, and the method
            // returns null.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected Bundle buildNotificationBundle(Context context, String string, UniMessageInfo message)
    {
        // The cast relies on the message coming from parseMessage above. The title is the alarm
        // type, four spaces and the device serial, not a display name.
        UniAlarmMessageInfo info = (UniAlarmMessageInfo) message;
        String deviceAlarmType = info.getAlarmMessageType();
        String name = info.getDeviceId();
        String devID = info.getChildId();
        String strTime = DateUtils.formatTime(info.getTime(), "yyyy-MM-dd HH:mm:ss");
        Bundle data = new Bundle();
        data.putSerializable("message", info);
        data.putString("devSN", info.getDeviceId());
        data.putBoolean("isPush", true);
        data.putString("notificationTitle", deviceAlarmType + "    " + name);
        data.putString("notificationTime", strTime);
        data.putString("launchImage", info.getLaunchImage());
        data.putLong("messageID", info.getId());

        return data;
    }

    /**
     * Works on a new thread. Channels with status -1 keep it, and all others are set to 0. The
     * device's channel rows are then deleted and the edited list is saved again; an empty list
     * changes nothing.
     */
    private void markChannelsOffline(final Device device)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                List<Channel> channelList = ChannelManager.getInstance().getChannels(device.getSN());
                if (channelList.size() > 0)
                {
                    //更新内存中通道在线状态
                    for (Channel mInfo : channelList)
                    {
                        if (mInfo.getOnlineStatus() != -1)
                        {
                            mInfo.setOnlineStatus(0);
                        }
                    }
                    ChannelManager.getInstance().deleteDeviceChannels(device.getSN());
                    //重新插入数据库
                    ChannelManager.getInstance().saveChannels(channelList);
                }
            }
        }).start();
    }
}
