/*
 * Ignores every toolbar action; both vertical toolbars install it as their default listener.
 */
package com.mm.android.playmodule.ui;

import android.view.View;

class EmptyToolBarListener implements ToolBarListener {
    @Override
    public void onToolBarAction(View toolBar, int action) {
    }
}
