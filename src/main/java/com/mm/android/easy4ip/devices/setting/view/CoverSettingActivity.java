/*
 * Lets the user choose a device's cover picture: the automatic snapshot, a custom image, or a new
 * image taken with the camera or picked from the gallery and cropped. Clicks on the title, both
 * option rows and the photo and snapshot entries go to a CoverPhotoPresenter, which calls back
 * through the DeviceView methods selectCoverSource, showDevice, showLoading and closePage. The
 * device is looked up from the "devSN" extra in initView. showDevice rebuilds the preview from
 * cached files on creation and again on every resume. A cropped image arrives in takeSuccess, and
 * its file bytes are handed to the presenter together with the serial number.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.TakePhotoFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.setting.presenter.CoverPhotoPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.DeviceView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.mobilecommon.common.DefaultPermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.takephoto.model.CropOptions;
import com.mm.android.mobilecommon.takephoto.model.TImage;
import com.mm.android.mobilecommon.takephoto.model.TResult;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.takephoto.uitl.TImageFiles;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

public class CoverSettingActivity extends TakePhotoFragmentActivity implements DeviceView
{
    @ViewInject(R.id.device_settings_cover_title)
    private CommonTitle title;
    @ViewInject(R.id.auto_snapshot_select)
    private ImageView autoSnapshotSelect;
    @ViewInject(R.id.cover_custom_select)
    private ImageView customSelectImage;
    @ViewInject(R.id.auto_snapshot)
    private RelativeLayout autoSnapshotLayout;
    @ViewInject(R.id.cover_custom_layout)
    private RelativeLayout customLayout;
    @ViewInject(R.id.device_settings_cover_photo)
    private TextView photoOption;
    @ViewInject(R.id.device_settings_cover_snapshot)
    private TextView snapshotOption;
    @ViewInject(R.id.cover_custom_tv)
    private TextView customText;
    @ViewInject(R.id.cover_snapshot_tv)
    private TextView snapshotText;

    @ViewInject(R.id.cover_custom_img)
    private ImageView coverImage;

    /**
     * Serial number from the "devSN" extra; it is used to find the device and is sent along with
     * uploaded photo bytes.
     */
    private String devSn;
    /**
     * Folder from PathUtils.getImagePath() that holds the cached custom cover.
     */
    private String coverDir;
    private Device device;

    private CoverPhotoPresenter presenter;

    private PermissionHelper permissionRequester;

    /**
     * Crop settings shared by the camera and gallery paths: a 1:1 square scaled to 200 x 200
     * pixels.
     */
    private CropOptions cropOptions;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.device_settings_cover_setting);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The cached files are read again on each resume, so the preview follows any file written
        // while the page was hidden.
        showDevice(device);
    }

    private void initView()
    {
        // getExtras() is used without a check, so this page requires an extras bundle, and the
        // serial number must match a known device for the calls below to work.
        devSn = getIntent().getExtras().getString("devSN");
        device = DeviceManager.getInstance().getDeviceBySN(devSn);
        presenter = new CoverPhotoPresenter(this, this, device);
        coverDir = PathUtils.getImagePath();
        permissionRequester = new PermissionHelper(this);

        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setOutputX(200).setOutputY(200).create();
        // Devices with more than one channel cannot pick the auto snapshot: the row is disabled,
        // its check mark is hidden and its label is greyed. showDevice likewise shows only the
        // default background for them in snapshot mode.
        if (device.getChannelCount() > 1)
        {
            autoSnapshotLayout.setEnabled(false);
            autoSnapshotSelect.setVisibility(View.INVISIBLE);
            snapshotText.setTextColor(getResources().getColor(R.color.colour_texthint_gray));
        }
        // The cached cover is stored as "<SN>.jpg" in the cover directory, e.g. SN "ABC123" gives
        // ABC123.jpg; showDevice reads the same name in custom mode.
        String coverName = device.getSN() + ".jpg";
        File coverFile = new File(coverDir, coverName);
        // Custom mode is offered only when the device records a cover path or a cached custom file
        // exists. Otherwise the custom row is disabled and the snapshot check mark is shown.
        if (TextUtils.isEmpty(device.getDevCoverPath()) && !coverFile.exists())
        {
            customLayout.setEnabled(false);
            customText.setTextColor(getResources().getColor(R.color.colour_texthint_gray));
            customSelectImage.setVisibility(View.INVISIBLE);
            autoSnapshotSelect.setVisibility(View.VISIBLE);
        }
        else
        {
            customLayout.setEnabled(true);
            customText.setTextColor(getResources().getColor(R.color.text_black));
        }

        showDevice(device);
        // Every clickable element is routed to the presenter; this page only reacts to the calls
        // the presenter makes back.
        title.setLeftListener(presenter);
        autoSnapshotLayout.setOnClickListener(presenter);
        customLayout.setOnClickListener(presenter);
        snapshotOption.setOnClickListener(presenter);
        photoOption.setOnClickListener(presenter);
    }

    /**
     * Requests the camera permission and, once it is granted, opens the camera with cropping to
     * the app provider's output URI. The result comes back through takeSuccess, takeFail or
     * takeCancel.
     */
    private void openCamera()
    {
        permissionRequester.requestPermissions(new String[]{Manifest.permission.CAMERA},
            new DefaultPermissionCallback()
        {
            @Override
            public void onGranted()
            {
                getTakePhoto().captureWithCrop(
                    UnifiedApiProviders.getAppProvider().getPhotoOutputUri(), cropOptions);
            }
        });
    }

    @Override
    public void closePage()
    {
        finish();
    }

    @Override
    public void showLoading()
    {
        showLoadingDialog("", false);
    }

    @Override
    public void showDevice(Device dev)
    {
        StringBuilder builder;
        // In snapshot mode (modeNone), any channel count other than exactly 1, including 0, gets
        // the default background and an early return, so no file is read.
        if (dev.getDevCoverMode() == AppConstant.modeNone)
        {
            autoSnapshotSelect.setVisibility(View.VISIBLE);
            customSelectImage.setVisibility(View.INVISIBLE);
            if (dev.getChannelCount() != 1)
            {
                coverImage.setImageResource(R.drawable.default_bg);
                return;
            }
            builder = new StringBuilder();
            builder.append(dev.getSN());
            builder.append("_");
            builder.append(0);
        } else
        {
            autoSnapshotSelect.setVisibility(View.INVISIBLE);
            customSelectImage.setVisibility(View.VISIBLE);
            // Any non-snapshot mode re-enables the custom row even if initView disabled it, so the
            // row matches the selected mode.
            customLayout.setEnabled(true);
            customText.setTextColor(getResources().getColor(R.color.text_black));
            builder = new StringBuilder();
            builder.append(dev.getSN());
        }
        String coverName = builder.append(".jpg").toString();
        File coverFile = new File(dev.getDevCoverMode() == AppConstant.modeNone ? PathUtils.getSnapshotDir() : coverDir, coverName);
        // An empty string marks a missing file. The wrapped URI only serves as that flag; the
        // bitmap below is decoded from the plain path.
        String coverUri = coverFile.exists() ? ImageDownloader.Scheme.FILE.wrap(coverFile.getPath()) : "";
        // Placeholder is set first and replaced only when the cached file for the selected mode
        // ("<SN>_0.jpg" in the snapshot folder for snapshot, "<SN>.jpg" for custom) exists.
        coverImage.setImageResource(R.drawable.default_bg);
        if (!TextUtils.isEmpty(coverUri))
        {
            Bitmap bitmap = BitmapUtils.decodeFile(coverFile.getPath());
            coverImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void selectCoverSource(final Context context, int source)
    {
        // Source codes from the presenter: 1 is the auto snapshot, 2 is custom mode, 3 is the
        // camera and 4 is the gallery. Any other value does nothing.
        switch (source)
        {
            case 1:
                useAutoSnapshot();
                break;
            case 2:
                // Choosing custom only stores modeDay as the cover mode; no new image is picked
                // here.
                setCoverMode(AppConstant.modeDay);
                break;
            case 3:
                // The camera path needs storage permission first, and openCamera then asks for the
                // camera permission as well.
                if (PermissionManager.hasStoragePermission(context))
                {
                    openCamera();
                } else
                {
                    permissionRequester.requestPermissions(PermissionManager.getStoragePermissions(),
                        new DefaultPermissionCallback()
                    {
                        @Override
                        public void onGranted()
                        {
                            openCamera();
                        }
                    });
                }
                break;
            case 4:
                // The gallery path needs only storage permission; without it, the pick starts once
                // the request is granted.
                if (PermissionManager.hasStoragePermission(context))
                {
                    getTakePhoto().pickFromGalleryWithCrop(
                        UnifiedApiProviders.getAppProvider().getPhotoOutputUri(), cropOptions);
                } else
                {
                    permissionRequester.requestPermissions(PermissionManager.getStoragePermissions(),
                        new DefaultPermissionCallback()
                    {
                        @Override
                        public void onGranted()
                        {
                            getTakePhoto().pickFromGalleryWithCrop(
                                UnifiedApiProviders.getAppProvider().getPhotoOutputUri(), cropOptions);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Shared by the snapshot and custom choices; the dialog opens before the presenter starts its
     * upload.
     */
    public void setCoverMode(int coverMode)
    {
        // The waiting dialog is shown before the upload starts; dismissLoadingDialog dismisses it.
        showLoading();
        presenter.uploadCoverMode(coverMode, false);
    }

    public void useAutoSnapshot()
    {
        setCoverMode(AppConstant.modeNone);
    }

    @Override
    public void takeFail(TResult result, String msg)
    {
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel()
    {
        super.takeCancel();
    }

    @Override
    public void takeSuccess(TResult result)
    {
        super.takeSuccess(result);
        // A compressed copy is used when the library made one; otherwise the original cropped file
        // is read.
        TImage image = result.getImage();
        String path;
        if (image.isCompressed())
        {
            path = image.getCompressPath();
        } else
        {
            path = image.getOriginalPath();
        }
        // The whole image file is read into memory and passed to the presenter with the serial
        // number.
        byte[] bytes = TImageFiles.readFileBytes(path);
        presenter.uploadCoverPhoto(devSn, bytes);
    }
}
