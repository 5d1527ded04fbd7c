/*
 * A popup with no content setup that neither takes focus nor closes when the user touches outside
 * it.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.app.Activity;
import android.view.View;

class BlankPopup extends BasePopWindow {
    BlankPopup(View contentView, int width, int height) {
        super(contentView, width, height);
        setOutsideTouchable(false);
        setFocusable(false);
    }

    /**
     * There is nothing to bind here, so the content view is shown as given.
     */
    @Override
    public void initView(final Activity context) {

    }
}
