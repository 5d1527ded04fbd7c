package com.mm.android.easy4ip.devices.setting.helper;

/**
 * Monday is declared first, so ordinal() runs 0 (Monday) to 6 (Sunday).
 */
public enum InterfaceConstant$Period {//星期几
    Monday,//星期一
    Tuesday,
    Wednesday,
    Thursday,
    Friday,
    Saturday,
    Sunday//星期天
}
