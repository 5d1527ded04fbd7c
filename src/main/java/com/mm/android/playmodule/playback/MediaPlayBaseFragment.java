/*
 * Base fragment for a video playback page. Subclasses fill in abstract factory hooks, and this
 * class calls them in a fixed order: content view, title bar, video view, cover manager, then
 * setup. The screen stays awake only while the page is resumed. A message handler created in
 * onCreate is the hub: readings from the nested orientation listener and the loading-dialog
 * timeout both arrive there as messages, and every message is then passed to the subclass's
 * handleMessage2. Lifecycle listeners get init when they are registered and onDestroy when the
 * fragment is destroyed. Player error events, network changes, recording, snapshots and toasts are
 * turned into actions that subclasses build on.
 */
package com.mm.android.playmodule.playback;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.videoview.ClientIdSetter;
import com.lorreno.videoview.Direction;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PageChange;
import com.lorreno.videoview.PlayerCallback;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.RestApiInitializer;
import com.lorreno.videoview.ViewProvider;
import com.lorreno.videoview.ZoomType;
import com.lorreno.videoview.commands.UrlPlayerSource;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.ThreadPool;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.eventbus.event.DownloadConfig;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.mobilecommon.utils.ErrorCodes;
import com.mm.android.mobilecommon.utils.EventDispatcher;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StorageUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.cover.CoverManager;
import com.mm.android.playmodule.cover.CoverViewHolder;
import com.mm.android.playmodule.handler.WeakActivityHandler;
import com.mm.android.playmodule.presenter.BasePlayPresenter;
import com.mm.android.playmodule.talk.PlayLifecycle;
import com.mm.android.playmodule.talk.PlayerHost;
import com.mm.android.playmodule.utils.PlayTimingUtils;
import com.mm.android.playmodule.utils.SoundPlayer;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.common.UserProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the player callback and cover action interfaces with empty bodies, so subclasses
 * override only the events they need. It also supplies the PlayerHost methods for the host
 * activity, attachment state, toasts and the orientation listener.
 */
public abstract class MediaPlayBaseFragment extends BaseFragment implements CommonTitle.TitleClickListener ,CoverViewHolder.ActionListener,PlayerCallback,PlayerHost {


    /**
     * Message what that closes the loading dialog after its delay. It differs from
     * RotateOrientationListener.ORIENTATION_CHANGED (1). Subclasses posting their own messages on
     * the shared handler should avoid both values, because the built-in cases run before
     * handleMessage2 sees the message.
     */
    private static final int SHOW_LOADING = 0x101;
    protected LCVideoView videoView;
    private CommonTitle titleBar;
    private View rootView;
    protected SoundPlayer capturer;
    protected CoverManager presenter;
    /**
     * Created once in onCreate and registered with addListener, so it receives init at once and
     * onDestroy together with the other listeners.
     */
    private BasePlayPresenter playerModel;
    protected Dialog loadingDialog;


    protected PermissionHelper commonHelper;
    private Handler handler;
    /**
     * While true, setRequestedOrientation drops every request, both explicit ones and sensor
     * readings.
     */
    private boolean orientationLocked;
    private PowerManager.WakeLock wakeLock;
    private OrientationEventListener orientationListener;
    /**
     * Read here only by showLoading, where it selects the full-screen dialog style over the
     * no-title style.
     */
    protected boolean fullscreen;
    private boolean suspended = false;
    /**
     * Kept and reused by showToast on API levels up to 27 (O_MR1). Newer levels build a fresh
     * toast on each call and never set this field.
     */
    private Toast toast;
    /**
     * Holds the last explicit request from setRequestedOrientation with isCheck true; UNSPECIFIED
     * means there is none pending.
     */
    private int lastOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * Filled by addListener. onDestroy calls onDestroy on each entry and then empties the list.
     */
    private ArrayList<PlayLifecycle> listeners=new ArrayList<>();

    protected abstract BasePlayPresenter createPlayerModel();

    protected abstract void initData();

    protected abstract CommonTitle createTitleBar(View contentView);

    protected abstract LCVideoView createVideoView(View contentView);

    protected abstract CoverManager createPresenter(LCVideoView player);
    protected abstract void initVideoView(LCVideoView player);

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initContentView(View contentView);

