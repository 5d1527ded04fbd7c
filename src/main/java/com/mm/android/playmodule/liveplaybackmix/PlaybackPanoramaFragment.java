/*
 * Hosts a swipeable pager under a video player with up to three panels: a PTZ rudder, a panorama
 * image and a row of collection points. It sends the matching device requests for each panel.
 * Per-window data lives in player properties (PANORAMA_URL, BUILD_PANORAMA_STATE,
 * GET_PANORAMA_PROGRESS, COLLECTION_POINT_INFOS), so each panel can restore the selected window's
 * view after a switch. A build sets Building, sends the start request, polls progress every 2 s
 * through handler message 3 until 100, then asks for the image URL again and loads it. Each
 * request kind keeps one current ToastMessageHandler field, which is cancelled before a new one is
 * created. setPlayerContainer must be called first, because getPlayer and isReady depend on it.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorreno.videoview.Direction;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.commands.SnapPicCommand;
import com.lorreno.videoview.commands.SourceInfo;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.PanoramaTurnParams;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.eventbus.event.ViewClickEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.mobilecommon.utils.CodecUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.CheckPasswordDialog;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.playmodule.handler.WeakActivityHandler;
import com.mm.android.playmodule.liveplaybackmix.adapter.FavPointAdapter;
import com.mm.android.playmodule.liveplaybackmix.dialog.CollectionNameDialog;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;
import com.mm.android.playmodule.liveplaybackmix.model.FavoriteItemsHolder;
import com.mm.android.playmodule.playback.LivePreviewFragment;
import com.mm.android.playmodule.ui.HackyViewPager;
import com.mm.android.playmodule.ui.PanoramaView;
import com.mm.android.playmodule.ui.PlaybackListener;
import com.mm.android.playmodule.ui.Rudder;
import com.mm.android.playmodule.utils.CoverImageListener;
import com.mm.android.playmodule.utils.DeviceCheckUtils;
import com.mm.android.playmodule.utils.MediaPlayPropertyKey;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment registers itself as the panorama view's listener and as the password dialog's
 * listener, so taps on the panorama view and dialog confirmations come back here.
 */
public class PlaybackPanoramaFragment extends BaseFragment implements ViewPager.OnPageChangeListener, PlaybackListener, CheckPasswordDialog.PasswordCheckListener {
    private boolean panoramaSupported;// 是否支持全景图
    private boolean collectionPointSupported;// 是否支持收藏点
    private boolean timedCruiseSupported;// 是否支持定时巡航
    /**
     * Holds the layout resource id of the page to open, not a 1-3 state. A value of 0 is replaced
     * with the PTZ layout by newInstance and updateArguments.
     */
    private int panoramaViewState = 0;// 视图状态
    private int selectedWinId;// 当前选中的窗口索引
    /**
     * Set only by updateViewState: 1 when neither panorama nor favorites is supported, 2 when
     * exactly one is, and 3 when both are. It drives buildPageLayoutIds and updatePageVisibility.
     */
    private int viewState;

    private ToastMessageHandler panoramaBuildListener;// 生成全景图消息反馈
    private ToastMessageHandler panoramaUrlListener; // 获取全景图地址消息反馈
    private ToastMessageHandler ptzCommandListener;// 发送控制命令消息反馈
    private ToastMessageHandler buildProgressListener;// 全景图生成进度消息反馈
    /**
     * Package-visible because the cancel and regenerate dialog listeners replace it. Both kinds of
     * stop request share this one slot.
     */
    ToastMessageHandler cancelBuildListener;// 停止生成消息反馈

    /**
     * Created in onCreate. It delivers message 3 (arg1 window id, obj key string) after a 2 s
     * delay to drive build-progress polling.
     */
    private Handler handler;

    /**
     * Layout ids in pager order, one per page. A page's index here is its pager position, and the
     * adapter's page count is this list's size.
     */
    private List<Integer> pageLayoutIds;

    /**
     * True while the user drags the pager, so tab clicks made mid-swipe are ignored.
     */
    private boolean scrolling = false;// 是否是滑动状态

    /**
     * Panorama bitmaps are cached in memory and on disk, so reloading the same URL can skip the
     * network.
     */
    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
        .cacheOnDisk(true).considerExifParams(false).build();

    // 全景图创建界面控件
    private ImageView panoramaCloseView;
    private View bottomView;
    private RelativeLayout ptzLayout, panoramaLayout, favLayout, timedCruiseLayout;

    // 收藏点界面控件
    ImageView favMoreView;
    ImageView favAddView;
    ProgressBar favLoadingBar;
    TextView favEmptyView;
    RecyclerView favRecyclerView;
    FavPointAdapter favAdapter;
    PanoramaView panoramaView;

    CheckPasswordDialog encryptDialog;
    /**
     * onConfirm branches on this value, and any value other than 0 or 1 makes the confirmation do
     * nothing. It is set to 1 by onGenerateClick and to 0 by onPanoramaStateClick after a key
     * error.
     */
    int panoramaRetryState = 1;// 密码弹框用途：1 生成全景图，0 查看已有全景图
    /**
     * While this is null, isReady is false and getPlayer returns null, so most handlers return
     * early.
     */
    LivePreviewFragment playerContainer;

    private HackyViewPager viewPager;
    private PanoramaPagerAdapter pagerAdapter;

    private PageLayoutListener pageLayoutListener;

    /**
     * Packs the arguments into the bundle read by onCreate. Example: panoramaViewState 0 is stored
     * as the PTZ layout id, so the PTZ page opens first.
     */
    public static PlaybackPanoramaFragment newInstance(boolean panoramaSupported, boolean collectionPointSupported, boolean timeCruiseSupported, int panoramaViewState, int selectedWinId) {
        panoramaViewState = panoramaViewState == 0 ? R.layout.play_module_ptz_icon_layout : panoramaViewState;

        PlaybackPanoramaFragment fragment = new PlaybackPanoramaFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("PANORAMA_SUPPORT", panoramaSupported);
        bundle.putBoolean("COLLECTION_POINT_SUPPORT", collectionPointSupported);
        bundle.putBoolean("TIMED_CRUISE_SUPPORT", timeCruiseSupported);
        bundle.putInt("PANORAMA_VIEW_STATE", panoramaViewState);
        bundle.putInt("SELECTED_WINID", selectedWinId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created before the arguments are read and wraps whatever activity
        // getActivity() returns at this point.
        initHandler();
        final Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("PANORAMA_SUPPORT")) {
                panoramaSupported = args.getBoolean("PANORAMA_SUPPORT");
            }
            if (args.containsKey("COLLECTION_POINT_SUPPORT")) {
                collectionPointSupported = args.getBoolean("COLLECTION_POINT_SUPPORT");
            }
            if (args.containsKey("TIMED_CRUISE_SUPPORT")) {
                timedCruiseSupported = args.getBoolean("TIMED_CRUISE_SUPPORT");
            }
            if (args.containsKey("PANORAMA_VIEW_STATE")) {
                panoramaViewState = args.getInt("PANORAMA_VIEW_STATE");
            }
            if (args.containsKey("SELECTED_WINID")) {
                selectedWinId = args.getInt("SELECTED_WINID");
            }
        }

        // updateViewState must run before buildPageLayoutIds, which reads the viewState it sets.
        // Example: panorama supported and favorites not gives viewState 2 and pages [PTZ,
        // panorama].
        LogUtils.log("PTZ", "onCreate: ");

