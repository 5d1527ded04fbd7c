/*
 * Connects one grid cell's view to the playback SDK window. playStream picks an SDK play call by
 * the cell's camera item type. SDK callbacks then update the playing and recording flags and the
 * cell's play state, and pass the event on to the play window's event listener. Touch input is
 * split between a pinch detector, a long-press detector and a gesture detector, whose callbacks
 * are passed on to the controller. bindConfig must run before any touch or SDK event, because it
 * creates the detectors and registers this object as the SDK window's listener. onPlayBegan,
 * onPlayFinished and a failed onPlayerResult post the codes 1002, 1001 and 1004 to the inherited
 * handler.
 */
package com.mm.cell;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.lcsdk.LCSDK_PlayListener;
import com.lorreno.lcsdk.LCSDK_StatusCode;
import com.mm.Interface.CellWindowListener;
import com.mm.Interface.IResource;
import com.mm.Interface.WindowGestureListener;
import media.camera.model.CameraItem;
import media.camera.model.CloudRecordItem;
import media.camera.model.DeviceRecordItem;
import media.camera.model.DhRecordItem;
import media.camera.model.EmptyItem;
import media.camera.model.ICamera;
import media.camera.model.IValueProvider;
import media.camera.model.LocalFileItem;
import media.camera.model.StreamItem;

public class CellWindow extends BaseCellWindow implements WindowGestureListener, LCSDK_PlayListener {
   /**
    * Created in bindConfig. dispatchTouchEvent feeds events to this detector only while no pinch
    * has taken the gesture.
    */
   private GestureDetector gestureDetector;
   private GestureController gestureListener;
   /**
    * Receives touches only while isFlingEnabled is true; its result decides touchConsumed.
    */
   private PinchDetector zoomListener;
   private LongPressDetector touchListener;
   /**
    * True from a successful startRecordToFile until any stop. Failure callbacks read it to decide
    * whether the recorder must be stopped.
    */
   private boolean recording = false;
   /**
    * Set by setFlingEnabled and reported by isFlingEnabled, so it gates whether touches reach the
    * pinch detector.
    */
   private boolean gestureEnabled;
   /**
    * Reported by canScroll; set through setMoveLocked and cleared by resetState.
    */
   private boolean moveLocked;
   /**
    * Anchor of the current drag. A value of (0,0) in both fields means no anchor yet, as dragTo
    * describes.
    */
   private float lastX = 0.0F;
   private float lastY = 0.0F;
   /**
    * True from onPlayBegan until a stop, a finish or any failure callback.
    */
   private boolean playing;
   /**
    * Set when the pinch detector handled a down or pointer-down. While it is set, events skip the
    * gesture detector and the superclass dispatch, and the next up clears it.
    */
   boolean touchConsumed = false;
   /**
    * Reported by isScrollEnabled. When true, down and up events also notify the controller through
    * onCellReset and onOpen.
    */
   boolean slideTime = false;

   public CellWindow(Context context) {
      super(context);
   }

   /**
    * Returns the cell to idle: the zoom goes back to identity if enlarged, movement is unlocked,
    * the play state is 1 and every flag is cleared. release calls it after stopStream.
    */
   private void resetState() {
      if (this.getScale() > 1.0F) {
         this.resetZoom();
      }

      this.setMoveLocked(false);
      this.cell.setPlayState(1);
      this.recording = false;
      this.playing = false;
      this.highlighted = false;
      this.slideTime = false;
   }

   /**
    * Starts a drag-translate. The saved anchor is cleared so that the next dragTo call only
    * records a start point and does not move the picture by the distance from an earlier drag.
    */
   @Override
   public boolean beginDrag() {
      this.controller.onCellDoubleTap(this);
      this.lastX = 0.0F;
      this.lastY = 0.0F;
      return this.sdkWindow.doTranslateBegin();
   }

