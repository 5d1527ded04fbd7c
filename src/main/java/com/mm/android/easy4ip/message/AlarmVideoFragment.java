/*
 * Plays the recorded video behind one alarm message in a single play window and drives the
 * controls around it. setupPlayback, run from onViewCreated, wires a PlaybackManager and a
 * PlaybackPresenter to the window, buttons and handler, then posts the first playRecord call. The
 * presenter calls back through the VideoPlaybackView methods. playVideo asks the device for a
 * one-minute span around the alarm time, showCloudVideo streams a cloud record, and the show and
 * hide methods switch the failure view, play button and auto-hiding menu. The whole-second
 * duration stored as a tag on the total time text is shared by showCloudVideo, showDuration and
 * getVideoDuration, and onDetach marks the page detached before releasing the player.
 */
package com.mm.android.easy4ip.message;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.customview.AutoHideFrameLayout;
import com.mm.android.common.helper.Md5Utils;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.message.alarm.PlaybackPresenter;
import com.mm.android.easy4ip.message.view.VideoPlaybackView;
import com.mm.android.easy4ip.share.helper.TimeFormatHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.logic.play.control.playback.PlaybackCell;
import com.mm.android.logic.play.control.playback.PlaybackManager;
import com.mm.android.logic.utility.CloudVideo;
import com.mm.android.logic.utility.TimeUtils;
import com.mm.android.mobilecommon.eventbus.event.DownloadConfig;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.progressbar.timebar.DateSeekBar;
import com.mm.cell.PlayWindow;

import media.camera.model.CloudRecordItem;

