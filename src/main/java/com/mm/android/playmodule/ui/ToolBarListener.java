/*
 * Receives the toolbar view and the integer action code a button click produced.
 */
package com.mm.android.playmodule.ui;

import android.view.View;

public interface ToolBarListener {
    void onToolBarAction(View toolBar, int action);
}
