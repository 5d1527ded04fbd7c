/*
 * Declares a multi-window playback screen that its presenter drives by window index. The presenter
 * can attach or fetch a window's View, ask which windows are open or checked, and show per-window
 * file info. Other methods set screen-wide state such as loading, recording, full screen, window
 * count and start date. Still others show or hide a page of cloud videos and show tips, status
 * codes and results.
 */
package com.mm.android.easy4ip.devices.play.contract;

import android.view.View;

import com.mm.android.logic.utility.CloudVideo;

import java.util.ArrayList;
import java.util.Date;

public abstract interface PlaybackView
{
  public abstract View getWindowView(int index);
  
  public abstract void hideCloudVideos();
  
  public abstract void hideProgress();
  
  public abstract boolean isItemChecked(int index);
  
  public abstract boolean isWindowOpened(int index);
  
  public abstract void refreshList();
  
  public abstract void setFullScreen(boolean fullScreen);
  
  public abstract void setLoading(boolean loading);
  
  public abstract void setPlayEnabled(boolean enabled);
  
  public abstract void setRecording(boolean recording);
  
  public abstract void setStartDate(Date date);
  
  public abstract void setWindowCount(int count);
  
  public abstract void setWindowView(int index, View view);
  
  public abstract void showCloudVideos(ArrayList<CloudVideo> videos, int position, int total);
  
  public abstract void showDeviceName(String name);
  
  public abstract void showFileInfo(int index, String name, String info);
  
  public abstract void showResult(boolean success, String message);
  
  public abstract void showStatus(int status, String message);
  
  public abstract void showTip(String tip);
  
  public abstract int getWindowCount();
  
  public abstract int getSelectedIndex();
}
