package com.mm.easy4ip.dhcommonlib.talk;

import com.lorreno.lcsdk.LCSDK_Talk;
import com.mm.easy4ip.dhcommonlib.model.record.Detail;
import com.mm.easy4ip.dhcommonlib.model.record.DeviceInfo;

/**
 * A talk with one device, either through the cloud (built from a Detail: host = serial number,
 * port = channel, path = signed password) or directly over P2P (built from a DeviceInfo: label =
 * serial number, index = channel when enabled).
 */
public class Talker extends AudioTalker {

    private final Detail detail;

    private final DeviceInfo deviceInfo;

    public Talker(Detail detail) {
        this.detail = detail;
        this.deviceInfo = null;
    }

    public Talker(DeviceInfo deviceInfo) {
        this.detail = null;
        this.deviceInfo = deviceInfo;
    }

    public boolean isP2p() {
        return deviceInfo != null;
    }

    @Override
    public void start() {
        setState(STATE_TALKING);
        if (deviceInfo != null) {
            // A P2P talk goes to the channel only when one was chosen; otherwise to the device.
            int channel = deviceInfo.isEnabled() ? deviceInfo.getIndex() : 0;
            LCSDK_Talk.startDHTalk(deviceInfo.getLabel(), channel, deviceInfo.isEnabled(), deviceInfo.getTalkMode() == 0);
            return;
        }
        int noNeedEncrypt = detail.isSecure() ? 0 : 1;
        String talkMode = detail.isReady() ? "call" : "talk";
        LCSDK_Talk.startTalk(detail.getHost(), detail.getPort(), 0, 0, 0, noNeedEncrypt, detail.getPath(), true,
                "device", talkMode, 0, detail.getRetryCount(), false, false, null, "", false);
    }
}