   @Override
   public boolean endDrag(Direction direction) {
      // Notifies the controller through onCellLongPress, then ends the SDK translate and returns
      // the SDK's answer.
      this.controller.onCellLongPress(this);
      return this.sdkWindow.doTranslateEnd();
   }

   @Override
   public boolean canScroll() {
      return this.moveLocked;
   }

   @Override
   public boolean canSwipe() {
      return false;
   }

   @Override
   public boolean isZoomedIn() {
      return this.getScale() > 1.0F;
   }

   public WindowCell getCell() {
      return this.cell;
   }

   public float getPlaySpeed() {
      return this.sdkWindow.getPlaySpeed();
   }

   public float getScale() {
      return this.sdkWindow.getScale();
   }

   public int getWinIndex() {
      return this.cell.getCellId();
   }

   public int getWinPos() {
      return this.windowIndex;
   }

   /**
    * Unlike setCell, this only stores the cell; it neither updates the SDK window index nor shows
    * the play window.
    */
   public void bindCell(WindowCell cell) {
      this.cell = cell;
   }

   /**
    * Initializes the base window and builds the three touch detectors around this window. It then
    * registers this object as the SDK play listener and starts with border color -1, the same
    * value setFocus uses for an unfocused window, and the play window hidden.
    */
   public void bindConfig(IResource resource, CellWindowListener listener) {
      super.initWindow(resource, listener);
      this.gestureListener = new GestureController(this);
      this.gestureDetector = new GestureDetector(this.getContext(), this.gestureListener);
      this.zoomListener = new PinchDetector(this);
      this.touchListener = new LongPressDetector(this);
      this.sdkWindow.setListener(this);
      this.setBorderColor(-1);
      this.hidePlayWindow();
   }

   @Override
   public void cancelPendingMessages() {
      super.cancelPendingMessages();
      // The null check covers calls made before bindConfig has created the long-press detector.
      if (this.touchListener != null) {
         this.touchListener.cancel();
      }

   }

   @Override
   public void onAttached() {
      // 8 is View.GONE; onShow sets the center text back to 0, View.VISIBLE.
      this.centerText.setVisibility(8);
   }

   @Override
   public void onBadFile(int index) {
      Log.i("waylen", "onBadFile:" + index);
      this.playing = false;
      if (this.recording) {
         this.stopRecordToFile();
      }

      this.cell.setPlayState(1);
      if (this.playWindow != null && this.playWindow.getPlayerEventListener() != null) {
         this.playWindow.getPlayerEventListener().onBadFile(index);
      }

   }

   @Override
   public void onDataAnalysis(int index, String data) {
   }

   @Override
   public void onDetached() {
      this.hideOpenImage();
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // The SDK window is uninitialized whenever this view leaves the window hierarchy.
      this.sdkWindow.uninit();
      Log.i("waylen", "cellwindow detachwindow");
   }

   @Override
   public void onDisable() {
      this.hideReplayImage();
   }

   @Override
   public void onEnable() {
      this.showOpenState();
   }

   @Override
   public void onFileTime(int index, long begin, long end) {
      IValueProvider beginTime = new IValueProvider(begin);
      IValueProvider endTime = new IValueProvider(end);
      Log.i("waylen", "onFileTime:" + index + "begin:" + begin + "end:" + end);
      if (this.playWindow != null && this.playWindow.getPlayerEventListener() != null) {
         this.playWindow.getPlayerEventListener().onBufferUpdate(index, 1, 0);
         this.playWindow.getPlayerEventListener().onSizeReady(index, beginTime, endTime);
      }

   }

   @Override
   public void onFocused() {
      this.showReplay();
   }

   @Override
   public void onFrameLost(int index) {
   }

   @Override
   public boolean onGestureMove(MotionEvent start, MotionEvent end, float distanceX, float distanceY, Direction direction, boolean moving) {
      return this.controller.onCellGesture(this, start, end, distanceX, distanceY, direction, moving);
   }

   @Override
   public void onIVSInfo(int index, String info, long type, long time, long sequence) {
   }

