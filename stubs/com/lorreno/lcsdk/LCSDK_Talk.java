/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): LCSDK_Talk, two-way audio with a device. A
 * talk to a reachable simulated camera is reported as started (RTSP talk: "4" type 0; device SDK
 * talk: "0" type 3); the microphone sampling and the device's sound are switched on and off here.
 */
package com.lorreno.lcsdk;

import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.SimulatedCamera;

/**
 * In this stub a talk starts only when the simulated camera is found and online; startTalk uses
 * only device, channel and talkStreamType, listener results are posted to the main looper, and
 * sampling and sound merely flip flags, no audio data being delivered.
 */
public class LCSDK_Talk {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static volatile LCSDK_TalkerListener listener;
    private static volatile String talkingTo;
    private static volatile int curStreamMode = -1;
    private static volatile boolean sampling;
    private static volatile boolean soundOn;

    public static void setListener(LCSDK_TalkerListener l) {
        listener = l;
    }

    public static int startTalk(String device, int channel, int talkStreamType, int streamType, int sampleRate,
                                int noNeedEncrypt, String encryptKey, boolean clearFrame, String talkType, String talkMode,
                                int direction, int priority, boolean isDigital, boolean isTest, Object proxy,
                                String requestId, boolean isTls) {
        return begin(device, channel, 0, "4", talkStreamType);
    }

    public static int startDHTalk(String deviceSn, int channel, boolean toChannel, boolean mainStream) {
        return begin(deviceSn, channel, 3, "0", mainStream ? 0 : 1);
    }

    private static int begin(final String device, int channel, final int type, final String okCode, int streamMode) {
        SimulatedCamera camera = SimulatedCamera.find(device);
        final boolean ok = camera != null && camera.isOnline();
        if (ok) {
            talkingTo = camera.getSerialNo() + "#" + channel;
            curStreamMode = streamMode;
        }
        HANDLER.post(() -> {
            LCSDK_TalkerListener l = listener;
            if (l == null) {
                return;
            }
            if (ok) {
                l.onTalkResult(okCode, type);
                l.onTalkBegan();
                l.onTalkPlayReady();
            } else {
                l.onTalkResult("-1", type);
            }
        });
        return ok ? 0 : -1;
    }

    public static int stopTalk() {
        if (talkingTo == null) {
            return -1;
        }
        talkingTo = null;
        curStreamMode = -1;
        sampling = false;
        return 0;
    }

    /** The device (serial#channel) being talked to, or null. */
    public static String getTalkingTo() {
        return talkingTo;
    }

    /** 0 main stream, 1 sub stream, -1 no talk. */
    public static int getCurStreamMode() {
        return curStreamMode;
    }

    public static boolean startSampleAudio() {
        if (talkingTo == null) {
            return false;
        }
        sampling = true;
        return true;
    }

    public static boolean stopSampleAudio() {
        boolean was = sampling;
        sampling = false;
        return was;
    }

    public static boolean isSampling() {
        return sampling;
    }

    public static boolean playSound() {
        soundOn = true;
        return true;
    }

    public static boolean stopSound() {
        boolean was = soundOn;
        soundOn = false;
        return was;
    }

    public static boolean isSoundOn() {
        return soundOn;
    }
}