import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmVideoFragment
  extends BaseFragment
  implements VideoPlaybackView
{
  /**
   * Set once in onDetach and never cleared; onMessage and isPageDetached read it so late handler
   * messages never reach the presenter after the player is released.
   */
  private boolean detached;
  /**
   * Shown only by showErrorText; every other state method hides it.
   */
  @ViewInject(R.id.message_video_failed)
  private View failedView;
  @ViewInject(R.id.message_video_audio_state)
  private ImageView audioStateImage;
  @ViewInject(R.id.message_video_progress_time)
  private TextView progressTimeText;
  @ViewInject(R.id.message_video_total_time)
  private TextView totalTimeText;
  /**
   * Its enable-hide flag gates toggleMenu. showConnectFailed, showErrorText, hideControls and
   * stopPlayback clear it, leaving the menu gone until showPlaying or showPlayFailed set it again.
   */
  @ViewInject(R.id.message_video_menu_content)
  AutoHideFrameLayout menuContent;
  @ViewInject(R.id.message_video_play_btn)
  private ImageView playButton;
  @ViewInject(R.id.message_video_window)
  private PlayWindow playWindow;
  /**
   * Created in setupPlayback and released by releasePlayer when the fragment detaches.
   */
  private PlaybackManager playController;
  private PlaybackPresenter presenter;

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.message_video_fragment, container, false);
  }

  /**
   * Works only when the injected window exists. It stops the window's pages, clears the camera
   * from window 0 and redraws before releasing the controller.
   */
  private void releasePlayer()
  {
    if (this.playWindow != null) {
      this.playWindow.stopPageWindows();
      this.playWindow.clearWindowCamera(0);
      this.playWindow.refreshPage();
      this.playController.release();
    }
  }

  /**
   * Arguments come from newInstance; without them the presenter gets a null message and an empty
   * cloud password. The controller receives its handler and window before the presenter is built
   * around it. The presenter then becomes the playback, click and window listener, so every user
   * action and playback event goes through it.
   */
  private void setupPlayback() {
    GeneralAlarmMessage messageAlarm = null;
    String cloudPwd = "";
    if (getArguments() != null) {
      messageAlarm = (GeneralAlarmMessage)getArguments().getSerializable("messageAlarm");
      cloudPwd = getArguments().getString("cloudPwd");
    }

    this.playController = new PlaybackManager(getActivity());
    this.playController.setHandler(this.handler);
    this.playController.setPlayWindow(this.playWindow);
    this.presenter = new PlaybackPresenter(getActivity(), cloudPwd, messageAlarm, this.playController, this);
    this.playController.setPlaybackListener(this.presenter);
    this.playButton.setOnClickListener(this.presenter);
    this.audioStateImage.setOnClickListener(this.presenter);
    this.playWindow.setWindowListener(this.presenter);
    this.playWindow.setWindowStatusbarVisibility(0, 4);
    this.playWindow.disableWindowZoom(0);
    this.playWindow.setWindowHighlighted(0, true);
    // Posted rather than called directly, so playRecord runs from the handler's queue after this
    // setup has finished wiring the listeners.
    this.handler.post(new Runnable()
    {
      @Override
      public void run() {
        AlarmVideoFragment.this.presenter.playRecord();
      }
    });
  }

  /**
   * Packs the alarm message and cloud password under the same keys that setupPlayback reads back.
   */
  public static AlarmVideoFragment newInstance(GeneralAlarmMessage video, String cloudPwd) {
    AlarmVideoFragment fragment = new AlarmVideoFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("messageAlarm", video);
    bundle.putSerializable("cloudPwd", cloudPwd);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Mode 0 shows the pause icon, the same one showPlaying sets. Modes 1 to 4 show the play icon,
   * and any other value leaves the icon as it is.
   */
  private void updatePlayButton(int opertion) {
    switch (opertion)
    {
    case 1:
    case 2:
    case 3:
    case 4:
      this.playButton.setImageResource(R.drawable.message_body_play_n);
      break;
    case 0:
      this.playButton.setImageResource(R.drawable.message_body_pause_n);
      break;
    default:
      break;
    }
  }

  @Override
  public void showSoundState(boolean enabled)
  {
    // The selected state doubles as the audio flag that isSoundOn returns, so the icon and the
    // flag always change together.
    this.audioStateImage.setImageResource(enabled ? R.drawable.message_body_audioon_n : R.drawable.message_body_audiooff_n);
    this.audioStateImage.setSelected(enabled);
  }

  @Override
  public void showProgressTime(final String time) {
    // Posted through the handler, so the text changes on the handler's thread rather than the
    // caller's.
    this.handler.post(new Runnable()
    {
      @Override
      public void run() {
        AlarmVideoFragment.this.progressTimeText.setText(time);
      }
    });
  }

  /**
   * Does nothing while hiding is disabled. Otherwise it toggles the menu between VISIBLE and
   * GONE, and re-enables hiding when the menu is shown.
   */
  @Override
  public void toggleMenu() {
    if (!this.menuContent.getEnableHide()) {
      return;
    }

    if (this.menuContent.getVisibility() == View.VISIBLE) {
      this.menuContent.setVisibility(View.GONE);
    } else {
      this.menuContent.setVisibility(View.VISIBLE);
      this.menuContent.setEnableHide(true);
    }
  }

  @Override
  public void showConnectFailed() {
    // Unlike showErrorText, the failure view stays hidden here. Only the toast reports the lost
    // connection, and the menu is locked away.
    this.failedView.setVisibility(View.GONE);
    this.menuContent.setEnableHide(false);
    this.menuContent.setVisibility(View.GONE);
    showToastAsync(getResources().getString(R.string.common_connect_failed));
  }

  @Override
  public void showPlaying() {
    // Resets the controls to the playing state: pause icon, menu shown with auto-hide enabled and
    // the progress clock back at 00:00.
    this.handler.post(new Runnable()
    {
      @Override
      public void run() {
        AlarmVideoFragment.this.failedView.setVisibility(View.GONE);
        AlarmVideoFragment.this.audioStateImage.setVisibility(View.VISIBLE);
        AlarmVideoFragment.this.playButton.setVisibility(View.VISIBLE);
        AlarmVideoFragment.this.playButton.setImageResource(R.drawable.message_body_pause_n);
        AlarmVideoFragment.this.menuContent.setEnableHide(true);
        AlarmVideoFragment.this.menuContent.setVisibility(View.VISIBLE);
        AlarmVideoFragment.this.progressTimeText.setText("00:00");
      }
    });
  }

  @Override
  public void playVideo(String alarmTime, PlayWindow playWindow, String deviceId, int channelId) {
    // play from 30 seconds before to 30 seconds after the alarm
    Date video = TimeUtils.parseDate(alarmTime, "yyyy-MM-dd HH:mm:ss");
    // Example: an alarm at 08:15:10 gives a span from 08:14:40 to 08:15:40; Calendar.add carries
    // across minute, hour and day boundaries.
    Calendar cal = Calendar.getInstance();
    cal.setTime(video);
    cal.add(Calendar.SECOND, -30);
    Date beginTime = cal.getTime();
    // A fresh Calendar is taken so the end time is counted from the alarm time, not from the
    // already shifted begin time.
    cal = Calendar.getInstance();
    cal.setTime(video);
    cal.add(Calendar.SECOND, 30);
    Date endTime = cal.getTime();
    NET_TIME beginNetTime = TimeUtils.toNetTime(beginTime);
    NET_TIME endNetTime = TimeUtils.toNetTime(endTime);
    // Drops any queued handler message with what 300 before a new playback starts.
    this.handler.removeMessages(300);
    // The channel carries only the device serial and channel number, which is all startPlayback
    // needs here for window 0.
    Channel channel = new Channel();
    channel.setDeviceSN(deviceId);
    channel.setNum(channelId);
    this.playController.startPlayback(0, channel, beginNetTime, endNetTime, -1, 0);
  }

  /**
   * Returns the whole-second duration stored as a tag by showCloudVideo or showDuration. It is
   * 0 until one of them has run.
   */
  @Override
  public int getVideoDuration() {
    int playPosition = 0;
    if (this.totalTimeText.getTag() != null) {
      playPosition = ((Integer)this.totalTimeText.getTag()).intValue();
    }
    return playPosition;
  }

  @Override
  public void showFrameMode(int mode) {
    updatePlayButton(mode);
  }

  @Override
  public boolean isPageDetached() {
    return this.detached;
  }

  @Override
  public PlayWindow getPlayWindow() {
    return this.playWindow;
  }

  @Override
  public void showCloudVideo(CloudVideo currentCloudVideo, String cloudPwd) {
    String cloudPassword = "";
    try {
      cloudPassword = Md5Utils.md5(cloudPwd).toLowerCase();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    CloudRecordItem item = new CloudRecordItem("", "", cloudPassword, true);
    item.setVerifier(currentCloudVideo.getmVerifier());
    item.setCrypt(currentCloudVideo.getmCrypt());
    item.setBucket(currentCloudVideo.getmBucket());
    item.setServerIp(Easy4IpComponentApi.instance().GetFaqSvrIp());
    item.setServerPort(Easy4IpComponentApi.instance().GetFaqSvrPort() + "");
    item.setPath(currentCloudVideo.getmPath());
    item.setHost(currentCloudVideo.getmHost());
    item.setToken(UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3));
    item.setUserId(UnifiedApiProviders.getAccountProvider().getUserId());
    item.setCloudMode(true);
    item.setRecordId(currentCloudVideo.getRecordId());
    item.setDeviceSn(currentCloudVideo.getDeviceSn());
    item.setRecordPath(currentCloudVideo.getRecordPath());
    item.setRegion(currentCloudVideo.getRegion());

    // Both times use the same pattern in Locale.US. If either fails to parse, nothing is played
    // and the duration tag is left untouched.
    Date beginTime = null;
    Date endTime = null;
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
      beginTime = sdf.parse(currentCloudVideo.getmBeginTime());
      endTime = sdf.parse(currentCloudVideo.getmEndTime());
    } catch (ParseException e) {
      e.printStackTrace();
    }

    if ((beginTime == null) || (endTime == null)) {
      return;
    }

    PlaybackCell playbackCell = new PlaybackCell();
    playbackCell.setStartDate(TimeUtils.toDate(TimeUtils.toNetTime(beginTime)));
    List<NET_RECORDFILE_INFO> records = new ArrayList<>();
    NET_RECORDFILE_INFO file = new NET_RECORDFILE_INFO();
    file.starttime = TimeUtils.toNetTime(beginTime);
    file.endtime = TimeUtils.toNetTime(endTime);
    records.add(file);
    playbackCell.setRecords(records);
    // The offset is the gap in seconds between the begin time and the start date rebuilt from it
    // through NET_TIME.
    playbackCell.setOffset((beginTime.getTime() - playbackCell.getStartDate().getTime()) / 1000.0F);
    // Whole seconds of the clip. A zero-length clip counts as one second so the speed below never
    // divides by zero; for example, a 45 s clip gives a speed of SCALE_LENGTH / 45.
    long timeUsed = (endTime.getTime() - beginTime.getTime()) / 1000L;
    if (timeUsed == 0L) {
      timeUsed = 1L;
    }
    playbackCell.setSpeed(DateSeekBar.SCALE_LENGTH / (float)timeUsed);
    playbackCell.setRecordType(3);
    // The cell and the camera are attached to window 0 before its stream is started.
    this.playWindow.putWindowExtra(0, "winCell", playbackCell);
    this.playWindow.addCamera(0, item);
    this.playWindow.playWindowStream(0);
    // The long gap is cast to int before the divide. A clip from 10:00:00 to 10:01:30 stores 90000
    // / 1000 = 90.
    this.totalTimeText.setTag(Integer.valueOf((int)(endTime.getTime() - beginTime
      .getTime()) / 1000));
    this.totalTimeText.setText(TimeFormatHelper.formatDuration((int)(endTime.getTime() - beginTime.getTime()) / 1000));
  }

  @Override
  public void showDuration(Date begin, Date end) {
    // Sets the same tag and text as showCloudVideo, for callers that know only the two dates.
    this.totalTimeText.setTag(Integer.valueOf((int)(end.getTime() - begin.getTime()) / 1000));
    this.totalTimeText.setText(TimeFormatHelper.formatDuration((int)(end.getTime() - begin.getTime()) / 1000));
  }

  @Override
  public boolean isSoundOn() {
    return this.audioStateImage.isSelected();
  }

  @Override
  public void onMessage(Message msg) {
    // Messages that arrive after onDetach are dropped, so the presenter never handles them once
    // the player is released.
    if (this.detached)
      return;
    this.presenter.onMessage(msg);
  }

  @Override
  public void hideControls() {
    this.failedView.setVisibility(View.GONE);
    this.menuContent.setVisibility(View.GONE);
    this.menuContent.setEnableHide(false);
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
    // The flag is set first, then every queued callback and message is removed, and only then is
    // the player released. This way no posted runnable can touch the released player.
    this.detached = true;
    this.handler.removeCallbacksAndMessages(null);
    releasePlayer();
  }

  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onNetWorkChangeEvent(DownloadConfig networkChangedEvent) {
    // Returns only when the fragment is neither active nor visible. Otherwise the presenter, if
    // setup has created it, gets the event's connected flag.
    if ((!isFragmentActive()) && (!isVisible())) {
      return;
    }
    if (this.presenter != null)
      this.presenter.onConnectFailed(networkChangedEvent.connected);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    setupPlayback();
  }

  @Override
  public void showErrorText(String errorText)
  {
    // The only path that shows the failure view. The menu is locked hidden, and the message
    // appears as a toast.
    this.failedView.setVisibility(View.VISIBLE);
    this.menuContent.setEnableHide(false);
    this.menuContent.setVisibility(View.GONE);
    showToastAsync(errorText);
  }

  @Override
  public void showPlayFailed(String message) {
    // After a failure the controls stay usable: play icon, menu shown with auto-hide on, and the
    // message as a toast.
    this.failedView.setVisibility(View.GONE);
    this.audioStateImage.setVisibility(View.VISIBLE);
    this.playButton.setVisibility(View.VISIBLE);
    this.playButton.setImageResource(R.drawable.message_body_play_n);
    this.menuContent.setEnableHide(true);
    this.menuContent.setVisibility(View.VISIBLE);
    showToastAsync(message);
  }

  public boolean isFragmentActive() {
    // True only while attached to an activity and added.
    return (getActivity() != null) && (isAdded());
  }

  @Override
  public void stopPlayback() {
    // The play icon is shown, but the menu is hidden with auto-hide off. toggleMenu then does
    // nothing until showPlaying or showPlayFailed re-enables it.
    this.failedView.setVisibility(View.GONE);
    this.audioStateImage.setVisibility(View.VISIBLE);
    this.playButton.setVisibility(View.VISIBLE);
    this.playButton.setImageResource(R.drawable.message_body_play_n);
    this.menuContent.setEnableHide(false);
    this.menuContent.setVisibility(View.GONE);
  }
}
