/*
 * Drives the overlay drawn over one video play window: the cover image, a shared replay icon that
 * serves as play, refresh, lock or auth-lock button, the loading percentage, offline and no-record
 * tips, and labels for stream speed, recording time, P2P state and live-share time. Each show or
 * hide method sets a group of child views and records two states: actionState picks which
 * ActionListener callback a click on the replay icon fires, and coverState is reported through
 * getCoverState. Two scheduled executors tick once per second off the main thread and post label
 * updates back through the root view. setPlayer must be called before showCoverImage,
 * updateSpeedVisibility or any speed tick, because those read player.
 */
package com.mm.android.playmodule.cover;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.ZoomType;
import com.lorreno.videoview.Matchable;
import com.lorreno.videoview.PlayWindowHost;
import com.lorreno.videoview.commands.SourceInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.utils.CoverImageListener;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CoverViewHolder implements View.OnClickListener {

    // 覆盖层状态码
    private static final int COVER_NORMAL = 0;
    private static final int COVER_SHOW = 1;
    // 设备下线
    private static final int COVER_OFFLINE = 2;
    // 没有视频
    private static final int COVER_NO_RECORD = 3;

    private Context context;
    private View rootView;

    private int index;

    // 封面
    private ImageView cover;
    // 方向控制
    ImageView ptzImage = null;

    // 重新播放区域
    private LinearLayout replayLayout;
    private ImageView replayIcon;
    private TextView replayDesc;

    // 加载中区域
    private LinearLayout waitingLayout;
    private ImageView waitingLogo;
    private TextView waitingProgress;

    private ImageView blurCover;
    private ImageView checkImage;

    private LinearLayout checkPreviewLayout;
    private TextView generatingTv;
    private Button checkPreviewBtn;

    private TextView offlineTips;

    private TextView speedTips;
    private TextView recordingTv;
    private TextView liveShareTime;
    private TextView p2pTv;

    ScheduledExecutorService speedExecutor;
    private ScheduledExecutorService recordExecutor;
    private long recordTime = 0; // 每次开启都是从0开始累加

    /**
     * Core thread count for each executor below, for example 9 on a 4-core device, although each
     * executor schedules only one repeating task.
     */
    private final static int threadPoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;

    // 覆盖层状态
    private int coverState = COVER_NORMAL;

    // 是否有渐变效果
    private boolean animated = true;

    /**
     * Supplies the play state, the source of a window and the layout check that gate the speed and
     * record label updates; it is null until setPlayer is called.
     */
    private PlayWindowHost player;

    /**
     * index identifies this window in every listener callback and in player lookups; every view is
     * resolved once here, so the layout must contain all these ids.
     */
    public CoverViewHolder(View rootView, int index) {
        this.index = index;

        this.rootView = rootView;
        context = rootView.getContext();

        ptzImage = (ImageView) rootView.findViewById(R.id.yuntai_iv);

        replayLayout = (LinearLayout) rootView.findViewById(R.id.replay_layout);
        cover = (ImageView) rootView.findViewById(R.id.cover);
        replayIcon = (ImageView) rootView.findViewById(R.id.iv_replay);
        replayLayout = (LinearLayout) rootView.findViewById(R.id.replay_layout);
        replayDesc = (TextView) rootView.findViewById(R.id.tv_replay_description);

        offlineTips = (TextView) rootView.findViewById(R.id.tv_offline_tips);

        waitingLayout = (LinearLayout) rootView.findViewById(R.id.waiting_progress_layout);
        waitingLogo = (ImageView) rootView.findViewById(R.id.waiting_logo);
        waitingProgress = (TextView) rootView.findViewById(R.id.waiting_progressbar);

        blurCover = (ImageView) rootView.findViewById(R.id.iv_blur_cover);
        checkImage = (ImageView) rootView.findViewById(R.id.iv_image_check);
        checkPreviewLayout = (LinearLayout) rootView.findViewById(R.id.check_preview_layout);
        generatingTv = (TextView) rootView.findViewById(R.id.tv_generating);
        checkPreviewBtn = (Button) rootView.findViewById(R.id.btn_check_preview);
        replayIcon.setOnClickListener(this);
        checkPreviewBtn.setOnClickListener(this);
        checkImage.setOnClickListener(this);

        speedTips = (TextView) rootView.findViewById(R.id.tv_speed_tips);

        recordingTv = (TextView) rootView.findViewById(R.id.tv_recording);

        liveShareTime = (TextView) rootView.findViewById(R.id.tv_live_share_time);
        p2pTv = (TextView) rootView.findViewById(R.id.tv_live_p2p);

        int defaultCover = R.drawable.play_module_common_defaultcover_big;
        // The default cover covers loading, an empty URI and a failed load alike, and loaded
        // images are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(defaultCover)
                .showImageForEmptyUri(defaultCover).showImageOnFail(defaultCover).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
        
        // The root tag holds a running fade animator; starting from null means cancelAnimation
        // finds nothing to cancel until a fade is started.
        getRootView().setTag(null);
    }

    public interface ActionListener {

        void onRefreshClick(int index);

        void onAuthLockClick(int index);

        void onLockClick(int index);

        void onStartPlayClick(int index);

        void onCheckPreviewClick(int index);
    }

    private ActionListener actionListener;

    public interface ImageCheckListener {
        void onImageCheck(int index);
    }

    private ImageCheckListener imageCheckListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setImageCheckListener(ImageCheckListener listener) {
        this.imageCheckListener = listener;
    }

    /**
     * Clicks on the replay icon after this call go to onAuthLockClick, through actionState.
     */
    public void showAuthLockBtn() {
        LogUtils.log("CoverViewHolder", "showAuthLockBtn");
        replayLayout.setVisibility(View.VISIBLE);
        replayIcon.setImageResource(R.drawable.play_module_icon_devicepassword_small);
        replayLayout.setBackgroundResource(R.color.play_module_transparent);
        replayDesc.setText(R.string.play_module_video_auth_failed_lock);
        replayDesc.setVisibility(View.VISIBLE);

        waitingLayout.setVisibility(View.GONE);
        offlineTips.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.GONE);
        // The fade must be cancelled before the cover is shown, because the cancel callback of
        // fadeOut sets the view to GONE and would hide it again if it ran later.
        cancelAnimation(cover);
        cover.setVisibility(View.VISIBLE);

        actionState = ACTION_AUTH_LOCK;
        coverState = COVER_SHOW;
    }

    public void showCheckPreview() {
        blurCover.setVisibility(View.VISIBLE);
        generatingTv.setVisibility(View.GONE);
        checkPreviewBtn.setVisibility(View.VISIBLE);

        replayLayout.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.VISIBLE);
    }

    public void showDefaultCover(int resId) {
        cover.setVisibility(View.VISIBLE);
        cover.setImageDrawable(context.getResources().getDrawable(resId));
        waitingLayout.setVisibility(View.GONE);
    }

    public void showCover(String url) {
        showCoverImage(url, true);
    }

    /**
     * An empty URL leaves whatever image the cover already shows; the decoder is passed to the
     * loader together with the listener.
     */
    public void showCoverWithListener(String url, SimpleImageLoadingListener listener, CoverImageListener imageDecoder) {
        cover.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(cover, false), displayOptions, listener, imageDecoder);
        }
        waitingLayout.setVisibility(View.GONE);

    }


    /**
     * Reads the source of this window from player, so setPlayer must have been called; with a
     * listener the source is cast to SourceInfo to get its device id, and an empty URL falls back
     * to the default cover.
     */
    public void showCoverImage(String url, boolean needListener) {
        cover.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            Matchable source = player.getPlayerSource(getIndex());
            if (!needListener || source == null) {
                ImageLoader.getInstance().displayImage(url, new ImageViewAware(cover, false), displayOptions);
            } else {
                ImageLoader.getInstance().displayImage(url, new ImageViewAware(cover, false), displayOptions, new CoverImageListener(((SourceInfo) source).getDeviceId()));
            }

        } else {
            cover.setImageResource(R.drawable.play_module_common_defaultcover_big);
        }
        waitingLayout.setVisibility(View.GONE);
    }

    /**
     * Cancelling a pending fade first stops its callback from hiding the root after it is made
     * visible, and bringToFront raises it above its siblings.
     */
    public void showOverlay() {
        cancelAnimation(getRootView());
        getRootView().setVisibility(View.VISIBLE);
        getRootView().bringToFront();
    }

    public void showCheckImage() {
        checkImage.setVisibility(View.VISIBLE);
    }

    public void showLiveShareTime(String logID){
        liveShareTime.setVisibility(View.VISIBLE);
        liveShareTime.setText(logID);
    }

    /**
     * Same layout as showAuthLockBtn but with the lock icon and no description, and clicks go to
     * onLockClick.
     */
    public void showLockBtn() {
        LogUtils.log("CoverViewHolder", "showLockBtn");
        replayLayout.setVisibility(View.VISIBLE);
        replayIcon.setImageResource(R.drawable.play_module_icon_lock_small);
        replayLayout.setBackgroundResource(R.color.play_module_transparent);
        replayDesc.setText("");
        replayDesc.setVisibility(View.GONE);

        waitingLayout.setVisibility(View.GONE);
        offlineTips.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.GONE);
        cancelAnimation(cover);
        cover.setVisibility(View.VISIBLE);

        actionState = ACTION_LOCK;
        coverState = COVER_SHOW;
    }

    /**
     * actionState is left unchanged here, so the replay icon keeps whatever click action it had
     * before.
     */
    public void showNoRecord() {
        replayLayout.setBackgroundResource(R.color.play_module_media_cover_view_bg);
        offlineTips.setVisibility(View.VISIBLE);
        offlineTips.setText(R.string.play_module_media_play_no_record_here);
        replayLayout.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.VISIBLE);
        cover.setVisibility(View.GONE);

        coverState = COVER_NO_RECORD;
    }

    /**
     * With needCoverView false only the tip is hidden and the other views keep their state, but
     * coverState still becomes COVER_OFFLINE.
     */
    public void showOffline(boolean needCoverView) {
        offlineTips.setVisibility(needCoverView ? View.VISIBLE : View.GONE);
        if (needCoverView) {
            cancelAnimation(cover);
            cover.setVisibility(View.VISIBLE);
            offlineTips.setText(R.string.play_module_video_offline);
            replayLayout.setVisibility(View.GONE);
            waitingLayout.setVisibility(View.GONE);
            checkPreviewLayout.setVisibility(View.GONE);
        }
        coverState = COVER_OFFLINE;
    }

    public void showP2pText(String text){
        p2pTv.setVisibility(View.VISIBLE);
        p2pTv.setText(text);
    }

    /**
     * Builds a red label in the current context from the app provider and adds it to the parent of
     * p2pTv; the tag lets removeP2pTalkView find it, and each call adds one more label.
     */
    public void addP2pTalkView(String text){
        Context _activity = UnifiedApiProviders.getAppProvider().getCurrentContext();
        // 初始化 TextView
        TextView p2pTalkView = new TextView(_activity);
        p2pTalkView.setText(text);
        p2pTalkView.setTextColor(_activity.getResources().getColor(R.color.play_module_common_text_color_red));
        // tag标识这个View
        p2pTalkView.setTag("P2pTalkView");

        // 设置布局参数
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // These rules take effect only when the parent of p2pTv is a RelativeLayout, pinning the
        // label to its bottom-left corner.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        p2pTalkView.setLayoutParams(layoutParams);

        // 添加到计数布局中
        ViewGroup countingLayout = (ViewGroup) p2pTv.getParent();
        countingLayout.addView(p2pTalkView);
    }

    /**
     * The icon must sit in a FrameLayout, given the cast; ZOOM_IN shows the pinch image and any
     * other type the spread image, and each call posts its own hide 800 ms later, so an earlier
     * post can hide an icon shown by a later call.
     */
    public void showPtzZoom(ZoomType type) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ptzImage.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        int gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        if (gravity != layoutParams.gravity) {
            layoutParams.gravity = gravity;
            ptzImage.setLayoutParams(layoutParams);
        }
        // Only ZOOM_IN picks the pinch image; every other ZoomType falls through to the spread
        // image.
        ptzImage.setImageResource(type == ZoomType.ZOOM_IN ? R.drawable.play_module_yuntai_pinch : R.drawable.play_module_yuntai_spread);
        ptzImage.setVisibility(View.VISIBLE);
        ptzImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptzImage.setVisibility(View.GONE);
            }
        }, 800);
    }

    public void showRecordTime() {
        recordingTv.setVisibility(View.VISIBLE);
        recordingTv.setText(formatDuration(recordTime));
    }

    /**
     * Clicks then go to onRefreshClick; unlike the lock states, the cover is hidden and the panel
     * gets the dim background.
     */
    public void showRefreshBtn() {
        LogUtils.log("CoverViewHolder", "showRefreshBtn");
        replayLayout.setVisibility(View.VISIBLE);
        replayIcon.setImageResource(R.drawable.play_module_videotape_icon_refresh);
        replayDesc.setText(R.string.play_module_video_replay_description);
        replayLayout.setBackgroundResource(R.color.play_module_media_cover_view_bg);
        replayDesc.setVisibility(View.VISIBLE);
        
        cover.setVisibility(View.GONE);
        
        waitingLayout.setVisibility(View.GONE);
        offlineTips.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.GONE);

        actionState = ACTION_REFRESH;
        coverState = COVER_NORMAL;
    }

    /**
     * errorType is the error source, not the click action: type 0 with code "101" selects the
     * stream-limit text, and type 3 maps a numeric code through the app provider. A non-numeric
     * code keeps the default text. The actionState field is always set to ACTION_REFRESH.
     */
    public void showRefreshBtnWithError(String errorCode, int errorType) {
        // Default text, kept for any other errorType and for a type 3 code that does not parse.
        int resId = R.string.play_module_video_replay_description;
        if( errorType == ACTION_TYPE_ZERO && TextUtils.equals(errorCode,"101") ) {
            resId = R.string.play_module_video_play_error_stream_limit;
        }else  if (errorType == ACTION_CMD ) {
            try {
                // A null code also ends in NumberFormatException, since Integer.valueOf parses
                // through parseInt.
                int codeInt = Integer.valueOf(errorCode);
                resId = UnifiedApiProviders.getAppProvider().getErrorTipResId(codeInt);
            } catch (NumberFormatException e) {
                
            }
        }

        // Unlike showRefreshBtn, the panel background is left as it was.
        replayLayout.setVisibility(View.VISIBLE);
        replayIcon.setImageResource(R.drawable.play_module_videotape_icon_refresh);
        replayDesc.setText(resId);
        replayDesc.setVisibility(View.VISIBLE);
        
        cover.setVisibility(View.GONE);
        
        waitingLayout.setVisibility(View.GONE);
        offlineTips.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.GONE);

        this.actionState = ACTION_REFRESH;
        coverState = COVER_NORMAL;
    }

    /**
     * Same click action as refresh, ACTION_REFRESH, but with the replay icon and replay tip text.
     */
    public void showReplayBtn() {
        LogUtils.log("CoverViewHolder", "showReplayBtn");
        replayLayout.setVisibility(View.VISIBLE);
        replayIcon.setImageResource(R.drawable.play_module_videotape_icon_replay);
        replayDesc.setText(R.string.play_module_media_play_replay_tip);
        replayDesc.setVisibility(View.VISIBLE);
        
        replayLayout.setBackgroundResource(R.color.play_module_media_cover_view_bg);
        
        cover.setVisibility(View.GONE);
        
        offlineTips.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.GONE);

        this.actionState = ACTION_REFRESH;
        coverState = COVER_NORMAL;
    }


    /**
     * When the speed label sits directly in layout_root there is no ability row and nothing
     * changes; otherwise the row children are found by position, child 1 for smartLocate and child
     * 2 for regularCruise, so their order in the layout must stay fixed.
     */
    public void setAbilityVisible(String abilitySwitch, boolean visible) {
        ViewGroup parent = (ViewGroup) speedTips.getParent();
        if (parent.getId() == R.id.layout_root) {
            return;
        }
        if (UniDeviceInfo.AbilitysSwitch.smartLocate.name().equals(abilitySwitch)) {
            parent.getChildAt(1).setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (UniDeviceInfo.AbilitysSwitch.regularCruise.name().equals(abilitySwitch)) {
            parent.getChildAt(2).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the speed label only while the window is PLAYING or PAUSE, and otherwise hides it
     * through hideSpeedTips.
     */
    public void updateSpeedVisibility() {
        if (player.getPlayState(index) == PlayState.PLAYING || player.getPlayState(index) == PlayState.PAUSE) {
            ViewGroup parent = (ViewGroup) speedTips.getParent();
            if (parent.getId() == R.id.layout_root) {
                speedTips.setVisibility(View.VISIBLE);
                return;
            }
            // The label's parent row is also hidden by hideSpeedTips, so it has to be made visible
            // again here.
            parent.setVisibility(View.VISIBLE);
            speedTips.setVisibility(View.VISIBLE);
        } else {
            hideSpeedTips();
        }
    }

    /**
     * Cover and waiting views are left untouched here; clicks then go to onStartPlayClick.
     */
    public void showStartPlayBtn() {
        LogUtils.log("CoverViewHolder", "showStartPlayBtn");
        replayLayout.setVisibility(View.VISIBLE);
        replayIcon.setImageResource(R.drawable.play_module_video_icon_play);
        replayLayout.setBackgroundResource(R.color.play_module_transparent);
        replayDesc.setVisibility(View.GONE);
        
        offlineTips.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.GONE);

        actionState = ACTION_START_PLAY;
        coverState = COVER_NORMAL;
    }

    /**
     * The logo drawable must be an AnimationDrawable or the cast fails; progress is reset to 0
     * before progressRunnable is posted, and hideWaitingProgress removes the pending posts.
     */
    public void showWaitingProgress() {
        LogUtils.log("countProgress", "showWaitingProgress progress = " + progress);
        cancelAnimation(waitingLayout);
        waitingLayout.setVisibility(View.VISIBLE);
        waitingLayout.bringToFront();
        ((AnimationDrawable) waitingLogo.getDrawable()).start();
        progress = 0;
        waitingProgress.setText(progress + "%");
        waitingProgress.post(progressRunnable);
        replayLayout.setVisibility(View.GONE);
        cover.setVisibility(View.GONE);
        offlineTips.setVisibility(View.GONE);

        speedTips.setVisibility(View.GONE);

    }

    /**
     * The null check makes repeat calls do nothing while a calculation runs; the first tick runs
     * at once and then every 1000 ms on an executor thread.
     */
    public void startSpeedCalc() {
        if (null == speedExecutor) {
            speedExecutor = new ScheduledThreadPoolExecutor(threadPoolSize);
            Runnable speedRunnable = () -> {
                updateSpeed();
            };
            speedExecutor.scheduleAtFixedRate(speedRunnable, 0, 1000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * recordTime is reset on each fresh start, and the first tick shows 00:00:00 before adding
     * 1000 ms.
     */
    public void startRecordTimer() {
        if (null == recordExecutor) {
            recordExecutor = new ScheduledThreadPoolExecutor(threadPoolSize);
            recordTime = 0; // 方法复用，多次启停录像
            Runnable recordRunnable = () -> {
                updateRecordTime();
            };
            recordExecutor.scheduleAtFixedRate(recordRunnable, 0, 1000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * totalBytes is the running byte count fed by addBytes, and lastTotalBytes is its value at the
     * previous one-second tick.
     */
    long totalBytes;
    long lastTotalBytes;


    // 最近4秒每秒收到的字节数，用于计算平均速率
    long[] speedSamples = new long[4];
    float speedKBps;

    /**
     * Synchronized on the holder, so a count cannot interleave with updateSpeed reading totalBytes
     * or with stopSpeedCalc resetting it.
     */
    public synchronized void addBytes(int i) {
        totalBytes += i;
    }

    /**
     * shutdownNow stops further ticks, and the counters are cleared under the same lock that
     * addBytes and updateSpeed hold.
     */
    public void stopSpeedCalc() {
        LogUtils.log("CoverViewHolder", "stopCalculateStreamSpeed: ");
        if (speedExecutor != null) {
            speedExecutor.shutdownNow();
            speedExecutor = null;
        }
        synchronized (this) {
            totalBytes = 0;
            speedSamples[0] = 0;
            speedSamples[1] = 0;
            speedSamples[2] = 0;
            speedSamples[3] = 0;
            speedKBps = 0;
        }
        
        speedTips.setText("");
    }

    public int getCoverState() {
        return coverState;
    }

    /**
     * Shuts the executor down and clears the count and text, so the next startRecordTimer builds a
     * new executor.
     */
    public void stopRecordTimer() {
        if (recordExecutor != null) {
            recordExecutor.shutdownNow();
            recordExecutor = null;
        }
        recordTime = 0;
        recordingTv.setText("");
    }

    public int getIndex() {
        return index;
    }


    /**
     * Splits milliseconds into days, hours, minutes and seconds but prints only hours, minutes and
     * seconds, each padded to two digits: 3,725,000 ms gives "01:02:05", and 90,000,000 ms (one
     * day and one hour) gives "01:00:00".
     */
    public static String formatDuration(long time) {
        long days = time / (1000 * 60 * 60 * 24);
        time = time - (days * (1000 * 60 * 60 * 24));
        long hours = time / (1000 * 60 * 60);
        time = time - (hours * (1000 * 60 * 60));
        long minutes = time / (1000 * 60);
        time = time - (minutes * (1000 * 60));
        long seconds = time / (1000);
        return (hours < 10 ? "0" + hours : "" + hours) + ":" + (minutes < 10 ? "0" + minutes : "" + minutes) + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    /**
     * Runs once per second on the executor thread; it shifts the four-slot window left, stores the
     * bytes of the last second in slot 3, and averages the window only when that newest slot is
     * positive.
     */
    private synchronized void updateSpeed() {
        int totalSpeed = 0;
        for (int i = 0; i < 3; i++) {
            speedSamples[i] = speedSamples[i + 1];
        }
        speedSamples[3] = totalBytes - lastTotalBytes;
        // Example: samples 4096, 8192, 0, 4096 sum to 16384, and 16384 / 1024 / 4 gives 4.00 KB/s;
        // if the newest slot is 0, totalSpeed stays 0 and the rate shows 0 even if older slots
        // hold bytes.
        if (speedSamples[3] > 0) {
            for (int i = 0; i < 4; i++) {
                totalSpeed += speedSamples[i];
            }
        }

        lastTotalBytes = totalBytes;
        speedKBps = (totalSpeed / 1024f) / 4;
        if (speedKBps <= 0) {
            speedKBps = 0;
        }

        // View updates must run on the main thread, so the result is posted; the label changes
        // only when player is set and isLayoutReady returns false.
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                if (player != null && !player.isLayoutReady()) {
                    speedTips.setText(String.format("%.2fKB/s", speedKBps));
                    updateSpeedVisibility();
                }
            }
        });

    }

    /**
     * Set by each show or hide method and read only in onClick to choose the replay icon callback.
     */
    private int actionState;

    /**
     * The increment runs inside the posted runnable, so recordTime is only changed on the main
     * thread, once per tick.
     */
    private void updateRecordTime() {
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                if (player != null && !player.isLayoutReady()) {
                    recordingTv.setText(formatDuration(recordTime));
                }
                recordTime += 1000;
            }
        });
    }

    /**
     * The small layout uses 14sp text and no icon padding, the full layout 12sp text and a 15dp
     * top padding; the command and cruise rows are found by position, as in setAbilityVisible.
     */
    private void applyLayoutSize(boolean isSmallLayout) {
        if (isSmallLayout) {
            replayIcon.setPadding(0, 0, 0, 0);
            replayDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            offlineTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            speedTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            replayIcon.setPadding(0, dpToPx(15), 0, 0);
            replayDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            offlineTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            speedTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        ViewGroup parent = (ViewGroup) speedTips.getParent();
        if (parent.getId() == R.id.layout_root) {
            return;
        }
        View commandLayout= parent.getChildAt(1);
        View cruiseLayout= parent.getChildAt(2);
        if (isSmallLayout) {
            commandLayout.setPadding(0, 0, 0, 0);
            cruiseLayout.setPadding(0, 0, 0, 0);
        } else {
            commandLayout.setPadding(0, dpToPx(3), 0, dpToPx(3));
            cruiseLayout.setPadding(0, dpToPx(3), 0, dpToPx(3));
        }
    }

    private void applyWaitingLayout(boolean isSmallLayout) {
        if (isSmallLayout) {
            waitingLogo.setPadding(0, 0, 0, 0);
            waitingProgress.setPadding(0, 0, 0, 0);
            waitingProgress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            waitingLogo.setPadding(0, dpToPx(20), 0, 0);
            waitingProgress.setPadding(0, 0, 0, dpToPx(15));
            waitingProgress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    /**
     * Cancelling fires the onAnimationCancel of fadeOut, which hides the view, clears its tag and
     * resets alpha to 1.
     */
    private void cancelAnimation(View view) {
        if (view.getTag() instanceof ObjectAnimator) {
            ObjectAnimator animatorTag = (ObjectAnimator) view.getTag();
            if(animatorTag != null){
                animatorTag.cancel();
                view.setTag(null);
            }
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 1.5 is 22.5 + 0.5,
     * which gives 23.
     */
    private int dpToPx(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    // *********************播放加载进度****************************

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.log("countProgress", "countProgress run progress = " + progress);
            if (progress < 99) {
                double temp = Math.random() * 10;
                progress += (int) temp;
                if (progress >= 99) {
                    progress = 99;
                    waitingProgress.setText(progress + "%");
                } else {
                    waitingProgress.setText(progress + "%");
                    waitingProgress.postDelayed(progressRunnable, ((int) temp) * 100);
                }
            } else {
                progress = 99;
                waitingProgress.setText(progress + "%");
            }
        }
    };

    private int progress = 0;

    /**
     * In the animated path the layout fades out over 300 ms and the pending progress posts are
     * removed.
     */
    public void hideWaitingProgress() {
        LogUtils.log("countProgress", "hideWaitingProgress run progress = " + progress);
        if (animated) {
            fadeOut(waitingLayout);
            waitingProgress.removeCallbacks(progressRunnable);
        } else {
            waitingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fades alpha from 1 to 0 over 300 ms; the animator is stored in the view tag so
     * cancelAnimation can stop it, and both end and cancel restore alpha 1, set GONE, clear the
     * tag and stop a running frame animation when the target is an ImageView.
     */
    private void fadeOut(final View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "Alpha", 1, 0);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                target.setAlpha(1);
                target.setVisibility(View.GONE);
                target.setTag(null);

                if(target instanceof ImageView) {
                    ImageView monitorIv = (ImageView)target;
                    Drawable drawable = monitorIv.getDrawable();
                    if (drawable instanceof AnimationDrawable && drawable!= null) {
                        AnimationDrawable frameAnimation = (AnimationDrawable) drawable;
                        if (frameAnimation.isRunning()) {
                            frameAnimation.stop();
                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                target.setAlpha(1);
                target.setVisibility(View.GONE);
                target.setTag(null);

                if(target instanceof ImageView) {
                    ImageView monitorIv = (ImageView)target;
                    Drawable drawable = monitorIv.getDrawable();
                    if (drawable instanceof AnimationDrawable && drawable!= null) {
                        AnimationDrawable frameAnimation = (AnimationDrawable) drawable;
                        if (frameAnimation.isRunning()) {
                            frameAnimation.stop();
                        }
                    }
                }
            }
        });
        target.setTag(animator);
        animator.start();
    }

    /**
     * Applies the small or full sizes to the waiting views and to the replay, tip and ability
     * views together.
     */
    public void setCompact(boolean isCompat) {
        applyWaitingLayout(isCompat);
        applyLayoutSize(isCompat);
    }

    /**
     * Cover, waiting and speed views are left as they are; ACTION_CLOSE_PLAY makes clicks on the
     * replay icon do nothing.
     */
    public void hideOverlays() {
        replayLayout.setVisibility(View.GONE);
        replayDesc.setVisibility(View.GONE);
        offlineTips.setVisibility(View.GONE);

        checkPreviewLayout.setVisibility(View.GONE);
        actionState = ACTION_CLOSE_PLAY;
        coverState = COVER_NORMAL;
    }

    public void hideCover() {
        if (animated) {
            fadeOut(cover);
        } else {
            cover.setVisibility(View.GONE);
        }
    }

    public void hideCheckImage() {
        checkImage.setVisibility(View.GONE);
    }

    public void hideLiveShareTime() {
        liveShareTime.setVisibility(View.GONE);
        liveShareTime.setText("");
    }

    /**
     * The panel stays VISIBLE but its icon is cleared with resource 0 and its text hidden, so it
     * shows nothing and clicks do nothing.
     */
    public void hideReplay() {
        replayLayout.setVisibility(View.VISIBLE);
        replayIcon.setImageResource(0);
        replayDesc.setText("");
        replayDesc.setVisibility(View.GONE);
        offlineTips.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.GONE);

        actionState = ACTION_CLOSE_PLAY;
        coverState = COVER_NORMAL;
    }

    public void hideP2pText() {
        p2pTv.setVisibility(View.GONE);
        p2pTv.setText("");
    }

    /**
     * Removes only the first label tagged by addP2pTalkView, and does nothing when there is none.
     */
    public void removeP2pTalkView(){
        ViewGroup countingLayout = (ViewGroup) p2pTv.getParent();
        TextView p2pTalkView = (TextView) countingLayout.findViewWithTag("P2pTalkView");

        if (p2pTalkView == null) {
            return;
        }
        // 从计数布局中移除
        countingLayout.removeView(p2pTalkView);
    }

    public void hideRecordTime() {
        recordingTv.setVisibility(View.GONE);
        recordingTv.setText("");
    }

    /**
     * When the label sits directly in layout_root only the label is hidden; otherwise its whole
     * parent row is hidden, ability children included.
     */
    public void hideSpeedTips() {
        ViewGroup parent = (ViewGroup) speedTips.getParent();
        if (parent.getId() == R.id.layout_root) {
            speedTips.setVisibility(View.GONE);
            return;
        }
        parent.setVisibility(View.GONE);
    }

    public void hideStartPlay() {
        LogUtils.log("CoverViewHolder", "hideStartPlayBtn");
        replayLayout.setVisibility(View.GONE);

        actionState = ACTION_CLOSE_PLAY;
        coverState = COVER_NORMAL;
    }

    /**
     * Click actions held in actionState; ACTION_CLOSE_PLAY has no branch in onClick, so the replay
     * icon ignores clicks in that state.
     */
    private static final int ACTION_START_PLAY =1;
    private static final int ACTION_REFRESH =2;
    private static final int ACTION_LOCK =3;
    private static final int ACTION_AUTH_LOCK =5;
    private static final int ACTION_CLOSE_PLAY =-1;

    /**
     * These values are compared with the errorType parameter of showRefreshBtnWithError, not
     * with the actionState field.
     */
    private static final int ACTION_TYPE_ZERO = 0 ;
    private static final int ACTION_CMD = 3 ;

    /**
     * Dispatches by view id: the preview button and the image check always call their listener,
     * while the replay icon calls the callback chosen by actionState, and a null listener drops
     * the click.
     */
    @Override
    public void onClick(View v) {
        LogUtils.log("CoverViewHolder", "onClick action == " + actionState);

        if (v.getId() == R.id.btn_check_preview) {
            if (actionListener != null) {
                actionListener.onCheckPreviewClick(getIndex());
            }
        } else if (v.getId() == R.id.iv_replay) {
            if (actionListener != null) {
                if (actionState == ACTION_REFRESH) {
                    actionListener.onRefreshClick(getIndex());
                } else if (actionState == ACTION_START_PLAY) {
                    actionListener.onStartPlayClick(getIndex());
                } else if (actionState == ACTION_LOCK) {
                    actionListener.onLockClick(getIndex());
                } else if ( actionState == ACTION_AUTH_LOCK ) {
                    actionListener.onAuthLockClick(getIndex());
                }
            }
        } else if (v.getId() == R.id.iv_image_check) {
            if (imageCheckListener != null) {
                imageCheckListener.onImageCheck(getIndex());
            }
        }
    }

    /**
     * Hides the whole preview area and shows the replay panel again without changing its icon or
     * actionState.
     */
    public void hideCheckPreview() {
        LogUtils.log("CoverViewHolder", "hideCheckPreview");
        blurCover.setVisibility(View.GONE);
        generatingTv.setVisibility(View.GONE);
        checkPreviewBtn.setVisibility(View.GONE);
        checkPreviewLayout.setVisibility(View.GONE);

        replayLayout.setVisibility(View.VISIBLE);
    }

    private View getRootView() {
        return rootView;
    }

    public void setPlayer(PlayWindowHost player) {
        this.player = player;
    }

    private DisplayImageOptions displayOptions;

}
