/*
 * Starts live preview on the play window's selected slot and, for doorbell devices, sends a wake
 * query. startStream and startRealMonitor start the stream with no URL, then call
 * onRealMonitorStarted. That method wakes the current device unless setSubscribed(true) was called
 * first. When a URL arrives, the RTSP subscriber starts preview with it at the current streamType.
 */
package com.mm.android.easy4ip.devices.play.controller;

import android.text.TextUtils;
import android.util.Log;

import com.mm.android.easy4ip.devices.play.contract.TalkCallback;
import com.mm.android.easy4ip.devices.play.source.PlaySearchSource;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ipplayer.PlayController;
import com.mm.android.logic.db.Device;
import com.mm.cell.PlayWindow;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Starts preview on the selected window and sends a wake query for a doorbell. URLs from the
 * subscribers are stored in talkUrl and rtspUrl.
 */
public class RtspController
{
  PlayController player;
  PlaySearchSource wakeService;
  PlayWindow window;
  /**
   * Used only when a URL arrives in the RTSP subscriber; startRealMonitor uses its own stream
   * argument instead.
   */
  int streamType = 1;
  /**
   * When true, onRealMonitorStarted skips the wake query.
   */
  boolean subscribed = false;
  Subscriber<String> talkSubscriber = new Subscriber<String>()
  {
    @Override
    public void onCompleted() {}
    
    @Override
    public void onError(Throwable error) {}
    
    @Override
    public void onNext(String url)
    {
      RtspController.this.talkUrl = url;
      Log.i("halden", "rtsptalk:" + url);
    }
  };
  String talkUrl = "";
  TalkCallback talkCallback;
  Observable rtspObservable;
  Subscriber<String> rtspSubscriber = new Subscriber<String>()
  {
    @Override
    public void onCompleted() {}
    
    @Override
    public void onError(Throwable error) {}
    
    @Override
    public void onNext(String url)
    {
      RtspController.this.rtspUrl = url;
      Log.i("halden", "rtsp:" + url);
      // An empty URL calls setWindowRefreshing on the selected window instead of starting a preview.
      if (TextUtils.isEmpty(url))
      {
        RtspController.this.player.setWindowRefreshing(RtspController.this.window.getSelectedWindowIndex());
        return;
      }
      // Preview starts on whichever window is selected when the URL arrives, not when it was
      // requested.
      RtspController.this.player.startPreviewWindow(RtspController.this.window.getSelectedWindowIndex(), RtspController.this.player.getCurrentChannel(), url, RtspController.this.streamType);
    }
  };
  String rtspUrl = "";
  
  public RtspController(PlayController player, PlaySearchSource wakeService, TalkCallback talkCallback)
  {
    this.player = player;
    this.window = player.getPlayWindow();
    this.wakeService = wakeService;
    this.talkCallback = talkCallback;
  }
  
  public int getStreamType()
  {
    return this.streamType;
  }
  
  public void onRealMonitorStarted(String action, int stream, int count)
  {
    Device device = this.player.getCurrentDevice();
    // With no current device, nothing is logged or woken.
    if (device == null) {
      return;
    }
    Log.i("halden", device.getSN());
    if (!this.subscribed) {
      // Passes the SN, while wakeDevice re-reads the current device for the doorbell check.
      wakeDevice(device.getSN());
    }
  }
  
  public void setStreamType(int streamType)
  {
    this.streamType = streamType;
  }
  
  public void setSubscribed(boolean subscribed)
  {
    this.subscribed = subscribed;
  }
  
  public void startRealMonitor(int stream)
  {
    // The window index and channel are read from the player at call time.
    this.player.startPreviewWindow(this.window.getSelectedWindowIndex(), this.player.getCurrentChannel(), "", stream);
    onRealMonitorStarted("realmonitor", stream, 1);
  }
  
  public void startStream(int stream)
  {
    startRealMonitor(stream);
  }
  
  public void stopSubscriptions()
  {
    // Only the RTSP subscriber is unsubscribed, and only when rtspObservable is non-null.
    if (this.rtspObservable != null) {
      this.rtspSubscriber.unsubscribe();
    }
  }
  
  public void wakeDevice(String sn)
  {
    Device device = this.player.getCurrentDevice();
    if (device == null) {
      return;
    }
    // Non-doorbell devices get no wake query. The result and any error are only logged, so a
    // failed wake does not undo the preview that startRealMonitor already began.
    if (CommonHelper.isDoorbell(device)) {
      // querySearch runs on a new thread, and both callbacks run on the Android main thread.
      this.wakeService.querySearch(sn, "").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>()
      {
        @Override
        public void call(String result)
        {
          Log.i("halden", "wake:" + result);
        }
      }, new Action1<Throwable>()
      {
        @Override
        public void call(Throwable error)
        {
          Log.i("halden", "wake error:" + error);
        }
      });
    }
  }
}
