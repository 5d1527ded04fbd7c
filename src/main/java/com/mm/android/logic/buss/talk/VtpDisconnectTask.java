/*
 * Background teardown that, for VTO calls, detaches the call-state subscription using
 * TalkManager's callId and, when isDisConnect is also set, sends a disconnect control command over
 * the current P2P handle. In every case it then releases the TalkEngine and maps the outcome to 0
 * or -1, which is delivered to the callback on the main thread.
 */
package com.mm.android.logic.buss.talk;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CTRL_VTP_DISCONNECT;
import com.mm.android.logic.params.StopTalkParam;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

@SuppressLint("UseValueOf")
public class VtpDisconnectTask extends AsyncTask<String, Integer, Integer> {
    private StopTalkParam callParams;

    private DisconnectCallback callback;

    public VtpDisconnectTask(StopTalkParam call, DisconnectCallback callback) {
        this.callback = callback;
        callParams = call;
    }

    @Override
    protected Integer doInBackground(final String... params) {
        if (callParams.isVTO) {
            INetSDK.DetachVTPCallState(TalkManager.getInstance().getCallId());
            if (callParams.isDisConnect) {
                NET_CTRL_VTP_DISCONNECT disconnect_type = new NET_CTRL_VTP_DISCONNECT();
                disconnect_type.emCallType = 1;
                disconnect_type.szCallID = callParams.callId;
                disconnect_type.szTargetID = callParams.targetId;
                // Requires a P2P talk to have been started, because getP2pInfo stays null until
                // startP2pTalk sets it.
                LoginResult p2pInfo = TalkEngine.getInstance().getP2pInfo();
                INetSDK.ControlDevice(p2pInfo.handle, 423, disconnect_type, 5000);
            }
        }
        boolean result = TalkEngine.getInstance().releaseTalk();
        // A true release maps to 0, and false, which occurs only when the talker state is 0, maps
        // to -1.
        return result ? 0 : -1;
    }

    @Override
    protected void onPostExecute(final Integer result) {
        if (callback != null) {
            callback.onDisconnected(result);
        }
    }

    public interface DisconnectCallback {
        void onDisconnected(int result);
    }
}
