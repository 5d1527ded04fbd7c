/*
 * Offers two choices: take a new photo or pick a local one. Picking goes through
 * CommonHelper.pickImage. Taking a photo stores the Uri returned by CommonHelper.takePhotoChecked,
 * which the caller can read later through getPhotoUri. Both choices close the popup.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.share.helper.CommonHelper;

public class TakePhotoOptionPopup extends BasePopWindow {
    /**
     * Stays null until the take-photo option is tapped. A later tap replaces the stored value.
     */
    private Uri photoUri;

    TakePhotoOptionPopup(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void initView(final Activity context) {
        View root = getContentView();
        TextView takePhoto = (TextView) root.findViewById(R.id.take_photo);
        TextView localPhoto = (TextView) root.findViewById(R.id.choose_local_photo);
        localPhoto.setText(context.getString(R.string.common_local_photo));
        takePhoto.setText(context.getString(R.string.common_take_photo));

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
                Uri uri = CommonHelper.takePhotoChecked(context);
                photoUri = uri;
                dismiss();
            }
        });
    }

    /**
     * Returns null if only the local-photo option was used, because that path never sets the
     * field.
     */
    public Uri getPhotoUri() {
        return photoUri;
    }
}
