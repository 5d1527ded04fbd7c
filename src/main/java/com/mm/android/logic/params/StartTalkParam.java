/*
 * Bundles the inputs for starting a talk session: the call-state callback, the logged-in device,
 * channel index, VTO flag, target id, channel-talk flag and call id.
 */
package com.mm.android.logic.params;

import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.mm.android.logic.db.Device;

import java.util.Arrays;

public class StartTalkParam {
    /** 通话回调 */
    public CB_fVTPCallStateCallBack callStateCallBack;
    /**设备对象**/
    public Device loginDevice;
    /**通道**/
    public int index;
    /**是否是VTO**/
    public boolean isVTO;
    /**呼叫的目标ID**/
    public String targetId;
    /**是否是对讲通道**/
    public boolean talkWithChannel;
    /**通话ID**/
    public byte[] callId;
    
    @Override
    public String toString() {
        // Arrays.toString prints the call id as its bytes rather than an array reference.
        return "IN_StartTalkParam [mCallStateCallBack=" + callStateCallBack + ", mLoginDevice=" + loginDevice + ", mIndex=" + index + ", mIsVTO=" + isVTO
                + ", mTargetID=" + targetId + ", mTalkWithChannel=" + talkWithChannel + ", mCallID=" + Arrays.toString(callId) + "]";
    }
    
    
}
