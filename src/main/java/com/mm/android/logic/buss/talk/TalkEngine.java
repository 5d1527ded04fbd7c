/*
 * Process-wide singleton that builds and starts a talker for one device, either from stored device
 * credentials or from an already opened P2P session, and attaches a TalkListener that reports the
 * outcome through the given callback. Both start paths overwrite the shared talker field, and only
 * the P2P path sets currentP2pInfo, which releaseTalk and VtpDisconnectTask later read for the
 * connection handle. Calls are expected in the order start, then stopAudio and/or releaseTalk;
 * releaseTalk before any start simply returns true.
 */
package com.mm.android.logic.buss.talk;

import com.company.NetSDK.INetSDK;
import com.lorreno.videoview.Md5Util;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.AppConstant;
import com.mm.easy4ip.dhcommonlib.talk.Talker;
import com.mm.easy4ip.dhcommonlib.model.record.Detail;
import com.mm.easy4ip.dhcommonlib.model.record.DeviceInfo;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginEventDispatcher;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class TalkEngine {

    /**
     * Holds only the most recently started talker; each start call replaces this reference.
     */
    private Talker talker;

    private static TalkEngine instance;

    private LoginResult currentP2pInfo;

    /**
     * Twelve entries fixed at construction, grouped by their second argument in the order 16000,
     * 8000, 8192, 48000, each group listing first arguments 2, 4, 1; the list is never modified
     * afterwards.
     */
    private List<AudioConfig> audioConfigs;

    /**
     * Zero-length array used purely as the monitor for lazy singleton creation.
     */
    private static byte[] lock = new byte[0];

    private TalkEngine() {
        audioConfigs = new ArrayList<AudioConfig>();
        audioConfigs.add(new AudioConfig(2, 16000, 16));
        audioConfigs.add(new AudioConfig(2, 8000, 16));
        audioConfigs.add(new AudioConfig(4, 16000, 16));
        audioConfigs.add(new AudioConfig(4, 8000, 16));
        audioConfigs.add(new AudioConfig(1, 16000, 16));
        audioConfigs.add(new AudioConfig(1, 8000, 16));
        audioConfigs.add(new AudioConfig(2, 8192, 16));
        audioConfigs.add(new AudioConfig(4, 8192, 16));
        audioConfigs.add(new AudioConfig(1, 8192, 16));
        audioConfigs.add(new AudioConfig(2, 48000, 16));
        audioConfigs.add(new AudioConfig(4, 48000, 16));
        audioConfigs.add(new AudioConfig(1, 48000, 16));
    }

    /**
     * The first caller creates the instance inside the lock; the second null check stops two
     * threads racing past the outer check from both constructing one.
     */
    public static TalkEngine getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TalkEngine();
                }
            }
        }
        return instance;
    }

    public LoginResult getP2pInfo() {
        return currentP2pInfo;
    }

    /**
     * Does nothing, and never invokes the callback, when the device has no channels; otherwise it
     * talks over the first channel only. The stored password is AES-decrypted with the account's
     * password key, and the decrypted value is used both as the secret and as input to the MD5
     * signature placed in the path.
     */
    public void startTalk(Device info, TalkResult result, TalkManager.TalkCallback callback) {
        List<Channel> channels = ChannelManager.getInstance().getChannels(info.getSN());
        if (channels != null && channels.size() > 0) {
            Channel channel = channels.get(0);
            Detail detail = new Detail();
            detail.setHost(info.getSN());
            detail.setPort(channel.getNum());
            detail.setToken(info.getUserName());
            String savePwdKey = UnifiedApiProviders.getAccountProvider().getPasswordKey();
            String savePwd = Easy4IpComponentApi.instance().AesDecrypt256(savePwdKey, info.getPassWord());
            detail.setSecret(savePwd);
            // Retry count depends only on channel count: a device with 4 channels gets 5 retries,
            // a single-channel device gets 0.
            detail.setRetryCount(info.getChannelCount() > 1 ? 5 : 0);
            detail.setSecure(false);
            detail.setPath(Md5Util.buildSignature(savePwd));
            // Ready is true only for devices of type DEVICE_TYPE_NO_PLAYBACK.
            detail.setReady(info.getDeviceType() == AppConstant.DEVICE_TYPE_NO_PLAYBACK ? true : false);
            detail.setTimestamp(-1L);
            talker = new Talker(detail);
            TalkListener listener = new TalkListener(talker, result, callback, info.getDeviceType());
            talker.setListener(listener);
            talker.start();
        }
    }

    /**
     * The peer id is parsed as an int only when a target is set, so a non-numeric peerId throws
     * NumberFormatException before any talker is created.
     */
    public void startP2pTalk(TalkSession session, TalkResult result, int deviceType, TalkManager.TalkCallback callback) {
        DeviceInfo info = new DeviceInfo();
        info.setLabel(session.p2pInfo.sn);
        info.setVisible(true);
        info.setTalkMode(0);
        if (session.hasTarget) {
            info.setEnabled(true);
            info.setIndex(Integer.parseInt(session.peerId));
        } else {
            info.setEnabled(false);
        }
        talker = new Talker(info);
        // Kept so releaseTalk can stop listening on this handle and disconnect can send its
        // control command over it.
        currentP2pInfo = session.p2pInfo;
        TalkListener listener = new TalkListener(talker, result, callback, deviceType);
        talker.setListener(listener);
        talker.start();
    }

    /**
     * No-op until a talk has been started.
     */
    public void stopAudio() {
        if (talker != null) {
            talker.stop();
        }
    }

    /**
     * Returns true when no talker exists or the talker state is nonzero, false only when a talker
     * exists with state 0; the talker reference itself is not cleared.
     */
    public boolean releaseTalk() {
        if (talker != null) {
            int talkerState = 0;
            if (currentP2pInfo != null && currentP2pInfo.handle != 0) {
                INetSDK.StopListen(currentP2pInfo.handle);
                // Zeroing the handle makes a second releaseTalk skip StopListen instead of
                // stopping the same handle twice.
                currentP2pInfo.handle = 0;
            }
            talkerState = talker.getState();
            if (currentP2pInfo != null) {
                LoginEventDispatcher.getInstance().setToken(currentP2pInfo.sn);
            }
            if (talkerState == 0) {
                return false;
            }
        }
        return true;
    }
}
