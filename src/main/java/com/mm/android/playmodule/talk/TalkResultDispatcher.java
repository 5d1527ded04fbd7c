/*
 * SDK talker listener that ignores every callback except onTalkResult. It forwards that result,
 * together with a separately stored result code, to a ResultCallback on the activity's UI thread.
 * The activity is held weakly, so results that arrive after it is collected are dropped.
 */
package com.mm.android.playmodule.talk;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.lorreno.lcsdk.LCSDK_TalkerListener;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Dispatching operate result
 */
public class TalkResultDispatcher implements LCSDK_TalkerListener {

    private final Reference<FragmentActivity> activityRef;

    /**
     * Set through setResultCode and read only when the posted Runnable runs, so a call to
     * setResultCode before then changes the value that is delivered. It is 0 until set.
     */
    private int resultCode;

    private ResultCallback callback;

    public TalkResultDispatcher(FragmentActivity activity, ResultCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    public void setResultCode(int code) {
        this.resultCode = code;
    }

    @Override
    public void onAudioReceive(byte[] data, int length, int encodeType, int sampleRate, int sampleDepth) {

    }

    @Override
    public void onAudioRecord(byte[] data, int length, int encodeType, int sampleRate, int sampleDepth) {

    }

    @Override
    public void onDataAnalysis(String info) {

    }

    @Override
    public void onDataLength(int length) {

    }

    @Override
    public void onIVSInfo(String info, long type, long length, long time) {

    }

    @Override
    public void onTalkBegan() {

    }

    @Override
    public void onTalkLogMessage(String message) {

    }

    @Override
    public void onTalkPlayReady() {

    }

    @Override
    public void onTalkResult(String result, int code) {
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // Going through runOnUiThread means the callback always runs on the UI thread, whichever
        // thread the SDK reports from.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(resultCode, result, code);
            }
        });
    }

    @Override
    public void onTalkStreamLogInfo(String message) {

    }

    public interface ResultCallback {
        void onResult(int resultCode, String extra, int errCode);
    }

}
