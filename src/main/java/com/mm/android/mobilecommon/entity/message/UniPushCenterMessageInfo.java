package com.mm.android.mobilecommon.entity.message;

/**
 * The newest message of one kind in the message centre (system, personal, video...).
 */
public class UniPushCenterMessageInfo extends UniMessageInfo {

    /**
     * The message kind the server names (e.g. "systemMessage", "userPushMessage",
     * "videoMessage", "niceDay"); an unknown name is a general alarm message.
     */
    public static MsgType convertStrToType(String type) {
        if (type == null) {
            return MsgType.GeneralAlarmMessage;
        }
        switch (type.toLowerCase(java.util.Locale.US)) {
            case "systemmessage":
                return MsgType.SystemMessage;
            case "userpushmessage":
                return MsgType.UserPushMessage;
            case "videomessage":
                return MsgType.VideoMessage;
            case "niceday":
                return MsgType.NiceDay;
            default:
                return MsgType.GeneralAlarmMessage;
        }
    }
}
