/*
 * Downloads one image to filePath on a background thread, passing a CoverImageListener keyed from
 * the fragment's cloudPassword as it stands when the task runs. On success it posts
 * SaveResultRunnable to the UI thread, and on an exception it posts SaveFailRunnable. Both posts
 * are skipped when the fragment has no activity.
 */
package com.mm.android.playmodule.imagealarm;

import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.playmodule.popupwindow.AlarmPicturePopupWindow.ImageActionCallback;
import com.mm.android.playmodule.utils.CoverImageListener;

class SaveImageRunnable implements Runnable {
    final ImageAlarmFragment fragment;
    final String url;
    final String filePath;
    final String deviceId;
    final boolean share;
    final ImageActionCallback callback;

    SaveImageRunnable (ImageAlarmFragment fragment, String url, String filePath, String deviceId,
                       boolean share, ImageActionCallback callback) {

        this.fragment = fragment;
        this.url = url;
        this.filePath = filePath;
        this.deviceId = deviceId;
        this.share = share;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            FileUtils.downloadFile(url, filePath, new CoverImageListener(CoverImageListener.buildKey(fragment.cloudPassword), this.deviceId));

            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new SaveResultRunnable(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new SaveFailRunnable(this));
            }
            // The file at filePath is deleted after any failure, even when no result could be
            // posted.
            FileUtils.deleteFile(filePath);
        }
    }

}
