package com.mm.android.easy4ip.devices.setting.helper;

public class InterfaceConstant {

    /**
     * Monday is declared first, so ordinal() runs 0 (Monday) to 6 (Sunday).
     */
    public enum Period {//星期几
        Monday,//星期一
        Tuesday,
        Wednesday,
        Thursday,
        Friday,
        Saturday,
        Sunday//星期天
    }

    /**
     * 录像回放码流选择的枚举
     */
    public enum RecordStreamType {
        /**
         * Declaration order fixes ordinal(): main is 0, extra1 is 1.
         */
        main, //主码流
        extra1, //辅码流1
    }

    /**
     * Constants are lowercase; name() and valueOf() use exactly these spellings.
     */
    public enum AlarmSoundType {
        alert,// 警报
        notice,// 提示
        mute,// 静音

    }

    /**
     * valueOf() accepts only these exact lowercase names, connect or disconnect.
     */
    public enum DeviceWifiLink {
        connect, //连接
        disconnect, //断开连接
    }

    /**
     * Only one gear exists, so bright always has ordinal 0.
     */
    public enum GearType {
        bright, // 亮度
    }

}
