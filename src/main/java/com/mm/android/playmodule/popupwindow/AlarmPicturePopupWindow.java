/*
 * Shows alarm-message pictures in a popup, either as a swipeable pager over a list of messages or
 * as one picture in a single PhotoView. Each picture loads through ImageLoader with a
 * CoverImageListener keyed from encryptKey. Its callbacks set the shared locked flag and the lock
 * icon, and tapping the icon opens CheckPasswordDialog, whose onConfirm reloads the page with the
 * typed password. The save and share buttons download the current picture on ThreadPool through
 * SaveImageTask. Selected pages are marked read on dismiss, and onDismiss reports the current
 * message, lock state and decoded key. attachActivity must run before any load or save callback,
 * since they all post to that activity.
 */
package com.mm.android.playmodule.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.ThreadPool;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.popup.DismissablePopupWindow;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.jazzyviewpager.JazzyViewPager;
import com.mm.android.mobilecommon.widget.jazzyviewpager.OutlineContainer;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.CheckPasswordDialog;
import com.mm.android.playmodule.utils.CoverImageListener;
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
import java.util.Iterator;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Acts as its own page listener, dismiss listener and password-dialog listener, so all three paths
 * meet in the shared fields locked, decoded and encryptKey.
 */
public class AlarmPicturePopupWindow extends DismissablePopupWindow implements ViewPager.OnPageChangeListener, PopupWindow.OnDismissListener, CheckPasswordDialog.PasswordCheckListener
{
  /**
   * Set by attachActivity; every load and save callback posts to it with runOnUiThread, and
   * showEncryptionDialog casts it to BaseFragmentActivity for its fragment manager.
   */
  Activity activity;

  private JazzyViewPager imagePager;

  private PhotoPagerAdapter pagerAdapter;

  /**
   * Pager data source; the show methods append to it and nothing in this class clears it.
   */
  private List<UniAlarmMessageInfo> alarmMessages = new ArrayList();

  /**
   * Used as a set of message ids seen while paging; key and value are the same id.
   */
  private HashMap<Long, Long> viewedMessageIds = new HashMap();

  private UniAlarmMessageInfo alarmMessage;

  private CheckPasswordDialog encryptionDialog;

  private View contentView;

  private ImageView lockedStateIcon;

  private ImageView saveButton;

  private ImageView shareImageView;

  DismissResultListener alarmResultListener;

  private PopupDismissListener dismissListener;

  private PhotoView photoView;

  private PhotoViewAttacher photoViewAttacher;

  ImageActionCallback actionListener;

  /**
   * Passed to CoverImageListener.buildKey for every load and download; replaced by the typed
   * password once that password decodes a picture.
   */
  String encryptKey;

  private String picUrl;

  private String deviceId;

  /**
   * True once the current picture's key check has failed; it blocks saving and makes the lock icon
   * open the password dialog. Page changes and onDismiss reset it.
   */
  private boolean locked = false;

  /**
   * Set only after a typed password succeeds, so onDismiss hands back encryptKey only in that
   * case.
   */
  private boolean decoded = false;

  DisplayImageOptions displayOptions;

  private Context context;

  /**
   * A background drawable is set so that touches outside the window can dismiss it on platform
   * versions that need one for outside touch handling.
   */
  public AlarmPicturePopupWindow(Context context, int width, int height)
  {
    super(width, height);
    this.context = context;
    this.contentView = LayoutInflater.from(context)
            .inflate(R.layout.play_module_activity_record_pic_view, null);
    setContentView(this.contentView);
    initViews(this.contentView);
    setFocusable(true);
    setOutsideTouchable(true);
    setOnDismissListener(this);
    setBackgroundDrawable(new BitmapDrawable());
  }

  /**
   * Same as the three-argument form, plus a listener that is called at the end of onDismiss.
   */
  public AlarmPicturePopupWindow(Context context, int width, int height, PopupDismissListener listener) {
    this(context, width, height);
    this.dismissListener = listener;
  }

  /**
   * Only the activity is kept; without it the runOnUiThread calls in the load and save callbacks
   * would throw.
   */
  public void attachActivity(FragmentManager fragmentManager, Activity activity)
  {
    this.activity = activity;
  }

  public void setDismissResultListener(DismissResultListener resultListener) {
    this.alarmResultListener = resultListener;
  }

