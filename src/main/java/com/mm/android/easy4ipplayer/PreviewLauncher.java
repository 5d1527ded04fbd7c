/*
 * Starts a live stream in one window of a PlayWindow. It builds a DeviceRecordItem from the
 * channel, token, stream type and the device's login. That item is added as the window's camera
 * along with a fresh PreviewWindowCell, and then the stream starts.
 */
package com.mm.android.easy4ipplayer;

import media.camera.model.CameraItem;
import media.camera.model.DeviceRecordItem;
import media.camera.model.RequestParam;

import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.play.control.preview.PreviewWindowCell;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.cell.PlayWindow;

public class PreviewLauncher {
    PlayWindow playWindow;

    public PreviewLauncher(PlayWindow playWindow) {
        this.playWindow = playWindow;
    }

    /**
     * The channel number serves as both channelId and channel number. A null token gives null, and
     * the device must be found in DeviceManager under this serial.
     */
    private DeviceRecordItem buildPlayInfo(int tag, String token, String deviceSn, int streamType) {
        if (token == null) {
            return null;
        }
        DeviceRecordItem item = new DeviceRecordItem();
        RequestParam info = new RequestParam();
        info.deviceSn = deviceSn;
        item.device = info;
        item.channelId = tag;
        item.setDeviceSn(deviceSn);
        item.setChannelNum(tag);
        item.setToken(token);
        item.setStreamType(streamType);
        Device upDevice = DeviceManager.getInstance().getDeviceBySN(deviceSn);
        // The stored password is decrypted with the account's encryption key.
        info.setPassword(Easy4IpComponentApi.instance().AesDecrypt256(UnifiedApiProviders.getAccountProvider().getEncryptKey(), upDevice.getPassWord()));
        info.setUserName(upDevice.getUserName());
        return item;
    }


    /**
     * Returns false for a null token or channel and leaves the window untouched; otherwise it
     * returns true after the stream is started.
     */
    public boolean startPreview(int position, String token, Channel channel, int streamType, boolean support, boolean talkSupport) {
        if (token == null || channel == null) {
            return false;
        }
        int tag = channel.getNum();
        String deviceSN = channel.getDeviceSN();
        CameraItem callback = this.buildPlayInfo(tag, token, deviceSN, streamType);
        if (callback == null) {
            return false;
        }
        callback.setSupportTalk(talkSupport);
        callback.setSupportAudio(support);
        playWindow.addCamera(position, callback);
        PreviewWindowCell cell = new PreviewWindowCell();
        playWindow.putWindowExtra(position, "PREVIEW_WINCELL", cell);
        playWindow.playWindowStream(position);
        return true;
    }
}
