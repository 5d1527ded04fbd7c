/*
 * Runs the playback time axis (a DateSeekBar), a progress bar and the state views for device
 * playback inside PlayActivity, and carries out the PlaybackDeviceView calls that a
 * PlaybackPresenter makes. Once the view is created, initViews sizes the seek bar, builds the
 * presenter from the activity's player, sets up the seek bar with the presenter as its listener,
 * and asks for records for the activity's current date. Most view work is posted to the inherited
 * handler, so it runs after the current call returns. updateProgress and setChannel read the
 * PlaybackCell stored under "winCell" for a window and push its data into the seek bar, while
 * refreshSeekBar clears it. onConfigurationChanged switches the bar's size, position and colours
 * between landscape and portrait.
 */
package com.mm.android.easy4ip.devices.play.cloud;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.play.PlayActivity;
import com.mm.android.easy4ip.devices.play.contract.PlaybackDeviceView;
import com.mm.android.easy4ip.devices.play.presenter.PlaybackPresenter;
import com.mm.android.easy4ipplayer.PlayController;
import com.mm.android.logic.play.control.playback.PlaybackCell;
import com.mm.android.logic.utility.PlaybackDeviceCache;
import com.mm.progressbar.timebar.DateSeekBar;
import com.mm.progressbar.timebar.TimeSpan;
import com.mm.cell.PlayWindow;