   @Override
   public void onIVSRawInfo(int index, String info, long type, long time, long sequence) {
   }

   @Override
   public void onLayout() {
      this.showLoading();
   }

   @Override
   public void onNetworkDisconnected(int index) {
      Log.i("waylen", "onNetworkDisconnected:" + index);
      this.playing = false;
      if (this.recording) {
         this.stopRecordToFile();
      }

      this.cell.setPlayState(1);
      if (this.playWindow != null && this.playWindow.getPlayerEventListener() != null) {
         this.playWindow.getPlayerEventListener().onNetworkDisconnected(index);
      }

   }

   @Override
   public void onPlayBegan(int index) {
      Log.i("waylen", "onPlayBegan:" + index);
      Message message = this.handler.obtainMessage();
      message.what = 1002;
      this.handler.sendMessage(message);
      this.playing = true;
      if (this.playWindow != null && this.playWindow.getPlayerEventListener() != null) {
         this.playWindow.getPlayerEventListener().onPlayStarted(index);
         this.playWindow.getPlayerEventListener().onBufferUpdate(index, 1, 0);
      }

   }

   @Override
   public void onPlayFinished(int index) {
      Log.i("waylen", "onPlayFinished:" + index);
      Message message = this.handler.obtainMessage();
      message.what = 1001;
      this.handler.sendMessage(message);
      this.playing = false;
      if (this.recording) {
         this.stopRecord();
         this.recording = false;
      }

      this.cell.setPlayState(1);
      if (this.playWindow != null && this.playWindow.getPlayerEventListener() != null) {
         this.playWindow.getPlayerEventListener().onPlayFinished(index);
      }

   }

   @Override
   public void onPlayerResult(int index, String code, int type) {
      Log.i("waylen", "playerResult:" + index + "  " + code + "  " + type);
      // playResult 1 means the stream is playing; any other value ends playback
      int playResult = 0;
      int errorFlag = 0;
      int resultType = -1;
      switch(type) {
      case 0:
         if ("4".equals(code)) {
            playResult = 1;
            resultType = 0;
         } else {
            errorFlag = "101".equals(code) ? 1 : 0;
            resultType = 1;
         }
         break;
      case 1:
         if ("1".equals(code) || "3".equals(code)) {
            playResult = 1;
            resultType = 0;
         } else {
            resultType = 1;
         }
         break;
      case 3:
         if ("0".equals(code)) {
            playResult = 1;
            resultType = 0;
         } else if (this.playWindow.getWindowCamera(index) instanceof CameraItem) {
            Log.i("32752", "directbaseCamera instance true");
            CameraItem camera = (CameraItem)this.playWindow.getWindowCamera(index);
            if (camera != null && camera.device != null) {
               playResult = LCSDK_Login.getInstance().getErrNo(camera.device.loginHandle);
            }
         }
         break;
      default:
         break;
      }

      // Any result other than 1 posts 1004 with errorFlag as arg1, clears playing and stops an
      // active recording. The play state is left unchanged here.
      if (playResult != 1) {
         Message message = this.handler.obtainMessage();
         message.what = 1004;
         message.arg1 = errorFlag;
         this.handler.sendMessage(message);
         this.playing = false;
         if (this.recording) {
            this.stopRecordToFile();
         }
      }

      if (this.playWindow != null && this.playWindow.getPlayerEventListener() != null) {
         this.playWindow.getPlayerEventListener().onBufferUpdate(index, playResult, resultType);
      }

   }

   @Override
   public void onPlayerTime(int index, long time) {
      if (this.playWindow != null && this.playWindow.getPlayerEventListener() != null) {
         this.playWindow.getPlayerEventListener().onFrameReady(index, new IValueProvider(time));
      }

   }

   @Override
   public void onProgressStatus(int index, String status) {
   }

