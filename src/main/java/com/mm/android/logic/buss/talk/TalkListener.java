/*
 * Talker callback sink in which only onTalkResult does any work; every other callback is empty.
 * onTalkResult turns the talker's message and error code into a status, starts or stops local
 * audio sampling accordingly, writes a code into the shared TalkResult and forwards both to the
 * TalkCallback supplied by TalkManager.
 */
package com.mm.android.logic.buss.talk;

import android.util.Log;

import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.lcsdk.LCSDK_TalkerListener;
import com.mm.easy4ip.dhcommonlib.AppConstant;
import com.mm.easy4ip.dhcommonlib.talk.AudioTalker;

public class TalkListener implements LCSDK_TalkerListener {

    TalkManager.TalkCallback mCallback;

    TalkResult mTalkOutParam;

    AudioTalker mAudioTalker;

    int mDeviceType;

    TalkListener(AudioTalker audioTalker, TalkResult talkOutParam, TalkManager.TalkCallback callback, int deviceType) {
        mAudioTalker = audioTalker;
        mCallback = callback;
        mTalkOutParam = talkOutParam;
        mDeviceType = deviceType;
    }

    @Override
    public void onAudioReceive(byte[] bytes, int i, int i1, int i2, int i3) {

    }

    @Override
    public void onAudioRecord(byte[] bytes, int i, int i1, int i2, int i3) {

    }

    @Override
    public void onDataAnalysis(String s) {

    }

    @Override
    public void onDataLength(int i) {

    }

    @Override
    public void onIVSInfo(String s, long l, long l1, long l2) {

    }

    @Override
    public void onTalkBegan() {

    }

    @Override
    public void onTalkLogMessage(String s) {

    }

    @Override
    public void onTalkPlayReady() {

    }

    /**
     * Callback status is 0 only on the two success paths, otherwise -1. Example: errorCode 0 with
     * msg "4" starts sampling, sets result 0 and reports 0; errorCode 0 with msg "2" stops
     * sampling, sets result 5 and reports -1; errorCode 3 with msg "0" starts sampling and
     * playback for every device type; any other errorCode reports -1 and leaves the TalkResult
     * value untouched.
     */
    @Override
    public void onTalkResult(String msg, int errorCode) {
        Log.i("talkdev", msg + " " + errorCode);
        int result = 0; // 默认成功
        switch (errorCode) {
            case 0:
                if (msg.equals("4")) {
                    LCSDK_Talk.startSampleAudio();
                    // Devices of the no-playback or silent types still sample local audio but do
                    // not start audio on the talker.
                    if (mDeviceType != AppConstant.DEVICE_TYPE_NO_PLAYBACK
                            && mDeviceType != AppConstant.DEVICE_TYPE_SILENT) {
                        mAudioTalker.startAudio();
                    }
                    mTalkOutParam.result = 0;
                } else {
                    //释放本地录音
                    LCSDK_Talk.stopSampleAudio();
                    mTalkOutParam.result = 5;
                    result = -1;
                }
                break;
            case 3:
                if (msg.equals("0")) {
                    LCSDK_Talk.startSampleAudio();
                    mAudioTalker.startAudio();
                    mTalkOutParam.result = 0;
                } else {
                    mTalkOutParam.result = 5;
                    result = -1;
                }

                break;
            default:
                result = -1;
                break;
        }
        // Without a callback the outcome is recorded only in the TalkResult object.
        if (mCallback != null) {
            mCallback.onResult(result, mTalkOutParam);
        }
    }

    @Override
    public void onTalkStreamLogInfo(String s) {

    }
}
