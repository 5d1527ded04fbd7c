package com.mm.android.easy4ip.devices.setting.helper;

/**
 * Constants are lowercase; name() and valueOf() use exactly these spellings.
 */
public enum InterfaceConstant$AlarmSoundType {
    alert,// 警报
    notice,// 提示
    mute,// 静音

}
