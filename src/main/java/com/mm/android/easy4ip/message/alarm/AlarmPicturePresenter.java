/*
 * Loads the pictures of one alarm message into an AlarmFilterView. loadPictures takes one of two
 * paths: if the message carries cloud pictures it requests their URLs through PictureUrlTask
 * (answered in onUrls), otherwise it downloads record pictures from the device through
 * RecordDownloadTask (answered in onFilesReady, onFileDownloaded and onError). Each callback does
 * nothing once the view reports the page detached. The presenter also relays page changes and the
 * retry and previous/next button clicks to the view, and cancelLoading stops only the record task.
 */
package com.mm.android.easy4ip.message.alarm;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.message.view.AlarmFilterView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.media.MediaTaskFactory;
import com.mm.android.logic.media.PictureUrlTask;
import com.mm.android.logic.media.RecordDownloadTask;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.CloudResourceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.GeneralAlarmMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlarmPicturePresenter extends BaseWindowController implements ViewPager.OnPageChangeListener,
        PictureUrlTask.UrlListener, RecordDownloadTask.DownloadListener {
    private Context context;
    private GeneralAlarmMessage message;
    /**
     * Set only on the record path; the picture-URL task is not kept, so cancelLoading cannot stop
     * it.
     */
    private RecordDownloadTask task;
    /**
     * Reused across results: each successful callback clears it and fills it again.
     */
    private List<String> urls;
    private AlarmFilterView view;
    private String cloudPwd;

    public AlarmPicturePresenter(Context context, AlarmFilterView view, GeneralAlarmMessage message, String cloudPwd) {
        this.view = view;
        this.message = message;
        this.context = context;
        this.cloudPwd = cloudPwd;

        this.urls = new ArrayList();
    }

    private void requestPictureUrls(GeneralAlarmMessage message) {
        MediaTaskFactory.getInstance().startPictureUrlTask(message, this);
    }

    /**
     * Shows "no image" instead of downloading when the device is unknown locally or has no
     * channels.
     */
    private void downloadRecordPictures(GeneralAlarmMessage message) {
        Device device = DeviceManager.getInstance().getDeviceBySN(message.getAlarmDeviceId());
        if (device == null) {
            this.view.showMessage(this.context.getResources().getString(R.string.message_playback_no_image));
            this.view.showNoImage();
            return;
        }

        int channelCount = ChannelManager.getInstance().getChannelCount(device.getSN());
        if (channelCount == 0) {
            this.view.showMessage(this.context.getResources().getString(R.string.message_playback_no_image));
            this.view.showNoImage();
        } else {
            int channel = message.getAlarmChannelId();
            // The channel is clamped to the last one; for example, with 4 channels an alarm
            // channel id of 6 becomes 3. Ids below the count are passed on unchanged.
            if (message.getAlarmChannelId() >= channelCount) {
                channel = channelCount - 1;
            }
            this.task = MediaTaskFactory.getInstance().startRecordTask(message, device, channel, this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onFileDownloaded(String filePath) {
        // Notices and results are dropped once the page is detached.
        if (!this.view.isPageDetached()) {
            this.view.refreshImage(filePath);
        }
    }

    public void loadPictures() {
        // With a null message nothing happens, and no progress is shown.
        if (this.message != null) {
            this.view.showProgress();
            List<CloudResourceInfo> pictures = this.message.getPictures();
            // An absent or empty picture list sends the load to the device recordings instead of
            // the cloud.
            if (pictures == null || pictures.size() == 0) {
                downloadRecordPictures(this.message);
            } else {
                requestPictureUrls(this.message);
            }
        }
    }

    public void cancelLoading() {
        if (this.task != null) {
            // The task is released and then cancelled; the field is not cleared afterwards, so a
            // second call repeats both steps on the same task.
            this.task.release();
            this.task.cancel(true);
        }
    }

    @Override
    public void onUrls(int errorCode, List<String> imageUrls) {
        if (!this.view.isPageDetached()) {
            // Only code 20000 counts as success; any other code is shown with a retry option, and
            // the old urls stay untouched.
            if (errorCode != 20000) {
                this.view.showErrorCode(this.context.getResources().getString(R.string.common_get_photo_failed), errorCode);
                this.view.showRetry();
                return;
            }

            this.urls.clear();
            // On success imageUrls must be non-null, because addAll is called on it without a
            // check.
            this.urls.addAll(imageUrls);
            if (this.urls.size() == 0) {
                this.view.showMessage(this.context.getResources().getString(R.string.message_playback_no_image));
                this.view.showNoImage();
            } else {
                this.view.showImages(this.cloudPwd, this.urls, this.message.getAlarmDeviceId());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The base controller handles the click first, then the ids below are matched.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.message_image_error:
                // Retry runs loadPictures again, which chooses between the cloud path and the
                // record path afresh.
                loadPictures();
                return;
            case R.id.message_image_left_btn:
                this.view.showPreviousImage();
                return;
            case R.id.message_image_right_btn:
                this.view.showNextImage();
                return;
            default:
                return;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The selected page index lets the view enable or disable the previous and next buttons.
        this.view.updatePageButtons(position);
    }

    @Override
    public void onError(int errorId, int errorCode) {
        if (!this.view.isPageDetached()) {
            // Only error ids 2 and 3 show an error with retry; every other id is silently ignored.
            if (errorId == 2 || errorId == 3) {
                this.view.showErrorCode(this.context.getResources().getString(R.string.common_get_photo_failed), errorCode);
                this.view.showRetry();
            }
        }
    }

    @Override
    public void onFileFailed(String s, NET_RECORDFILE_INFO netRecordfileInfo) {
    }

    @Override
    public void onFilesReady(String[] paths, NET_RECORDFILE_INFO[] netRecordfileInfos) {
        if (!this.view.isPageDetached()) {
            this.urls.clear();
            // The downloaded paths replace the earlier list; an empty array leads to the "no
            // image" state.
            Collections.addAll(this.urls, paths);
            if (this.urls.size() == 0) {
                this.view.showMessage(this.context.getResources().getString(R.string.message_playback_no_image));
                this.view.showNoImage();
            } else {
                // Record files are shown with an empty cloudPwd, while cloud URLs carry this.cloudPwd.
                this.view.showImages("", this.urls, this.message.getAlarmDeviceId());
            }
        }
    }
}