    protected abstract void onNetworkDisconnected(String message);

    protected abstract void onNetworkConnected(String message, String string);
    protected abstract void handleMessage2(Message msg);

    protected CoverManager getPresenter() {
        return presenter;
    }

    protected BasePlayPresenter getPlayerModel() {
        return playerModel;
    }

    public SoundPlayer getCapturer() {
        return capturer;
    }

    public CommonTitle getTitleBar() {
        return titleBar;
    }

    public View getRootView() {
        return rootView;
    }

    public boolean isOrientationLocked() {
        return orientationLocked;
    }

    public void setOrientationLocked(boolean orientationLocked) {
        this.orientationLocked = orientationLocked;
    }

    public LCVideoView getVideoView() {
        return videoView;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Appends the listener, then runs init on every non-null entry in the list. For example, with
     * the player model already registered, adding a second listener runs init on both.
     */
    public void addListener(PlayLifecycle listenerLifeCycle){
        listeners.add(listenerLifeCycle);

            if(listeners!=null) {
                for (PlayLifecycle listener : listeners) {
                    if (listener != null) {
                        listener.init();
                    }
                }
            }

    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onCreate(Bundle savedInstanceState) {
        // For an orientation message, the sensor value in arg1 is applied with isCheck false, so a
        // remembered explicit request can veto it. For SHOW_LOADING, the current loading dialog is
        // dismissed. Every message, these two included, then goes on to handleMessage2.
        handler=new WeakActivityHandler(this.getActivity()) {
            @Override
            public void onMessage(Message msg) {
                switch (msg.what) {
                    case RotateOrientationListener.ORIENTATION_CHANGED:
                        setRequestedOrientation(msg.arg1,false);
                        break;
                    case SHOW_LOADING:
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                        break;
                }
                handleMessage2(msg);
            }
        };

        super.onCreate(savedInstanceState);
        commonHelper = new PermissionHelper(this);
        // initData runs before createPlayerModel, so the model factory can use whatever the
        // subclass loaded there.
        initData();
        playerModel = createPlayerModel();
        addListener(playerModel);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The content view comes first because the title bar and video view are obtained from it.
        // The presenter is built from the video view before initVideoView configures that view,
        // and initContentView runs last, when all of them exist.
        rootView = createContentView(inflater, container, savedInstanceState);
        titleBar = createTitleBar(rootView);
        bindTitle(titleBar);
        videoView = createVideoView(rootView);
        presenter=createPresenter(videoView);
        initVideoView(videoView);
        initContentView(rootView);
        // Sound slot 0 holds the capture sound. The player is released in onDestroy.
        capturer = new SoundPlayer(getActivity());
        capturer.loadSound(0, R.raw.play_module_capture);
        this.setProgressCancelable(false);
        return rootView;
    }

    /**
     * Each call builds a new listener that posts readings to the shared handler at the normal
     * sensor rate. On devices that cannot detect orientation it stays disabled, so the screen
     * keeps whatever orientation was last requested.
     */
    protected void startOrientationListener() {
        orientationListener = new RotateOrientationListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL, handler);
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    @Override
    public void onResume() {
        // A new bright-screen wake lock is acquired on every resume and released in onPause, so
        // the screen is held on only while the page is in the foreground. ON_AFTER_RELEASE resets
        // the user activity timer at release, so the screen stays on a little longer afterwards.
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                "LorreNo.MediaPlayBaseFragment");
        wakeLock.acquire();
        super.onResume();
        // Uses the runtime class's simple name, so each subclass is counted as its own page.
        // onPause ends the same page name.
        UnifiedApiProviders.getStatisticsProvider().onPageStart(this.getClass()
                .getSimpleName());
    }

    @Override
    public void onPause() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onPause();
        UnifiedApiProviders.getStatisticsProvider().onPageEnd(this.getClass()
                .getSimpleName());
    }

