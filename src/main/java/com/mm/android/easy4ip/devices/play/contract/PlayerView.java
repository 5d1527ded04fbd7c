/*
 * Declares the main player screen as the presenters see it. It adds controls to WindowCallback for
 * live preview, device and cloud playback, calendar record queries, PTZ and share popups.
 * PlaybackPresenter, PreviewPresenter and WindowController call through it to mark windows
 * playing, reach the current fragment and seek bar, and report the selected window. The
 * showMessage, getContext and setMode calls those presenters make come from WindowCallback, not
 * from this interface.
 */
package com.mm.android.easy4ip.devices.play.contract;

import androidx.fragment.app.Fragment;

import com.mm.android.easy4ip.devices.play.presenter.PlayPresenter;
import com.mm.android.easy4ip.share.listener.WindowCallback;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public abstract interface PlayerView
  extends WindowCallback
{
  public abstract void updatePreviewModeButton();
  
  public abstract void showCloudRecordList();
  
  public abstract void toggleControls();
  
  public abstract void dismissDeviceListPopup();
  
  public abstract void exitFullScreen();
  
  public abstract String getCurrentDate();
  
  /**
   * Presenters test the result with instanceof against PlayCloudFragment and PlayDeviceFragment;
   * for any other fragment, or null, their fragment-specific updates are skipped.
   */
  public abstract Fragment getFragment();
  
  public abstract void showPtzPopup();
  
  public abstract PlayPresenter getPlayModel();
  
  /**
   * PlaybackPresenter uses this in kindOne mode to pass time updates and to re-enable playback
   * after a window closes.
   */
  public abstract SeekView getSeekView();
  
  public abstract void hideLoading();
  
  public abstract void updatePageInfo();
  
  public abstract boolean isSoundOn(int index);
  
  /**
   * WindowController calls this after setStreamQuality has restarted a window with a new stream
   * type.
   */
  public abstract void onWindowChanged(int index);
  
  public abstract void showDeviceRecordList();
  
  public abstract void closeScreen();
  
  public abstract void updateDeviceCover();
  
  public abstract void queryPickerMonthRecords(Calendar calendar);
  
  public abstract void onMonthRecordsResult(HashMap<String, int[]> monthMap, int result);
  
  public abstract void setDate(Date date);
  
  public abstract void showDatePicker(String date);
  
  public abstract void setPtzSelected(boolean selected);
  
  public abstract void updateLiveButtons(boolean visible);
  
  public abstract void showCopyShareLinkPopup(long time, String text);
  
  public abstract void setWonderfulDayEnabled(boolean enabled);
  
  public abstract void setBlankVisible(boolean visible);
  
  public abstract void setSplitNumber(int quality);
  
  public abstract void setRecordMode(boolean recordMode);
  
  public abstract void showDeviceListPopup(int state);
  
  public abstract void setTalkButtonsEnabled(boolean screenOn);
  
  /**
   * WindowController calls this at the end of every sound switch, with the selected window index.
   */
  public abstract void setSelectedWindow(int index);
  
  public abstract void setCloudDateTabEnabled(boolean enabled);
  
  public abstract void showPlaybackList(int mode);
  
  public abstract void setPtzButtonVisible(boolean enabled);
  
  public abstract void setTitle(String title);
  
  public abstract void setWindowIndex(int index);
  
  /**
   * Called with false when a window closes or leaves frame mode 0, and with true on window events.
   */
  public abstract void setWindowPlaying(int index, boolean playing);
  
  public abstract void setPlayMode(int mode);
  
  public abstract void showError(String error);
  
  public abstract void restoreControlsScroll();
  
  public abstract void selectDate(String date);
  
  public abstract void queryCurrentMonthRecords();
  
  public abstract void showResetShareTimePopup(long time, String path);
  
  public abstract void showSetShareTimePopup();
  
  public abstract void showCloseSharePopup();
}