        // view State
        updateViewState(panoramaSupported, collectionPointSupported);
        buildPageLayoutIds(viewState, panoramaSupported, collectionPointSupported);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View panoramaView = inflater.inflate(R.layout.play_module_panorama_view_fragment, container, false);
        initView(panoramaView);
        LogUtils.log("PTZ", "onCreateView");
        return panoramaView;
    }

    /**
     * Receives a FavoriteItemsHolder posted on the main thread and makes its list the selected
     * window's cache. An empty list shows the empty view, hides the list and disables the "more"
     * button; otherwise the reverse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCollection(FavoriteItemsHolder holder) {
        ArrayList<FavAdapterItemBean> favItems = holder.items;
        if (getPlayer() != null) {
            getPlayer().putSerializableProperty(getPlayer().getSelectedWinID(), "COLLECTION_POINT_INFOS", favItems);
        }

        if (favEmptyView != null) {
            favEmptyView.setVisibility(favItems.size() == 0 ? View.VISIBLE : View.GONE);
        }
        if (favRecyclerView != null) {
            favRecyclerView.setVisibility(favItems.size() == 0 ? View.GONE : View.VISIBLE);
        }
        if (favMoreView != null) {
            setViewEnabledState(favMoreView, favItems.size() == 0 ? false : true);
        }
        if (favAdapter != null) {
            favAdapter.setItems(favItems);
        }
    }

    @Override
    public void onDestroy() {
        // The rudder is released and any password dialog closed before the base class tears the
        // fragment down.
        if (pagerAdapter != null) {
            pagerAdapter.releaseRudder();
        }
        dismissEncryptDialog();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the class's simple name, so the statistics
        // provider sees one page session per visible period.
        UnifiedApiProviders.getStatisticsProvider().onPageEnd(PlaybackPanoramaFragment.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        UnifiedApiProviders.getStatisticsProvider().onPageStart(PlaybackPanoramaFragment.class.getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // By now initView has run, so viewPager and pageLayoutIds are set and the highlighted tab
        // can follow the current page.
        super.onViewCreated(view, savedInstanceState);
        LogUtils.log("PTZ", "onViewCreated");

        // 初始化显示状态
        updatePageVisibility(viewState, panoramaSupported, collectionPointSupported);
        updateBottomTabs(pageLayoutIds.get(viewPager.getCurrentItem()));
    }

    /**
     * 布局初始化
     */
    private void initView(View panoramaView) {
        LogUtils.log("PTZ", "initView: ");

        viewPager = (HackyViewPager) panoramaView.findViewById(R.id.pager);
        // A limit of 3 on each side covers all three possible pages, so the ViewPager keeps every
        // page instantiated and the page views held in fields stay attached.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new PanoramaPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        panoramaCloseView = (ImageView) panoramaView.findViewById(R.id.iv_pano_view_close);
        bottomView = panoramaView.findViewById(R.id.view_bottom);
        ptzLayout = (RelativeLayout) panoramaView.findViewById(R.id.ll_ptz_controller);
        panoramaLayout = (RelativeLayout) panoramaView.findViewById(R.id.ll_pano_view);
        favLayout = (RelativeLayout) panoramaView.findViewById(R.id.ll_collection_view);

        // Every tab click ignores fast double taps and clicks made during a drag, then jumps to
        // that tab's page.
        ptzLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }

                if (scrolling) {
                    // 滑动阶段点击无效
                    return;
                }

                showPage(R.layout.play_module_ptz_icon_layout, panoramaSupported, collectionPointSupported);
            }
        });
        panoramaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }

                if (scrolling) {
                    // 滑动阶段点击无效
                    return;
                }

                showPage(R.layout.play_module_panorama_layout, panoramaSupported, collectionPointSupported);
            }
        });
        favLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }

                if (scrolling) {
                    // 滑动阶段点击无效
                    return;
                }

                showPage(R.layout.play_module_fav_point_layout, panoramaSupported, collectionPointSupported);
            }
        });
        // The close icon acts only by posting a ViewClickEvent with the clicked view to the
        // default EventBus.
        panoramaCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ViewClickEvent(v));
            }
        });

        viewPager.addOnPageChangeListener(this);

        pagerAdapter.notifyDataSetChanged();

        // The initial page is chosen first, then updateLayoutForPage refreshes that panel's
        // content and the tabs.
        showPage(panoramaViewState, panoramaSupported, collectionPointSupported);

        updateLayoutForPage();
    }

    /**
     * 是否已有全景图地址
     */
    private boolean hasPanoramaUrl(int winID) {
        // True only when the window's PANORAMA_URL property is a non-empty string; false without a
        // player.
        if (getPlayer() == null) {
            return false;
        }

        String panoramaUrl = getPlayer().getStringProperty(winID, "PANORAMA_URL");
        return !TextUtils.isEmpty(panoramaUrl);
    }

    /**
     * 获取UniChannelInfo
     */
    private UniChannelInfo getChannelInfo(int winId) {
        // Returns the window's "channelInfo" property, or null when there is no player or no such
        // property.
        if (getPlayer() == null) {
            return null;
        }

        UniChannelInfo channelInfo = (UniChannelInfo) getPlayer().getSerializableProperty(winId, "channelInfo");
        if (channelInfo != null) {
            return channelInfo;
        }

        return null;
    }

    final String getChannelUuid(int winId) {
        // Returns an empty string rather than null when there is no player or channel info, and
        // that empty value is passed on to the provider calls.
        if (getPlayer() == null) {
            return "";
        }

        DataInfo channelInfo = getChannelInfo(winId);
        if (channelInfo != null) {
            return channelInfo.getUuid();
        }

        return "";
    }

    final String getDeviceId(int winId) {
        // The device id comes from the window's SourceInfo. Callers get an empty string when there
        // is no player or source.
        if (getPlayer() == null) {
            return "";
        }

        SourceInfo sourceInfo = (SourceInfo) getPlayer().getPlayerSource(winId);
        if (sourceInfo != null) {
            return sourceInfo.getDeviceId();
        }

        return "";
    }

    /**
     * 当前窗口画面是否翻转
     */
    private boolean isOverturned() {
        // True only when the selected window's cached channel status is Reverse. A None status,
        // meaning not fetched yet, counts as not overturned.
        LCVideoView videoView = getPlayer();
        if (videoView == null) {
            return false;
        }

        UniChannelInfo channelInfo = getChannelInfo(getPlayer().getSelectedWinID());
        if (channelInfo == null) {
            return false;
        }

        return channelInfo.getOverturnStatus() == UniChannelInfo.OverturnStatus.Reverse;
    }

    /**
     * 查询全景图地址
     */
    private void queryPanoramaUrl(int winID) {
        // resetWhenFailed is true here, so a failed first lookup resets the build state instead of
        // marking it Failed.
        requestPanoramaUrl(winID, true);
    }

    /**
     * 当前选中窗口是否正在播放
     *
     * @return boolean
     */
    private boolean isPlaying() {
        // Checks the play state of the container's currently selected window, not of a window
        // passed in.
        if (playerContainer != null && playerContainer.getVideoView() != null) {
            return playerContainer.getVideoView().getPlayState(playerContainer.getVideoView().getSelectedWinID()) == PlayState.PLAYING;
        }

        return false;
    }

    /**
     * 加载全景图
     */
    private void loadPanorama(final int winID, final String imageUrl, final String key) {
        // An empty URL shows the "no panorama" state. Otherwise the decrypt key is chosen: the
        // typed key, else the stored device key, else the device id. The image is then loaded into
        // a NonViewAware sized to the panorama image, and the callbacks draw it. The chosen key
        // goes to CoverImageListener, together with a PanoramaLoadCallback for this window and
        // typed key.
        LogUtils.log("PTZ", "loadPanorama: winID == " + winID + " panoramaUrl == " + imageUrl);

        if (TextUtils.isEmpty(imageUrl)) {
            // A dialog opened to decrypt an existing panorama has nothing left to do once there is
            // no URL.
            if (panoramaRetryState == 0) {
                dismissEncryptDialogFor(winID);
            }
            panoramaView.showNoPanorama();
        } else {
            final String deviceId = getDeviceId(winID);
            String coverUrl;
            // Example: no typed key and stored device key "k" gives coverUrl "k". No stored key
            // gives the device id itself, which PanoramaLoadCallback then declines to save.
            if (TextUtils.isEmpty(key)) {
                coverUrl = UnifiedApiProviders.getDeviceProvider().getDeviceKey(deviceId);
                // 取不到时使用原值
                if (TextUtils.isEmpty(coverUrl)) {
                    coverUrl = deviceId;
                }
            } else {
                coverUrl = key;
            }
            LogUtils.log("PTZ", "loadPanorama: " + coverUrl);

            ImageLoader.getInstance().displayImage(imageUrl, new NonViewAware(imageUrl,
                    new ImageSize(panoramaView.getPanoramaImageWidth(), panoramaView.getPanoramaImageHeight()),
                    ViewScaleType.CROP), displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // display the progress wheel
                    if (panoramaView != null && winID == panoramaView.getWinID() && (!panoramaView.isLoading())) {
                        panoramaView.showLoading();
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The URL and loaded flag are saved before the window check, so a load that
                    // finishes after the user moved on still counts for its own window.
                    getPlayer().putStringProperty(winID, "PANORAMA_URL", imageUrl);
                    getPlayer().putBooleanProperty(winID, "PANORAMA_HAS_LOADED", true);

                    // 全景图加载完成，解密弹出框消失
                    if (panoramaRetryState == 0) {
                        dismissEncryptDialogFor(winID);
                    }

                    // Nothing is drawn when the view shows another window or a build is running
                    // for this one, so a late load does not replace the progress display.
                    if (panoramaView == null || getPlayer() == null || winID != panoramaView.getWinID() || getPlayer().getSerializableProperty(winID, "BUILD_PANORAMA_STATE") == MediaPlayPropertyKey.BuildPanoramaState.Building) {
                        return;
                    }

                    // draw the bitmap
                    panoramaView.showPanorama(loadedImage);

                    // save the state
                    getPlayer().putSerializableProperty(winID, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Success);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    getPlayer().putBooleanProperty(winID, "PANORAMA_HAS_LOADED", false);

                    // KeyError means PanoramaLoadErrorTask already showed the key failure, so the
                    // generic failure display is skipped.
                    if (panoramaView == null || getPlayer() == null || winID != panoramaView.getWinID() || getPlayer().getSerializableProperty(winID, "BUILD_PANORAMA_STATE") == MediaPlayPropertyKey.BuildPanoramaState.KeyError) {
                        return;
                    }

                    // 结束全景图界面加载
                    if (panoramaRetryState == 0) {
                        dismissEncryptDialogFor(winID);
                    }

                    // false selects the plain load-failed look rather than the key-error look.
                    onLoadPanoramaFailed(winID, false);
                    LogUtils.log("PTZ", "onLoadingFailed: ");
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    // Cancellation only clears the loaded flag; the view is left as it is.
                    getPlayer().putBooleanProperty(winID, "PANORAMA_HAS_LOADED", false);
                }
            }, new CoverImageListener(CoverImageListener.buildKey(coverUrl), deviceId, new PanoramaLoadCallback(this, deviceId, winID, key)));
        }
    }

    /**
     * 从本地缓存恢复全景图地址
     */
    private void restorePanoramaUrl(int winID) {
        // The preference key is channel uuid + "PANORAMA_URL" + user id, the same key
        // savePanoramaUrl writes. The property is overwritten even when nothing is stored, in
        // which case it becomes "".
        if (getActivity() == null || getPlayer() == null) {
            return;
        }

        final String spKey = getChannelUuid(winID) + "PANORAMA_URL" + UnifiedApiProviders.getAccountProvider().getUserId();
        Context context = getActivity().getApplicationContext();
        final String cache = PreferenceUtils.getInstance(context).getStringOrDefault(spKey, "");
        getPlayer().putStringProperty(winID, "PANORAMA_URL", cache);
    }

    // 获取图片地址
    private void requestPanoramaUrl(final int winID, final boolean resetWhenFailed) {
        // Only one URL request is tracked, and the previous handler is cancelled first. A
        // non-empty URL is stored in the property and in preferences, then loaded. An empty URL or
        // an error resets the state when resetWhenFailed is true (the initial query), or marks
        // Failed when false (after a build).
        if (panoramaUrlListener != null) {
            panoramaUrlListener.cancel();
            panoramaUrlListener = null;
        }

        panoramaUrlListener = new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                if (msg.what == 1) {
                    // If the fragment is detached, the success reply is dropped.
                    if (!isReady()) {
                        // 由于异步操作,窗口已被销毁
                        return;
                    }

                    final String imageUrl = (String) msg.obj;
                    // 保存全景图地址
                    if (!TextUtils.isEmpty(imageUrl)) {
                        if (getPlayer() != null) {
                            getPlayer().putStringProperty(winID, "PANORAMA_URL", imageUrl);
                        }
                        // save the url for next time use
                        savePanoramaUrl(winID, imageUrl);
                        loadPanorama(winID, imageUrl, null);
                    } else {
                        if (resetWhenFailed) {
                            resetBuildState(winID, false);
                        } else {
                            onBuildPanoramaFailed(winID, hasPanoramaUrl(winID));
                        }
                    }
                } else {
                    if (resetWhenFailed) {
                        // Example: an initial query failing with arg1 16004 resets without a hint
                        // and shows no toast. Any other code, or any failure after a build, shows
                        // the error message for that code.
                        resetBuildState(winID, msg.arg1 != 16004);
                    } else {
                        onBuildPanoramaFailed(winID, hasPanoramaUrl(winID));
                    }

                    if (!(resetWhenFailed && msg.arg1 == 16004)) {
                        showToast3(ErrorMessages.getErrorMessage(msg.arg1, getActivity()));
                    }
                }
            }
        };

        // set to loading
        if (panoramaView != null && winID == panoramaView.getWinID() && (!panoramaView.isLoading())) {
            panoramaView.showUrlLoading();
        }

        UnifiedApiProviders.getChannelProvider().getPanoramaUrl(getChannelUuid(winID), panoramaUrlListener);
    }

    /**
     * 发送ptz控制命令
     */
    private void sendPtzMove(Direction direction, PtzReqParams.Duration duration, boolean stop) {
        // The rudder's command handler ignores every reply, and cancelling the previous one only
        // stops it from being delivered. onPositionChanged shares this field, so a rudder command
        // and a panorama turn replace each other's handlers.
        if (ptzCommandListener != null) {
            ptzCommandListener.cancel();
            ptzCommandListener = null;
        }

        ptzCommandListener = new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                // empty method
            }
        };
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(), "A04_realPlay_PTZ", "A04_realPlay_PTZ");
        // The params start as Move and are then overwritten. stop sends Stop with the same
        // direction, which ends the earlier long move.
        PtzReqParams params = new PtzReqParams(PtzReqParams.Operation.Move, DeviceCheckUtils.toPtzDirection(direction));
        params.setDuration(duration);
        params.setOperation(stop ? PtzReqParams.Operation.Stop : PtzReqParams.Operation.Move);
        // The command goes to the container's selected window and is skipped entirely without a
        // container.
        if (playerContainer != null && playerContainer.getVideoView() != null) {
            UnifiedApiProviders.getChannelProvider().controlPtz(getChannelUuid(playerContainer.getVideoView().getSelectedWinID()), params, ptzCommandListener);
        }
    }

    final void selectFavPosition(FavPointAdapter adapter, int position) {
        // -1 skips scrolling but is still passed to the adapter as the selection.
        if (position != -1 && favRecyclerView != null) {
            favRecyclerView.scrollToPosition(position);
        }

        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * 关闭密码弹出框
     */
    private boolean dismissEncryptDialog() {
        // dismissAllowingStateLoss avoids a failed dismissal after state is saved, and any
        // IllegalStateException is ignored. The field is cleared, so the next use builds a new
        // dialog. Returns whether a visible dialog was closed.
        if (encryptDialog != null && encryptDialog.isVisible()) {
            try {
                encryptDialog.dismissAllowingStateLoss();
            } catch (IllegalStateException ignore) {
                //利用catch来占位
            }
            encryptDialog = null;
            return true;
        }
        return false;
    }

    final void onGenerateClick(int selectedWinId) {
        // Fresher device and channel objects from the caches replace the player's copies when
        // available. The key is the stored device key only when both channel and device are
        // encrypted, otherwise the device id. Building starts when the window is playing or the
        // key equals the device id; otherwise the password dialog opens.
        if (!isReady()) {
            return;
        }

        if (getPlayer() == null) {
            return;
        }

        UniDeviceInfo deviceInfo = (UniDeviceInfo) getPlayer().getSerializableProperty(selectedWinId, "deviceInfo");

        UniChannelInfo channelInfo = (UniChannelInfo) getPlayer().getSerializableProperty(selectedWinId, "channelInfo");

        if (null != channelInfo) {
            try {
                // A cache BusinessException is printed and the player's own info objects are kept.
                UniDeviceInfo tempDeviceInfo = (UniDeviceInfo) UnifiedApiProviders.getDeviceCacheProvider().getDevice(channelInfo.getDeviceUuid());
                UniChannelInfo tempChannelInfo = (UniChannelInfo) UnifiedApiProviders.getChannelCacheProvider().getChannel(channelInfo.getUuid());
                if (tempDeviceInfo != null) {
                    deviceInfo = tempDeviceInfo;
                }
                if (tempChannelInfo != null) {
                    channelInfo = tempChannelInfo;
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }

        }

        SourceInfo sourceInfo = (SourceInfo) getPlayer().getPlayerSource(selectedWinId);
        if (sourceInfo == null || deviceInfo == null || channelInfo == null) {
            return;
        }

        boolean isChannelEncrypted = channelInfo.getEncrypt() == 1;// 频道是否加密
        boolean isDeviceEncrypted = deviceInfo.getEncryptMode() == 1;// 设备是否加密
        String imageUrl = isChannelEncrypted && isDeviceEncrypted ? UnifiedApiProviders.getDeviceProvider().getDeviceKey(sourceInfo.getDeviceId()) : sourceInfo.getDeviceId();
        // Example: an encrypted channel and device, a paused window and a stored key that differs
        // from the device id open the password dialog. The same setup while playing starts the
        // build with the stored key.
        boolean canBuild = (getPlayer() != null && getPlayer().getPlayState(selectedWinId) == PlayState.PLAYING) || TextUtils.equals(sourceInfo.getDeviceId(), imageUrl);
        if (canBuild) {
            startPanoramaBuild(selectedWinId, imageUrl);
            if (panoramaView != null && selectedWinId == panoramaView.getWinID()) {
                panoramaView.showBuildStarted();
            }
        } else {
            // The dialog is reused across taps. The added, visible and removing checks stop it
            // from being shown twice.
            if (encryptDialog == null) {
                encryptDialog = new CheckPasswordDialog(PlaybackPanoramaFragment.this, R.string.play_module_dev_encryption_modify_title, R.string.play_module_dev_encryption_modify_content, selectedWinId);
            }

            if (!encryptDialog.isAdded() && !encryptDialog.isVisible() && !encryptDialog.isRemoving()) {
                encryptDialog.setWindowIndex(selectedWinId);
                encryptDialog.show(getActivity().getSupportFragmentManager(), encryptDialog.getClass().getName());
            }
            // Marks the dialog as part of the generate flow, so onConfirm starts a build with the
            // typed password.
            panoramaRetryState = 1;
        }
    }

    /**
     * The state is set to Building before the request is sent, so onPanoramaLayoutShown and late image
     * loads already see a build in progress. A successful start begins polling every 2 s.
     */
    private void startPanoramaBuild(final int winID, final String imageUrl) {
        LogUtils.log("PTZ", "startBuildingPanorama: ");
        if (getPlayer() == null) {
            return;
        }

        if (panoramaBuildListener != null) {
            panoramaBuildListener.cancel();
            panoramaBuildListener = null;
        }

        // A start reply of what 1 with true begins polling. A false reply or an error stores
        // Stopped, redraws the panel if this window is selected and shows a toast. Error arg1 3020
        // gets the key-error message instead of the generic one.
        panoramaBuildListener = new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                if (!isReady()) {
                    return;
                }

                if (1 == msg.what) {
                    final boolean isStartSuccess = ((Boolean) msg.obj).booleanValue();
                    if (isStartSuccess) {
                        // 开始生成全景图
                        scheduleProgressQuery(winID, imageUrl);
                    } else {
                        getPlayer().putSerializableProperty(winID, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Stopped);
                        if (winID == getPlayer().getSelectedWinID()) {
                            onPanoramaLayoutShown(winID);
                        }
                        showToastById(R.string.play_module_media_play_image_build_failed);
                    }
                } else {
                    if (3020 == msg.arg1) {
                        showToastById(R.string.play_module_media_play_generate_key_error);
                    } else {
                        showToastById(R.string.play_module_media_play_image_build_failed);
                    }
                    getPlayer().putSerializableProperty(winID, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Stopped);
                    if (winID == getPlayer().getSelectedWinID()) {
                        onPanoramaLayoutShown(winID);
                    }
                }
            }
        };

        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "A01_realPlay_create_panorama", "A01_realPlay_create_panorama");
        getPlayer().putSerializableProperty(winID, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Building);
        UnifiedApiProviders.getChannelProvider().startBuildPanorama(getChannelUuid(winID), imageUrl, panoramaBuildListener);
    }

    // 获取每个通道翻转状态
    private void loadOverturnStatus(int winID) {
        // Fetched only while the status is None, so each channel is asked once. The result is set
        // on the UniChannelInfo returned by getChannelInfo, which isOverturned later reads.
        final UniChannelInfo channelInfo = getChannelInfo(winID);
        if (channelInfo == null) {
            return;
        }

        boolean isNotGot = channelInfo.getOverturnStatus() == UniChannelInfo.OverturnStatus.None;
        if (isNotGot) {
            UnifiedApiProviders.getChannelProvider().getOverturnStatus(channelInfo.getUuid(), new ToastMessageHandler() {

                @Override
                public void onMessage(Message msg) {
                    if (!isReady()) {
                        return;
                    }

                    // Only a success reply sets a status; a failed request leaves None, so the
                    // next panorama display asks again.
                    if (msg.what == 1) {
                        boolean reserve = (boolean) msg.obj;
                        UniChannelInfo.OverturnStatus status = reserve ? UniChannelInfo.OverturnStatus.Reverse : UniChannelInfo.OverturnStatus.Normal;
                        channelInfo.setOverturnStatus(status);
                    }
                }
            });
        }
    }

    /**
     * 显示收藏点命名弹框
     */
    private void showCollectionDialog(RecyclerView recycler, FavPointAdapter fav, String imageUrl) {
        // Opens only while attached and visible. The dialog cannot be dismissed by back or outside
        // taps. Its confirm listener is set after show and carries the picture string for the new
        // point.
        if (getActivity() != null && isAdded() && isVisible()) {
            CollectionNameDialog dialog = new CollectionNameDialog();
            dialog.setCancelable(false);
            dialog.show(getActivity().getSupportFragmentManager(), PlaybackPanoramaFragment.class.getName());
            dialog.setConfirmListener(new CollectionNameClickListener(PlaybackPanoramaFragment.this, imageUrl, dialog, fav, recycler));
        }
    }

    /**
     * 获取收藏点配置信息
     */
    private void updateFavPointInfos() {
        LogUtils.log("PTZ", "updateFavPointInfos");

        if (getPlayer() == null) {
            return;
        }

        // The selected window is captured for the async reply. A non-empty cache shows the list.
        // An empty cached list, or missing channel info, shows the empty view and enables "add"
        // only while playing. A null cache with channel info fetches from the device with both
        // buttons disabled.
        final int selectWinID = getPlayer().getSelectedWinID();
        LogUtils.log("PTZ", "updateFavPointInfos selectWinID == " + selectWinID);
        ArrayList<FavAdapterItemBean> favPointInfos = (ArrayList<FavAdapterItemBean>) getPlayer().getSerializableProperty(selectWinID, "COLLECTION_POINT_INFOS");
        UniChannelInfo channelInfo = (UniChannelInfo) getPlayer().getSerializableProperty(selectWinID, "channelInfo");

        if (favPointInfos != null && favPointInfos.size() > 0) {
            LogUtils.log("PTZ", "updateFavPointInfos   favPointInfos != null && favPointInfos.size() > 0");
            setViewEnabledState(favMoreView, true);

            ViewUtils2.setVisibility(favEmptyView, View.GONE);
            ViewUtils2.setVisibility(favRecyclerView, View.VISIBLE);
            setFavList(favRecyclerView, favPointInfos);
        } else {
            LogUtils.log("PTZ", "updateFavPointInfos   favPointInfos == null || favPointInfos.size() == 0");
            // An empty list in the cache means "known to be empty" and is distinct from null,
            // "never fetched", so known-empty windows do not refetch.
            if (channelInfo == null || favPointInfos != null) {
                LogUtils.log("PTZ", "updateFavPointInfos   channelInfo == null || favPointInfos != null");

                setViewEnabledState(favMoreView, false);
                setViewEnabledState(favAddView, isPlaying());

                ViewUtils2.setVisibility(favEmptyView, View.VISIBLE);
                ViewUtils2.setVisibility(favRecyclerView, View.GONE);
            } else {
                LogUtils.log("PTZ", "updateFavPointInfos   channelInfo != null && favPointInfos == null");
                setViewEnabledState(favMoreView, false);
                setViewEnabledState(favAddView, false);

                ViewUtils2.setVisibility(favLoadingBar, View.VISIBLE);
                UnifiedApiProviders.getDeviceProvider().getCollectionPoints(channelInfo.getDeviceSnCode(), channelInfo.getIndex(), new ToastMessageHandler() {

                    // Converts device points to adapter items with name, picture URL and device SN
                    // code. It returns an empty list, never null, for null or empty input.
                    private ArrayList<FavAdapterItemBean> toFavItems(ArrayList<CollectionPointInfo> original) {
                        ArrayList<FavAdapterItemBean> items = new ArrayList<>();
                        if (original == null || original.size() == 0) {
                            return items;
                        }

                        for (CollectionPointInfo info : original) {
                            FavAdapterItemBean item = new FavAdapterItemBean(info.getName(), info.getPicUrl(), info.getDeviceSnCode());
                            items.add(item);
                        }

                        return items;
                    }

                    @Override
                    public void onMessage(Message msg) {
                        if (!isReady()) {
                            return;
                        }

                        if (getPlayer() == null) {
                            return;
                        }

                        // The loader is hidden and "add" re-enabled before the window check, so a
                        // switched window is not left with a stuck spinner.
                        ViewUtils2.setVisibility(favLoadingBar, View.GONE);
                        setViewEnabledState(favAddView, isPlaying());

                        // 防止异步操作时选中窗口已改变
                        if (selectWinID != getPlayer().getSelectedWinID()) {
                            return;
                        }

                        if (1 == msg.what) {
                            ArrayList<CollectionPointInfo> buffer = (ArrayList<CollectionPointInfo>) msg.obj;
                            ArrayList<FavAdapterItemBean> favItems = toFavItems(buffer);
                            if (favItems == null || favItems.size() <= 0) {
                                showEmptyFavorites(selectWinID);
                            } else {
                                // 最多保留6条
                                if (favItems.size() > 6) {
                                    ArrayList<FavAdapterItemBean> testItems = new ArrayList<>();
                                    for (int i = 0; i < 6; i++) {
                                        testItems.add(favItems.get(i));
                                    }
                                    favItems.clear();
                                    favItems.addAll(testItems);
                                }

                                setViewEnabledState(favMoreView, true);

                                ViewUtils2.setVisibility(favEmptyView, View.GONE);
                                ViewUtils2.setVisibility(favRecyclerView, View.VISIBLE);
                                LogUtils.log("PTZ", "updateFavPointInfos  success favPoints.size == " + favItems.size());

                                getPlayer().putSerializableProperty(selectWinID, "COLLECTION_POINT_INFOS", favItems);
                                setFavList(favRecyclerView, favItems);
                            }
                        } else {
                            // An error also caches an empty list, so this window shows empty
                            // without refetching until the cache is replaced.
                            showEmptyFavorites(selectWinID);
                        }
                    }
                });
            }
        }
    }

    /**
     * 显示空收藏点
     */
    private void showEmptyFavorites(int selectWinID) {
        LogUtils.log("PTZ", "updateFavPointInfos  error favPoints.size == 0");

        // Writing an empty list instead of leaving null marks the window as fetched.
        getPlayer().putSerializableProperty(selectWinID, "COLLECTION_POINT_INFOS", new ArrayList<FavAdapterItemBean>());

        setViewEnabledState(favMoreView, false);

        ViewUtils2.setVisibility(favEmptyView, View.VISIBLE);
        ViewUtils2.setVisibility(favRecyclerView, View.GONE);
    }

    /**
     * 全景图加载失败
     */
    final void onLoadPanoramaFailed(int winID, boolean hasError) {
        LogUtils.log("PTZ", "processLoadPanoramaFailed: winID = " + winID + " ;keyError = " + hasError);

        // Only the view showing this window changes; the hasError flag picks the key-error or
        // plain failure look.
        if (panoramaView != null && panoramaView.getWinID() == winID) {
            panoramaView.showLoadFailed(hasError);
        }
    }

    /**
     * 全景图创建失败
     */
    private void onBuildPanoramaFailed(int winID, boolean hasImage) {
        // Stores Failed so that onPanoramaLayoutShown shows the failure again, and
        // onPanoramaStateClick regenerates instead of reloading.
        LogUtils.log("PTZ", "processBuildPanoramaFailed: winID = " + winID + " ;hasPanorama = " + hasImage);

        if (getPlayer() == null) {
            return;
        }

        // save state
        getPlayer().putSerializableProperty(winID, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Failed);

        if (panoramaView != null && panoramaView.getWinID() == winID) {
            panoramaView.showBuildFailed(hasImage);
        }
    }

    /**
     * 重置操作
     */
    private void resetBuildState(int winID, boolean showHint) {
        // Clearing the state to null lets onPanoramaLayoutShown fall through to the URL check next
        // time.
        if (getPlayer() == null) {
            return;
        }

        getPlayer().putSerializableProperty(winID, "BUILD_PANORAMA_STATE", null);
        if (panoramaView != null && panoramaView.getWinID() == winID) {
            panoramaView.showBuildReset(showHint);
        }
    }

    /**
     * 根据条件刷新界面
     */
    private void updatePageVisibility(int viewState, boolean panoramaSupported, boolean collectionPointSupported) {
        // viewState 1 hides the tab bar, locks the pager and hides the panorama view. 2 unlocks
        // the pager and shows the PTZ tab plus the one supported tab. 3 shows all three.
        updateTimedCruiseLayout(getChannelInfo(selectedWinId));

        ViewUtils2.setVisibility(bottomView, viewState == 1 ? View.GONE : View.VISIBLE);
        if (ptzLayout != null) {
            ViewGroup parent = (ViewGroup) ptzLayout.getParent();
            ViewUtils2.setVisibility(parent, viewState == 1 ? View.GONE : View.VISIBLE);
        }

        switch (viewState) {
            case 1:
                if (viewPager != null) {
                    viewPager.setLocked(true);
                }
                if (panoramaView != null) {
                    panoramaView.setVisibility(View.GONE);
                }

                ViewUtils2.setVisibilities(new View[]{ptzLayout, panoramaLayout, favLayout}, new int[]{View.GONE, View.GONE, View.GONE});
                break;

            case 2:
                if (viewPager != null) {
                    viewPager.setLocked(false);
                }
                boolean hasPanoramaLayout = panoramaSupported && !collectionPointSupported;
                if (panoramaView != null) {
                    panoramaView.setVisibility(hasPanoramaLayout ? View.VISIBLE : View.GONE);
                }

                // The second array slot holds the supported tab (VISIBLE) and the third the other
                // one (GONE). Example: favorites only gives PTZ and favorites visible and panorama
                // gone.
                ViewUtils2.setVisibilities(new View[]{ptzLayout, hasPanoramaLayout ? panoramaLayout : favLayout, hasPanoramaLayout ? favLayout : panoramaLayout}, new int[]{View.VISIBLE, View.VISIBLE, View.GONE});
                break;

            case 3:
                if (viewPager != null) {
                    viewPager.setLocked(false);
                }
                if (panoramaView != null) {
                    panoramaView.setVisibility(View.VISIBLE);
                }

                ViewUtils2.setVisibilities(new View[]{ptzLayout, panoramaLayout, favLayout}, new int[]{View.VISIBLE, View.VISIBLE, View.VISIBLE});
                break;
        }
    }

    private void updateTimedCruiseLayout(UniChannelInfo channelInfo) {
        // INVISIBLE keeps the cruise row's space when unsupported. When supported, it is enabled
        // and opaque only for a known, non-shared channel, and otherwise dimmed to 0.3.
        if (timedCruiseLayout != null) {
            timedCruiseLayout.setVisibility(timedCruiseSupported ? View.VISIBLE : View.INVISIBLE);
            if (timedCruiseSupported) {
                timedCruiseLayout.setEnabled(channelInfo != null && !channelInfo.isShare());
                timedCruiseLayout.setAlpha(channelInfo == null || channelInfo.isShare() ? 0.3F : 1.0F);
            }
        }
    }

    /**
     * 设置控件可用状态
     */
    final void setViewEnabledState(View view, boolean enabled) {
        // Disabled views are dimmed to 0.3 alpha and enabled ones shown fully opaque; a null view
        // is ignored.
        if (view == null) {
            return;
        }

        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0F : 0.3F);
    }

    /**
     * 刷新收藏列表
     */
    final void setFavList(RecyclerView recyclerView, final ArrayList<FavAdapterItemBean> datas) {
        // Needs the pager adapter and a recycler view. One favAdapter is created lazily and
        // reused, and its click turns the camera to the tapped point by title, selecting it on
        // success. The "more" button is enabled even for an empty list.
        if (pagerAdapter == null || recyclerView == null) {
            return;
        }

        setViewEnabledState(favMoreView, true);
        if (favAdapter == null) {
            favAdapter = new FavPointAdapter();
            favAdapter.setClickListener(new FavPointAdapter.OnFavClickListener() {
                @Override
                public void onFavClick(View view, final String title, final int position) {
                    if (getPlayer() == null) {
                        return;
                    }

                    int selectWinID = getPlayer().getSelectedWinID();
                    final UniChannelInfo chnnelInfo = getChannelInfo(selectWinID);
                    if (chnnelInfo != null) {
                        // The progress dialog is dismissed in the reply before the isReady check,
                        // so it closes even if the fragment was detached meanwhile.
                        showProgress(R.layout.play_module_common_progressdialog_layout);
                        UnifiedApiProviders.getDeviceProvider().turnToCollectionPoint(chnnelInfo.getDeviceSnCode(), chnnelInfo.getIndex(), title, new ToastMessageHandler() {
                            @Override
                            public void onMessage(Message msg) {
                                dismissProgress();
                                if (!isReady()) {
                                    // 由于异步操作,窗口已被销毁
                                    return;
                                }
                                if (msg.what == 1) {
                                    boolean isSuccess = ((Boolean) msg.obj).booleanValue();
                                    if (isSuccess) {
                                        selectFavPosition(favAdapter, position);
                                    } else {
                                        showToastById(R.string.play_module_collection_turn_failed);
                                    }
                                } else {
                                    showToastById(R.string.play_module_collection_turn_failed);
                                }
                            }
                        });
                    }
                }
            });
        }
        recyclerView.setAdapter(favAdapter);
        favAdapter.setItems(datas);
    }

    private void initHandler() {
        // Only message 3 is handled, carrying the window in arg1 and the key in obj, and it runs
        // one progress query.
        handler = new WeakActivityHandler(getActivity()) {
            @Override
            public void onMessage(Message msg) {
                if (!isReady()) {
                    return;
                }

                if (msg.what == 3) {
                    queryBuildProgress(msg.arg1, (String) msg.obj);
                }
            }
        };
    }

    /**
     * 保存全景图地址到本地
     */
    private void savePanoramaUrl(int winID, String imageUrl) {
        // Uses the same channel uuid + "PANORAMA_URL" + user id key that restorePanoramaUrl reads.
        if (getActivity() == null) {
            return;
        }

        final String key = getChannelUuid(winID) + "PANORAMA_URL" + UnifiedApiProviders.getAccountProvider().getUserId();
        DeviceCheckUtils.saveString(getActivity().getApplicationContext(), key, imageUrl);
    }

    private void scheduleProgressQuery(int winID, String imageUrl) {
        // Each call queues one poll 2000 ms later, and a new one is queued only by a 0-99 progress
        // reply.
        Message message = Message.obtain();
        message.what = 3;
        message.arg1 = winID;
        message.obj = imageUrl;

        handler.sendMessageDelayed(message, 2000L);
    }

    private void queryBuildProgress(final int winID, final String imageUrl) {
        // Polling stops once the window no longer holds a camera. 0-99 stores progress and polls
        // again. 100 saves the key, updates the window key, marks Success and refetches the URL.
        // -1 and errors mark Stopped. Any other value ends polling with no state change.
        LogUtils.log("PTZ", "queryBuildingPanoramaProgress: winID = " + winID);

        if (getPlayer() == null) {
            return;
        }

        if (!getPlayer().isCameraExist(winID)) {
            // 窗口中已无设备时不再更新全景图状态
            return;
        }

        if (buildProgressListener != null) {
            buildProgressListener.cancel();
            buildProgressListener = null;
        }

        buildProgressListener = new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                // While detached, a 100 reply still saves a non-default key so it is not lost, but
                // no UI changes and polling stops.
                if (!isReady()) {
                    if (1 == msg.what) {
                        final int progress = ((Integer) msg.obj).intValue();
                        if (progress == 100) {
                            if (!TextUtils.equals(imageUrl, getDeviceId(winID))) {
                                // 生成全景图已经达到100%时保存密钥
                                UnifiedApiProviders.getDeviceProvider().saveDeviceKey(getDeviceId(winID), imageUrl);
                            }
                        }
                    }
                    // 由于异步操作,窗口已被销毁
                    return;
                }

                if (1 == msg.what) {
                    final int progress = ((Integer) msg.obj).intValue();
                    if (progress >= 0 && progress < 100) {
                        // 更新进度条
                        getPlayer().putIntProperty(winID, "GET_PANORAMA_PROGRESS", progress);
                        if (panoramaView != null && panoramaView.getWinID() == winID) {
                            panoramaView.setProgress(progress);
                        }

                        // 继续查看进度
                        scheduleProgressQuery(winID, imageUrl);
                    } else if (progress == 100) {
                        if (!TextUtils.equals(imageUrl, getDeviceId(winID))) {
                            // 生成全景图已经达到100%时保存密钥
                            UnifiedApiProviders.getDeviceProvider().saveDeviceKey(getDeviceId(winID), imageUrl);
                        }

                        // The window key and state are updated before the URL request, so the
                        // loaded image is decrypted with the new key.
                        playerContainer.updateWindowKey(winID, imageUrl);
                        getPlayer().putIntProperty(winID, "GET_PANORAMA_PROGRESS", progress);
                        getPlayer().putSerializableProperty(winID, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Success);
                        // 重新获取全景图地址
                        requestPanoramaUrl(winID, false);

                        if (panoramaView != null && panoramaView.getWinID() == winID) {// 在当前窗口更新
                            panoramaView.showBuildCompleted();
                            panoramaView.showLoading();
                        }
                    } else if (progress == -1) {
                        getPlayer().putSerializableProperty(winID, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Stopped);
                        if (winID == getPlayer().getSelectedWinID()) {
                            onPanoramaLayoutShown(winID);
                        }

                        showToastById(R.string.play_module_media_play_image_build_failed);
                    }
                } else {
                    getPlayer().putSerializableProperty(winID, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Stopped);
                    if (winID == getPlayer().getSelectedWinID()) {
                        onPanoramaLayoutShown(winID);
                    }

                    showToastById(R.string.play_module_media_play_image_build_failed);
                }
            }
        };

        UnifiedApiProviders.getChannelProvider().getBuildProgress(getChannelUuid(winID), buildProgressListener);
    }

    /**
     * 根据当前页面刷新界面
     */
    private void updateLayoutForPage() {
        // The panorama page refreshes the view for selectedWinId, the window given in the
        // arguments. Leaving it closes any password dialog. The favorites page reloads points and
        // the cruise row, and the PTZ page enables the rudder only while playing. The tabs and
        // listener are updated on every call.
        int layoutId = pageLayoutIds.get(viewPager.getCurrentItem());
        if (layoutId == R.layout.play_module_panorama_layout) {
            // 显示全景图相关界面
            if (panoramaView != null) {
                LogUtils.log("PTZ", "onPageScrollStateChanged: showPanoramaBuildingAndDisplayLayout getLCVideoView() == null?" + (getPlayer() == null) + " mSelected ==" + selectedWinId);
                panoramaView.refreshLayout(false, selectedWinId);
            }

        } else {
            dismissEncryptDialog();// 隐藏面板时密码弹出框也取消

            if (layoutId == R.layout.play_module_fav_point_layout) {// 收藏点面板
                updateFavPointInfos();

                updateTimedCruiseLayout(getChannelInfo(selectedWinId));
            } else if (layoutId == R.layout.play_module_ptz_icon_layout) {// 云台面板
                if (pagerAdapter != null && pagerAdapter.rudder != null) {
                    pagerAdapter.rudder.setRudderEnabled(isPlaying());
                }
            }
        }

        updateBottomTabs(layoutId);

        if (pageLayoutListener != null) {
            pageLayoutListener.onLayoutChanged(layoutId);
        }
    }

    final void onBuildStopped(int winID) {
        // Stores Stopped for any window. The view update applies only to the window on screen, and
        // removeMessages(3) there drops every queued progress poll whichever window it was for.
        if (getPlayer() != null) {
            getPlayer().putSerializableProperty(winID, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Stopped);
        }
        if (panoramaView != null && winID == panoramaView.getWinID()) {
            panoramaView.showBuildStopped(hasPanoramaUrl(winID));
            if (handler.hasMessages(3)) {
                handler.removeMessages(3);
            }
        }

        // Resumes the orientation listener that onResetClick paused before showing its dialog.
        resumeOrientationListener();
    }

    private void updateViewState(boolean panoramaSupported, boolean collectionPointSupported) {
        // Example: both flags give 3, neither gives 1, and exactly one gives 2.
        if (panoramaSupported && collectionPointSupported) {
            viewState = 3;
        } else if (!panoramaSupported && !collectionPointSupported) {
            viewState = 1;
        } else if (panoramaSupported || collectionPointSupported) {
            viewState = 2;
        }
    }

    /**
     * 生成页面布局列表
     */
    private void buildPageLayoutIds(int pagState, boolean panoramaSupported, boolean collectionPointSupported) {
        // The list is reused and cleared, and pages always keep the order PTZ, panorama,
        // favorites. Example: viewState 2 with favorites only gives [PTZ, favorites].
        if (pageLayoutIds == null) {
            pageLayoutIds = new ArrayList<>();
        }

        pageLayoutIds.clear();

        switch (pagState) {
            case 1:
                pageLayoutIds.add(R.layout.play_module_ptz_icon_layout);
                break;
            case 2:
                pageLayoutIds.add(R.layout.play_module_ptz_icon_layout);
                if (panoramaSupported) {
                    pageLayoutIds.add(R.layout.play_module_panorama_layout);
                } else {
                    if (!collectionPointSupported) {
                        return;
                    }
                    pageLayoutIds.add(R.layout.play_module_fav_point_layout);
                }
                break;
            case 3:
                pageLayoutIds.add(R.layout.play_module_ptz_icon_layout);
                pageLayoutIds.add(R.layout.play_module_panorama_layout);
                pageLayoutIds.add(R.layout.play_module_fav_point_layout);
                break;
        }
    }

    /**
     * 刷新状态
     */
    public void updateArguments(boolean panoramaSupported, boolean collectionPointSupported, boolean timeCruiseSupported, int panoramaViewState, int selectedWinId) {
        // The new flags are compared with the stored fields before those fields are overwritten,
        // so the save step must stay after that comparison. The pager is rebuilt only when the set
        // of pages changes. The arguments bundle is then updated so that a recreated fragment
        // starts from the same state.
        this.selectedWinId = selectedWinId;

        // Example: 0 becomes the PTZ layout id, so callers can pass 0 to mean the PTZ page.
        panoramaViewState = panoramaViewState == 0 ? R.layout.play_module_ptz_icon_layout : panoramaViewState;

        // 界面显示状态
        updateViewState(panoramaSupported, collectionPointSupported);
        buildPageLayoutIds(viewState, panoramaSupported, collectionPointSupported);

        // 支持的页面变化时重建适配器
        boolean updatePager = panoramaSupported != this.panoramaSupported || collectionPointSupported != this.collectionPointSupported;
        if (updatePager) {
            // A new adapter is needed because its page count comes from the rebuilt pageLayoutIds.
            pagerAdapter = null;
            pagerAdapter = new PanoramaPagerAdapter();
            if (viewPager != null) {
                viewPager.setAdapter(pagerAdapter);
            }
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }

        showPage(panoramaViewState, panoramaSupported, collectionPointSupported);

        updateLayoutForPage();

        // 保存状态
        this.panoramaSupported = panoramaSupported;
        this.collectionPointSupported = collectionPointSupported;
        this.timedCruiseSupported = timeCruiseSupported;
        this.panoramaViewState = panoramaViewState;

        final Bundle arguments = getArguments();
        arguments.putBoolean("PANORAMA_SUPPORT", this.panoramaSupported);
        arguments.putBoolean("COLLECTION_POINT_SUPPORT", this.collectionPointSupported);
        arguments.putBoolean("TIMED_CRUISE_SUPPORT", this.timedCruiseSupported);
        arguments.putInt("PANORAMA_VIEW_STATE", this.panoramaViewState);
        arguments.putInt("SELECTED_WINID", this.selectedWinId);
    }

    /**
     * 刷新显示状态
     *
     * @param viewState 要显示的页面布局
     */
    private void showPage(final int viewState, boolean panoramaSupported, boolean collectionPointSupported) {
        // The parameter is a layout id while visibility uses the field this.viewState. indexOf
        // gives -1 when that layout is not a page, and ViewPager treats a negative item as the
        // first page. Example: [PTZ, favorites] asked for the panorama layout shows PTZ.
        updatePageVisibility(this.viewState, panoramaSupported, collectionPointSupported);

        int indexOfViewPager = pageLayoutIds.indexOf(viewState);
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(indexOfViewPager);
        }
    }

    /**
     * The parameter is a layout id. The tab for that page gets the selected background and stops
     * being clickable, and the other tabs stay clickable.
     */
    private void updateBottomTabs(int viewState) {
        if (viewState == R.layout.play_module_fav_point_layout && !panoramaSupported && collectionPointSupported) {
            // 仅支持收藏点时，选中收藏点标签
            ptzLayout.setBackgroundResource(R.drawable.play_module_pano_view_bottom_divider_unselected);
            ViewUtils2.setClickable(ptzLayout, true);
            panoramaLayout.setBackgroundResource(R.drawable.play_module_pano_view_bottom_divider_unselected);
            ViewUtils2.setClickable(panoramaLayout, true);
            favLayout.setBackgroundResource(R.drawable.play_module_pano_view_bottom_divider_selected);
            ViewUtils2.setClickable(favLayout, false);
        } else {
            ptzLayout.setBackgroundResource(viewState == R.layout.play_module_ptz_icon_layout ? R.drawable.play_module_pano_view_bottom_divider_selected : R.drawable.play_module_pano_view_bottom_divider_unselected);
            ViewUtils2.setClickable(ptzLayout, viewState != R.layout.play_module_ptz_icon_layout);
            panoramaLayout.setBackgroundResource(viewState == R.layout.play_module_panorama_layout ? R.drawable.play_module_pano_view_bottom_divider_selected : R.drawable.play_module_pano_view_bottom_divider_unselected);
            ViewUtils2.setClickable(panoramaLayout, viewState != R.layout.play_module_panorama_layout);
            favLayout.setBackgroundResource(viewState == R.layout.play_module_fav_point_layout ? R.drawable.play_module_pano_view_bottom_divider_selected : R.drawable.play_module_pano_view_bottom_divider_unselected);
            ViewUtils2.setClickable(favLayout, viewState != R.layout.play_module_fav_point_layout);
        }
    }

    public void setPlayerContainer(LivePreviewFragment playerContainer) {
        this.playerContainer = playerContainer;
    }

    /**
     * Returns null until setPlayerContainer has run or when the container has no video view yet.
     */
    public LCVideoView getPlayer() {
        return playerContainer == null ? null : playerContainer.getVideoView();
    }

    protected boolean isReady() {
        // Ready means a container is set and the fragment is attached and added; every async reply
        // checks this before touching views.
        if (playerContainer == null) {
            return false;
        }

        if (getActivity() == null) {
            return false;
        }

        if (!isAdded()) {
            return false;
        }

        return true;
    }

    public void updateBuildButtons() {
        // Enables the rudder and the add button only while the selected window plays, and dims the
        // add button otherwise.
        boolean isPlaying = isPlaying();
        if (pagerAdapter != null && pagerAdapter.rudder != null) {
            pagerAdapter.rudder.setRudderEnabled(isPlaying);
        }
        if (favAddView != null) {
            favAddView.setEnabled(isPlaying);
            favAddView.setAlpha(isPlaying ? 1.0F : 0.3F);
        }
    }

    /**
     * Opened to the collection point helpers of this package.
     */
    @Override
    protected void showToastById(int id) {
        super.showToastById(id);
    }

    /**
     * No-op unless isReady(). resumeOrientationListener is paired with this around dialogs and
     * rudder touches.
     */
    void pauseOrientationListener() {
        if (isReady()) {
            playerContainer.pauseOrientationListener();
        }
    }

    void resumeOrientationListener() {
        if (isReady()) {
            playerContainer.resumeOrientationListener();
        }
    }

    void dismissEncryptDialogFor(int winID) {
        // Acts only when the visible dialog belongs to this window. The password is cleared first.
        // The field is kept, so the same dialog is reused, and a dismiss after state was saved is
        // ignored.
        if (encryptDialog != null && encryptDialog.isVisible() && encryptDialog.getWindowIndex() == winID) {
            encryptDialog.clearPassword();
            try {
                encryptDialog.dismiss();
            } catch (IllegalStateException ignor) {
            }
        }
    }

    @Override
    public void onPanoramaLayoutShown(int winID) {
        // Order: fetch the overturn status, restore the URL from preferences and read it, then set
        // the view's window. Later callbacks compare against that window. Building shows progress,
        // Failed shows failure, a known URL loads the image, and anything else queries the URL.
        if (panoramaView == null || getPlayer() == null) {
            return;
        }

        loadOverturnStatus(winID);

        LogUtils.log("PTZ", "onPanoramaLayoutShown:winID ==  " + winID);
        restorePanoramaUrl(winID);// 获取配置文件中存放的地址
        String image = getPlayer().getStringProperty(winID, "PANORAMA_URL");

        // 设置当前窗口
        panoramaView.setWinID(winID);
        // 状态恢复：
        if (getPlayer().getSerializableProperty(winID, "BUILD_PANORAMA_STATE") == MediaPlayPropertyKey.BuildPanoramaState.Building) {
            // 生成中
            int progress = getPlayer().getIntProperty(winID, "GET_PANORAMA_PROGRESS");
            // Shows the progress last stored by queryBuildProgress for this window.
            panoramaView.showBuilding(progress);

        } else if (getPlayer().getSerializableProperty(winID, "BUILD_PANORAMA_STATE") == MediaPlayPropertyKey.BuildPanoramaState.Failed) {
            // 取消/出错
            panoramaView.showBuildFailed(hasPanoramaUrl(winID));

        } else if (hasPanoramaUrl(winID)) {
            // 已有全景图地址，直接加载全景图
            loadPanorama(winID, image, null);
        } else {
            // 查询全景图地址
            queryPanoramaUrl(winID);
        }
    }

    @Override
    public void onRetryQueryClick() {
        // Retries the URL query for the selected window with resetWhenFailed true.
        if (panoramaView != null && getPlayer() != null) {
            queryPanoramaUrl(getPlayer().getSelectedWinID());
        }
    }

    @Override
    public void onPositionChanged(float value, float x, float y) {
        // 界面销毁后不再处理
        if (!isReady()) {
            // Converts a touch on the displayed image into panorama image coordinates and sends a
            // turn command. height holds the display width and width the display height. Example:
            // display width 400, image width 2000, x 100 gives deltaX 500, or 1500 when
            // overturned; display height 200, image height 500, y 50 gives deltaY 125.
            return;
        }

        if (getPlayer() == null) {
            return;
        }

        if (!getPlayer().isCameraExist(getPlayer().getSelectedWinID())) {
            // 窗口中已无设备时不再发送控制命令
            return;
        }

        if (panoramaView == null) {
            return;
        }

        final int height = panoramaView.getDisplayImageWidth();
        final int width = panoramaView.getDisplayImageHeight();

        // 由展示坐标系换算到图像坐标系
        final int deltaX;
        final int deltaY;
        if (isOverturned()) {
            // 需要进行翻转以保持控制方向和滑动方向一致
            deltaX = (int) ((height - x) * panoramaView.getPanoramaImageWidth() / height);
        } else {
            deltaX = (int) (x * panoramaView.getPanoramaImageWidth() / height);
        }
        deltaY = (int) (y * panoramaView.getPanoramaImageHeight() / width);

        // Uses the same slot as sendPtzMove, so a turn and a rudder command replace each other's
        // handler. Replies are ignored.
        if (ptzCommandListener != null) {
            ptzCommandListener.cancel();
            ptzCommandListener = null;
        }

        ptzCommandListener = new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                // empty method
            }
        };

        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "A02_realPlay_turn_panorama_dir", "A02_realPlay_turn_panorama_dir");
        PanoramaTurnParams params = new PanoramaTurnParams();
        params.setHorizontalOffset(deltaX);
        params.setVerticalOffset(deltaY);
        UnifiedApiProviders.getChannelProvider().turnToPanoramaPosition(getChannelUuid(getPlayer().getSelectedWinID()), params, ptzCommandListener);
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void onSoundClick() {
        showToast3("// TODO: 2017/4/20  下载全景图不做");
    }

    @Override
    public void onPanoramaStateClick() {
        // Three cases. With a URL on the shown window and KeyError stored, the password dialog
        // opens in view mode. With a URL and a state other than Failed, the image reloads.
        // Otherwise generation starts. Example: no URL leads straight to onGenerateClick.
        LogUtils.log("PTZ", "onPanoramaStateClick: ");

        if (getPlayer() == null) {
            return;
        }

        int selectWinID = getPlayer().getSelectedWinID();

        // 生成创建状态的处理，包括失败和密钥失败
        if (hasPanoramaUrl(selectWinID) && selectWinID == panoramaView.getWinID() && getPlayer().getSerializableProperty(selectWinID, "BUILD_PANORAMA_STATE") == MediaPlayPropertyKey.BuildPanoramaState.KeyError) {
            // 密钥失败，重新输入秘钥
            if (encryptDialog == null) {
                encryptDialog = new CheckPasswordDialog(PlaybackPanoramaFragment.this, R.string.play_module_dev_encryption_modify_title, R.string.play_module_dev_encryption_modify_content, selectWinID);
            }
            if (!encryptDialog.isAdded() && !encryptDialog.isVisible() && !encryptDialog.isRemoving()) {
                encryptDialog.setWindowIndex(selectWinID);
                encryptDialog.show(getActivity().getSupportFragmentManager(), encryptDialog.getClass().getName());
            }
            panoramaRetryState = 0;// 表示用于临时用于解密全景图的界面，与生成过程使用的解密界面区分
        } else if (hasPanoramaUrl(selectWinID) && selectWinID == panoramaView.getWinID() && getPlayer().getSerializableProperty(selectWinID, "BUILD_PANORAMA_STATE") != MediaPlayPropertyKey.BuildPanoramaState.Failed) {
            // 重新加载全景图
            loadPanorama(selectWinID, getPlayer().getStringProperty(selectWinID, "PANORAMA_URL"), null);
        } else {
            onGenerateClick(selectWinID);
        }
    }

    @Override
    public void onFullScreenClick() {
    }

    @Override
    public void onResetClick() {
        // A Building window gets a continue-or-cancel dialog. A window without a URL generates at
        // once. Otherwise a confirm-regenerate dialog appears. The left buttons resume the
        // orientation listener here; the right buttons resume it through onBuildStopped or
        // RegenerateMessageListener.
        if (getActivity() == null) {
            return;
        }

        if (getPlayer() == null) {
            return;
        }

        final int selectWinID = getPlayer().getSelectedWinID();
        AlertDialog2.Builder builder = null;
        pauseOrientationListener();
        if (getPlayer().getSerializableProperty(selectWinID, "BUILD_PANORAMA_STATE") == MediaPlayPropertyKey.BuildPanoramaState.Building) {
            builder = new AlertDialog2.Builder(getActivity());
            pauseOrientationListener();
            builder.setTitle(R.string.play_module_media_play_cancel_build_image_title)
                    .setLeftButton(R.string.play_module_media_play_continue_build, new AlertDialog2.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(AlertDialog2 dialog, int buttonIndex, boolean isChecked) {
                            resumeOrientationListener();
                        }
                    }).setRightButton(R.string.play_module_media_play_cancel_build, new CancelBuildConfirmListener(PlaybackPanoramaFragment.this, selectWinID));
        } else {// 取消状态和重试状态
            if (!hasPanoramaUrl(selectWinID)) {
                onGenerateClick(selectWinID);
                return;
            }

            builder = new AlertDialog2.Builder(getActivity());
            pauseOrientationListener();
            builder.setTitle(R.string.play_module_media_play_reset_panorama_alert_dialog_title).setMessage(R.string.play_module_media_play_reset_panorama_tips).setLeftButton(R.string.mobile_common_cancel, new AlertDialog2.OnButtonClickListener() {
                @Override
                public void onButtonClick(AlertDialog2 dialog, int buttonIndex, boolean isChecked) {
                    resumeOrientationListener();
                }
            })
                    .setRightButton(R.string.play_module_media_play_generate_again, new RegenerateConfirmListener(PlaybackPanoramaFragment.this, selectWinID));
        }

        // Both branches reach this point with a builder set, because the no-URL case returns
        // earlier.
        AlertDialog2 dialog = builder.build();
        dialog.show(getActivity().getSupportFragmentManager(), "mForegroundDialog");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtils.log("pageChanged", "onPageScrolled: position = " + position + " positionOffset = " + positionOffset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The panel refreshes when settling starts, when the pager's current item is already the
        // target page, so content updates before the swipe animation ends.
        LogUtils.log("pageChanged", "onPageScrollStateChanged: state = " + state + " mViewPager.getCurrentItem()" + viewPager.getCurrentItem());
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            scrolling = false;
            updateLayoutForPage();
        }

        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            scrolling = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            scrolling = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Clears the drag flag so tab clicks work again as soon as a page is chosen.
        scrolling = false;
        LogUtils.log("pageChanged", "onPageSelected: position = " + position);
    }

    public void setPageLayoutListener(PageLayoutListener listener) {
        this.pageLayoutListener = listener;
    }

    @Override
    public void onConfirm(int winID, String ps) {
        // Mode 1 closes the dialog and builds with the typed password as key. Mode 0 keeps the
        // dialog with a progress state and reloads the existing image with that key. The load
        // callbacks close the dialog or show a password error.
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "common_input_password_unlock_video", "common_input_password_unlock_video");
        if (panoramaRetryState == 1) {
            encryptDialog.dismiss();

            startPanoramaBuild(winID, ps);
            // 更新生成界面
            if (panoramaView != null && winID == panoramaView.getWinID()) {
                panoramaView.showBuildStarted();
            }
        } else if (panoramaRetryState == 0) {// 用于解密已有全景图
            encryptDialog.showProgress();
            if (getPlayer() != null) {
                loadPanorama(winID, getPlayer().getStringProperty(winID, "PANORAMA_URL"), ps);
            }
        }
    }

    @Override
    public void cancel() {
        // The dialog's cancel only closes it and leaves panoramaRetryState and build state
        // unchanged.
        if (encryptDialog == null) {
            return;
        }

        encryptDialog.dismiss();
    }

    public interface PageLayoutListener {
        /**
         * Called after every updateLayoutForPage with the layout id of the page now shown.
         */
        void onLayoutChanged(int resId);
    }

    /**
     * Builds one page per entry of pageLayoutIds. While inflating, it binds the fragment's
     * panoramaView, favorite views and rudder fields, so those fields point at the most recently
     * instantiated pages.
     */
    class PanoramaPagerAdapter extends PagerAdapter {
        private View ptzView = null;
        private View panoramaView = null;
        private View favView = null;
        private LayoutInflater inflater;

        /**
         * The last direction sent as a long move, used to send a matching stop when the rudder
         * returns to no direction.
         */
        Direction pendingDirection = null;
        private Rudder rudder;

        public PanoramaPagerAdapter() {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pageLayoutIds.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = null;
            LogUtils.log("PTZ", "test ---- instantiateItem: position = " + position);
            if (inflater == null) {
                // Inflated from the application context and created once on first use.
                inflater = (LayoutInflater) container.getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            final int layoutId = pageLayoutIds.get(position);
            if (layoutId == R.layout.play_module_ptz_icon_layout) {
                // ptz layout
                view = inflateOrReuse(ptzView, layoutId);

                // The rudder field is replaced with this page's rudder, which releaseRudder,
                // updateBuildButtons and updateLayoutForPage use.
                rudder = (Rudder) view.findViewById(R.id.rudder);
                rudder.setRudderEnabled(isPlaying());
                rudder.setRudderListener(new Rudder.RudderListener() {
                    @Override
                    public void onRudderPressed() {
                        // Pressing pauses orientation changes and locks the pager so rudder drags
                        // do not swipe pages. Releasing undoes both.
                        pauseOrientationListener();

                        viewPager.setLocked(true);
                    }

                    @Override
                    public void onDirectionClick(Direction direction) {
                        sendPtzMove(direction, PtzReqParams.Duration.Short, false);
                    }

                    @Override
                    public void onRudderReleased() {
                        resumeOrientationListener();

                        viewPager.setLocked(false);
                    }

                    @Override
                    public void onDirectionChanged(Direction direction) {
                        LogUtils.log("PTZ", "direction == " + direction);

                        // Example: UP sends a long UP move, UP again sends nothing, and null then
                        // stops UP and clears the pending direction. Going from UP to LEFT sends a
                        // long LEFT with no stop for UP.
                        if (direction == null && pendingDirection != null) {
                            sendPtzMove(pendingDirection, PtzReqParams.Duration.Short, true);

                            pendingDirection = null;
                            return;
                        }

                        if (direction != pendingDirection) {
                            pendingDirection = direction;
                            sendPtzMove(direction, PtzReqParams.Duration.Long, false);
                        }
                    }
                });
            } else if (layoutId == R.layout.play_module_panorama_layout) {
                // panorama layout
                view = inflateOrReuse(panoramaView, layoutId);

                // The outer class name is needed because the adapter's own panoramaView field
                // hides the fragment's field.
                PlaybackPanoramaFragment.this.panoramaView = (PanoramaView) view.findViewById(R.id.panorama_view);
                PlaybackPanoramaFragment.this.panoramaView.setPanoramaListener(PlaybackPanoramaFragment.this);
                int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
                PlaybackPanoramaFragment.this.panoramaView.setScreenWidth(screenWidth);
            } else if (layoutId == R.layout.play_module_fav_point_layout) {
                view = inflateOrReuse(favView, layoutId);

                ImageView tvFavAdd = (ImageView) view.findViewById(R.id.tv_fav_add);
                ImageView tvFavMore = (ImageView) view.findViewById(R.id.tv_fav_more);
                TextView tvFavSetting = (TextView) view.findViewById(R.id.tv_fav_setting);
                RelativeLayout rlTimedCruiseSetting = (RelativeLayout) view.findViewById(R.id.rl_timed_cruise_setting);

                // These fragment fields are rebound to the views of the favorites page being
                // instantiated; other methods null-check them before use.
                favLoadingBar = (ProgressBar) view.findViewById(R.id.pb_fav_loading);
                favEmptyView = (TextView) view.findViewById(R.id.tv_fav_none);
                favRecyclerView = (RecyclerView) view.findViewById(R.id.rv_fav_point_list);
                timedCruiseLayout = rlTimedCruiseSetting;
                favMoreView = tvFavMore;
                favAddView = tvFavAdd;
                UniChannelInfo channelInfo = getChannelInfo(selectedWinId);
                updateTimedCruiseLayout(getChannelInfo(selectedWinId));
                // The settings link is wired only when cruise is supported and the channel is
                // known and not shared at inflate time, and favClickListener checks the sharing
                // state again on click.
                if (timedCruiseSupported && channelInfo != null && !channelInfo.isShare()) {
                    tvFavSetting.setOnClickListener(pagerAdapter.favClickListener);
                }

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                favRecyclerView.setLayoutManager(mLayoutManager);
                ViewGroup.LayoutParams params = favRecyclerView.getLayoutParams();
                // 列表高度按屏宽计算
                params.height = view.getResources().getDisplayMetrics().widthPixels * 2 / 5 * 9 / 16;
                favRecyclerView.setLayoutParams(params);

                tvFavAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ViewUtils2.isFastDoubleClick()) {
                            return;
                        }

                        if (getPlayer() == null) {
                            return;
                        }

                        final int winID = getPlayer().getSelectedWinID();
                        ArrayList<FavAdapterItemBean> favPointInfos = (ArrayList<FavAdapterItemBean>) getPlayer().getSerializableProperty(winID, "COLLECTION_POINT_INFOS");
                        // Six is the same cap updateFavPointInfos trims to, so a full window shows
                        // the "max" toast and takes no snapshot.
                        if (favPointInfos != null && favPointInfos.size() >= 6) {
                            showToastById(R.string.play_module_media_play_collection_max);
                            return;
                        }

                        if (UnifiedApiProviders.getFuncControlProvider().isSnapshotEnabled()) {
                            // Every snapshot is written to the same temp file, overwriting the
                            // previous one.
                            final String imageUrl = UnifiedApiProviders.getAppProvider().getTempDir() + "temp_fav_point.jpg";
                            getPlayer().snapPic(winID, new PlayerSource(imageUrl, false, new SnapPicCommand.SnapPicListener() {
                                @Override
                                public void onSnapSuccess(int winIndex, String path) {
                                    // Results for other windows are ignored, so the dialog opens
                                    // only for the window selected when "add" was tapped.
                                    if (winIndex != winID) {
                                        return;
                                    }

                                    Bitmap mBitmap;
                                    String s = null;
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                                    mBitmap = BitmapUtils.decodeFile(path);
                                    if (mBitmap != null) {
                                        // The snapshot is compressed to JPEG at quality 70 and
                                        // encoded to a string. A file that fails to decode leaves
                                        // the picture null.
                                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                                        byte[] b = baos.toByteArray();
                                        s = CodecUtils.encode(b);
                                    } else {
                                        LogUtils.log("", "mBitmap == null");
                                    }

                                    showCollectionDialog(favRecyclerView, favAdapter, s);
                                }

                                @Override
                                public void onSnapFailed(int winIndex) {
                                    if (winIndex != winID) {
                                        return;
                                    }

                                    // A failed snapshot still lets the user name the point, with
                                    // an empty picture.
                                    showCollectionDialog(favRecyclerView, favAdapter, "");
                                }
                            }));
                        } else {
                            showCollectionDialog(favRecyclerView, favAdapter, "");
                        }
                    }
                });
                tvFavMore.setOnClickListener(pagerAdapter.favClickListener);
            }

            // The page is added to the container here, and destroyItem removes it.
            container.addView(view);

            return view;
        }

        private View inflateOrReuse(View view, int layoutId) {
            // Returns the given view when non-null, otherwise a newly inflated view with no
            // parent.
            view = (view == null ? inflater.inflate(layoutId, null) : view);

            return view;
        }

        public void releaseRudder() {
            if (rudder != null) {
                rudder.release();
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * One listener serves the cruise-settings link and the "more" button, told apart by view
         * id. Both ignore fast double taps and a detached fragment.
         */
        private View.OnClickListener favClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_fav_setting) {
                    if (ViewUtils2.isFastDoubleClick()) {
                        return;
                    }

                    if (!isReady()) {
                        return;
                    }

                    if (getPlayer() == null) {
                        return;
                    }

                    int selectWinID = getPlayer().getSelectedWinID();
                    UniChannelInfo channelInfo = (UniChannelInfo) getPlayer().getSerializableProperty(selectWinID, "channelInfo");
                    if (channelInfo == null) {
                        return;
                    }
                    // Shared channels never open cruise settings, even if the link was wired
                    // earlier.
                    if (channelInfo.isShare()) {
                        return;
                    }

                    Bundle mBundle = new Bundle();
                    mBundle.putString("CHANNEL_UUID", channelInfo.getUuid());
                    // Opens the app's cruise settings screen for this channel with request code
                    // 257.
                    mBundle.putInt("request_code", 257);
                    UnifiedApiProviders.getAppProvider().openTimedCruiseSetting(getActivity(), mBundle);

                } else if (id == R.id.tv_fav_more) {
                    if (ViewUtils2.isFastDoubleClick()) {
                        return;
                    }

                    if (!isReady()) {
                        return;
                    }

                    if (getPlayer() == null) {
                        return;
                    }

                    // Sends the device id and channel index from the player source along with the
                    // window's cached list.
                    SourceInfo sourceInfo = (SourceInfo) getPlayer().getPlayerSource(getPlayer().getSelectedWinID());
                    if (sourceInfo != null) {
                        int selectWinID = getPlayer().getSelectedWinID();
                        ArrayList<FavAdapterItemBean> favPointInfos = (ArrayList<FavAdapterItemBean>) getPlayer().getSerializableProperty(selectWinID, "COLLECTION_POINT_INFOS");
                        showCollectionSettings(sourceInfo.getDeviceId(), sourceInfo.getChannelIndex(), favPointInfos);
                    }
                }
            }
        };

        private void showCollectionSettings(String uuid, int channelId, ArrayList<FavAdapterItemBean> favItems) {
            // Nothing opens for a null or empty list, so the settings screen always receives at
            // least one point.
            if (favItems == null || favItems.size() == 0) {
                return;
            }

            Intent it = new Intent();
            it.setClass(getActivity(), CollectionPointSettingActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("fav_point_list", favItems);
            bd.putString("DEVICE_SNCODE", uuid);
            bd.putInt("CHANNEL_INDEX", channelId);
            it.putExtras(bd);
            startActivityForResult(it, 256);
        }
    }
}
