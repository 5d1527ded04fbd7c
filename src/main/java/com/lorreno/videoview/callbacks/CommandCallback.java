/*
 * Callback that receives the cell window once a command has finished.
 */
package com.lorreno.videoview.callbacks;

import com.lorreno.videoview.CellWindow2;

public interface CommandCallback {
    void onCommandDone(CellWindow2 cellWindow);
}