   @Override
   public void onReceiveData(int index, int length) {
      // Adds each chunk to the inherited long byte counter before passing it on.
      this.totalBytes += (long)length;
      if (this.playWindow != null && this.playWindow.getPlayerEventListener() != null) {
         this.playWindow.getPlayerEventListener().onReceiveData(index, length);
      }

   }

   @Override
   public void onRecordStop(int index, int error) {
      Log.i("waylen", "onRecordStop:" + index);
      this.recording = false;
      this.stopRecord();
      if (this.playWindow != null && this.playWindow.getPlayerEventListener() != null) {
         this.playWindow.getPlayerEventListener().onRecordStop(index, error);
      }

   }

   @Override
   public void onRefreshView() {
      this.dismissLoading();
   }

   @Override
   public void onDoubleTapped() {
      this.controller.onCellSelected(this);
   }

   @Override
   public void onResolutionChanged(int index, int width, int height) {
      Log.i("waylen", "ResolutionChanged:" + index);
      if (this.playWindow != null && this.playWindow.getPlayerEventListener() != null) {
         this.playWindow.getPlayerEventListener().onProgressUpdate(index, width, height, 0);
      }

   }

   @Override
   public void onScaleChanged(float scale) {
      this.sdkWindow.doEZooming(scale);
   }

   @Override
   public void onScrollAt(float x, float y) {
   }

   @Override
   public void endZoom(int progress) {
      this.sdkWindow.doEZoomEnd();
   }

   @Override
   public void onShow() {
      this.centerText.setVisibility(0);
      this.onHide();
      this.hideReplayImage();
      this.hideOpenImage();
      this.dismissLoading();
   }

   @Override
   public void onStreamLogInfo(int index, String info) {
   }

   @Override
   public void onZoomStep(float scale) {
      this.controller.onZoomChanged(scale);
   }

   /**
    * Play state 2 is used only while paused. State 0 is used while playing or resumed, and
    * state 1 once stopped, finished or failed.
    */
   public int pauseStream() {
      // The state is set before the SDK call, so it stays 2 even if pause returns -1. The SDK
      // result -1 maps to 0, and any other value to 1.
      this.cell.setPlayState(2);
      return this.sdkWindow.pause() != -1 ? 1 : 0;
   }

   public void release() {
      // After this the cell is null, so playStream and any other method that reads the cell needs
      // setCell or bindCell first.
      this.stopStream();
      this.resetState();
      this.removeAllViews();
      this.cell = null;
   }

   public int resumeStream() {
      // As with pause, state 0 is set before the SDK call, and a result of -1 maps to 0.
      this.cell.setPlayState(0);
      return this.sdkWindow.resume() != -1 ? 1 : 0;
   }

   public int seekTo(long time) {
      // Returns the SDK seek result unchanged, unlike pause and resume, which map their results to
      // 1 or 0.
      return this.sdkWindow.seek(time);
   }

   public void resetZoom() {
      this.sdkWindow.setIdentity();
   }

   public void setCell(WindowCell cell) {
      // A null cell is stored as it is and leaves the SDK index unchanged; the play window is
      // shown either way.
      this.cell = cell;
      if (cell != null) {
         this.sdkWindow.setIndex(cell.getCellId());
      }

      this.showPlayWindow();
   }

   public void setFocus(boolean focus) {
      this.selected = focus;
      // A focused window draws the resource's default style as its border, and an unfocused one
      // draws -1.
      this.setBorderColor(focus ? this.resource.getDefaultStyle() : -1);
   }

   public boolean setMoveLocked(boolean locked) {
      this.moveLocked = locked;
      // Returns the opposite of the new lock state, so locking returns false.
      return !locked;
   }

   public void setFlingEnabled(boolean enabled) {
      this.gestureEnabled = enabled;
   }

   public void setIsSlideTime(boolean slideTime) {
      this.slideTime = slideTime;
   }

   public void setPlaySpeed(float speed) {
      this.sdkWindow.setPlaySpeed(speed);
   }

