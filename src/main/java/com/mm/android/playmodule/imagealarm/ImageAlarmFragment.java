/*
 * Shows the pictures of an alarm message full screen, either as one PhotoView or as a
 * JazzyViewPager with one page per URL, and lets the user unlock, save or share them. Each load
 * goes through ImageLoader with a CoverImageListener keyed from cloudPassword, and its callbacks
 * set loadFailed and show or hide lockedStateView on the UI thread. Tapping the lock while
 * loadFailed is set opens the password dialog, whose onConfirm retries the page through
 * ImageLoadCallback. Arguments are read in onCreate before initViews builds the views and picks
 * single or paged display. Save and share work runs as a SaveImageRunnable on ThreadPool.
 */
package com.mm.android.playmodule.imagealarm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.ThreadPool;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.jazzyviewpager.JazzyViewPager;
import com.mm.android.mobilecommon.widget.jazzyviewpager.OutlineContainer;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.CheckPasswordDialog.PasswordCheckListener;
import com.mm.android.playmodule.dialog.SingleGuideDialog;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.playmodule.playback.AlarmMessagePlaybackFragment;
import com.mm.android.playmodule.popupwindow.AlarmPicturePopupWindow;
import com.mm.android.playmodule.popupwindow.AlarmPicturePopupWindow.DismissResultListener;
import com.mm.android.playmodule.popupwindow.AlarmPicturePopupWindow.ImageActionCallback;
import com.mm.android.playmodule.popupwindow.AlarmPicturePopupWindow.PopupDismissListener;
import com.mm.android.playmodule.utils.CoverImageListener;
import com.mm.android.playmodule.utils.CoverImageListener.CoverLoadCallback;
import com.mm.android.playmodule.utils.DeviceCheckUtils;
import com.mm.android.playmodule.utils.RecordFileUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.common.APPProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Acts as the page listener for the pager and as the PasswordCheckListener of the dialog opened
 * from the lock icon; onConfirm and cancel are that dialog's callbacks.
 */
public class ImageAlarmFragment extends BaseFragment implements ViewPager.OnPageChangeListener, PasswordCheckListener {
    /**
     * Built lazily by getDisplayOptions and shared by every load, so all pages use the same
     * placeholders and caching.
     */
    DisplayImageOptions displayOptions;
    /**
     * Password used to build the key for normal loads and for downloads. It is package-private so
     * ImageLoadCallback can store a password that worked and SaveImageRunnable can read it at
     * download time.
     */
    String cloudPassword;
    JazzyViewPager pager;
    /**
     * Lock overlay for the current image; helper runnables toggle it, so initViews must set it
     * before any load callback runs.
     */
    ImageView lockedStateView;
    /**
     * True while the current page's image failed. It blocks save and share and lets a tap on the
     * lock open the password dialog. Load callbacks write it, and page changes and onDestroyView
     * reset it.
     */
    boolean loadFailed = false;
    private View rootView;
    private ImagePagerAdapter adapter;
    private PhotoView photoView;
    private PhotoViewAttacher photoViewAttacher;
    private ImageView saveView;
    private ImageView downloadView;
    private ImageActionCallback resultListener;
    private TextView pageIndexView;
    private PopupDismissListener dismissListener;
    private String deviceSnCode;
    private UniAlarmMessageInfo messageInfo;
    /**
     * Page URLs taken from messageInfo; an empty list when there is no message.
     */
    private List<String> picUrls;
    /**
     * When non-empty, this URL wins over picUrls in getImageUrl and is the only image in single
     * mode.
     */
    private String singleImageUrl;
    private ImageView moreView;
    private HashMap<Long, Long> idMap = new HashMap<Long, Long>();
    DismissResultListener<UniAlarmMessageInfo> alarmSelectListener;
    private ToastMessageHandler requestHandle;
    /**
     * From the IS_MESSAGE_SWITCH_SUPPORT argument; it gates the pager, the popup's message list
     * and the guide dialog.
     */
    private boolean messageSwitchSupported = false;

