/*
 * Callbacks a window uses to drive its host screen: closing, messages, progress, mode, per-channel
 * state and loading, plus access to a Context.
 */
package com.mm.android.easy4ip.share.listener;

import android.content.Context;

public interface WindowCallback {


    void dismiss();       //关闭弹框


    void showMessage(String msg);   //提示信息


    void setProgress(int status,int percent);   //刷新进度值

    void setMode(int mode);   //设置模式

    Context getContext();  //获取上下文

    void setChannelState(int index,boolean state);    //设置通道状态

    void setLoading(boolean isLoading);   //是否加载中

}