   public int snapPicture(String path) {
      // The SDK result -1 maps to 0, and any other value to 1.
      return this.sdkWindow.snapPic(path) != -1 ? 1 : 0;
   }

   protected void setWinPos(int position) {
      this.windowIndex = position;
   }

   public int startAudio() {
      return this.sdkWindow.playAudio();
   }

   public int startRecordToFile(String path, int type, long size) {
      // Sets the flag and starts the base recording state before asking the SDK, then rolls both
      // back if the SDK returns -1. Returns 1 on success and 0 on failure.
      this.recording = true;
      this.startRecord();
      if (this.sdkWindow.startRecord(path, type) == -1) {
         this.recording = false;
         this.stopRecord();
         return 0;
      }
      return 1;
   }

   public int playStream() {
      // Any current stream is always stopped first. With no camera, the open view is shown and -1
      // is returned. Otherwise the method sets play state 0, shows loading and starts the speed
      // timer, then picks the SDK call by camera type. The SDK's result string is turned into the
      // return value by FlagParser.parseFlag.
      this.stopStream();
      if (this.cell.getCamera() == null) {
         this.showOpenView();
         return -1;
      } else {
         int result = 1;
         this.cell.setPlayState(0);
         this.showLoading();
         this.startSpeedTimer();
         ICamera camera = this.cell.getCamera();
         String playResult;
         if (camera instanceof StreamItem) {
            StreamItem streamItem = (StreamItem)camera;
            // stream type 2 selects the main stream, anything else the sub stream
            LCSDK_StatusCode.STREAMMODE subStream = LCSDK_StatusCode.STREAMMODE.STREAM_SUB1;
            LCSDK_StatusCode.STREAMMODE streamMode = subStream;
            if (streamItem.getStreamType() == 2) {
               streamMode = LCSDK_StatusCode.STREAMMODE.STREAM_MAIN;
            }

            this.sdkWindow.isUseReportSvr(false);
            // Connect types below 2 use the DH real-time call, which takes no encryption or relay
            // options. Types 2 and above use the general real-time call with encryption off.
            if (streamItem.getConnectType() < 2) {
               playResult = this.sdkWindow.playDHRTStream(streamItem.getDevice().deviceSn, streamItem.getChannelId(), streamMode, streamItem.getDevice().getUserName(), streamItem.getDevice().getPassword());
            } else {
               playResult = this.sdkWindow.playRTStream(streamItem.getDevice().deviceSn, streamItem.getChannelId(), streamItem.getDevice().getUserName(), streamItem.getDevice().getPassword(), streamMode, 0, "", 0, false, 0, false, false, false, null, "");
            }
         } else if (camera instanceof LocalFileItem) {
            LocalFileItem localFileItem = (LocalFileItem)camera;
            playResult = this.sdkWindow.playLocalFile(localFileItem.getFilePath(), localFileItem.getFileType());
         } else if (camera instanceof CloudRecordItem) {
            CloudRecordItem cloudRecordItem = (CloudRecordItem)camera;
            playResult = this.sdkWindow.playCloudRecordStream(cloudRecordItem.getToken(), 0, cloudRecordItem.getDeviceId(), cloudRecordItem.getChannelId(), cloudRecordItem.getRecordRegionId(), cloudRecordItem.getEncryptKey(), cloudRecordItem.getRecordType(), cloudRecordItem.getOffsetTime(), cloudRecordItem.isEncrypted() ? 1 : 0, cloudRecordItem.getRecordPath(), cloudRecordItem.getTimeout(), 1, null, "");
         } else if (camera instanceof DeviceRecordItem) {
            DeviceRecordItem deviceRecordItem = (DeviceRecordItem)camera;
            // Record playback passes "1" and the current play speed cast to int, so 1.5 becomes 1.
            // Otherwise the item plays live with its own encryption, relay and report-server
            // settings.
            if (deviceRecordItem.isRecordPlay()) {
               playResult = this.sdkWindow.playDevRecordStream(deviceRecordItem.getDeviceSn(), deviceRecordItem.getChannelId(), "1", deviceRecordItem.getDevice().getUserName(), deviceRecordItem.getDevice().getPassword(), deviceRecordItem.getStartTime(), deviceRecordItem.getEndTime(), deviceRecordItem.isEncrypted() ? 1 : 0, deviceRecordItem.getEncryptKey(), deviceRecordItem.getRecordId(), 0, false, false, false, (int)this.getPlaySpeed(), null, "");
            } else {
               LCSDK_StatusCode.STREAMMODE subStream = LCSDK_StatusCode.STREAMMODE.STREAM_SUB1;
               LCSDK_StatusCode.STREAMMODE streamMode = subStream;
               if (deviceRecordItem.getStreamType() == 2) {
                  streamMode = LCSDK_StatusCode.STREAMMODE.STREAM_MAIN;
               }

               // The password comes already decrypted (PreviewLauncher.buildPlayInfo).
               String password = deviceRecordItem.getDevice().getPassword();
               this.sdkWindow.isUseReportSvr(deviceRecordItem.isUseReportServer());
               playResult = this.sdkWindow.playRTStream(deviceRecordItem.getDeviceSn(), deviceRecordItem.getChannelId(), deviceRecordItem.getDevice().getUserName(), password, streamMode, deviceRecordItem.isEncrypted() ? 1 : 0, deviceRecordItem.getEncryptKey(), 0, deviceRecordItem.isForceRelay(), 0, false, false, false, null, "");
            }
         } else if (camera instanceof EmptyItem) {
            // An EmptyItem, like any camera type not handled here, returns 1 without an SDK play
            // call.
            EmptyItem emptyItem = (EmptyItem)camera;
            return result;
         } else {
            if (!(camera instanceof DhRecordItem)) {
               return result;
            }

            // A DhRecordItem picks the main or sub stream by the same type-2 rule as the live
            // paths.
            DhRecordItem dhRecordItem = (DhRecordItem)camera;
            LCSDK_StatusCode.STREAMMODE subStream = LCSDK_StatusCode.STREAMMODE.STREAM_SUB1;
            LCSDK_StatusCode.STREAMMODE streamMode = subStream;
            if (dhRecordItem.getStreamType() == 2) {
               streamMode = LCSDK_StatusCode.STREAMMODE.STREAM_MAIN;
            }

            playResult = this.sdkWindow.playDHDevRecordStream(dhRecordItem.getDevice().getDeviceSn(), dhRecordItem.getChannelId(), streamMode, dhRecordItem.getStartTime(), dhRecordItem.getEndTime(), dhRecordItem.getRecordType(), dhRecordItem.getDevice().getUserName(), dhRecordItem.getDevice().getPassword());
         }

         return FlagParser.parseFlag(playResult);
      }
   }

