package com.mm.android.easy4ip.devices.adddevices.wlan;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;

import rx.Observable;

/**
 * Operations on a device reached by local IP; each returns an Observable of the result.
 */
public interface WlanApi {
    /**
     * @param ip       ip
     * @param wlanInfo 需要配网的WiFi信息
     * @param device   设备信息
     * @param wlanPwd  WiFi密码
     */
    Observable configureWlan(String ip, WlanInfo wlanInfo, Device device, String wlanPwd);

    /**
     * @param ip    ip
     * @param dev   设备信息
     * @param flag  标志
     */
    Observable searchWlanDevices(String ip, Device dev, int flag);

    /**
     * 检查本地方式登录
     */
    Observable checkLogin(String ip, Device device);
}
