/*
 * Chooses the handler for an incoming push. If AlarmMessageUtils treats the payload as a system
 * message, SystemMessageHandler is returned. Otherwise msgStr is parsed as JSON, and its
 * apType/linkage keys and then its alarmtype select a handler, with GeneralAlarmHandler as the
 * fallback. Handlers are returned as their shared instances, and invalid JSON in msgStr yields
 * null.
 */
package com.mm.android.easy4ip.message.handler;

import com.mm.android.easy4ip.message.util.AlarmMessageUtils;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHandlerDispatcher
{
    static private MessageHandlerDispatcher instance = null;

    public static synchronized MessageHandlerDispatcher getInstance()
    {
        if (instance == null)
        {
            instance = new MessageHandlerDispatcher();
        }
        return instance;
    }

    /**
     * payload is used only for the system-message check; every other decision reads the fields of
     * msgStr.
     */
    public BaseMessageHandler getHandler(String payload, String msgStr)
    {
        if (AlarmMessageUtils.isSystemMessage(payload))
        {
            return SystemMessageHandler.getInstance();
        }
        else
        {
            String alarmtype = "";
            boolean isApLinkage = false;
            try
            {
                JSONObject jsonObject = new JSONObject(msgStr);
                // A missing alarmtype becomes an empty string, which reaches the switch default
                // and GeneralAlarmHandler.
                alarmtype = jsonObject.has("alarmtype") ? jsonObject.getString("alarmtype") : "";
                // Both keys must be present, and their presence alone selects ApAlarmHandler,
                // ahead of any alarmtype check.
                if (jsonObject.has("apType") && jsonObject.has("linkage"))
                {
                    isApLinkage = true;
                }
            }
            catch (JSONException e)
            {
                return null;
            }

            if (isApLinkage)
            {
                return ApAlarmHandler.getInstance();
            }

            // These light and siren names are compared case-insensitively, unlike the switch
            // below.
            if (UniAlarmMessageType.whiteLightOn.name().equalsIgnoreCase(alarmtype) || UniAlarmMessageType.whiteLightOff.name().equalsIgnoreCase(alarmtype)
                    || UniAlarmMessageType.sirenOn.name().equalsIgnoreCase(alarmtype) || UniAlarmMessageType.sirenOff.name().equalsIgnoreCase(alarmtype)
                    || UniAlarmMessageType.Off.name().equalsIgnoreCase(alarmtype) || UniAlarmMessageType.Strobe.name().equalsIgnoreCase(alarmtype)
                    || UniAlarmMessageType.Light.name().equalsIgnoreCase(alarmtype) || UniAlarmMessageType.searchLightOn.name().equalsIgnoreCase(alarmtype) ||
                    UniAlarmMessageType.searchLightOff.name().equalsIgnoreCase(alarmtype))
            {
                return SoundCameraMessageHandler.getInstance();
            }

            // A String switch uses exact equals, so "callbellevent" in lower case goes to
            // GeneralAlarmHandler, not AlarmMessageHandler.
            switch (alarmtype)
            {
                case "online":
                case "offline":
                    return DeviceStatusMessageHandler.getInstance();

                case "upgrade_complete":
                case "access_upgrade_complete":
                    return UpgradeMessageHandler.getInstance();

                case "CallBellEvent":
                case "CallNoAnswered":
                    return AlarmMessageHandler.getInstance();

                case "Storage":
                    return StorageFormatMessageHandler.getInstance();
                default:
                    return GeneralAlarmHandler.getInstance();
            }
        }
    }
}
