/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): LCSDK_ConvertListener, the progress (0 to
 * 100) or failure of a file conversion.
 */
package com.lorreno.lcsdk;

public interface LCSDK_ConvertListener {
    void onConvertProgress(int progress);

    void onConvertError(int error);
}