  /**
   * Fills the pager from the message provider's cached alarm list and opens it on the page whose
   * id matches message. For example, with cached ids 5, 7, 9 and a message of id 7, selectIndex
   * becomes 1; with no matching id the pager opens at page 0.
   */
  public void showCachedAlarmMessages(UniAlarmMessageInfo message)
  {
    this.alarmMessage = message;
    ArrayList messageList = (ArrayList) UnifiedApiProviders.getMessageProvider().getAlarmMessageList();

    if (messageList != null) {
      this.alarmMessages.addAll(messageList);
    }
    int selectIndex = -1;
    for (Iterator iterator = this.alarmMessages.iterator(); iterator.hasNext(); ) { UniAlarmMessageInfo item = (UniAlarmMessageInfo)iterator.next();
      if (item.getId() == this.alarmMessage.getId()) {
        selectIndex = this.alarmMessages.indexOf(item);
      }
    }

    // The adapter is created after the list is filled so getCount reports the full size when the
    // pager first lays out.
    this.pagerAdapter = new PhotoPagerAdapter();
    this.imagePager.setAdapter(this.pagerAdapter);
    if (selectIndex == -1)
    {
    	this.imagePager.setCurrentItem(0);
    }
    else
      this.imagePager.setCurrentItem(selectIndex);
    this.imagePager.setVisibility(View.VISIBLE);
  }

  /**
   * Unlike showCachedAlarmMessages, the starting page is found with indexOf, which relies on
   * equals rather than on comparing ids.
   */
  public void showAlarmMessages(ArrayList<UniAlarmMessageInfo> messagearrayList, UniAlarmMessageInfo message)
  {
    this.alarmMessage = message;
    this.alarmMessages.addAll(messagearrayList);
    int selectIndex = this.alarmMessages.indexOf(this.alarmMessage);
    this.pagerAdapter = new PhotoPagerAdapter();
    this.imagePager.setAdapter(this.pagerAdapter);
    if (selectIndex == -1)
    {
    	this.imagePager.setCurrentItem(0);
    }
    else
      this.imagePager.setCurrentItem(selectIndex);
    this.imagePager.setVisibility(View.VISIBLE);
  }

  public void setEncryptKey(String key)
  {
    this.encryptKey = key;
  }

  /**
   * Single-picture mode: the pager is hidden and picUrl and deviceId are stored, which makes
   * getPicUrlAt, getDeviceIdAt and saveImage use them in place of per-message values. An empty URL
   * shows the default cover and leaves the lock state unchanged.
   */
  public void showSinglePicture(String picUrl, String deviceId) {
    this.picUrl = picUrl;
    this.deviceId = deviceId;

    if (!TextUtils.isEmpty(picUrl)) {
        ImageLoader.getInstance().displayImage(picUrl, new ImageViewAware(this.photoView, false), getImageOptions(), new CoverImageListener(CoverImageListener.buildKey(this.encryptKey), deviceId, new CoverImageListener.CoverLoadCallback()
        {
          @Override
          public void onSuccess(String password)
          {
            LogUtils.log("", "onSuccess");
            // The callbacks may arrive off the UI thread, so only the flag is set here and the
            // icon change is posted to the activity.
            AlarmPicturePopupWindow.this.locked = false;
            AlarmPicturePopupWindow.this.activity.runOnUiThread(new Runnable()
            {
              public void run()
              {
                AlarmPicturePopupWindow.this.lockedStateIcon.setVisibility(View.GONE);
              }
            });
          }

          @Override
          public void onError(int errorCode)
          {
            LogUtils.log("", "onError" + errorCode);
            AlarmPicturePopupWindow.this.locked = true;
            AlarmPicturePopupWindow.this.activity.runOnUiThread(new Runnable()
            {
              public void run()
              {
                AlarmPicturePopupWindow.this.lockedStateIcon.setVisibility(View.VISIBLE);
              }
            });
          }
        }));
    }
    else {
      this.photoView.setImageResource(R.drawable.play_module_common_defaultcover_big);
    }
    this.photoView.setVisibility(View.VISIBLE);
    this.imagePager.setVisibility(View.GONE);
  }

  /**
   * Closes the password dialog first, with state loss allowed, since the window can go away after
   * the activity has saved its state. super.dismiss then triggers onDismiss through the listener
   * set in the constructor.
   */
  @Override
  public void dismiss()
  {
    if (this.encryptionDialog != null) {
      this.encryptionDialog.dismissAllowingStateLoss();
      this.encryptionDialog = null;
    }
    markViewedMessagesRead();
    super.dismiss();
  }

