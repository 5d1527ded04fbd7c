/*
 * Runs the live-share settings screen and its image flow. Row and title clicks go to
 * ShareConfigPresenter; when it calls openImageConfig, a photo popup is shown and kept in
 * popWindow. A picked or captured image then comes back in onActivityResult and is passed to
 * CommonHelper.cropImage, whose returned Uri is stored in photoUri. A later result with code 144
 * reads the bytes at that Uri. photoUri and popWindow are therefore state shared between separate
 * activity results.
 */
package com.mm.android.easy4ip.me.liveshareconfig;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.me.liveshareconfig.a.ShareConfigPresenter;
import com.mm.android.easy4ip.me.liveshareconfig.b.ShareConfigView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.views.popwindow.PopWindowFactory;
import com.mm.android.easy4ip.share.views.popwindow.TakePhotoPopup;

public class LiveShareConfigActivity extends BaseActivity implements ShareConfigView {

    @ViewInject(R.id.live_share_thumbnail)
    private ImageView thumbnail;

    @ViewInject(R.id.live_share_image_config)
    private RelativeLayout imageConfigLayout;

    @ViewInject(R.id.live_share_copy_editor)
    private TextView copyEditorEntry;

    @ViewInject(R.id.me_live_share_title)
    private CommonTitle title;

    ShareConfigPresenter presenter;
    /**
     * Kept so the camera result, code 143, can read the popup's photo Uri.
     */
    private TakePhotoPopup popWindow;
    private Uri photoUri;

    private void initViews() {
        presenter = new ShareConfigPresenter(this, this);
        title.setLeftListener(presenter);
        thumbnail.setOnClickListener(presenter);
        imageConfigLayout.setOnClickListener(presenter);
        copyEditorEntry.setOnClickListener(presenter);
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, capture or crop does nothing.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Any result code other than RESULT_CANCELED reaches this switch, not only RESULT_OK.
        switch (requestCode) {
            case 142:
                // Gallery pick: the image Uri comes in the returned Intent, and a null Intent or
                // Uri shows the failure toast.
                if (data != null && data.getData() != null) {
                    photoUri = CommonHelper.cropImage(this, data.getData(), false, false);
                } else {
                    showMessage(getString(R.string.common_get_photo_failed));
                }
                break;
            case 143:
                // Camera capture: the returned Intent is not read and the Uri comes from the
                // popup, so a popup that was never opened gives the failure toast.
                if (popWindow != null && popWindow.getPhotoUri() != null) {
                    photoUri = CommonHelper.cropImage(this, popWindow.getPhotoUri(), false, true);
                } else {
                    showMessage(getString(R.string.common_get_photo_failed));
                }
                break;
            case 144:
                // photoUri holds the Uri returned by the last cropImage call in case 142 or 143;
                // without one, the failure toast is shown.
                if (photoUri != null) {
                    CommonHelper.readBitmapBytes(this, photoUri);
                } else {
                    showMessage(getString(R.string.common_get_photo_failed));
                }
                break;
        }
    }

    public void showMessage(String msg) {
        showToastAsync(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.me_live_share_config);
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void openImageConfig() {
        popWindow = (TakePhotoPopup) new PopWindowFactory().showPopWindow(this, true, AppConstant.PopWindowType.LiveSharePop, null);
    }
}
