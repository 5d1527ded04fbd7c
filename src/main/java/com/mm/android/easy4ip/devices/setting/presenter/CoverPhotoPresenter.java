/*
 * Runs the device cover photo page. Taps on the cover rows ask the view to pick a source. An
 * upload then takes two network steps. uploadCoverPhoto shows the loading dialog, starts an
 * ImageUpdateTask and keeps the bytes. A 20000 reply calls uploadCoverMode with modeDay and a
 * pending upload, which sends the image-type setting through a DeviceInfoModifyTask. When that
 * also returns 20000, the mode is stored on the device and persisted, the view is refreshed and
 * the activity finishes. uploadCoverMode can also be called alone with uploadPending false to
 * change only the mode.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.easy4ip.devices.setting.view.contract.DeviceView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.easy4ip.share.views.popwindow.AutoCapturePopup;
import com.mm.android.logic.task2.DeviceInfoModifyTask;
import com.mm.android.logic.task2.ImageUpdateTask;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.android.logic.utility.PathUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CoverPhotoPresenter extends BaseWindowController implements AutoCapturePopup.AutoCaptureListener,
        ImageUpdateTask.ImageUpdateListener, DeviceInfoModifyTask.DeviceInfoModifyCallback {
    private DeviceView view;
    private Activity activity;
    private Device device;

    /**
     * coverMode and uploadPending are set by uploadCoverMode and read back when the modify task
     * replies. coverBytes holds the uploaded image until then and is cleared if the image upload
     * fails.
     */
    private int coverMode;
    private boolean uploadPending;
    private byte[] coverBytes;

    public CoverPhotoPresenter(Activity activity, DeviceView view, Device device) {
        this.activity = activity;
        this.view = view;
        this.device = device;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.cover_custom_layout:
                this.view.selectCoverSource(activity, 2);
                break;
            case R.id.auto_snapshot:
                this.view.selectCoverSource(activity, 1);
                break;
            case R.id.title_left:
                this.view.closePage();
                break;
            case R.id.device_settings_cover_snapshot:
                this.view.selectCoverSource(activity, 3);
                break;
            case R.id.device_settings_cover_photo:
                this.view.selectCoverSource(activity, 4);
                break;
        }
    }

    @Override
    public void onImageUpdated(int resultCode) {
        // Only 20000 counts as success. The image must upload before the mode is sent, so any
        // other code ends the flow here, with the code shown in the toast.
        if (resultCode == 20000) {
            uploadCoverMode(AppConstant.modeDay, true);
        } else {
            this.view.dismissLoadingDialog();
            view.showToastWithDuration(R.string.device_setting_cover_upload_fail, resultCode);
            coverBytes = null;
        }
    }

    @Override
    public void onAutoCapture() {

    }

    @Override
    public void onDeviceInfoModified(int resultCode) {
        view.dismissLoadingDialog();
        if (resultCode == 20000) {
            // The local JPG, named by the device SN, and the cover-update event happen only when a
            // modeDay change follows a successful image upload. A mode-only change skips both.
            if (coverMode == AppConstant.modeDay && uploadPending) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(coverBytes, 0, coverBytes.length);
                CommonHelper.saveBitmapAsJpg(PathUtils.getImagePath(), device.getSN(), bitmap);
                EventBus.getDefault().post(new ArgumentHolder(AppConstant.deviceCoverUpdateAction) {
                });
            }
            // On failure nothing is stored and the page stays open. On success the device is
            // updated in memory and through DeviceManager before the view refresh and finish.
            uploadPending = false;
            device.setDevCoverMode(coverMode);
            DeviceManager.getInstance().updateDevice(device);
            this.view.showDevice(device);
            this.activity.finish();
        } else {
            view.showToastWithDuration(R.string.device_setting_cover_upload_fail, resultCode);
        }
    }

    public void uploadCoverMode(int mode, boolean uploadPending) {
        coverMode = mode;
        this.uploadPending = uploadPending;
        JSONObject cfgJSON = JsonRequests.buildImageTypeJson(mode);
        TaskLauncher.getInstance().startDeviceInfoModifyTask(device.getSN(), this, cfgJSON.toString());
    }

    public void uploadCoverPhoto(String deviceUrl, byte[] coverBytes) {
        view.showLoading();
        TaskLauncher.getInstance().startImageUpdateTask(this, deviceUrl, coverBytes);
        this.coverBytes = coverBytes;
    }
}
