/*
 * Background task that opens a P2P connection to the login device and, for VTO calls, confirms the
 * call state and subscribes to call-state notifications before reporting back on the main thread.
 * The returned state is -3 when the connection fails, with the device's error number in
 * TalkResult, -2 when the call-state query fails or reports a state other than 2, with TalkResult
 * set to 4, and 0 otherwise. A non-VTO call returns 0 as soon as the connection succeeds. The
 * session and TalkResult created in the constructor are handed to the callback, so one task
 * instance serves one call.
 */
package com.mm.android.logic.buss.talk;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_GET_VTP_CALLSTATE;
import com.company.NetSDK.NET_IN_VTP_CALL_STATE_ATTACH;
import com.company.NetSDK.NET_OUT_VTP_CALL_STATE_ATTACH;
import com.mm.android.logic.p2p.DeviceP2pManager;
import com.mm.android.logic.params.StartTalkParam;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

@SuppressLint("UseValueOf")
public class VtpCallTask extends AsyncTask<String, Integer, Integer> {
    private StartTalkParam callParams;

    private CallStateCallback callback;

    private TalkResult result;

    private TalkSession session;

    public VtpCallTask(StartTalkParam call, CallStateCallback callback) {
        callParams = call;
        this.callback = callback;
        result = new TalkResult();
        session = new TalkSession();
    }

    @Override
    protected Integer doInBackground(final String... params) {
        LoginResult p2pInfo = DeviceP2pManager.getInstance().connectDevice(
                callParams.loginDevice);
        // A zero handle is treated as a failed connection, and the session keeps a null p2pInfo.
        if (p2pInfo.handle == 0) {
            result.result = p2pInfo.errNo;
            return -3;
        }
        session.p2pInfo = p2pInfo;

        if (callParams.isVTO) {
            if (callParams.talkWithChannel) {
                session.peerId = callParams.targetId;
            }
            NET_GET_VTP_CALLSTATE callState = new NET_GET_VTP_CALLSTATE();
            callState.szCallID = callParams.callId;
            callState.szTargetID = callParams.targetId;
            callState.emCallType = 1;
            // The blocking query is given a 5000 timeout argument; a false return is handled like
            // a wrong call state.
            boolean queryResult = INetSDK.QueryDevState(p2pInfo.handle, 5487, callState, 5000);
            if (queryResult) {
                if (callState.emCallState == 2) {
                    NET_IN_VTP_CALL_STATE_ATTACH inParam = new NET_IN_VTP_CALL_STATE_ATTACH();
                    inParam.emCallType = 1;
                    inParam.szTargetID = callParams.targetId;
                    NET_OUT_VTP_CALL_STATE_ATTACH outParam = new NET_OUT_VTP_CALL_STATE_ATTACH();
                    // The returned token is stored unchecked in TalkManager, where later detach
                    // calls read it.
                    long lastToken = INetSDK.AttachVTPCallState(p2pInfo.handle, inParam, callParams.callStateCallBack, outParam, 5000);
                    TalkManager.getInstance().setCallId(lastToken);
                    return 0;
                } else {
                    result.result = 4;
                    return -2;
                }
            } else {
                result.result = 4;
                return -2;
            }
        }
        return 0;
    }

    /**
     * Runs on the main thread after doInBackground, passing its return value as the state.
     */
    @Override
    protected void onPostExecute(final Integer result) {
        if (callback != null) {
            callback.onCallState(result, session, this.result);
        }
    }

    public interface CallStateCallback {
        void onCallState(int state, TalkSession session, TalkResult result);
    }
}