    @Override
    public void onDestroyView() {
        PlayTimingUtils.markTime("fragment_on_destroy_view_begin_time");
        // The host activity must be a BaseFragmentActivity, or this cast throws. Visible dialogs
        // are closed with dismissAllowingStateLoss, which does not fail when the activity state
        // has already been saved.
        List<BaseDialogFragment> callbacks = ((BaseFragmentActivity) this.getActivity()).getActivityCallbacks();
        if (callbacks != null) {
            for (BaseDialogFragment baseDialogFragment : callbacks) {
                if (baseDialogFragment.isVisible()) baseDialogFragment.dismissAllowingStateLoss();
            }
        }
        stopOrientationListener();
        videoView.uninit();
        super.onDestroyView();
        PlayTimingUtils.markTime("fragment_on_destroy_view_end_time");
    }

    @Override
    public void onDestroy() {
        // Listeners are notified before the capture sound is released and before pending messages
        // are dropped.
        if(listeners!=null) {
            for (PlayLifecycle listener : listeners) {
                if(listener!=null){
                    listener.onDestroy();
                }
            }
        }
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        capturer.release();
        // Passing null removes every pending message and callback, including a delayed loading
        // timeout or orientation change, so none of them reaches the destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        super.onDestroy();
    }

    /**
     * The orientation listener is resumed and paused only while attached and not suspended. Once
     * release() has run, nothing here clears suspended, so resume and pause no longer touch the
     * listener.
     */
    @Override
    public void resumeOrientationListener() {
        if (isAttached()) {
            if (!isSuspended()) {
                startOrientationListener();
            }
        }
    }

    @Override
    public void pauseOrientationListener() {
        if (isAttached()) {
            if (!isSuspended()) {
                stopOrientationListener();
            }
        }
    }

    @Override
    public boolean isAttached() {
        // Attached means both that an activity is present and that the fragment is added. Either
        // check failing returns false.
        if (getActivity() == null) {
            return false;
        }
        if(!isAdded()){
            return false;
        }
        return true;
    }

