package com.mm.android.easy4ip.devices.setting.helper;

/**
 * valueOf() accepts only these exact lowercase names, connect or disconnect.
 */
public enum InterfaceConstant$DeviceWifiLink {
    connect, //连接
    disconnect, //断开连接
}