   public int stopAudio() {
      return this.sdkWindow.stopAudio();
   }

   public int stopRecordToFile() {
      // The flag and the base state are cleared before the SDK call, so the local state ends
      // stopped even if the SDK returns -1.
      this.recording = false;
      this.stopRecord();
      return this.sdkWindow.stopRecord() != -1 ? 1 : 0;
   }

   /**
    * stopRecordToFile runs even when nothing is recording, so the SDK recorder is always told to stop.
    * The SDK stop result -1 maps to 0, and any other value maps to 1.
    */
   public int stopStream() {
      this.stopSpeedTimer();
      this.stopRecordToFile();
      this.cell.setPlayState(1);
      this.playing = false;
      return this.sdkWindow.stop() != -1 ? 1 : 0;
   }

   /**
    * Each call moves the picture by the distance since the previous call. The first call after
    * beginDrag has lastX and lastY at zero, so it only stores the point and returns false. A point
    * at exactly (0,0) also counts as having no anchor and is only stored.
    */
   @Override
   public boolean dragTo(float posX, float posY) {
      this.controller.onCellScroll(this, posX, posY);
      if (this.lastX == 0.0F && this.lastY == 0.0F) {
         this.lastX = posX;
         this.lastY = posY;
         return false;
      }

      // movement normalized to the view size, y axis pointing up
      float translateX = (posX - this.lastX) * 2.0F / (float)this.getWidth();
      float translateY = -(posY - this.lastY) * 2.0F / (float)this.getHeight();
      // For a view 400 pixels wide, moving 100 pixels right gives translateX = 100 * 2 / 400 =
      // 0.5. Moving 50 pixels down in a view 200 pixels tall gives translateY = -0.5.
      this.sdkWindow.doTranslating(translateX, translateY);
      this.lastX = posX;
      this.lastY = posY;
      return true;
   }

