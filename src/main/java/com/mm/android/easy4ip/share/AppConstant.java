/*
 * Holds app-wide constants: action name strings, configuration keys, mode numbers for windows,
 * schedules and cloud storage, weekday names with their string resources, a page size, timeouts,
 * and enums for schedule, daylight-saving, password, cover, preview, format and popup kinds. Most
 * fields are public static but not final, so any code can reassign them at runtime. The final int
 * fields are compile-time constants, so Java inlines them into the classes that use them.
 */
package com.mm.android.easy4ip.share;

import com.mm.android.ISeeVideoHD.R;

public class AppConstant {

    public static String msgTabReadStateAction = "msgTabReadState";
    public static String updatePhotoAction = "updatePhoto";
    public static String devBindSucceedAction = "devBindSucceed";
    public static String apPairSucceedAction = "apPairSucceed";
    
    public static String mptzCfgKey = "MPTZ";           // 电动云台
    public static String mhardiskCfgKey = "MHardisk";   // 内存卡管理
    public static String authStoreCfgKey = "AuthStoreCfg";
    
    /**
     * 窗口模式，单窗口和多窗口
     */
    public static int modeSingle = 1;
    public static int modeMulti = 2;

    /**
     * Index 0 is Monday and 6 is Sunday, and weekdayStringIds uses the same order, so one index
     * picks the same day in both arrays.
     */
    public static final String[] weekdayNames = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    /**
     * The array reference is final, but its elements can still be overwritten by any caller.
     */
    public static final int[]    weekdayStringIds = {R.string.videos_plan_duplicate_monday, R.string.videos_plan_duplicate_tuesday, R.string.videos_plan_duplicate_wednesday, R.string.videos_plan_duplicate_thursday, R.string.videos_plan_duplicate_friday, R.string.videos_plan_duplicate_saturday, R.string.videos_plan_duplicate_sunday};


    public static int maxCount = 50;

    public static int modeNone = 0;
    public static int modeDay = 1;
    public static int modeWeek = 1;
    public static int modeCustom = 2;
    public static int modeThree = 3;
    public static int modeFour = 4;

    public static String deviceCoverUpdateAction = "device_cover_update";
    public static String cloudRefreshAction = "cloud_refresh";
    public static String videoDoorHangupAction = "video_door_hangup";
    public static String deviceOnOfflineAction = "device_onoffline";
    public static String backToMainDeviceTabAction = "back_2_main_device_tab";
    public static String pullDownRefreshAction = "pull_down_2_refresh";

    /**
     * Cloud-storage state of a channel; ACTIVE is modeCustom, the value the device list and the
     * settings pages test for an active package.
     */
    public static final int CLOUD_STATE_NONE = 0;
    /**
     * Because these are compile-time constants inlined into the classes that use them, changing a
     * value means rebuilding those classes too.
     */
    public static final int CLOUD_STATE_INACTIVE = 1;
    public static final int CLOUD_STATE_ACTIVE = 2;
    public static final int CLOUD_STATE_EXPIRED = 3;

    public static final int DEVICE_LIST_PAGE_SIZE = 20;

    /**
     * Window modes of the play screen: live preview, device playback, cloud playback (the values
     * of kindNone, kindTwo and kindOne).
     */
    public static final int MODE_PREVIEW = 0;
    /**
     * Preview, cloud playback and device playback are numbered 0, 1, 2 in that order, which is not
     * the order they are declared in.
     */
    public static final int MODE_DEVICE_PLAYBACK = 2;
    public static final int MODE_CLOUD_PLAYBACK = 1;

    public static int kindNone = 0;
    public static int kindOne = 1;
    public static int kindTwo = 2;
    
    public static int defaultTimeoutMs = 5000;
    public static long longTimeoutMs = 30000;

    /**
     * 录像计划类别
     */
    public static enum PeriodSettingMode {
        common,
        work,
        custom
    }

    /**
     * 夏令时的模式
     */
    public static enum SummerTimeMode {
        none,
        day,
        week
    }

    /**
     * 密码校验类型
     */
    public static enum PasswordType {
        /**
         * ordinal() counts from 0, one less than the numbers in the comments, so SettingPassword
         * is 0 and ForgetPassword is 2.
         */
        SettingPassword,   //1设置密码，
        ModifyPassword,    //2修改密码，
        ForgetPassword;   //3忘记密码；
    }

    /**
     * 封面类型
     */
    public static enum CoverType {
        SNAPSHOT,
        PHOTOGRAPH,
        PHOTOALBUM
    }

    /**
     * 窗口事件处理
     */
    public static enum PreviewControlType {
        PLAYACTION,
        TALKACTION,
        PTZACTION,
        NONE
    }

    /**
     * 格式化对象的格式化进度状态
     * format--未进行格式化；
     * formating—正在格式化；
     * formated--格式化成功；
     */
    public static enum FormatStatus {
        /**
         * Declaration order follows the progress from not started to running to done, so ordinal
         * comparisons follow that order too.
         */
        format,
        formating,
        formated
    }

    /**
     * Enum Pop类型
     */
    public static enum PopWindowType {
        TALKPOP,
        ChannelPOP,
        PhotoPOP,
        DeviceCoverPOP,
        CopyShareLinkPop,
        LiveSharePop,
        SetShareTimePop,
        ShareChooseAppPop,
        ResetShareTimePop,
        CloseSharePop,      //通过短信或者邮件分享取消
        DevCodePop,
        DevRestartGuidePop,
        PTZPop,
        DeviceListPop,
        DevElectricity,
        DevWifiPop,
        HubRematchPop,
        StreamTypePop,
        AddThirdPartyBellPop
    }

}
