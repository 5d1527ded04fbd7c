/*
 * Adapts LCSDK_ConvertListener by forwarding conversion errors and progress, unchanged, to
 * abstract onError and onProgress.
 */
package com.mm.easy4ip.dhcommonlib.convert;

import com.lorreno.lcsdk.LCSDK_ConvertListener;

public abstract class ConvertCallback implements LCSDK_ConvertListener {
    @Override
    public void onConvertError(int err) {
        onError(err);
    }

    @Override
    public void onConvertProgress(int progress) {
        onProgress(progress);
    }


    public abstract void onError(int err);

    public abstract void onProgress(int progress);
}