import media.camera.model.IValueProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PlayDeviceFragment extends BaseFragment implements PlaybackDeviceView {
    /**
     * Shown by setTalking(true) and hidden again by setupPlayback and resetPlayback.
     */
    @ViewInject(R.id.playback_device_show_state_layout)
    private View showStateLayout;
    /**
     * Shown or hidden by setRecordEnabled.
     */
    @ViewInject(R.id.state_no_video)
    private View noVideoView;
    /**
     * Clicks go to the activity's play presenter, and setFullScreenMode(true) shows this view.
     */
    @ViewInject(R.id.state_failed_to_load)
    private View failedView;

    /**
     * Time axis for the selected window; the presenter receives its change events.
     */
    @ViewInject(R.id.dateSeekBar)
    DateSeekBar dateSeekBar;
    /**
     * Set in initViews, and every later method that uses presenter or activity relies on initViews
     * having run first.
     */
    PlaybackPresenter presenter;
    PlayActivity activity;
    /**
     * Made visible by setCloudMode(true) and hidden by setCloudMode(false).
     */
    @ViewInject(R.id.device_progress)
    ProgressBar progressBar;

    @ViewInject(R.id.device_frg_container)
    RelativeLayout containerLayout;

    /**
     * When true, the task posted by updateProgress returns without moving the seek bar.
     */
    private boolean suppressProgress=false;
    private int screenWidth;
    /**
     * Measured in initViews' posted task and reused by the portrait branch of
     * onConfigurationChanged, which does not measure again; both stay 0 until that task runs.
     */
    private int containerHeight;
    private int seekBarHeight;
    private View rootView;

    /** 设置播放回放，控制播放后的设备组件*/
    private void setupPlayback() {
        // Leaves the bar hidden, the progress bar shown and all three state views gone, then asks
        // the presenter for records for the date the activity shows.
        this.handler.post(new Runnable() {
            public void run() {
                PlayDeviceFragment.this.setSoundOn(false);
                PlayDeviceFragment.this.setCloudMode(true);
                ClickUtils.setVisibility(View.GONE, showStateLayout, failedView, noVideoView);
                presenter.queryDeviceRecords(activity.getCurrentDate());
            }
        });
    }

    public PlaybackPresenter getPresenter() {
        return presenter;
    }

    /**
     * Shows the date seek bar when true and removes it from layout (GONE) when false;
     * setupPlayback and resetPlayback both pass false.
     */
    @Override
    public void setSoundOn (boolean isOn) {
        int l = isOn ? View.VISIBLE:View.GONE;
        this.dateSeekBar.setVisibility(l);
    }
    /** 设置时间实现参数*/
    private void setupSeekBar() {
        // Orientation 0 matches the portrait branch of onConfigurationChanged, and 1 is used for
        // landscape. The bar starts on window 0 and INVISIBLE, so it still takes up layout space.
        dateSeekBar.setOrientation(0);
        dateSeekBar.setWinIndex(0);
        dateSeekBar.setOnSeekBarChangeListener(presenter);
        dateSeekBar.setVisibility(View.INVISIBLE);

        // Posted after the measuring task from initViews and before setupPlayback's task, so the
        // bar's height is read while it is still INVISIBLE rather than GONE.
        handler.post(new Runnable() {
            public void run() {
                //设置滚动条数据： 当前时间前后两小时
                Calendar lastTime = Calendar.getInstance();
                lastTime.add(Calendar.HOUR_OF_DAY, -2);
                Date startTime = lastTime.getTime();
                Calendar nextTime = Calendar.getInstance();
                nextTime.add(Calendar.HOUR_OF_DAY, 2);
                Date endTime = nextTime.getTime();
                // Two hours back to two hours ahead spans 4 × 3600 = 14400 seconds, so the scale
                // is SCALE_LENGTH divided by 14400.
                long duration = (endTime.getTime() - startTime.getTime()) / 1000;
                // Keeps the division defined if the two times ever round to the same second.
                if (duration == 0) {
                    duration = 1L;
                }
                float scale = DateSeekBar.SCALE_LENGTH / duration;
                dateSeekBar.setScale(scale);
            }
        });
    }

    /**
     * Stores the default display's width in pixels.
     */
    private void readScreenWidth() {
        screenWidth = ((WindowManager) (getActivity()).getSystemService (Context.WINDOW_SERVICE)).
                getDefaultDisplay().getWidth();
    }
    /** 回放控件视图初始化*/
    public void initViews(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Read inside a posted task rather than directly, so the heights are taken in a
                // later pass instead of during view creation.
                containerHeight = containerLayout.getHeight();
                seekBarHeight = dateSeekBar.getHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)dateSeekBar.getLayoutParams();
                // Bottom margin = half the container height − half the bar height + 52dp. For
                // example, a 600px container, a 148px bar and 52dp coming to 104px give 300 − 74 +
                // 104 = 330px.
                layoutParams.setMargins(0,0,0,containerHeight/2 - seekBarHeight/2+ClickUtils.dip2px(getActivity(),52.0F));
                dateSeekBar.setLayoutParams(layoutParams);
            }
        });

        readScreenWidth();
        // The activity must be set before the presenter is built and before failedView gets its
        // listener. The presenter must exist before setupSeekBar registers it as the bar's
        // listener.
        activity = (PlayActivity) getActivity();
        presenter = new PlaybackPresenter(activity, this, activity.getPlayer());
        failedView.setOnClickListener(activity.getPlayPresenter());
        setupSeekBar();
        setupPlayback();//播放回放
    }
    /** 手动时间轴是否为可见状态*/
    public boolean isSeekBarVisible() {
        // 0 is View.VISIBLE, so INVISIBLE and GONE both count as hidden.
        return dateSeekBar.getVisibility() == 0;
    }
    /** 回放设备时间轴更新 */
    public void updateProgress(final int windowIndex, IValueProvider provider) {//扔到handler中更新，只处理选中的窗口
        final PlayWindow window = this.activity.getPlayer().getPlayWindow();
        // Nothing changes while the user is pressing the bar, so the thumb is not moved under a
        // drag. Only the window that is currently selected updates the axis.
        if (!this.dateSeekBar.isPressed()) {
            if (windowIndex == window.getSelectedWindowIndex()){
                handler.post(new Runnable() {
                    public void run() {
                        // The cell is looked up when the task runs, so the offset reflects the
                        // state at that point, not at the time of the call.
                        PlaybackCell cell = (PlaybackCell) window.getWindowExtra(windowIndex, "winCell");
                        if (cell != null) {
                            if (PlayDeviceFragment.this.suppressProgress) {
                                return;
                            }
                            PlayDeviceFragment.this.dateSeekBar.setProgress(cell.getOffset());
                        }
                    }
                });
            }
        }
    }
    /** 设置窗口所选通道的时间轴信息*/
    @Override
    public void setChannel(final int windowIndex) {
        final PlayController playController = this.activity.getPlayer();
        if (this.dateSeekBar != null) {
            if (!this.dateSeekBar.isPressed()) {
                this.dateSeekBar.setVisibility(View.VISIBLE);
                 // A window with no camera gets its index set and an empty, reset axis.
                 if (!playController.getPlayWindow().hasWindowCamera(windowIndex)){
                    this.dateSeekBar.setWinIndex(windowIndex);
                    refreshSeekBar();
                    return;
                 }

                if (playController.getPlayWindow().getWindowExtra(windowIndex, "winCell") != null){
                    final PlaybackCell cell = (PlaybackCell) playController.getPlayWindow().getWindowExtra(windowIndex, "winCell");

                    if (cell != null) {
                        this.dateSeekBar.setWinIndex(windowIndex);
                        this.handler.post(new Runnable() {
                            public void run() {

                                // The cloud player turns the cell's records and start date into
                                // the TimeSpan list that is drawn as clips. Start date, clips and
                                // offset are then applied together in one posted task.
                                ArrayList<TimeSpan> list = playController.getCloudPlayer().
                                        buildTimeBars(cell.getRecords(), cell.getStartDate());

                                dateSeekBar.setStartDate(cell.getStartDate());
                                dateSeekBar.setClipRects(list);
                                dateSeekBar.setProgress(cell.getOffset());
                            }
                        });
                        return;
                    }
                    this.dateSeekBar.setWinIndex(windowIndex);
                }
                // Reached when the window has a camera but no cell is stored, so the axis is
                // reset.
                refreshSeekBar();
            }
        }
    }
    /**
     * Passes through to the bar whether it accepts touch input.
     */
    public void setSeekBarTouchable(boolean touch){
        this.dateSeekBar.setCanTouch(touch);
    }
    /** 设置无录像提示的显示状态*/
    @Override
    public void setRecordEnabled (boolean isEnabled) {

        // True shows the no-video hint; false removes it.
        int l = isEnabled ? View.VISIBLE: View.GONE;
        this.noVideoView.setVisibility(l);
    }
    /** 回放设备时间轴刷新 */
    public void refreshSeekBar() {
        if (this.dateSeekBar == null) {
            return;
        }
        // Clears the bar and marks window 0 as not playing through the activity, whatever window
        // was last set on the bar.
        this.handler.post(new Runnable() {
            public void run() {
                PlayDeviceFragment.this.dateSeekBar.reset();
                PlayDeviceFragment.this.activity.setWindowPlaying(0, false);
            }
        });
    }



    /** 隐藏加载提示*/
    @Override
    public void refreshDeviceList() {

        // Only hides the activity's list loading indicator; this view keeps no device list of its
        // own.
        activity.hideListLoading();//隐藏进度条
    }
    /** 设置日期栏的显示状态*/
    @Override
    public void setSnapshotEnabled (boolean isEnabled) {

        // Shows or hides the activity's date tab.
        this.activity.setDateTabVisible(isEnabled);
    }
     @Override
     public void onViewCreated (View view, Bundle savedInstanceState) {
         super.onViewCreated(view,savedInstanceState);
         Log.i("32752", "PlayDeviceFragment  create");
         // Runs setup once the fragment's view exists, so the view fields and host activity can be
         // used.
         initViews();
     }

    @Override
    public void setTalking(boolean talking) {
         int l = talking ?  View.VISIBLE: View.GONE;

        // True shows the state layout; false removes it.
        showStateLayout.setVisibility(l);
    }

    /**
     * RelativeLayout.LayoutParams.removeRule needs API level 17.
     */
    @TargetApi(17)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RelativeLayout.LayoutParams layoutParams;
        // Landscape: a 59dp bar pinned to the bottom with no margins, using the seek bar
        // background colour, white text and orientation 1.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            layoutParams = (RelativeLayout.LayoutParams)dateSeekBar.getLayoutParams();
            layoutParams.height = ClickUtils.dip2px(getActivity(),59.0F);
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0,0,0,0);
            dateSeekBar.setFillBgColor(getResources().getColor(R.color.colour_playback_seekbar_background));
            dateSeekBar.setScaleTextColrt(getResources().getColor(R.color.white));
            dateSeekBar.setDateTextColor(getResources().getColor(R.color.white));
            dateSeekBar.setOrientation(1);

        }else{
            layoutParams = (RelativeLayout.LayoutParams)dateSeekBar.getLayoutParams();
            // Portrait: a 148dp bar that is no longer bottom-aligned, with the bottom margin from
            // initViews rebuilt from the cached heights, theme colours and orientation 0.
            layoutParams.height = ClickUtils.dip2px(getActivity(),148.0F);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0,0,0,containerHeight/2 - seekBarHeight/2+ClickUtils.dip2px(getActivity(),52.0F));

            dateSeekBar.setFillBgColor(getResources()
                    .getColor(R.color.colour_playback_progress_bar_background_n));
            dateSeekBar.setScaleTextColrt(getResources().getColor(R.color.colour_playback_thumb_background));
            dateSeekBar.setDateTextColor(getResources().getColor(R.color.colour_playback_thumb_background));
            dateSeekBar.setOrientation(0);
        }

        // Reapplying the params is what makes the height, rule and margin changes take effect.
        dateSeekBar.setLayoutParams(layoutParams);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the caller adds it to the container; kept in
        // rootView.
        rootView = inflater.inflate(R.layout.fragment_playdevice, container, false);
        return rootView;
    }

    @Override
    public void setFullScreenMode (boolean isFull) {

        // True shows the failed-to-load view, whose click goes to the activity's play presenter.
        int l = isFull ? View.VISIBLE: View.GONE;
        failedView.setVisibility(l);
    }


    @Override
    public void setCloudMode (boolean cloudMode) {

        // True shows the progress bar; false removes it.
        int l = cloudMode ? View.VISIBLE: View.GONE;
        this.progressBar.setVisibility(l);
    }

    @Override
    public void bindDeviceCache (String sn, PlaybackDeviceCache cache) {

        // Stores the cache in the activity under the device serial.
        this.activity.cacheDevice(sn, cache);
    }

    /**
     * Puts the views in the same state as setupPlayback, but runs at once instead of being posted
     * and does not query records again.
     */
    @Override
    public void resetPlayback () {
        setCloudMode(true);
        setSoundOn(false);
        ClickUtils.setVisibility(View.GONE, showStateLayout, failedView, noVideoView);
    }

}
