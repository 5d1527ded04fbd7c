package com.mm.android.easy4ip.devices.setting.helper;

/**
 * Only one gear exists, so bright always has ordinal 0.
 */
public enum InterfaceConstant$GearType {
    bright, // 亮度
}