  private void markViewedMessagesRead() {
    // Null means no more than one page was viewed, so nothing is marked read.
    List channels = getViewedMessageIds();
    if (channels == null) {
      return;
    }
    UnifiedApiProviders.getMessageProvider().markMessagesRead(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), channels);
  }

  /**
   * Reports the message on the current page, or null when the list is empty, as in single-picture
   * mode. Then it clears decoded and locked so a reused window starts unlocked.
   */
  @Override
  public void onDismiss()
  {
    if (this.alarmResultListener != null) {
      UniAlarmMessageInfo message = null;
      if ((this.alarmMessages != null) && (this.alarmMessages.size() != 0))
        message = (UniAlarmMessageInfo)this.alarmMessages.get(this.imagePager.getCurrentItem());
      this.alarmResultListener.onDismissResult(message, this.locked, this.decoded ? this.encryptKey : "");
    }
    this.decoded = false;
    this.locked = false;
    if (this.dismissListener != null)
      this.dismissListener.onDismiss();
  }

  public void setImageActionCallback(ImageActionCallback listener)
  {
    this.actionListener = listener;
  }

  /**
   * Binds the views and their listeners. A tap on the single PhotoView dismisses the window, the
   * save button calls saveImage(true), the download button calls saveImage(false), and the lock
   * icon opens the password dialog only while locked.
   */
  private void initViews(View view) {
    this.imagePager = ((JazzyViewPager)view.findViewById(R.id.img_pager));
    this.imagePager.setOnPageChangeListener(this);
    this.imagePager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);
    this.pagerAdapter = new PhotoPagerAdapter();
    this.photoView = ((PhotoView)view.findViewById(R.id.photo_view));
    this.lockedStateIcon = ((ImageView)view.findViewById(R.id.iv_locked_state));
    this.lockedStateIcon.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        // isFastDoubleClick drops a repeated tap so the dialog or a save task is not started
        // twice.
        if (ViewUtils2.isFastDoubleClick()) {
          return;
        }
        if (AlarmPicturePopupWindow.this.locked)
          AlarmPicturePopupWindow.this.showEncryptionDialog(AlarmPicturePopupWindow.this.imagePager.getCurrentItem());
      }
    });
    this.photoViewAttacher = new PhotoViewAttacher(this.photoView);

    this.photoViewAttacher.setOnPhotoTapListener(new ViewTapDismissListener());
    this.saveButton = ((ImageView)view.findViewById(R.id.tv_save));
    this.shareImageView = ((ImageView)view.findViewById(R.id.tv_download));
    this.saveButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        if (ViewUtils2.isFastDoubleClick()) {
          return;
        }
        AlarmPicturePopupWindow.this.saveImage(true);
      }
    });
    this.shareImageView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        if (ViewUtils2.isFastDoubleClick()) {
          return;
        }
        AlarmPicturePopupWindow.this.saveImage(false);
      }
    });
  }

  /**
   * Starts a download of the current picture. While locked it only shows a toast asking to decode
   * first, and with no action callback it does nothing. A true argument ends in the share chooser
   * (see SaveSuccessRunnable), and false ends in callback.onSuccess.
   */
  private void saveImage(boolean toAlbum) {
    if ((this.locked) && (this.activity != null)) {
      this.activity.runOnUiThread(new Runnable()
      {
        public void run() {
          if (AlarmPicturePopupWindow.this.activity != null)
            Toast.makeText(AlarmPicturePopupWindow.this.activity, AlarmPicturePopupWindow.this.activity.getString(R.string.play_module_alarm_image_decode_first), 0).show();
        }
      });
      return;
    }
    if (this.actionListener == null) {
      return;
    }

    // The pager index selects the message; 0 is used when there is no pager.
    int currentIndex = this.imagePager == null ? 0 : this.imagePager.getCurrentItem();
    // In single-picture mode the list is empty, so index 0 fails 0 < size and the stored picUrl
    // and deviceId are used.
    if ((this.alarmMessages == null) || (this.alarmMessages.size() <= currentIndex)) {
      startSaveTask(this.picUrl, this.deviceId, toAlbum, this.actionListener);
    } else {
      UniAlarmMessageInfo message = (UniAlarmMessageInfo)this.alarmMessages.get(currentIndex);
      // Uses the first full-size URL, or the thumbnail when the array is null or empty.
      String imageUrl = (message.getPicurlArray() == null) || (message.getPicurlArray().size() <= 0) ? message.getThumbUrl() : (String)message.getPicurlArray().get(0);
      startSaveTask(imageUrl, message.getDeviceId(), toAlbum, this.actionListener);
    }
  }

  /**
   * The base name is the app build for album saves and the photo directory otherwise. The download
   * runs on ThreadPool, so this returns before the file exists.
   */
  private String startSaveTask(String remoteUrl, String deviceId, boolean albumSave, ImageActionCallback callback) {
    APPProvider appProvider = UnifiedApiProviders.getAppProvider();
    String baseName = albumSave ? appProvider.getAppBuild() : appProvider.getPhotoDir();
    // The device id fills createImageFileName's timeStr parameter and "L" fills its latestFile
    // parameter.
    String fileName = createImageFileName(baseName, deviceId, "L");

    ThreadPool.submit(new SaveImageTask(remoteUrl, fileName, deviceId, albumSave, callback));
    return fileName;
  }

  /**
   * Offers the downloaded file to other apps through an ACTION_SEND chooser with a content Uri
   * from FileUtils.getUriForFile. It runs on the UI thread from SaveSuccessRunnable, and it
   * returns without sharing when the list or the pager is null.
   */
  final void shareImage(String recordImagePath)
          throws Exception
  {
    if ((this.alarmMessages == null) || (this.imagePager == null))
    {
      return;
    }

    Intent intent = new Intent("android.intent.action.SEND");

    Uri logUri = FileUtils.getUriForFile(this.activity, new File(recordImagePath));
    intent.putExtra("android.intent.extra.STREAM", logUri);
    intent.setType("image/*");
    this.activity.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.play_module_common_share)));
  }

  /**
   * Builds recordId + yyyyMMddHHmmssSSS + "_" + timeStr + "_" + latestFile + "_" + latestFile + a
   * two-digit code + MMddHHmmss + ".jpg". For a Date whose getYear() is 120, the code is 120 - 115
   * + 1 = 6, written "06". Both formats read the same now, so the two time parts agree.
   */
  private String createImageFileName(String recordId, String timeStr, String latestFile)
  {
    Date now = new Date();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    SimpleDateFormat shortTimeFormat = new SimpleDateFormat("MMddHHmmss");
    String centuryCode = String.format("%02d", new Object[] { Integer.valueOf(now.getYear() - 115 + 1) });

    String imageTimeText = dateFormat.format(now);
    StringBuilder nameBuilder = new StringBuilder();
    nameBuilder.append(recordId).append(imageTimeText).append("_").append(timeStr).append("_").append(latestFile).append("_").append(latestFile).append(centuryCode).append(shortTimeFormat.format(now)).append(".jpg");

    String recordDir = null;

    String localFileName = nameBuilder.toString();

    RecordFileUtils.prepareFile(recordDir, localFileName);
    return localFileName;
  }

  /**
   * Reloads one page with a key built from the typed password. Results for a page the user has
   * since left are dropped while a pager exists. On success it stores the password, unlocks the
   * window, sets decoded and closes the dialog. On failure it keeps the dialog open with an error
   * and shows the lock icon.
   */
  private void loadPhotoWithPassword(String imageUrl, String password, String deviceId, final PhotoView photoView, final int currentIndex) {
    ImageViewAware imageViewAware = new ImageViewAware(photoView, false);
    String keyCode = CoverImageListener.buildKey(password);
    ImageLoader.getInstance().displayImage(imageUrl, imageViewAware, getImageOptions(), new SimpleImageLoadingListener()
    {
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
      {
        photoView.setImageBitmap(loadedImage);
        photoView.setTag("IMAGE_LOADING_COMPLETE");
      }

      public void onLoadingFailed(String imageUri, View view, FailReason failReason)
      {
        photoView.setImageResource(R.drawable.play_module_common_defaultcover_big);
      }
    }
            , new CoverImageListener(keyCode, deviceId, new CoverImageListener.CoverLoadCallback()
    {
      @Override
      public void onSuccess(String key)
      {
        if ((AlarmPicturePopupWindow.this.imagePager != null) && (currentIndex != AlarmPicturePopupWindow.this.imagePager.getCurrentItem())) {
          return;
        }

        // Remember the key for the device when it differs from the device id
        if (!key.equals(deviceId)) {
          UnifiedApiProviders.getDeviceProvider().updateDeviceKey(deviceId, key);
        }

        // The accepted password becomes the key for later page loads and for SaveImageTask
        // downloads.
        AlarmPicturePopupWindow.this.encryptKey = password;
        AlarmPicturePopupWindow.this.locked = false;
        AlarmPicturePopupWindow.this.decoded = true;

        AlarmPicturePopupWindow.this.activity.runOnUiThread(new Runnable()
        {
          public void run() {
            AlarmPicturePopupWindow.this.lockedStateIcon.setVisibility(View.GONE);

            // The dialog is closed only if it is still showing; the field is then cleared so the
            // next lock tap builds a new one.
            if ((AlarmPicturePopupWindow.this.encryptionDialog != null) && (AlarmPicturePopupWindow.this.encryptionDialog.isVisible())) {
              AlarmPicturePopupWindow.this.encryptionDialog.hideKeyboard();
              AlarmPicturePopupWindow.this.encryptionDialog.dismiss();
              AlarmPicturePopupWindow.this.encryptionDialog = null;
            }
          }
        });
      }

      @Override
      public void onError(int errorCode)
      {
        if ((AlarmPicturePopupWindow.this.imagePager != null) && (currentIndex != AlarmPicturePopupWindow.this.imagePager.getCurrentItem())) {
          return;
        }
        // The lock icon stays visible, so the user can tap it again if the dialog is gone.
        AlarmPicturePopupWindow.this.locked = true;
        AlarmPicturePopupWindow.this.activity.runOnUiThread(new Runnable()
        {
          public void run() {
            if ((AlarmPicturePopupWindow.this.encryptionDialog != null) && (AlarmPicturePopupWindow.this.encryptionDialog.isVisible()))
            {
              AlarmPicturePopupWindow.this.encryptionDialog.showError(R.string.play_module_common_password_error_short);
            }
            AlarmPicturePopupWindow.this.lockedStateIcon.setVisibility(View.VISIBLE);
          }
        });
      }
    }));
  }

  /**
   * Creates the dialog once and reuses it. It is shown only when not already added, visible or
   * being removed, which avoids adding the same fragment twice on fast repeated calls.
   * setWindowIndex is refreshed each time so onConfirm reloads the page that was locked.
   */
  private void showEncryptionDialog(int currentIndex)
  {
    if (this.encryptionDialog == null) {
      this.encryptionDialog = new CheckPasswordDialog(this, R.string.play_module_dev_encryption_modify_title, R.string.play_module_dev_encryption_modify_content, currentIndex);
    }

    if ((!this.encryptionDialog.isAdded()) && (!this.encryptionDialog.isVisible()) && (!this.encryptionDialog.isRemoving())) {
      this.encryptionDialog.setWindowIndex(currentIndex);
      this.encryptionDialog.show(((BaseFragmentActivity)this.activity).getSupportFragmentManager(), this.encryptionDialog.getClass().getName());
    }
  }

  /**
   * Records the page as viewed, resets the lock state for the new page and reloads its picture.
   * The picture is reloaded so the key check runs again with the current encryptKey.
   */
  @Override
  public void onPageSelected(int position)
  {
    UniAlarmMessageInfo message = (UniAlarmMessageInfo)this.alarmMessages.get(position);
    if (message != null) {
      // The id is both key and value; the map serves as a set of viewed ids for
      // getViewedMessageIds.
      this.viewedMessageIds.put(Long.valueOf(message.getId()), Long.valueOf(message.getId()));
      this.alarmMessage = message;
    }
    this.locked = false;
    this.lockedStateIcon.setVisibility(View.GONE);
    // The pager returns the view that instantiateItem registered; no load happens when that slot
    // is empty.
    View currentView = this.imagePager.getViewForPosition(position);
    if ((currentView instanceof PhotoView))
      loadPhotoAt(position, currentView != null ? (PhotoView)currentView : this.photoView);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }

  /**
   * Called by the dialog with the page index it was opened for. It shows progress, then reloads
   * that page's picture with the password. It falls back to the single PhotoView when the pager
   * holds no view for the index, as in single-picture mode.
   */
  @Override
  public void onConfirm(int windowIndex, String password)
  {
    this.encryptionDialog.showProgress();
    UnifiedApiProviders.getStatisticsProvider().onEvent(this.activity, "mine_settings_messagePush_sound_type", "mine_settings_messagePush_sound_type");

    String url = getPicUrlAt(windowIndex);
    String deviceId = getDeviceIdAt(windowIndex);
    PhotoView photoView = (PhotoView)this.imagePager.getViewForPosition(windowIndex);
    loadPhotoWithPassword(url, password, deviceId, photoView == null ? this.photoView : photoView, windowIndex);
  }

  /**
   * Only the dialog is closed; locked stays as it was, so the icon can reopen it.
   */
  @Override
  public void cancel()
  {
    this.encryptionDialog.dismiss();
  }

  /**
   * Loads the picture for position into photoView. With an empty URL, null is passed so
   * ImageLoader shows the default cover from showImageForEmptyUri. Otherwise the key comes from
   * the current encryptKey and the message's device id, and callbacks for a page no longer current
   * are ignored.
   */
  private void loadPhotoAt(int position, final PhotoView photoView) {
    String url = getPicUrlAt(position);
    final int currentIndex = position;

    if (TextUtils.isEmpty(url))
      ImageLoader.getInstance().displayImage(null, new ImageViewAware(photoView, false), getImageOptions());
    else
      ImageLoader.getInstance().displayImage(url, new ImageViewAware(photoView, false), getImageOptions(), new SimpleImageLoadingListener()
      {
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
          photoView.setImageBitmap(loadedImage);
          photoView.setTag("IMAGE_LOADING_COMPLETE");
        }

        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {
          photoView.setImageResource(R.drawable.play_module_common_defaultcover_big);
        }
      }
      , new CoverImageListener(CoverImageListener.buildKey(this.encryptKey), ((UniAlarmMessageInfo)this.alarmMessages.get(position)).getDeviceId(), new CoverImageListener.CoverLoadCallback()
      {
        @Override
        public void onSuccess(String key)
        {
          // Loads for pages the user has swiped past must not overwrite the lock state of the page
          // now shown.
          if (currentIndex != AlarmPicturePopupWindow.this.imagePager.getCurrentItem()) {
            return;
          }
          LogUtils.log("", "onSuccess");
          AlarmPicturePopupWindow.this.locked = false;
          AlarmPicturePopupWindow.this.activity.runOnUiThread(new Runnable()
          {
            public void run() {
              AlarmPicturePopupWindow.this.lockedStateIcon.setVisibility(View.GONE);
            }
          });
        }

        @Override
        public void onError(int errorCode)
        {
          if (currentIndex != AlarmPicturePopupWindow.this.imagePager.getCurrentItem()) {
            return;
          }
          LogUtils.log("", "onError" + errorCode);
          AlarmPicturePopupWindow.this.locked = true;
          AlarmPicturePopupWindow.this.activity.runOnUiThread(new Runnable()
          {
            public void run() {
              AlarmPicturePopupWindow.this.lockedStateIcon.setVisibility(View.VISIBLE);
            }
          });
        }
      }));
  }

  /**
   * A device id stored by showSinglePicture wins; otherwise the message at position supplies it.
   * The result is null when neither exists.
   */
  private String getDeviceIdAt(int position)
  {
    String deviceId = null;

    if (TextUtils.isEmpty(this.deviceId))
    {
      if ((this.alarmMessages != null) && (this.alarmMessages.get(position) != null))
        deviceId = ((UniAlarmMessageInfo)this.alarmMessages.get(position)).getDeviceId();
    }
    else {
      deviceId = this.deviceId;
    }
    return deviceId;
  }

  /**
   * Same override rule as getDeviceIdAt: a stored picUrl wins, then the message's first full-size
   * URL, then its thumbnail.
   */
  private String getPicUrlAt(int position) {
    String url = null;

    if (TextUtils.isEmpty(this.picUrl))
    {
      if ((this.alarmMessages != null) && (this.alarmMessages.get(position) != null)) {
        if (((UniAlarmMessageInfo)this.alarmMessages.get(position)).getPicurlArray().size() != 0)
          url = (String)((UniAlarmMessageInfo)this.alarmMessages.get(position)).getPicurlArray().get(0);
        else
          url = ((UniAlarmMessageInfo)this.alarmMessages.get(position)).getThumbUrl();
      }
    }
    else url = this.picUrl;

    return url;
  }

  // Ids of the messages viewed while paging, reported only when more than one was seen
  private List<Long> getViewedMessageIds() {
    // For example, viewed ids {5} give null, while {5, 7} give a list of both, in HashMap key
    // order.
    if ((this.viewedMessageIds == null) || (this.viewedMessageIds.size() <= 1))
      return null;
    List channels = new ArrayList();
    for (Long key : this.viewedMessageIds.keySet()) {
      channels.add(key);
    }
    return channels;
  }

  /**
   * Built once and shared by all loads. RGB_565 uses two bytes per pixel, half of ARGB_8888. The
   * same default cover is used for empty, loading and failed images, and results are cached in
   * memory and on disk.
   */
  private DisplayImageOptions getImageOptions()
  {
    if (this.displayOptions == null) {
      this.displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.play_module_common_defaultcover_big).showImageOnLoading(R.drawable.play_module_common_defaultcover_big).showImageOnFail(R.drawable.play_module_common_defaultcover_big).considerExifParams(true).cacheOnDisk(true).cacheInMemory(true).build();
    }

    return this.displayOptions;
  }

  public static abstract interface PopupDismissListener
  {
    public abstract void onDismiss();

    public abstract void onConfirmed();
  }

  /**
   * onSuccess follows a finished download that is not shared; onFailure follows any exception from
   * the download.
   */
  public static abstract interface ImageActionCallback
  {
    public abstract void onSuccess();

    public abstract void onFailure();
  }

  /**
   * Gets the message on the current page (or null), whether it was still locked, and the decoded
   * key or "".
   */
  public static abstract interface DismissResultListener<T>
  {
    public abstract void onDismissResult(T result, boolean lockedStatus, String encryptKey);
  }

  /**
   * Pages are plain PhotoViews built per position and registered with the pager so
   * getViewForPosition can find them later.
   */
  private class PhotoPagerAdapter extends PagerAdapter
  {
    private PhotoPagerAdapter()
    {
    }

    @Override
    public int getCount()
    {
      // The count follows alarmMessages as it is now, so the list must be filled before the
      // adapter is set.
      return AlarmPicturePopupWindow.this.alarmMessages == null ? 0 : AlarmPicturePopupWindow.this.alarmMessages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
      // JazzyViewPager can wrap each page in an OutlineContainer, so the page object is compared
      // with its first child.
      if ((view instanceof OutlineContainer)) {
        return ((OutlineContainer)view).getChildAt(0) == object;
      }
      return view == object;
    }

    /**
     * Builds and loads a page the same way as loadPhotoAt, except that a tap on the page dismisses
     * the window. setObjectForPosition registers the view so onPageSelected and onConfirm can
     * reach it by index.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      LogUtils.log("", "instantiateItem");
      final PhotoView photo = new PhotoView(AlarmPicturePopupWindow.this.context);
      photo.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener()
      {
        @Override
        public void onViewTap(View view, float x, float y) {
          AlarmPicturePopupWindow.this.dismiss();
        }
      });
      String url = AlarmPicturePopupWindow.this.getPicUrlAt(position);
      if (TextUtils.isEmpty(url))
        ImageLoader.getInstance().displayImage(null, new ImageViewAware(photo, false), AlarmPicturePopupWindow.this.getImageOptions());
      else
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(photo, false), AlarmPicturePopupWindow.this.getImageOptions(), new SimpleImageLoadingListener()
        {
          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
          {
            photo.setImageBitmap(loadedImage);
            photo.setTag("IMAGE_LOADING_COMPLETE");
          }

          public void onLoadingFailed(String imageUri, View view, FailReason failReason)
          {
            photo.setImageResource(R.drawable.play_module_common_defaultcover_big);
          }
        }
        , new CoverImageListener(CoverImageListener.buildKey(AlarmPicturePopupWindow.this.encryptKey), ((UniAlarmMessageInfo)AlarmPicturePopupWindow.this.alarmMessages.get(position)).getDeviceId(), new CoverImageListener.CoverLoadCallback()
        {
          @Override
          public void onSuccess(String key)
          {
            // Preloaded neighbour pages also finish loading; only the page on screen may change
            // locked and the icon.
            if (position != AlarmPicturePopupWindow.this.imagePager.getCurrentItem()) {
              return;
            }
            LogUtils.log("", "onSuccess");
            AlarmPicturePopupWindow.this.locked = false;
            AlarmPicturePopupWindow.this.activity.runOnUiThread(new Runnable()
            {
              public void run() {
                AlarmPicturePopupWindow.this.lockedStateIcon.setVisibility(View.GONE);
              }
            });
          }

          @Override
          public void onError(int errorCode)
          {
            if (position != AlarmPicturePopupWindow.this.imagePager.getCurrentItem()) {
              return;
            }
            LogUtils.log("", "onError" + errorCode);
            AlarmPicturePopupWindow.this.locked = true;
            AlarmPicturePopupWindow.this.activity.runOnUiThread(new Runnable()
            {
              public void run() {
                AlarmPicturePopupWindow.this.lockedStateIcon.setVisibility(View.VISIBLE);
              }
            });
          }
        }));
      ((JazzyViewPager)container).addView(photo, 0);

      AlarmPicturePopupWindow.this.imagePager.setObjectForPosition(photo, position);

      return photo;
    }

    /**
     * Clearing the registration makes getViewForPosition return nothing for this index, so
     * onConfirm then falls back to the single PhotoView.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
      LogUtils.log("", "destroyItem");
      container.removeView((View)object);
      AlarmPicturePopupWindow.this.imagePager.setObjectForPosition(null, position);
    }
  }

  /**
   * Tap handler for the single-picture PhotoView; pager pages use their own tap listener.
   */
  private class ViewTapDismissListener
          implements PhotoViewAttacher.OnPhotoTapListener
  {
    private ViewTapDismissListener()
    {
    }

    @Override
    public void onPhotoTap(View view, float x, float y)
    {
      AlarmPicturePopupWindow.this.dismiss();
    }
  }

  // Downloads the picture to a local file, then shares it or reports the result
  class SaveImageTask
          implements Runnable
  {
    final String url;
    final String filePath;
    final String deviceId;
    final boolean saveToGallery;
    final AlarmPicturePopupWindow.ImageActionCallback callback;

    SaveImageTask(String url, String filePath, String deviceId, boolean saveToGallery, AlarmPicturePopupWindow.ImageActionCallback callback) {
    	this.url = url;
    	this.filePath = filePath;
    	this.deviceId = deviceId;
    	this.saveToGallery = saveToGallery;
      this.callback = callback;
    }

    /**
     * Runs on ThreadPool. The download goes through a CoverImageListener built from encryptKey as
     * it is at run time. Results go back on the UI thread: success to SaveSuccessRunnable, and any
     * exception to SaveFailureRunnable, after which the partial file is deleted.
     */
    public void run()
    {
      try
      {
        FileUtils.downloadFile(this.url, this.filePath, new CoverImageListener(CoverImageListener.buildKey(AlarmPicturePopupWindow.this.encryptKey), this.deviceId));
        AlarmPicturePopupWindow.this.activity.runOnUiThread(new AlarmPicturePopupWindow.SaveImageTask.SaveSuccessRunnable(AlarmPicturePopupWindow.SaveImageTask.this));
      } catch (Exception e) {
        e.printStackTrace();
        AlarmPicturePopupWindow.this.activity.runOnUiThread(new AlarmPicturePopupWindow.SaveImageTask.SaveFailureRunnable(AlarmPicturePopupWindow.SaveImageTask.this));
        FileUtils.deleteFile(this.filePath);
      }
    }

    class SaveFailureRunnable
            implements Runnable
    {
      final AlarmPicturePopupWindow.SaveImageTask task;

      SaveFailureRunnable(AlarmPicturePopupWindow.SaveImageTask task)
      {
        this.task = task;
      }

      /**
       * A missing callback means a failed save goes unreported.
       */
      public void run() {
        if (this.task.callback != null)
          this.task.callback.onFailure();
      }
    }

    class SaveSuccessRunnable implements Runnable
    {
      final AlarmPicturePopupWindow.SaveImageTask task;

      SaveSuccessRunnable(AlarmPicturePopupWindow.SaveImageTask task) {
        this.task = task;
      }

      /**
       * Gallery saves open the share chooser, and share errors are only printed. Other saves
       * report onSuccess when a callback is set.
       */
      public void run() {
        if (this.task.saveToGallery)
          try {
            AlarmPicturePopupWindow.this.shareImage(this.task.filePath);
          } catch (Exception e) {
            e.printStackTrace();
          }
        else if (this.task.callback != null)
          this.task.callback.onSuccess();
      }
    }
  }
}
