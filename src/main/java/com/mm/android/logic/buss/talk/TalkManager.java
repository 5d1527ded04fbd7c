/*
 * Coordinates a talk session: startTalk uses direct device credentials, startVtpCall first opens a
 * P2P connection and checks the call in a background task before starting the P2P talk, and
 * disconnect runs teardown in another background task. Outcomes go to the registered
 * TalkStateListener; when none is registered, any start result immediately stops local sampling
 * and disconnects. callId carries the call-state attach token written by VtpCallTask and read when
 * detaching.
 */
package com.mm.android.logic.buss.talk;

import android.os.AsyncTask;
import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.lorreno.lcsdk.LCSDK_Talk;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.StartTalkParam;
import com.mm.android.logic.params.StopTalkParam;

public class TalkManager implements VtpDisconnectTask.DisconnectCallback {
    private static TalkManager instance;

    /**
     * Null means no UI is listening, which makes every start result trigger an automatic teardown.
     */
    private TalkStateListener callback = null;

    /**
     * Token returned by AttachVTPCallState, 0 until a VTO call has been attached; it is read back
     * for each detach.
     */
    private long callId = 0;

    public static TalkManager getInstance() {
        if (instance == null) {
            instance = new TalkManager();
        }
        return instance;
    }

    public long getCallId() {
        return callId;
    }

    public void setCallback(TalkStateListener callback) {
        this.callback = callback;
    }

    public void setCallId(long callId) {
        this.callId = callId;
    }

    /**
     * Delegates to TalkEngine.startTalk and always reports stage 0; if the device has no channels
     * no result ever arrives.
     */
    public void startTalk(final String talkTag, final StartTalkParam call, Device device, int deviceType) {
        TalkResult result = new TalkResult();

        TalkEngine.getInstance().startTalk(device, result, new TalkCallback() {
            @Override
            public void onResult(int state, TalkResult result) {
                if (callback != null) {
                    callback.onResult(state, 0, result);
                } else {
                    Log.i("32752", "mCallBack == null -> stopTalk");
                    LCSDK_Talk.stopSampleAudio();
                    StopTalkParam callParams = new StopTalkParam();
                    // Teardown uses a freshly constructed StopTalkParam with its default field
                    // values.
                    TalkManager.this.disconnect(callParams);
                }
            }
        });
    }


    /**
     * A nonzero task state is passed straight to the listener and no talk starts; state 0 copies
     * the target choice into the session before the P2P talk is started on it.
     */
    public void startVtpCall(final StartTalkParam call) {
        VtpCallTask task = new VtpCallTask(call, new VtpCallTask.CallStateCallback() {
            @Override
            public void onCallState(int state, TalkSession session, TalkResult result) {
                if (state != 0) {
                    if (callback != null) {
                        callback.onResult(state, 0, result);
                    }
                } else {
                    if (call.talkWithChannel) {
                        session.peerId = call.targetId;
                        session.hasTarget = true;
                    } else {
                        session.hasTarget = false;
                    }
                    TalkEngine.getInstance().startP2pTalk(session, result, call.loginDevice.getDeviceType(), new TalkCallback() {

                        @Override
                        public void onResult(int state, TalkResult result) {
                            // For any result other than -1, the call-state subscription is
                            // detached using the stored callId and listening starts on the P2P
                            // handle, which releaseTalk later stops.
                            if (result.result != -1) {
                                INetSDK.DetachVTPCallState(TalkManager.getInstance().getCallId());
                                INetSDK.StartListenEx(session.p2pInfo.handle);
                            }
                            if (callback != null) {
                                callback.onResult(state, 0, result);
                            } else {
                                Log.i("32752", "mCallBack == null -> stopTalk");
                                LCSDK_Talk.stopSampleAudio();
                                StopTalkParam callParams = new StopTalkParam();
                                TalkManager.this.disconnect(callParams);
                            }
                        }
                    });
                }
            }
        });
        // The thread-pool executor lets the connect task run alongside other AsyncTasks instead of
        // queuing on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Only releases the engine; the parameters are not read and the release result is discarded.
     */
    public void stopTalk(Device device, int deviceType) {
        TalkEngine.getInstance().releaseTalk();
    }

    /**
     * Audio is stopped synchronously first; the device-side teardown and release then run in the
     * background and end in onDisconnected.
     */
    public void disconnect(StopTalkParam call) {
        TalkEngine.getInstance().stopAudio();

        VtpDisconnectTask task = new VtpDisconnectTask(call, this);
        task.execute(new String[0]);
    }

    @Override
    public void onDisconnected(int result) {
        if (callback != null) {
            callback.onStopped(result);
        }
    }

    /**
     * onStopped receives 0 or -1 from the disconnect task; onResult's stage is always 0 from this
     * class.
     */
    public interface TalkStateListener {
        void onStopped(int result);

        void onResult(int result, int stage, TalkResult param);
    }

    public interface TalkCallback {
        void onResult(int state, TalkResult result);
    }
}