    /**
     * Disables and forgets the listener. A second call does nothing because the field is then
     * null.
     */
    protected void stopOrientationListener() {
        if (null != orientationListener) {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    private boolean isSuspended() {
        return suspended;
    }

    @Override
    public boolean shouldInterceptBack() {
        return false;
    }

    /**
     * Default player hooks: onPreCheck returns false and every other callback below does nothing,
     * so subclasses override only the events they react to.
     */
    @Override
    public boolean onPreCheck(int i, int i1) {
        return false;
    }

    @Override
    public void onLoadStart(int i) {

    }

    @Override
    public void onBufferStart(int i) {

    }


    @Override
    public void onStreamStart(int i) {

    }

    @Override
    public void onReceiveData(int i, int i1) {

    }

    @Override
    public void onBufferEnd(int i) {

    }

    @Override
    public void onError(int i, String s, int i1) {

    }

    @Override
    public void onFileTime(int i, long l, long l1) {

    }

    @Override
    public void onPlayerTime(int i, long l) {

    }

    @Override
    public void onVideoSizeChanged(int i) {

    }

    @Override
    public void onPause2(int i) {

    }

    @Override
    public void onOpenWindow(int i) {

    }

    @Override
    public void onMove(int i, Direction direction) {

    }

    @Override
    public void onCloseWindow(int i) {

    }

    @Override
    public void onBadFile(int i) {

    }

    @Override
    public void onPlayFinished(int i) {

    }

    @Override
    public void onStartMove(int i, Direction direction) {

    }

    @Override
    public void onSeek(int i, int i1, int i2) {

    }

    @Override
    public void onStopMove(int i, Direction direction) {

    }

    @Override
    public void onRecordStart(int i) {

    }

    @Override
    public void onRecordStop(int i) {

    }

    @Override
    public void onRecordFinish(int i) {

    }

    @Override
    public void onPlayStart(int i) {

    }

    @Override
    public void onPlayStop(int i) {

    }

    @Override
    public void onPlayResume(int i) {

    }

    @Override
    public void onPlayPause(int i) {

    }

    @Override
    public void onStartPlayClick(int i) {

    }

    @Override
    public void onCheckPreviewClick(int i) {

    }

    @Override
    public void onAuthLockClick(int i) {

    }

    @Override
    public void onLockClick(int i) {

    }

    @Override
    public void onFinish(int i) {

    }

    @Override
    public void onDisconnect(int i) {

    }

    @Override
    public void onTimeout(int i) {

    }

    @Override
    public void onReconnect(int i) {

    }

    @Override
    public void onFullScreen(int i, boolean b) {

    }

    @Override
    public void onSoundChanged(int i) {

    }

    @Override
    public void onSpeedChanged(int i, float v) {

    }

    @Override
    public void onPageTurning(int i, int i1, int i2, PageChange pageChange) {

    }

    @Override
    public void onPageTurned(int i, int i1, int i2, PageChange pageChange) {

    }

    @Override
    public void onScroll(int i, float v, float v1) {

    }

    @Override
    public void onScaleChanged(int i, float v) {

    }

    @Override
    public void onZoomChanged(int i, ZoomType zoomType) {

    }

    @Override
    public void onPositionChanged(int i, float v, float v1) {

    }

    @Override
    public void onRefreshClick(int i) {

    }

    @Override
    public void onMuteChanged(int i, boolean b) {

    }

    @Override
    public void onStreamStopped(int i) {

    }

    @Override
    public void onSnapshot(int i) {

    }

    @Override
    public ViewProvider getVideoPlayer() {
        // The cover manager from createPresenter serves as the view provider. It is null until
        // onCreateView has run.
        return getPresenter();
    }

    @Override
    public void onEvent(EventID eventID, int i, int i1, Object o) {
        // Only PLAYER_ERROR_CALL_BACK events with i1 equal to 99 are handled, and for these o must
        // be a String error code or the cast throws. Codes that ErrorCodes treats as logout codes
        // trigger an app-wide logout; the code "-2" rebuilds the SDK login on a pool thread, away
        // from the main thread. Other codes are ignored.
        if (eventID == EventID.PLAYER_ERROR_CALL_BACK && i1 == 99) {
            String code = (String) o;
            if (ErrorCodes.isLogoutCode(code)) {
                EventDispatcher.sendLogoutByErrorMessage(UnifiedApiProviders.getAppProvider().getAppContext(), code);
            } else if (TextUtils.equals(code, "-2")) {
                // re-initialise the SDK login with the current server list and user keys
                ThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        // With a null server list, every address stays empty and every port stays
                        // 0. When several entries share a type, the last one in the list wins.
                        List<ServerInfo> servers = UnifiedApiProviders.getP2PProvider().getServerList();
                        UserProvider userProvider = UnifiedApiProviders.getUserProvider();
                        ClientIdSetter.setClientId(userProvider.getClientId());
                        String pssIp = "";
                        int pssPort = 0;
                        String p2pIp = "";
                        int p2pPort = 0;
                        String p2pSk = "";
                        String p2pAk = "";
                        if (servers != null) {
                            for (ServerInfo info : servers) {
                                if (info.getType().equals("p2p")) {
                                    p2pIp = info.getIp();
                                    p2pPort = info.getPort();
                                    p2pSk = info.getmP2pSk();
                                    p2pAk = info.getmP2pAk();
                                } else if (info.getType().equals("pss")) {
                                    pssIp = info.getIp();
                                    pssPort = info.getPort();
                                }
                            }
                        }
                        // Both branches pass the p2p and pss addresses gathered above to
                        // login.init; only the keys and the useServerKeys flag differ.
                        String token = new String(userProvider.getToken());
                        LCSDK_Login login;
                        boolean useServerKeys;
                        // In login mode 0, the access key is derived from the user token, the
                        // secret key comes from the user provider, and useServerKeys is false. Any
                        // other mode keeps the keys read from the p2p server entry and passes
                        // useServerKeys as true.
                        if (UnifiedApiProviders.getAppProvider().getLoginMode() == 0) {
                            // For a token that starts with "token/", every occurrence of "token/"
                            // is removed and a fixed prefix is put in front. Any other token is
                            // used unchanged as the access key.
                            p2pAk = token.startsWith("token/")
                                    ? "LeChange\\Base\\phone\\lcbaseapp\\" + token.replace("token/", "") : token;
                            login = LCSDK_Login.getInstance();
                            p2pSk = userProvider.getSecretKey();
                            useServerKeys = false;
                        } else {
                            login = LCSDK_Login.getInstance();
                            useServerKeys = true;
                        }
                        login.init(p2pIp, p2pPort, pssIp, pssPort, p2pAk, p2pSk, useServerKeys);
                        // The REST layer is set up after the SDK login, with the app's server host
                        // and the same token and secret key.
                        RestApiInitializer.initRestApi(UnifiedApiProviders.getAppProvider().getServerHost(), userProvider.getToken(), userProvider.getSecretKey());
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangeEvent(final DownloadConfig event) {
        // Delivered on the main thread. The event is handled when the fragment is attached or
        // visible. A "WIFI" connection also calls DialogUtils.onWifiConnected before the subclass
        // hook runs.
        if (isAttached() || isVisible()) {
            if (event.connected) {
                if (TextUtils.equals(event.networkType, "WIFI")) {
                    DialogUtils.onWifiConnected(this.getActivity());
                }
                onNetworkConnected(event.message, event.networkType);
            } else {
                onNetworkDisconnected(event.message);
            }
        }

    }

    /**
     * When isCheck is true the orientation was requested explicitly and is remembered,
     * so that the next sensor readings do not immediately switch it back.
     */
    protected void setRequestedOrientation(int requestedOrientation, boolean isCheck) {
        // A request is dropped when the fragment is detached, when the video view does not exist
        // yet, or while orientation is locked. In these cases lastOrientation is left alone, so an
        // earlier explicit request stays remembered.
        if (!isAttached()) {
            return;
        }
        if (videoView == null) {
            return;
        }
        if(isOrientationLocked()) {
            return;
        }
        boolean canChangeOrientation;
        if (isCheck) {
            lastOrientation = requestedOrientation;
            canChangeOrientation = true;
        } else {
            // Example: after requestLandscape the memory holds LANDSCAPE, so the next sensor
            // reading is applied whatever it is, and the memory is cleared. After requestPortrait
            // it holds PORTRAIT: a sensor PORTRAIT or LANDSCAPE reading is dropped, a reverse
            // reading is applied, and either way the memory is cleared. With UNSPECIFIED or any
            // other remembered value, every reading is applied and the memory is kept.
            switch (lastOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        canChangeOrientation = true;
                        lastOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        canChangeOrientation = true;
                        lastOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    } else {
                        canChangeOrientation = true;
                        lastOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    }
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        canChangeOrientation = false;
                        lastOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        canChangeOrientation = false;
                        lastOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    } else {
                        canChangeOrientation = true;
                        lastOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    }
                    break;
                default:
                case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:
                    canChangeOrientation = true;
                    break;
            }
        }
        if (canChangeOrientation) {
            // An exception thrown by the activity call is caught and ignored, so a failed request
            // does not crash the page.
            try {
                getActivity().setRequestedOrientation(requestedOrientation);
            } catch (Exception e) {
            }
        }

    }

    /**
     * A dialog that is still showing is dismissed before the new one replaces it. Earlier
     * SHOW_LOADING messages are removed before the new one is posted, so only the newest timeout
     * fires, after time milliseconds, and it closes the newest dialog.
     */
    protected void showLoading(boolean isBgNeeded, float alpha, int bgRes, long time) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
        loadingDialog = fullscreen ? new Dialog(getActivity(), R.style.mobile_common_Dialog_Fullscreen) : new Dialog(getActivity(), R.style.mobile_common_Dialog_No_Title);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.play_module_dialog_layout, null, false);

        if (isBgNeeded) {
            // bgRes must be a color resource when isBgNeeded is true, since it is read with
            // getColor. The alpha applies to the whole inflated view, not just its background.
            view.setBackgroundColor(getResources().getColor(bgRes));
            view.setAlpha(alpha);
        }

        loadingDialog.setContentView(view);
        loadingDialog.getWindow().setWindowAnimations(R.style.mobile_common_shade_alpha);
        loadingDialog.show();

        handler.removeMessages(SHOW_LOADING);
        handler.sendEmptyMessageDelayed(SHOW_LOADING, time);
    }

    protected void dismissLoading() {
        // Shows a plain dialog with no background in place of any dialog that is showing, and the
        // handler dismisses it 500 ms later.
        showLoading(false, 0, 0, 500);
    }

    @Override
    public void showToastMessage(int resId) {
        showToastById(resId);
    }

    @Override
    public void onTitleClick(int id) {
        // Fast repeated clicks are ignored. Title id 0 closes the host activity; other ids do
        // nothing here unless a subclass overrides this method.
        if(ViewUtils2.isFastDoubleClick()){
            return;
        }
        if (id == 0) {
            this.getActivity().finish();
        }
    }

    protected void bindTitle(CommonTitle titleBar) {
        titleBar.setOnTitleClickListener(this);
    }

    /**
     * Toggles recording on the selected window. When not recording and the storage checks pass,
     * the first two paths from getRecordPaths go to UrlPlayerSource, and the first is also stored
     * as the record path property. When already recording, it stops. getRecordPaths must return at
     * least two entries.
     */
    protected void startRecord(String path){
        int windowId=videoView.getSelectedWinID();
        String[] array=UnifiedApiProviders.getAppProvider().getRecordPaths(path);
        if (!videoView.isRecording(windowId)) {
            if (checkSdcardAvailable()) {
                videoView.startRecord(windowId, new UrlPlayerSource(array[0], array[1], 1));
                videoView.putStringProperty(windowId, "lc.player.property.PLAYER_RECORD_PATH", array[0]);
            }
        } else {
            videoView.stopRecord(windowId);
        }
    }

    private boolean checkSdcardAvailable() {
        int textId = 0;
        // Low space is checked before the mount state, so storage that is both unmounted and
        // reported low shows the full-storage message. Either failure shows a toast with the
        // failure icon and returns false.
        if (!StorageUtils.hasEnoughStorage()) {
            textId = R.string.play_module_media_play_record_sdcard_full;
        } else if (!StorageUtils.isExternalStorageMounted()) {
            textId = R.string.play_module_media_play_record_no_sdcard;
        } else {
            return true;
        }
        showToast(getString(textId), R.drawable.play_module_toast_failed_icon);
        return false;
    }

    protected void capturePicture(String path){
        // The snapshot is taken on the selected window only after the same storage checks pass.
        // Otherwise the failure toast is the only effect.
        if(checkSdcardAvailable()){
            String filePath=UnifiedApiProviders.getAppProvider().getSnapshotPath(path);
            videoView.snapPic(videoView.getSelectedWinID(), new PlayerSource(filePath));
        }
    }

    protected void showToast(String msg, int iconRes) {
        // Nothing is shown once the fragment is detached or its activity is finishing.
        if(!isAdded()){
            return;
        }
        if(getActivity()==null){
            return;
        }
        if(getActivity().isFinishing()){
            return;
        }
        Toast toast = null;
        // API 28 and above build a new toast on each call. Up to API 27 one kept toast has its
        // text and duration updated, so repeated calls reuse it.
        if (Build.VERSION_CODES.O_MR1 < android.os.Build.VERSION.SDK_INT) {
            toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        } else {
            if (null == this.toast) {
                this.toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            } else {
                this.toast.setText(msg);
                this.toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast = this.toast;
        }

        if (null == toast) {
            return;
        }

        // Styling applies only below API 30 and only when the toast has a view. For example, on
        // API 29 a fresh toast is styled, on API 33 it is shown plain, and on API 26 the kept
        // toast is styled again.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
            toast.setGravity(Gravity.CENTER, 0, 0);
            if (null != toast.getView()) {
                TextView tv = toast.getView().findViewById(android.R.id.message);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                tv.setLineSpacing(0, 1.2f);
                tv.setBackgroundResource(0);
                int padding = (int) getResources().getDimension(com.mm.android.mobilecommon.R.dimen.mobile_common_dp_10);
                int bottomMargin = (int) getResources().getDimension(com.mm.android.mobilecommon.R.dimen.mobile_common_dp_10);
                ViewGroup v = (ViewGroup) toast.getView();
                if (null != v) {
                    v.setPadding(padding, bottomMargin, padding, bottomMargin);

                    v.setBackgroundResource(com.mm.android.mobilecommon.R.drawable.mobile_common_shape_round_bg);

                    // The icon sits at child 0 and is inserted if missing. A non-positive iconRes
                    // clears the image rather than removing the view, so a reused toast does not
                    // keep an older icon.
                    if (0 < iconRes) {
                        View iv = v.getChildAt(0);
                        if (iv == null || !(iv instanceof ImageView)) {
                            iv = new ImageView(getActivity());
                            v.addView(iv, 0);
                        }
                        ((ImageView) iv).setImageResource(iconRes);
                    } else {
                        View iv = v.getChildAt(0);
                        if (iv == null || !(iv instanceof ImageView)) {
                            iv = new ImageView(getActivity());
                            v.addView(iv, 0);
                        }
                        ((ImageView) iv).setImageResource(0);
                    }
                }
            }
        }

        toast.show();
    }

    public void requestPortrait() {
        // Only acts while the configuration is landscape. The request is explicit, so it is
        // remembered and can veto one following sensor reading.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
        }
    }

