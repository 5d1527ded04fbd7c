/*
 * Lets the user take a new photo or choose a local image. Choosing goes through
 * CommonHelper.pickImage. Taking a photo keeps the Uri from CommonHelper.takePhotoChecked so it
 * can be fetched with getPhotoUri. Either option dismisses the popup.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.share.helper.CommonHelper;

public class TakePhotoPopup extends BasePopWindow {
    /**
     * This field is package-visible, so classes in this package can read or overwrite it directly,
     * not only through getPhotoUri.
     */
    Uri photoUri;

    public TakePhotoPopup(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void initView(final Activity context) {
        final View root = getContentView();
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
     * Yields null when only the local-image option was chosen, because that path never assigns the
     * field.
     */
    public Uri getPhotoUri() {
        return photoUri;
    }
}
