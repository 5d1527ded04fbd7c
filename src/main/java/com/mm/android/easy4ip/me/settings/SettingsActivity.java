/*
 * Drives the account settings screen as the view half of MeSettingsPresenter: the title back
 * button and the rows wired in initView all report to the presenter, which calls back through the
 * MeSettingsView methods here. The notification switch lives only in the selected state of the
 * right icon. While it is on, a period row shows a begin and end time, with a next-day label when
 * the end does not fall after the begin. The period is edited in TimePeriodActivity under request
 * code 1 and kept in AppConfig as "begin-end". Cache size is summed on a ThreadPool thread and
 * shown on the UI thread, and clearing deletes the image loader caches and three cache
 * directories.
 */
package com.mm.android.easy4ip.me.settings;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.setting.view.ExitDialogFragment;
import com.mm.android.easy4ip.me.settings.presenter.MeSettingsPresenter;
import com.mm.android.easy4ip.me.settings.view.MeSettingsView;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.mobilecommon.base.ThreadPool;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseFragmentActivity implements MeSettingsView {

    @ViewInject(R.id.account_safety)
    private TextView accountSafety;
    @ViewInject(R.id.me_settings_title)
    private CommonTitle title;
    @ViewInject(R.id.me_settings_msg_right_icon)
    private ImageView rightIcon;

    @ViewInject(R.id.me_settings_period_layout)
    private RelativeLayout periodLayout;
    @ViewInject(R.id.me_settings_time_begin)
    private TextView timeBegin;
    @ViewInject(R.id.me_settings_time_end)
    private TextView timeEnd;
    @ViewInject(R.id.me_settings_next_day)
    private TextView nextDay;

    public MeSettingsPresenter presenter;

    @ViewInject(R.id.me_settings_logout)
    private TextView logout;
    @ViewInject(R.id.me_settings_reset_pwd)
    private TextView resetPassword;
    @ViewInject(R.id.me_settings_about)
    private TextView about;
    @ViewInject(R.id.me_settings_faq)
    private TextView faq;
    @ViewInject(R.id.me_settings_feedback)
    private TextView feedback;
    @ViewInject(R.id.me_settings_experience)
    private TextView experienceText;
    @ViewInject(R.id.me_settings_clear_cache)
    private RelativeLayout clearCacheLayout;
    @ViewInject(R.id.me_settings_clear_cache_pb)
    private ProgressBar clearCacheProgress;
    @ViewInject(R.id.me_settings_total_cache_size)
    private TextView totalCacheSize;
    @ViewInject(R.id.device_settings_invite_user)
    TextView inviteUser;

    private Handler handler = new Handler();

    /**
     * Total cache size in megabytes; written by the ThreadPool task in refreshCacheSize and by
     * deleteCacheFiles, and read on the UI thread to format the size label.
     */
    private double cacheSize;

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.me_settings_layout);
        super.onCreate(bundle);

        initView();
    }

    /**
     * Runs on the calling thread, which is the UI thread when called from clearCache or its dialog
     * button. If any step throws, the remaining steps are skipped and the label keeps its old
     * text. On success the label reads "0.0MB", the exact text clearCache checks for.
     */
    private void deleteCacheFiles() {
        try {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
            FileUtils.deleteFile(PathUtils.getImageCachePath());
            FileUtils.deleteFile(PathUtils.getTempPath());
            FileUtils.deleteFile(PathUtils.getCachePath());
            cacheSize = 0;
            totalCacheSize.setText(cacheSize + "MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner in place of the size label, measures on a ThreadPool thread, then swaps
     * them back through runOnUiThread. The total covers the image loader's disk cache directory,
     * the image cache path and the temp path. Each part is rounded to three decimals before
     * summing, e.g. 1.23456 MB becomes Math.round(1234.56) / 1000.0 = 1.235. The label then shows
     * one decimal, so a total of 2.348 prints "2.3MB" in a locale that uses a point.
     */
    private void refreshCacheSize() {
        clearCacheProgress.setVisibility(View.VISIBLE);
        totalCacheSize.setVisibility(View.GONE);
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                double imageSize = 0.0d;
                double cacheDiskSize = 0.0d;
                double tempSize = 0.0d;
                try {
                    File imageDire = ImageLoader.getInstance().getDiskCache().getDirectory();
                    String imagePath1 = PathUtils.getImageCachePath();
                    String tempDire = PathUtils.getTempPath();
                    File imageFile1 = new File(imagePath1);
                    File tempFile = new File(tempDire);
                    imageSize = getFileSize(imageDire);
                    cacheDiskSize = getFileSize(imageFile1);
                    tempSize = getFileSize(tempFile);
                    imageSize = Math.round(imageSize * 1000) / 1000.0;
                    cacheDiskSize = Math.round(cacheDiskSize * 1000) / 1000.0;
                    tempSize = Math.round(tempSize * 1000) / 1000.0;
                    // Assigned only after all three sizes are measured. If any step throws,
                    // cacheSize keeps its previous value, and the UI step below still displays
                    // that value.
                    cacheSize = imageSize + cacheDiskSize + tempSize;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clearCacheProgress.setVisibility(View.GONE);
                        totalCacheSize.setVisibility(View.VISIBLE);
                        totalCacheSize.setText((String.format("%.1f", cacheSize)) + "MB");
                    }
                });
            }
        });
    }

    /**
     * 取得文件夹大小
     */
    public static double getFileSize(File f) {
        // Returns the size in megabytes, summing files recursively through directories: a
        // 3,145,728-byte file gives 3145728 / 1024 / 1024 = 3.0. A missing path, an empty
        // directory, or a directory whose listing returns null counts as 0.
        double size = 0;
        if (f.exists()) {
            if (f.isDirectory()) {
                File[] flist = f.listFiles();
                if (flist == null) {
                    return size;
                }
                if (flist.length == 0) {
                    return size;
                }
                for (File file : flist) {
                    size = size + getFileSize(file);
                }
            } else {
                double cacheSize = f.length();
                cacheSize = cacheSize / 1024;
                cacheSize = cacheSize / 1024;
                return cacheSize;
            }
        } else {
            return size;
        }
        return size;
    }

    /**
     * Mirrors the push setting into the switch. When push is on, it restores the saved period,
     * expected as "HH:mm-HH:mm"; an empty saved string leaves the layout's own time texts.
     * Example: "22:00-06:00" splits into 22:00 and 06:00, and since 22 > 6 the next-day label
     * shows. Afterwards it asks the presenter to load the push config, routes the listed views to
     * the presenter and starts the cache measurement.
     */
    private void initView() {
        presenter = new MeSettingsPresenter(this);

        int isPushOn = UnifiedApiProviders.getPushConfigProvider().isPushEnabled() ? 1 : 0;

        if (1 == isPushOn) {
            setMsgNotifyChecked(true);

            String timePeriodStr = AppConfig.getMsgNotifyTime();
            if (!"".equals(timePeriodStr)) {
                String[] times = timePeriodStr.split("-");
                String begin = times[0];
                String end = times[1];

                if (isTimeNotEarlier(begin, end)) {
                    nextDay.setVisibility(View.VISIBLE);
                } else {
                    nextDay.setVisibility(View.GONE);
                }

                timeBegin.setText(begin);
                timeEnd.setText(end);
            }

        } else if (-1 == isPushOn) {
            setMsgNotifyChecked(true);
        } else {
            setMsgNotifyChecked(false);
        }

        presenter.loadPushConfig();

        title.setLeftListener(presenter);
        accountSafety.setOnClickListener(presenter);
        rightIcon.setOnClickListener(presenter);
        logout.setOnClickListener(presenter);
        resetPassword.setOnClickListener(presenter);
        about.setOnClickListener(presenter);
        faq.setOnClickListener(presenter);
        feedback.setOnClickListener(presenter);
        experienceText.setOnClickListener(presenter);
        periodLayout.setOnClickListener(presenter);
        clearCacheLayout.setOnClickListener(presenter);
        inviteUser.setOnClickListener(presenter);
        refreshCacheSize();
    }

    /**
     * The icon's selected state is the only record of the switch. isMsgNotifyOn reads it back, and
     * the period row is visible only while it is on.
     */
    @Override
    public void setMsgNotifyChecked(boolean value) {
        rightIcon.setSelected(value);
        if (value) {
            periodLayout.setVisibility(View.VISIBLE);
        } else {
            periodLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isMsgNotifyOn() {
        return rightIcon.isSelected();
    }

    @Override
    public void showExitTips(String msg) {
        DialogFragment fragment = new ExitDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Flag", "Logout");
        fragment.setArguments(bundle);
        fragment.show(getFragmentManager(), "");
    }

    //判断时间段
    public boolean isTimeNotEarlier(String timeBegin, String timeEnd) {
        // Returns true when the begin time is the same as or later than the end, meaning the
        // period runs into the next day. 08:30 against 08:15 is true on the minutes, 08:00 against
        // 08:00 is true, and 07:00 against 09:00 is false. Both strings need an "H:mm" shape: a
        // part that is not a number throws NumberFormatException, and a string with no colon
        // throws ArrayIndexOutOfBoundsException.
        String[] times1 = timeBegin.split(":");
        String[] times2 = timeEnd.split(":");

        int hh1 = Integer.parseInt(times1[0]);
        int mm1 = Integer.parseInt(times1[1]);
        int hh2 = Integer.parseInt(times2[0]);
        int mm2 = Integer.parseInt(times2[1]);

        if (hh1 > hh2) {
            return true;
        } else {
            if (hh1 == hh2) {
                return (mm1 >= mm2);
            } else {
                return false;
            }
        }
    }

    @Override
    public void clearCache() {
        // The shortcut matches only the exact text "0.0MB". That is the form deleteCacheFiles
        // writes, and what %.1f gives below 0.05 MB in locales that use a point. In that case the
        // cache is cleared and the event posted without asking.
        String cacheSizeText = totalCacheSize.getText().toString();
        if (cacheSizeText.equals("0.0MB")) {
            deleteCacheFiles();
            showToastRes(R.string.me_setting_clear_cache_null);
            EventBus.getDefault().post(LCConfiguration.RESET_PHOTO_ACTION);
            return;
        }
        // Otherwise it asks first, appending the current label text to the message. Only the
        // confirm button deletes the files and posts the reset event, and anything that step
        // throws is discarded; cancel has no listener.
        AlertDialog2.Builder builder = new AlertDialog2.Builder(this).setTitle(R.string.me_setting_clear_cache_title)
                .setMessage(getResources().getString(R.string.me_setting_clear_cache_message) + cacheSizeText)
                .setLeftButton(R.string.common_cancel, null)
                .setRightButton(R.string.settings_device_share_sure_text, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 dialog, int which, boolean checked) {
                        try {
                            deleteCacheFiles();
                            EventBus.getDefault().post(LCConfiguration.RESET_PHOTO_ACTION);
                        } catch (Exception e) {
                        }
                    }
                });
        builder.build().show(getSupportFragmentManager(), null);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void showSaving(String msg) {
        showLoadingDialog(msg, false);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showMessage(String msg) {
        showToastAsync(msg);
    }

    @Override
    public void showSaveError(String msg, int errorCode) {
        showToast(msg, errorCode);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Only type 1 opens anything. TimePeriodActivity receives the current begin and end labels as
     * "fromPeriod" and "toPeriod", and request code 1 is the code onActivityResult matches.
     */
    @Override
    public void openPeriodPicker(Context context, int type) {
        switch (type) {
            case 1:
                String fromPeriod = timeBegin.getText().toString();
                String toPeriod = timeEnd.getText().toString();

                Intent intent = new Intent(SettingsActivity.this, TimePeriodActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("fromPeriod", fromPeriod);
                bundle.putString("toPeriod", toPeriod);

                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void setPeriodText(String period) {
        if (period.contains("-")) {
            String[] periods = period.split("-");
            timeBegin.setText(periods[0]);
            String end = periods[1];
            timeEnd.setText(end);

            if (isTimeNotEarlier(timeBegin.getText().toString(), end)) {
                nextDay.setVisibility(View.VISIBLE);
            } else {
                nextDay.setVisibility(View.GONE);
            }
        } else {
            timeBegin.setText("00:00");
            timeEnd.setText("23:59");
        }

        AppConfig.setMsgNotifyTime(timeBegin.getText().toString() + "-" + timeEnd.getText().toString());
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled, and the result code is not checked. With no result data,
        // such as when the picker closes without saving, nothing changes. The new times update the
        // labels here but are not written to AppConfig.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                String beginTime = data.getStringExtra("beginTime");
                String endTime = data.getStringExtra("endTime");
                timeBegin.setText(beginTime);
                timeEnd.setText(endTime);

                if (isTimeNotEarlier(beginTime, endTime)) {
                    nextDay.setVisibility(View.VISIBLE);
                } else {
                    nextDay.setVisibility(View.GONE);
                }
            }
        }
    }
}
