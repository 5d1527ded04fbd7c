/*
 * Bundles the inputs for stopping a talk session: a disconnect flag, call id, VTO flag and target
 * id.
 */
package com.mm.android.logic.params;

import java.util.Arrays;

/** 停止对讲通道 */
public class StopTalkParam {
    /** 是否向平台返回结束对讲成功 */
    public boolean isDisConnect;
    /** 通话ID */
    public byte[] callId;
    /** 是否是VTO */
    public boolean isVTO;
    /** 呼叫的目标ID */
    public String targetId;
    
    @Override
    public String toString() {
        // Arrays.toString prints the call id bytes, or "null" while it is unset.
        return "IN_StopTalkParam [mCallId=" + Arrays.toString(callId) + ", mIsDisConnect=" + isDisConnect + ", mIsVTO=" + isVTO
                + ", mTargetID=" + targetId + "]";
    }
}
