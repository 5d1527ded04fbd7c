/*
 * A static guide popup whose only behavior is a close button that dismisses it.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.mm.android.ISeeVideoHD.R;

class DevRestartGuidePopup extends BasePopWindow {

    DevRestartGuidePopup (View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void initView(Activity context) {
        View root = getContentView();
        // The layout must contain dev_restart_guide_close, because the click listener is attached
        // to the result without any check.
        Button close = (Button) root.findViewById(R.id.dev_restart_guide_close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
