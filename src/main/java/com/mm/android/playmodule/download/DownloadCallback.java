/*
 * Turns the SDK's download listener callbacks into four abstract events. Each state arrives as a
 * numeric string plus an error value, and is matched against fixed code/error pairs for done,
 * started and key error. With error 99, logout codes go to an app-wide logout event instead of
 * onFailure. Any other state produces no callback.
 */
package com.mm.android.playmodule.download;

import com.lorreno.lcsdk.LCSDK_DownloadListener;
import com.mm.android.mobilecommon.utils.ErrorCodes;
import com.mm.android.mobilecommon.utils.EventDispatcher;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

public abstract class DownloadCallback implements LCSDK_DownloadListener {
    private boolean isDone(int code, int error) {
        return code == 2 && error == 1;
    }

    private boolean isStarted(int code, int error) {
        return code == 0 && error == 1;
    }

    private boolean isKeyError(int code, int error) {
        return code == 11 && error == 1;
    }

    public abstract void onFailure();

    public abstract void onKeyError();

    public abstract void onProgress(long totalLength);

    public abstract void onDone();

    @Override
    public void onDownloadReceiveData(int fd, int currentLength) {
        // Passes the received length straight through on each chunk.
        onProgress(currentLength);
    }

    @Override
    public void onDownloadState(int fd, String result, int error) {
        LogUtils.debug("LCDownLoadCallback", "onPlayerResult code:" + result);
        // Integer.parseInt throws NumberFormatException if result is not numeric, before any
        // callback runs.
        if (isDone(Integer.parseInt(result), error)) {
            onDone();
        } else {
            if (!isStarted(Integer.parseInt(result), error)) {
                if (isKeyError(Integer.parseInt(result), error)) {
                    onKeyError();
                } else if (error == 99) {
                    // A logout code sends the logout event and returns, so onFailure is not called
                    // for it.
                    if (ErrorCodes.isLogoutCode(result)) {
                        EventDispatcher.sendLogoutByErrorMessage(UnifiedApiProviders.getAppProvider().getAppContext(), result);
                        return;
                    }
                    onFailure();
                }
            } else {
                onFailure();
            }
        }
    }

}