    public void requestLandscape() {
        // Only acts while the configuration is portrait. Being explicit, it makes the next sensor
        // reading apply and clear the memory.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, true);
        }
    }

    @Override
    public void release() {
        // Marks the page suspended so resumeOrientationListener and pauseOrientationListener stop
        // driving the orientation listener.
        suspended = true;
    }

    protected String[] renameRecordFile(long recordStartTime, String path) {
        // Elapsed time uses integer division, so a recording started 12,900 ms ago gives 12
        // seconds.
        int recordTime = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
        LogUtils.log("recordTime", "renameRecordFile: " + recordTime);
        String videoPath = UnifiedApiProviders.getAppProvider().buildRecordFileName(path, recordTime);
        // Every ".mp4" in the new name becomes ".jpg" for the thumbnail. If the built name has no
        // ".mp4", both returned names are the same.
        String bitPath = videoPath.replace(".mp4", ".jpg");
        // The old thumbnail is renamed before the video. With a null path no file is touched, but
        // both names are still built and returned.
        if (path != null) {
            FileUtils.renameFile(path.replace(".mp4", ".jpg"), bitPath);
            FileUtils.renameFile(path, videoPath);
        }
        return new String[]{videoPath, bitPath};
    }

    /**
     * Turns raw sensor degrees into activity orientations and posts each change to the fragment's
     * handler. The handler is held through a WeakReference, so the listener does not keep it
     * reachable.
     */
    static class RotateOrientationListener extends OrientationEventListener {

        public static final int ORIENTATION_CHANGED = 1;
        private WeakReference<Handler> handlerRef;
        /**
         * Only a value different from the last one posted is sent, so steady readings produce no
         * messages.
         */
        private int mLastOrientationSent = OrientationEventListener.ORIENTATION_UNKNOWN;

        public RotateOrientationListener(Context context, int rate, Handler handler) {
            super(context, rate);
            handlerRef = new WeakReference<Handler>(handler);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            int newOrientation = convertToActivityOrientation(orientation);
            if (newOrientation != OrientationEventListener.ORIENTATION_UNKNOWN && mLastOrientationSent != newOrientation) {
                Handler handler = handlerRef.get();
                if (handler != null) {
                    // Removing pending messages before posting with a 200 ms delay collapses rapid
                    // changes: portrait then reverse landscape 100 ms apart posts only reverse
                    // landscape.
                    handler.removeMessages(ORIENTATION_CHANGED);
                    Message msg = handler.obtainMessage(ORIENTATION_CHANGED);
                    msg.arg1 = newOrientation;
                    handler.sendMessageDelayed(msg, 200);
                    mLastOrientationSent = newOrientation;
                }
            }
        }

        /**
         * Only readings within 10 degrees of the four axes map to an orientation, with both bounds
         * exclusive. Readings of 5 or 355 give PORTRAIT, 85 gives REVERSE_LANDSCAPE, 180 gives
         * REVERSE_PORTRAIT and 265 gives LANDSCAPE. Readings of 10, 45 or 350 give
         * ORIENTATION_UNKNOWN, which onOrientationChanged ignores.
         */
        private int convertToActivityOrientation(int orientation) {
            int newOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return newOrientation;
            }
            if ((orientation < 10) || (orientation > 350)) {
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if ((orientation < 100) && (orientation > 80)) {
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else if ((orientation < 190) && (orientation > 170)) {
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else if ((orientation < 280) && (orientation > 260)) {
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }

            return newOrientation;
        }
    }

}