    /**
     * Retries a page after a password is entered. The password goes through CoverImageListener.buildKey, and
     * ImageLoadCallback keeps it as cloudPassword only if decoding succeeds.
     */
    private void loadImage(String imageUrl, String password, String deviceId, PhotoView photoView, int index) {
        // On success the bitmap is shown and the view tagged as loaded, and a failed load falls
        // back to the default cover. The lock and dialog state are driven separately by the
        // ImageLoadCallback inside the CoverImageListener.
        ImageLoader.getInstance().displayImage(imageUrl, new ImageViewAware(photoView, false), getDisplayOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                photoView.setImageBitmap(loadedImage);
                photoView.setTag("IMAGE_LOADING_COMPLETE");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                photoView.setImageResource(R.drawable.play_module_common_defaultcover_big);
            }
        }, new CoverImageListener(CoverImageListener.buildKey(password), deviceId, new ImageLoadCallback(this, index, deviceId, password)));
    }

    private void showPasswordDialog(int position) {
        // Skipped once the fragment has no activity or is detached, since the dialog is shown on
        // the activity.
        if (!isActivityAvailable()) return;
        DeviceCheckUtils.showPasswordDialog(getActivity(), this, position, false);
    }

    /**
     * Reloads the page just selected with the stored cloudPassword, which goes through
     * CoverImageListener.buildKey.
     */
    private void loadPageImage(final int position, final PhotoView photoView) {
        String imageUrl = getImageUrl(position);
        // With an empty URL, ImageLoader is given null and shows the empty-URI placeholder from
        // getDisplayOptions.
        if (TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(null, new ImageViewAware(photoView, false), getDisplayOptions());
        } else {
            ImageLoader.getInstance().displayImage(imageUrl, new ImageViewAware(photoView, false), getDisplayOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    photoView.setImageBitmap(loadedImage);
                    photoView.setTag("IMAGE_LOADING_COMPLETE");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    photoView.setImageResource(R.drawable.play_module_common_defaultcover_big);
                }
            }, new CoverImageListener(CoverImageListener.buildKey(cloudPassword), deviceSnCode, new CoverLoadCallback() {
                @Override
                public void onSuccess(String newWinCode) {
                    // Results for a page the user has already swiped away are dropped, so a late
                    // callback can't flip the lock or loadFailed of the page on screen.
                    if (position != pager.getCurrentItem()) return;
                    LogUtils.debug("", "onSuccess" + newWinCode);
                    loadFailed = false;
                    Activity activity = getActivity();
                    if (activity != null && isActivityAvailable()) {
                        // The view change is posted with runOnUiThread so it runs on the UI thread
                        // whichever thread delivered the callback.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lockedStateView.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                @Override
                public void onError(int errorId) {
                    if (position != pager.getCurrentItem()) return;
                    LogUtils.debug("", "onError" + errorId);
                    // A failure marks the page locked, so a later tap on lockedStateView asks for
                    // a password.
                    loadFailed = true;
                    Activity activity = getActivity();
                    if (activity != null && isActivityAvailable()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lockedStateView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }));
        }
    }

    /**
     * Device id for a password retry: deviceSnCode when set, otherwise the message's device id, or
     * null when neither is present.
     */
    private String getDeviceId() {
        String deviceId;
        if (TextUtils.isEmpty(deviceSnCode)) {
            deviceId = messageInfo != null ? messageInfo.getDeviceId() : null;
        } else {
            deviceId = deviceSnCode;
        }
        return deviceId;
    }

    /**
     * URLs are chosen in this order: singleImageUrl, then picUrls at position, then the message
     * thumbnail when picUrls is null or empty. With a non-empty list, position must lie within it
     * or get throws.
     */
    private String getImageUrl(int position) {
        String imageUrl;
        if (TextUtils.isEmpty(singleImageUrl)) {
            if (picUrls == null || picUrls.size() == 0) {
                imageUrl = messageInfo != null ? messageInfo.getThumbUrl() : null;
            } else {
                imageUrl = picUrls.get(position);
            }
        } else {
            imageUrl = singleImageUrl;
        }
        return imageUrl;
    }

    /**
     * Options are built once. RGB_565 stores two bytes per pixel instead of four. The same default
     * cover stands in for empty, loading and failed images, and results are cached in memory and
     * on disk.
     */
    private DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.play_module_common_defaultcover_big).showImageOnLoading(R.drawable.play_module_common_defaultcover_big).showImageOnFail(R.drawable.play_module_common_defaultcover_big).considerExifParams(true).cacheOnDisk(true).cacheInMemory(true).build();
        }
        return displayOptions;
    }

    /**
     * Builds a .jpg name from userId, a 17-digit millisecond timestamp, winCode and channelId
     * joined by underscores, channelId again, a two-digit year field and a MMddHHmmss stamp. With
     * userId U, winCode W and channelId L the shape is U<17 digits>_W_L_L<2 digits><10
     * digits>.jpg.
     */
    private String buildFileName(String userId, String winCode, String channelId) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MMddHHmmss");
        // getYear counts from 1900, so this field is the calendar year minus 2014, zero-padded to
        // two digits.
        String year = String.format("%02d", date.getYear() + (1900 - 2015) + 1);
        StringBuilder fileName = new StringBuilder();
        fileName.append(userId).append(sdf.format(date)).append("_").append(winCode).append("_").append(channelId).append("_").append(channelId).append(year).append(sdf2.format(date)).append(".jpg");
        RecordFileUtils.prepareFile(null, fileName.toString());
        return fileName.toString();
    }

    /**
     * Finds and wires the views, then calls refreshImages. loadArguments must have run first,
     * since the title and the choice of single or paged display read messageInfo, picUrls and
     * singleImageUrl.
     */
    private void initViews(View view) {
        pager = view.findViewById(R.id.img_pager);
        pager.setOnPageChangeListener(this);
        pager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);
        moreView = view.findViewById(R.id.tv_more);
        moreView.setVisibility(View.VISIBLE);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler ignores a fast repeated tap, so one gesture can't open two
                // popups or start two saves.
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                showAlarmPopup();
            }
        });
        adapter = new ImagePagerAdapter();
        photoView = view.findViewById(R.id.photo_view);
        lockedStateView = view.findViewById(R.id.iv_locked_state);
        lockedStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                // A tap on the lock asks for a password only when the current load failed;
                // otherwise it does nothing.
                if (loadFailed) {
                    showPasswordDialog(pager.getCurrentItem());
                }
            }
        });
        // The attacher adds zoom and pan gestures to the single-image view.
        photoViewAttacher = new PhotoViewAttacher(photoView);
        pageIndexView = view.findViewById(R.id.tv_page_index);
        saveView = view.findViewById(R.id.tv_save);
        downloadView = view.findViewById(R.id.tv_download);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                // The tv_save button passes true, which shares the saved file; tv_download passes
                // false, which only reports success.
                saveOrDownloadImage(true);
            }
        });
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                saveOrDownloadImage(false);
            }
        });
        CommonTitle title = view.findViewById(R.id.title);
        title.initView(R.drawable.play_module_back_white, 0, 0);
        title.setTitleTextCenter(messageInfo == null ? deviceSnCode : messageInfo.getName());
        title.setOnTitleClickListener(new CommonTitle.TitleClickListener() {

            @Override
            public void onTitleClick(int id) {
                switch (id) {
                    // Id 0 is the back icon set up by initView; it closes the hosting activity.
                    case 0:
                        getActivity().finish();
                        break;
                }
            }
        });
        title.setVisibleBottom(View.GONE);
        title.setBackgroundColor(getResources().getColor(R.color.play_module_transparent));
        refreshImages();
    }

    /**
     * Uses the pager only when switching is supported and there is at least one page URL;
     * otherwise one image is shown in photoView. Called once the views exist, both on creation and
     * when the popup changes the message or password.
     */
    private void refreshImages() {
        if (messageSwitchSupported && picUrls != null && picUrls.size() != 0) {
            showMultiImages();
        } else {
            showSingleImage();
        }
    }

    /**
     * Marks only the message on screen as read, as a channel-type message. It runs from
     * onDestroyView, so a message switched to in place is the one reported.
     */
    private void reportMessageRead() {
        if (messageInfo == null) return;
        List<Long> msgIds = new ArrayList<Long>();
        msgIds.add(messageInfo.getId());
        UnifiedApiProviders.getMessageProvider().markMessagesRead(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), msgIds);
    }

    public static ImageAlarmFragment newInstance(Bundle args) {
        ImageAlarmFragment fragment = new ImageAlarmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void saveOrDownloadImage(boolean share) {
        // A locked image must be unlocked before it can be saved or shared.
        if (loadFailed) {
            showToastById(R.string.play_module_alarm_image_decode_first);
            return;
        }

        // Nothing is saved until setResultListener has supplied a callback.
        if (resultListener == null) return;

        String imageUrl;
        // Without the pager in use, the page being viewed is the single image.
        if (!messageSwitchSupported || picUrls == null || picUrls.size() <= 0) {
            imageUrl = singleImageUrl;
        } else {
            // Uses the pager's current page, or the first page when there is no pager.
            int index = pager == null ? 0 : pager.getCurrentItem();
            if (picUrls.size() >= index) {
                imageUrl = picUrls.get(index);
            } else {
                imageUrl = singleImageUrl;
            }
        }

        saveImage(imageUrl, deviceSnCode, share, resultListener);
    }

    /**
     * Picks the file name, submits the download to ThreadPool and returns the path at once. The
     * file is complete only after SaveImageRunnable has run, and the outcome arrives on the UI
     * thread through callback or shareImage.
     */
    private String saveImage(String url, final String deviceSn, final boolean share, final ImageActionCallback callback) {
        String userId;
        APPProvider appProvider = UnifiedApiProviders.getAppProvider();
        // The userId prefix of the file name depends on the action: getAppBuild for share,
        // getPhotoDir otherwise.
        if (share) {
            userId = appProvider.getAppBuild();
        } else {
            userId = appProvider.getPhotoDir();
        }
        // The device serial fills the winCode part and "L" the channelId part of the file name.
        final String filePath = buildFileName(userId, deviceSn, "L");

        ThreadPool.submit(new SaveImageRunnable(this, url, filePath, deviceSn, share, callback));

        return filePath;
    }

    /**
     * Empty or null text hides the page label instead of showing a blank one.
     */
    private void setPageIndexText(String pageIndexText) {
        if (pageIndexView != null) {
            if (TextUtils.isEmpty(pageIndexText)) {
                pageIndexView.setVisibility(View.GONE);
            } else {
                pageIndexView.setVisibility(View.VISIBLE);
                pageIndexView.setText(pageIndexText);
            }
        }
    }

    private void showAlarmPopup() {
        // Without a message there is nothing to list, so no popup opens.
        if (messageInfo == null) {
            return;
        }
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "B11_message_see_alarm_message_cover", "B11_message_see_alarm_message_cover");
        AlarmPicturePopupWindow alarmPw = new AlarmPicturePopupWindow(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null);
        alarmPw.attachActivity(getActivity().getSupportFragmentManager(), getActivity());
        String info = messageInfo.getDeviceId();
        // The device name is passed to the popup as its encrypt key, or the device id when no name
        // is known.
        String info2 = UnifiedApiProviders.getDeviceProvider().getDeviceName(info);
        info2 = TextUtils.isEmpty(info2) ? info : info2;
        LogUtils.debug("ImageAlarm", messageInfo.getId() + "");
        alarmPw.setEncryptKey(info2);
        // With switching on, the popup lists cached messages; otherwise it shows only the single
        // image URL.
        if (messageSwitchSupported) {
            alarmPw.showCachedAlarmMessages(messageInfo);
        } else {
            alarmPw.showSinglePicture(singleImageUrl, info);
        }
        // When the popup closes it reports the chosen message, its load state and its password.
        // The same message just takes over that state and reloads. A different message is shown
        // here only when in-place switching is allowed; otherwise this page is popped and the
        // choice goes to alarmSelectListener.
        alarmPw.setDismissResultListener(new DismissResultListener<UniAlarmMessageInfo>() {
            @Override
            public void onDismissResult(final UniAlarmMessageInfo info, final boolean load, final String pwd) {
                LogUtils.debug("ImageAlarm", info.getId() + "");
                if (!info.equals(messageInfo)) {
                    // only picture messages of DB10 devices are switched inside this page
                    boolean isSupportSwitch = false;
                    try {
                        UniDeviceInfo device = (UniDeviceInfo) UnifiedApiProviders.getDeviceCacheProvider().getDevice(info.getDeviceId());
                        String childType = UnifiedApiProviders.getFuncControlProvider().getMediaType(info.getDeviceId(), info.getChildId());
                        if (device != null && device.getType() == UniDeviceInfo.DeviceType.DB10) {
                            isSupportSwitch = true;
                            if (TextUtils.equals(childType, "picture")) {
                                isSupportSwitch = true;
                            } else {
                                isSupportSwitch = false;
                            }
                        } else {
                            isSupportSwitch = false;
                        }
                    } catch (BusinessException e) {
                        // If the device lookup throws, isSupportSwitch stays false and the choice
                        // is forwarded.
                        e.printStackTrace();
                    }
                    if (isSupportSwitch) {
                        // Switching in place replaces the message, load state, password and page
                        // URLs before refreshImages reads them.
                        messageInfo = info;
                        loadFailed = load;
                        cloudPassword = pwd;
                        picUrls = messageInfo.getPicurlArray();
                        refreshImages();
                    } else {
                        // Leaves this page by popping the back stack, if it has an entry, before
                        // handing the choice to the listener.
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            getFragmentManager().popBackStack();
                        }
                        if (alarmSelectListener != null) {
                            alarmSelectListener.onDismissResult(info, load, pwd);
                        }
                    }
                } else {
                    // Same message: keeps the popup's load state and password, then reloads so the
                    // new password is applied.
                    loadFailed = load;
                    cloudPassword = pwd;
                    refreshImages();
                }
            }
        });
        // These toasts cover actions started from the popup; saves started from this page report
        // through resultListener instead.
        alarmPw.setImageActionCallback(new ImageActionCallback() {
            @Override
            public void onSuccess() {
                showToastById(R.string.play_module_message_big_pic_save);
            }

            @Override
            public void onFailure() {
                showToastById(R.string.mobile_common_bec_common_timeout);
            }
        });
        alarmPw.showAtLocation(getRootView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        // The slide guide appears only with switching on and only while this preference key is not
        // true; the dialog is given the same key.
        if (!PreferenceUtils.getInstance(getActivity()).getBoolean("media_play_is_cover_preview_guide_shown") && messageSwitchSupported) {
            BaseDialogFragment dialog = new SingleGuideDialog.Builder().setGravity(Gravity.CENTER).setMarginTop(0).setImageRes(R.mipmap.play_module_guide_videotape_slide).setKey("media_play_is_cover_preview_guide_shown").build();
            dialog.show(getActivity().getSupportFragmentManager(), dialog.getClass().getName());
        }
    }

    private void showMultiImages() {
        // Shows "1/N" when there are two or more pages and hides the label for a single page.
        setPageIndexText(picUrls != null && picUrls.size() > 1 ? "1/" + picUrls.size() : "");
        pager.setAdapter(adapter);
        // Resets the pager to the first page each time the images are refreshed.
        pager.setCurrentItem(0);
        pager.setVisibility(View.VISIBLE);
    }

    final void shareImage(String filePath) throws Exception {
        if (getActivity() == null || messageInfo == null) return;
        if (pager == null) return;

        Intent intent = new Intent(Intent.ACTION_SEND);

        File file = new File(filePath);
        Uri uri = FileUtils.getUriForFile(getActivity(), file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");

        getActivity().startActivity(Intent.createChooser(intent, getActivity().getString(R.string.play_module_common_share)));
    }

    /**
     * Single mode shows one image in photoView, with no page label and the pager hidden. The
     * callbacks need no page check because only one image is shown. An empty URL just shows the
     * default cover and leaves the lock state unchanged.
     */
    private void showSingleImage() {
        if (!TextUtils.isEmpty(singleImageUrl)) {
            ImageLoader.getInstance().displayImage(singleImageUrl, new ImageViewAware(photoView, false), getDisplayOptions(), new CoverImageListener(CoverImageListener.buildKey(cloudPassword), deviceSnCode, new CoverLoadCallback() {
                @Override
                public void onSuccess(String newWinCode) {
                    LogUtils.debug("", "onSuccess" + newWinCode);
                    loadFailed = false;
                    Activity activity = getActivity();
                    if (activity != null && isActivityAvailable()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lockedStateView.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                @Override
                public void onError(int errorId) {
                    LogUtils.debug("", "onError" + errorId);
                    loadFailed = true;
                    Activity activity = getActivity();
                    if (activity != null && isActivityAvailable()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lockedStateView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }));
        } else {
            photoView.setImageResource(R.drawable.play_module_common_defaultcover_big);
        }
        setPageIndexText("");
        photoView.setVisibility(View.VISIBLE);
        pager.setVisibility(View.GONE);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Takes the playback fragment as the ImageActionCallback that saveOrDownloadImage requires.
     */
    public void setResultListener(AlarmMessagePlaybackFragment listener) {
        this.resultListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dismiss listener is told at creation, so setDismissListener must be called before
        // onCreate to take effect.
        if (dismissListener != null) {
            dismissListener.onConfirmed();
        }
        // isLoad true skips refreshImages here, because the views are built only later in
        // onCreateView.
        loadArguments(getArguments(), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.play_module_image_alarm_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // On teardown the message is reported read, the password dialog closed, loadFailed
        // cleared, the dismiss listener told and any pending request handler cancelled.
        reportMessageRead();
        DeviceCheckUtils.dismissPasswordDialog(getActivity());
        loadFailed = false;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
        }
        super.onDestroyView();
    }

    public void setDismissListener(PopupDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setAlarmSelectListener(DismissResultListener<UniAlarmMessageInfo> listener) {
        this.alarmSelectListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        if (picUrls != null && picUrls.size() > 1) {
            // The label is one-based: selecting position 2 of 5 URLs shows "3/5".
            setPageIndexText(position + 1 + "/" + picUrls.size());
        } else {
            setPageIndexText("");
        }
        LogUtils.debug("", "onPageSelected");
        // Lock state is cleared before reloading, so the previous page's failure doesn't carry
        // over.
        loadFailed = false;
        lockedStateView.setVisibility(View.GONE);
        PhotoView iv = (PhotoView) pager.getViewForPosition(position);
        if (iv == null) {
            // Falls back to photoView when the pager has no view registered for this position.
            iv = photoView;
        }
        loadPageImage(position, iv);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void cancel() {
        // Cancelling the password dialog only closes it; the lock stays as it was.
        DeviceCheckUtils.dismissPasswordDialog(getActivity());
    }

    /**
     * True only when the fragment has an activity and is added. Callbacks check this before
     * posting view changes.
     */
    public boolean isActivityAvailable() {
        if (getActivity() == null) {
            return false;
        }

        if (!isAdded()) {
            return false;
        }
        return true;
    }

    /**
     * Reads the fragment arguments; a null bundle finishes the activity. With isLoad false, as
     * when new arguments arrive after the views exist, the images are refreshed at once.
     */
    public void loadArguments(Bundle bundle, boolean isLoad) {
        if (bundle == null) {
            getActivity().finish();
            return;
        }
        messageSwitchSupported = bundle.getBoolean("IS_MESSAGE_SWITCH_SUPPORT");
        deviceSnCode = bundle.getString("DEVICE_SNCODE");
        cloudPassword = bundle.getString("CLOUD_PASSWORD");
        messageInfo = (UniAlarmMessageInfo) bundle.getSerializable("MESSAGE_INFO");
        // Page URLs come from the message, not from a separate argument.
        picUrls = messageInfo == null ? new ArrayList<String>() : messageInfo.getPicurlArray();
        singleImageUrl = bundle.getString("SINGLE_IMAGE_URL");
        if (!isLoad) {
            refreshImages();
        }
    }

    @Override
    public void onConfirm(final int position, final String password) {
        final String imageUrl = getImageUrl(position);
        final String deviceId = getDeviceId();
        PhotoView iv = (PhotoView) pager.getViewForPosition(position);
        if (iv == null) {
            iv = photoView;
        }
        loadImage(imageUrl, password, deviceId, iv, position);
    }

    @Override
    public boolean shouldInterceptBack() {
        // Back closes an open password dialog first and is consumed; otherwise the activity
        // finishes and false is returned.
        if (DeviceCheckUtils.isPasswordDialogShowing(getActivity())) {
            DeviceCheckUtils.dismissPasswordDialog(getActivity());
            return true;
        } else {
            getActivity().finish();
            return false;
        }
    }

    /**
     * Page adapter over picUrls. Each page is a PhotoView loaded with the same key and stale-page
     * checks as loadPageImage.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (getPicUrls() == null) {
                return 0;
            }
            return getPicUrls().size();
        }

        private List<String> getPicUrls() {
            return picUrls;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages in this pager can be wrapped in an OutlineContainer, so its first child is
            // compared with the page object.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == object;
            } else {
                return view == object;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LogUtils.debug("", "instantiateItem");
            final PhotoView iv = new PhotoView(pager.getContext().getApplicationContext());
            String imageUrl = getImageUrl(position);
            if (TextUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance().displayImage(null, new ImageViewAware(iv, false), getDisplayOptions());
            } else {
                ImageLoader.getInstance().displayImage(imageUrl, new ImageViewAware(iv, false), getDisplayOptions(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        iv.setImageBitmap(loadedImage);
                        iv.setTag("IMAGE_LOADING_COMPLETE");
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        iv.setImageResource(R.drawable.play_module_common_defaultcover_big);
                    }
                }, new CoverImageListener(CoverImageListener.buildKey(cloudPassword), deviceSnCode, new CoverLoadCallback() {
                    @Override
                    public void onSuccess(String newWinCode) {
                        // A result for a page other than the current one is ignored, as in
                        // loadPageImage.
                        if (position != pager.getCurrentItem()) return;
                        LogUtils.debug("", "onSuccess" + newWinCode);
                        loadFailed = false;
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    lockedStateView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(int errorId) {
                        if (position != pager.getCurrentItem()) return;
                        LogUtils.debug("", "onError" + errorId);
                        loadFailed = true;
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    lockedStateView.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                }));
            }
            ((JazzyViewPager) container).addView(iv, 0);
            // Registers the view so getViewForPosition can find it in onPageSelected and
            // onConfirm.
            pager.setObjectForPosition(iv, position);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogUtils.debug("", "destroyItem");
            container.removeView((View) object);
            // Clears the registration, so later lookups for this position fall back to photoView.
            pager.setObjectForPosition(null, position);
        }
    }
}
