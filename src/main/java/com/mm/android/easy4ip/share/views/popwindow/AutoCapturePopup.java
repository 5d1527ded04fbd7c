/*
 * Shows a two-choice popup. One choice opens the image picker through CommonHelper.pickImage. The
 * other passes control to an AutoCaptureListener. Either choice closes the popup.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.share.helper.CommonHelper;

public class AutoCapturePopup extends BasePopWindow {
    /**
     * Receives the auto-capture request. It has no setter, so it is assigned directly from within
     * this package and must be set before the capture option is tapped.
     */
    AutoCaptureListener listener;

    AutoCapturePopup(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void initView(final Activity context) {
        final View root = getContentView();
        TextView takePhoto = (TextView) root.findViewById(R.id.take_photo);
        TextView localPhoto = (TextView) root.findViewById(R.id.choose_local_photo);
        localPhoto.setText(context.getString(R.string.common_local_photo));
        takePhoto.setText(context.getString(R.string.device_setting_auto_capture));

        localPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonHelper.pickImage(context);
                dismiss();
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the popup is still showing while the
                // callback does its work.
                listener.onAutoCapture();
                dismiss();
            }
        });
    }

    public interface AutoCaptureListener {
        void onAutoCapture();
    }
}