   @Override
   public void beginZoom() {
      this.sdkWindow.doEZoomBegin();
   }

   @Override
   public boolean isGestureActive() {
      return false;
   }

   @Override
   public boolean isFlingEnabled() {
      return this.gestureEnabled;
   }

   public boolean isPlaying() {
      return this.playing;
   }

   public boolean isRecording() {
      return this.recording;
   }

   @Override
   public boolean isScrollEnabled() {
      return this.slideTime;
   }

   @Override
   public void onLongPressAt(float posX, float posY) {
      this.controller.onCellPinch(this, posX, posY);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      return false;
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      boolean zoomHandled = false;
      if (this.isFlingEnabled()) {
         zoomHandled = this.zoomListener.onTouchEvent(event);
      }

      switch(event.getAction() & 255) {
      case 0:
      case 5:
         if (this.isScrollEnabled()) {
            this.controller.onCellReset();
         }

         if (zoomHandled) {
            this.touchConsumed = true;
         }
         break;
      case 1:
         if (this.isScrollEnabled()) {
            this.controller.onOpen();
         }

         if (this.touchConsumed) {
            this.touchConsumed = false;
            return true;
         }
      }

      this.touchListener.onTouchEvent(event);
      if (!this.touchConsumed) {
         if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(event);
         }

         super.dispatchTouchEvent(event);
         return true;
      } else {
         return true;
      }
   }

   @Override
   public boolean onFlingAt(float posX, float posY) {
      return false;
   }

   @Override
   public boolean onFlingMove(MotionEvent start, MotionEvent end, float velocityX, float velocityY, Direction direction) {
      return false;
   }

   /**
    * Directional callbacks from the gesture controller go straight to the controller and return
    * its answer.
    */
   @Override
   public boolean onDirectionFling(Direction direction) {
      return this.controller.onCellFling(this, direction);
   }

   @Override
   public boolean onDirectionStart(Direction direction) {
      return this.controller.onDirectionMove(this, direction);
   }

   @Override
   public boolean onDirectionSwipe(Direction direction) {
      return this.controller.onCellSwipe(this, direction);
   }

   // WindowStateListener overlay states, on BaseCellWindow's views (showLoading is inherited).

   @Override
   public void hideLoading() {
      this.dismissLoading();
   }

   @Override
   public void showProgressBar() {
      this.showLoading();
   }

   @Override
   public void showOffline() {
      this.showMessage();
   }

   @Override
   public void hideOffline() {
      this.hideMessageText();
   }

   @Override
   public void hideError() {
      this.hideCenterText();
   }

   @Override
   public void showPlayIcon() {
      this.showPlayWindow();
   }

   @Override
   public void showReplayIcon() {
      this.showReplay();
   }

   /** The cell draws no talk icon. */
   @Override
   public void hideTalkIcon() {
   }

   @Override
   public void hideRecordIcon() {
      this.hideRecord();
   }

   @Override
   public void stop() {
      this.stopStream();
   }

   @Override
   public void clear() {
      this.stopStream();
      this.dismissLoading();
      this.hideReplayImage();
      this.onHide();
      this.hideOpenImage();
      this.hideCenterText();
      this.hideMessageText();
   }
}
