/*
 * Controls the numbered windows of the shared PlayWindow for live preview: starting, closing and
 * re-streaming a window, and moving audio between windows. The camera field records which camera
 * has sound; isWindowSoundOn compares it with a window's camera, and switchWindowSound sets or
 * clears it. restartWindow picks the next stream type for the selected window and applies it
 * through setStreamQuality, which restarts the stream and reapplies sound. Capability query
 * answers are stored per device SN and channel number in shared preferences.
 */
package com.mm.android.easy4ip.devices.play.controller;

import android.content.SharedPreferences;

import media.camera.model.CameraItem;
import media.camera.model.ICamera;
import media.camera.model.RequestParam;
import media.camera.model.StreamItem;

import com.mm.android.easy4ip.devices.play.contract.PlayWindowControl;
import com.mm.android.easy4ip.devices.play.contract.PlayerView;
import com.mm.android.easy4ipplayer.PlayController;
import com.mm.android.logic.p2p.DeviceP2pManager;
import com.mm.android.logic.p2p.QueryEncodeCapsTask;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.cell.PlayWindow;

import org.json.JSONException;

import java.util.Map;

public class WindowController
  implements PlayWindowControl, QueryEncodeCapsTask.CapsCallback
{
  PlayWindow window;
  ICamera camera;
  /**
   * Holds the latest capability answer, which onCapsResult also persists.
   */
  private boolean customizedAbility;
  PlayController player;
  PreviewPresenter presenter;
  PlayerView view;
  /**
   * State kept across resolveStreamType calls; getWindowState returns it whatever index is asked
   * for.
   */
  int lastState = -1;
  
  public WindowController(PlayController player, PlayerView view, PreviewPresenter presenter)
  {
    this.player = player;
    this.window = player.getPlayWindow();
    this.view = view;
    this.presenter = presenter;
  }
  
  @Override
  public void closeWindow(int index)
  {
    // Stops the stream, marks the window refreshing in the player, then tells the view the window
    // is not playing.
    this.window.stopWindowStream(index);
    this.player.setWindowRefreshing(index);
    this.view.setWindowPlaying(index, false);
  }
  
  @Override
  public ICamera getCamera()
  {
    return this.camera;
  }
  
  @Override
  public int getCurrentWindow()
  {
    return this.window.getSelectedWindowIndex();
  }
  
  public int getStreamState(int index)
  {
    // -1 means the window has no camera. Otherwise the camera must be a CameraItem or the cast
    // throws ClassCastException. isRecordingWindow treats stream type 2 as recording.
    ICamera windowCamera = this.window.getWindowCamera(index);
    if (windowCamera == null) {
      return -1;
    }
    return ((CameraItem)windowCamera).getStreamType();
  }
  
  @Override
  public int getWindowState(int index)
  {
    return this.lastState;
  }
  
  @Override
  public boolean isRecordingWindow(int index)
  {
    return getStreamState(index) == 2;
  }
  
  @Override
  public boolean isWindowLive(int index)
  {
    return this.window.isWindowPlaying(index);
  }
  
  @Override
  public boolean isWindowLoading(int index)
  {
    return false;
  }
  
  @Override
  public boolean isWindowSoundOn(int index)
  {
    ICamera windowCamera = this.window.getWindowCamera(index);
    ICamera selectedCamera = getCamera();
    // Sound is tracked by camera equality, not by index. The window whose camera equals the bound
    // camera has sound, and with no bound camera no window does.
    return (windowCamera != null) && (selectedCamera != null) && (getCamera().equals(windowCamera));
  }
  
  @Override
  public void onCapsResult(boolean supported)
  {
    this.customizedAbility = supported;
    // The key is the device SN with the channel number appended, e.g. an SN followed by 3 for
    // channel 3. It goes in a private preferences file, and commit writes it synchronously.
    SharedPreferences.Editor editor = this.view.getContext().getSharedPreferences("queryStreamCustomizedAbility", 0).edit();
    editor.putBoolean(this.player.getCurrentChannel().getDeviceSN() + this.player.getCurrentChannel().getNum(), supported);
    editor.commit();
  }
  
  @Override
  public void refreshCamera()
  {
    String deviceSN = this.player.getCurrentChannel().getDeviceSN();
    int num = this.player.getCurrentChannel().getNum();
    // The task answers through onCapsResult, which reads the current channel again. If the channel
    // changes before the answer arrives, the answer is stored under the new channel's key.
    new QueryEncodeCapsTask(deviceSN, num, this).execute(new String[0]);
  }
  
  public void reloadCameraStreams()
  {
    Map<Integer, ICamera> allCameras = this.window.getAllCameras();
    if ((allCameras != null) && (allCameras.size() > 0))
    {
      // Rebuilds each StreamItem camera's request parameters from its device's current record and
      // re-adds the camera at the same window index. Cameras of other types, unknown devices and
      // devices with no RequestParam are skipped.
      for (Integer windowIndex : allCameras.keySet())
      {
        Object windowCamera = allCameras.get(windowIndex);
        if (!(windowCamera instanceof StreamItem)) {
          continue;
        }
        CameraItem item = (StreamItem)windowCamera;
        String deviceSN = item.getDevice().getDeviceSn();
        Device device = DeviceManager.getInstance().getDeviceBySN(deviceSN);
        if (device == null) {
          continue;
        }
        RequestParam requestParam = DeviceP2pManager.getInstance().buildRequestParam(device);
        if (requestParam == null) {
          continue;
        }
        item.device = requestParam;
        this.window.addCamera(windowIndex, item);
      }
    }
  }
  
  @Override
  public void restartWindow()
  {
    int selectedIndex = this.window.getSelectedWindowIndex();
    try
    {
      setStreamQuality(selectedIndex, resolveStreamType(selectedIndex));
    }
    catch (JSONException e)
    {
      // A JSONException from setStreamQuality is printed and not rethrown.
      e.printStackTrace();
    }
  }
  
  // Returns the stream type the window switches to next, or -1 when it has no camera.
  public int resolveStreamType(int index)
  {
    int state = getStreamState(index);
    if (state == -1) {
      return -1;
    }
    // isWindowLoading returns false here, so the branch after the loading block decides the
    // result. State 3 gives 2 and any other state gives 3; e.g. a window at type 2 switches to 3.
    boolean loading = isWindowLoading(index);
    int result = 2;
    // In the loading branch a 255 state alternates through lastState: the first call sets it to 1
    // and returns 255, and the next returns 3 and resets it to -1. State 2 sets lastState to 0 and
    // returns 255, state 3 resets it and returns 2, and other states return 0.
    if (loading)
    {
      if (state != 2)
      {
        if (state == 3)
        {
          this.lastState = -1;
          return result;
        }
        if (state != 255) {
          return 0;
        }
        if (this.lastState == 1)
        {
          this.lastState = -1;
          return 3;
        }
        this.lastState = 1;
      }
      else
      {
        this.lastState = 0;
      }
      return 255;
    }
    if (state == 3) {
      return result;
    }
    return 3;
  }
  
  @Override
  public void setCamera(ICamera camera)
  {
    this.camera = camera;
  }
  
  public void setStreamQuality(int index, int streamType)
    throws JSONException
  {
    // -1 from resolveStreamType, meaning no camera, leaves the window unchanged.
    if (streamType != -1)
    {
      // Read before the stream is stopped and re-added, so the earlier sound state can be restored
      // afterwards.
      boolean soundOn = isWindowSoundOn(index);
      CameraItem item = (CameraItem)this.window.getWindowCamera(index);
      if (item == null) {
        return;
      }
      // An unchanged type means no restart, except type 255, which is re-applied on every call.
      if ((item.getStreamType() == streamType) && (streamType != 255)) {
        return;
      }
      // The camera item is changed in place, then the stream is stopped, the item re-added and the
      // stream played again, in that order.
      item.setStreamType(streamType);
      this.window.stopWindowStream(index);
      this.window.addCamera(index, item);
      this.window.playWindowStream(index);
      // Sound is turned back on only if the window had it before the change and is still the
      // selected index.
      if ((soundOn) && (index == this.window.getSelectedWindowIndex())) {
        switchWindowSound(true, index);
      }
      // onSlideStep receives the new type, then the view is told which window changed.
      this.window.onSlideStep(index, streamType);
      isWindowLoading(index);
      this.view.onWindowChanged(index);
    }
  }
  
  @Override
  public void startWindow(int index)
  {
    // Windows without a camera are left alone. A started window gets sound only if its camera is
    // the bound one.
    if (!this.window.hasWindowCamera(index)) {
      return;
    }
    this.window.playWindowStream(index);
    if (isWindowSoundOn(index)) {
      switchWindowSound(true, index);
    }
  }
  
  @Override
  public void switchWindowSound(boolean on, int index)
  {
    // Audio is switched on the selected window whatever index is passed. stopAllAudio runs before
    // either branch.
    int selectedIndex = this.window.getSelectedWindowIndex();
    this.window.stopAllAudio();
    if (on)
    {
      // Turning sound on first ends an ongoing talk, without showing the connecting state.
      if (this.player.getPreviewPlayer().isTalkOn()) {
        this.presenter.getTalkPresenter().onTalkStop(false);
      }
      this.window.startWindowAudio(selectedIndex);
      this.camera = this.window.getWindowCamera(selectedIndex);
    }
    else if (isWindowSoundOn(selectedIndex))
    {
      this.camera = null;
    }
    // The view is told the selected index on every call, whether sound went on or off.
    this.view.setSelectedWindow(selectedIndex);
  }
}
