/*
 * A RelativeLayout cell that stacks a video surface, a status bar, centred state images, text
 * views, a record indicator and eight edge and corner images, all built by initWindow. initWindow
 * must run before anything else, because every other method touches the resource, the listener or
 * the child views it creates. The state methods showLoading, showReplay, showMessage, onMeasure
 * and showOpenState each make one centred element visible and hide the others. A scheduled task
 * sends message 1003 every second, so refreshSpeed runs on the handler's thread and writes a KB/s
 * average to the status bar. Clicks on the state images go to the CellWindowListener through
 * dispatchControl.
 */
package com.mm.cell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.mm.Interface.CellWindowListener;
import com.mm.Interface.IResource;
import com.mm.Interface.IResource.ResourceType;
import com.mm.Interface.IWindowListener;
import com.mm.Interface.IWindowListener.ControlType;
import com.mm.UIControl.ProgressDialog2;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BaseCellWindow extends RelativeLayout {
	/**
	 * Pool size for the speed scheduler: twice the processor count plus one, for example 4 cores
	 * give 9 threads.
	 */
	private static final int threadCount = Runtime.getRuntime().availableProcessors()*2+1;
	/**
	 * Null while the speed timer is stopped; startSpeedTimer creates it and stopSpeedTimer shuts
	 * it down and clears it.
	 */
	ScheduledExecutorService scheduler;
	protected LCSDK_PlayWindow sdkWindow;
	
	protected IResource resource;	
	protected CellWindowRecord record;
	protected ProgressDialog2 loadingDialog;
	protected ImageView refreshImage,openImage,replayImage;
	private ImageView leftImage,leftUpImage,leftDownImage,rightImage,rightUpImage,rightDownImage,upImage,downImage;

	protected TextView centerText,messageText;	
	protected CellWinStatusbar statusbar;
	protected PlayWindow playWindow;	
	protected boolean selected = false;
	protected int borderWidth = 3;
	
	private GradientDrawable border = new GradientDrawable();
	protected WindowCell cell;
	protected int windowIndex;
	protected CellWindowListener controller;
	
	/**
	 * Sliding window of the last four per-tick byte deltas, oldest at index 0; refreshSpeed shifts
	 * it left and writes the newest delta at index 3.
	 */
	long[] byteSamples = new long[4];
	/**
	 * refreshSpeed takes totalBytes minus lastTotalBytes as the bytes received since the previous
	 * tick, then moves lastTotalBytes forward.
	 */
	long totalBytes,lastTotalBytes;
	private final int sampleCount = 4;
	
	/**
	 * Together with the cell having a camera, this picks the black fill in updateBorder; otherwise
	 * the fill is gray.
	 */
	boolean highlighted = false;
	
	public BaseCellWindow(Context context) {
		super(context);		
	}
	
	/**
	 * Created with the no-argument Handler, so it is bound to the Looper of the thread that builds
	 * the view, and the timer thread reaches the UI through it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);			
			switch(msg.what) {
				// Replay state: the replay image shows and the video surface is hidden.
				case 1001://重放
					showReplay();				
					hidePlayWindow();
					break;
					
				case 1004://停止播放，显示刷新
					onMeasure();
					// onMeasure has already shown the refresh image; showMessage hides it again,
					// so with arg1 equal to 1 only the offline text remains visible.
					if (msg.arg1 == 1) {
						showMessage();
					}				
					hidePlayWindow();					
					// The SDK surface is stopped after it is hidden, whichever overlay was chosen.
					sdkWindow.stop();
					break;
					
				case 1003:{//刷新速率
					refreshSpeed();
					break;
				}
				
				case 1002://隐藏加载
					dismissLoading();
					break;				
				default:
					break;
			}
		}
	};
	
	/**
	 * Each of the eight edge and corner images is built the same way: wrap-content, anchored by
	 * two layout rules, given its image by the resource, then added as INVISIBLE, so it keeps its
	 * place in the layout but is not drawn.
	 */
	@SuppressWarnings("deprecation")
	private void initDownImage() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);		
		downImage.setLayoutParams(params);
		resource.setResourceImage(ResourceType.Cloud_DownImage, downImage);
		downImage.setVisibility(View.INVISIBLE);
		addView(downImage);
	}
	
	@SuppressWarnings("deprecation")
	private void initLeftDownImage() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);		
		leftDownImage.setLayoutParams(params);
		resource.setResourceImage(ResourceType.Cloud_LeftDownImage, leftDownImage);
		leftDownImage.setVisibility(View.INVISIBLE);
		addView(leftDownImage);
	}
	
	@SuppressWarnings("deprecation")
	private void initLeftImage() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);		
		leftImage.setLayoutParams(params);
		resource.setResourceImage(ResourceType.Cloud_LeftImage, leftImage);
		leftImage.setVisibility(View.INVISIBLE);
		addView(leftImage);
	}
	
	@SuppressWarnings("deprecation")
	private void initLeftUpImage() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);		
		leftUpImage.setLayoutParams(params);
		resource.setResourceImage(ResourceType.Cloud_LeftUpImage, leftUpImage);
		leftUpImage.setVisibility(View.INVISIBLE);
		addView(leftUpImage);
	}
	
	@SuppressWarnings("deprecation")
	private void initRightDownImage() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);		
		rightDownImage.setLayoutParams(params);
		resource.setResourceImage(ResourceType.Cloud_RightDownImage, rightDownImage);
		rightDownImage.setVisibility(View.INVISIBLE);
		addView(rightDownImage);
	}
	
	@SuppressWarnings("deprecation")
	private void initRightImage() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		rightImage.setLayoutParams(params);
		resource.setResourceImage(ResourceType.Cloud_RightImage, rightImage);
		rightImage.setVisibility(View.INVISIBLE);
		addView(rightImage);
	}
	
	@SuppressWarnings("deprecation")
	private void initRightUpImage() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);		
		rightUpImage.setLayoutParams(params);
		resource.setResourceImage(ResourceType.Cloud_RightUpImage, rightUpImage);
		rightUpImage.setVisibility(View.INVISIBLE);
		addView(rightUpImage);
	}
	
	@SuppressWarnings("deprecation")
	private void initUpImage() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);		
		upImage.setLayoutParams(params);
		resource.setResourceImage(ResourceType.Cloud_UpImage, upImage);
		upImage.setVisibility(View.INVISIBLE);
		addView(upImage);
	}

	/**
	 * The three centred images share one LayoutParams and overlap, so only one of them is ever
	 * visible, through the state methods.
	 */
	@SuppressWarnings("deprecation")
	private void initControls(Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		// The loading dialog can be dismissed by the user, as well as through dismissLoading or
		// message 1002.
		loadingDialog = new ProgressDialog2(context);
		loadingDialog.setCancelable(true);		

		refreshImage = new ImageView(context);
		refreshImage.setLayoutParams(params);
		resource.setResourceImage(ResourceType.Refresh_Image, refreshImage);
		refreshImage.setVisibility(View.GONE);
		refreshImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchControl(IWindowListener.ControlType.Control_Reflash);
			}
		});	
		addView(refreshImage);
		
		openImage = new ImageView(context);
		openImage.setLayoutParams(params);
		resource.setResourceImage(ResourceType.Open_Image, openImage);
		openImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchControl(ControlType.Control_Open);
			}
		});
		openImage.setVisibility(View.GONE);
		addView(openImage);
		
		replayImage = new ImageView(context);
		replayImage.setLayoutParams(params);
		resource.setResourceImage(ResourceType.Replay_Image, replayImage);
		replayImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchControl(ControlType.Control_Replay);
			}
		});
		replayImage.setVisibility(View.GONE);
		addView(replayImage);
		
		// initRecord reads statusbar.getId(), so initStatusbar must already have run; initWindow
		// calls it first.
		initRecord();
		
		initCloudImages(context);
		
		initMessageText();
		
		// Built after refreshImage because its layout rule refers to refreshImage's id.
		initWindowText();
	}
	
	/**
	 * Builds centerText centred in the cell, styled by the resource's stream-limit setter and GONE
	 * until it is shown.
	 */
	private void initMessageText() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		centerText = new TextView(getContext());		
		centerText.setLayoutParams(params);
		resource.setStreamLimitTextView(centerText);
		centerText.setVisibility(View.GONE);
		addView(centerText);
	}
	
	private void initCloudImages(Context context) {
		leftImage = new ImageView(context);
		leftUpImage = new ImageView(context);
		leftDownImage = new ImageView(context);
		rightImage = new ImageView(context);
		rightUpImage = new ImageView(context);
		rightDownImage = new ImageView(context);
		upImage = new ImageView(context);
		downImage = new ImageView(context);
		initLeftImage();
		initRightImage();
		initUpImage();
		initDownImage();
		initLeftUpImage();
		initLeftDownImage();
		initRightUpImage();
		initRightDownImage();
	}
	
	/**
	 * The record indicator sits below the status bar, 2 px from the left and 3 px down; the cast
	 * means the instance must really be a CellWindow, or a ClassCastException follows.
	 */
	private void initRecord() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(2, 3, 0, 0);
		params.addRule(RelativeLayout.BELOW, statusbar.getId());
		
		record = new CellWindowRecord(getContext(), (CellWindow)this);
		record.setLayoutParams(params);
		record.setVisibility(GONE);
		addView(record);
	}
	
	/**
	 * Added first, so the video surface is drawn under every view added later.
	 */
	private void initPlayWindow(Context context) {		
		sdkWindow = new LCSDK_PlayWindow(context, true);
		addView(sdkWindow);	
	}
	
	/**
	 * The status bar sits at the top left with a 30 px left and 20 px top margin; its constructor
	 * reads getResource(), so resource must already be set.
	 */
	private void initStatusbar(Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(30, 20, 0, 0);
		
		statusbar = new CellWinStatusbar(context, (CellWindow)this);
		statusbar.setLayoutParams(params);
		addView(statusbar);
	}
	
	/**
	 * Builds messageText, the offline text, styled by the resource's offline setter and hidden
	 * until showMessage.
	 */
	private void initWindowText() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.addRule(RelativeLayout.BELOW, refreshImage.getId());
		
		messageText = new TextView(getContext());		
		messageText.setLayoutParams(params);
		resource.setOfflineTextView(messageText);
		messageText.setVisibility(GONE);
		addView(messageText);
	}
	
	protected void hideMessageText() {
		messageText.setVisibility(GONE);
	}
	
	/**
	 * Called on a scheduler thread; sending 1003 moves the speed update onto the handler's thread,
	 * where views can be changed.
	 */
	private void requestSpeedUpdate() {
		Message msg = handler.obtainMessage();
		msg.what = 1003;
		handler.sendMessage(msg);
	}


	/**
	 * Stroke: the resource's default style colour when selected, otherwise white. Fill: black if
	 * highlighted or if the cell has a camera, otherwise gray.
	 */
	private void updateBorder() {
		setBorderColor(selected ? resource.getDefaultStyle()  : Color.WHITE);
		border.setColor((highlighted || (cell != null && (cell.getCamera() != null)))?Color.BLACK : Color.GRAY);
		setBackgroundDrawable(border);
	}
	
	/**
	 * Averages the last four deltas over four seconds. Deltas 102400, 204800, 204800 and 307200
	 * sum to 819200 bytes, and 819200/1024/4 shows "200KB/s". If the newest delta is not positive,
	 * the sum stays 0 and "0KB/s" is shown, even when older samples are non-zero.
	 */
	private void refreshSpeed() {
		for(int i = 0; i < 3; i++)
			byteSamples[i] = byteSamples[i+1];		
		byteSamples[3] = totalBytes - lastTotalBytes;
		int totalSpeed = 0;	
		if (byteSamples[3] > 0) {
			for(int i = 0; i < 4; i++) {
				totalSpeed += byteSamples[i];
			}
		}		
		int video = (int)totalSpeed/1024/4;
		// With no status bar the method returns before lastTotalBytes is updated, so the next
		// delta spans several ticks.
		if (statusbar == null) { 
			return;
		}
		statusbar.setSpeed(String.format("%dKB/s", video));
		lastTotalBytes = totalBytes;
	}

	public void setHighlighted(boolean highlight) {
		this.highlighted = highlight;
		updateBorder();
	}

	public void hideOpenImage() {
		openImage.setVisibility(View.GONE);
	}
	
	public void hideCenterText() {
		centerText.setVisibility(View.GONE);
	}
	
	protected void hidePlayWindow() {
		sdkWindow.setVisibility(GONE);
	}
	
	public void dismissLoading() {
		loadingDialog.dismiss();		
	}
	
	public void hideReplayImage() {
		replayImage.setVisibility(View.GONE);
	}
	
	/**
	 * Hides only the refresh image.
	 */
	public void onHide() {
		refreshImage.setVisibility(View.GONE);
	}
	
	public void hideRecord() {
		if (record == null) {
			return;
		}
		record.setVisibility(View.GONE);
	}

	/**
	 * Must be called once before any other method. The padding equals the border width, so
	 * children do not cover the 3 px stroke.
	 */
	public void initWindow(IResource resource, CellWindowListener controller) {
		this.resource = resource;
		this.controller = controller;
		setPadding(borderWidth, borderWidth, borderWidth, borderWidth);		
		
		initPlayWindow(getContext());
		
		initStatusbar(getContext());
		
		initControls(getContext());
	}
	
	/**
	 * Gives "00:00:00" when no record view exists.
	 */
	public String getCurrentRecordTime() {
		if (record == null) {
			return "00:00:00";
		}
		return record.getCurrentRecordTime();
	}
	
	public IResource getResource() {
		return resource;
	}
	
	/**
	 * Depends on the controller set by initWindow.
	 */
	protected void dispatchControl(ControlType type) {
		controller.onCellControl((CellWindow)this,type);
	}
	
	/**
	 * Drops every queued message and posted Runnable, including one that stopRecord has posted and
	 * that has not yet run.
	 */
	public void cancelPendingMessages() {
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Open state: only the open image stays visible, and the loading dialog is dismissed.
	 */
	public void showOpenState() {
		openImage.setVisibility(View.VISIBLE);
		hideReplayImage();
		onHide();
		dismissLoading();
		hideCenterText();
		hideMessageText();
	}
	
	protected void showWindow() {
		setVisibility(View.VISIBLE);
		showPlayWindow();
	}
	
	public void showOpenView() {			
		showOpenState();
	}
	
	/**
	 * The border is recomputed here because its fill depends on whether the cell now has a camera.
	 */
	protected void showPlayWindow() {		
		sdkWindow.setVisibility(View.VISIBLE);
		updateBorder();
	}
	
	public void showLoading() {
		loadingDialog.show();
		onHide();
		hideReplayImage();
		hideOpenImage();
		hideCenterText();
		hideMessageText();
	}
	
	public void showReplay() {
		replayImage.setVisibility(View.VISIBLE);
		dismissLoading();
		onHide();
		hideOpenImage();
		hideCenterText();
		hideMessageText();
	}
	
	/**
	 * bringToFront lifts the record indicator above the video surface and the other children.
	 */
	public void showRecord() {
		if (record == null) {
			return;
		} else {
			record.setVisibility(View.VISIBLE);
			record.bringToFront();
		}		
	}
	
	public void showMessage() {
		messageText.setVisibility(View.VISIBLE);
		onHide();
		dismissLoading();
		hideReplayImage();
		hideOpenImage();
		hideCenterText();
	}
	
	/**
	 * Has no parameters, so it does not override View.onMeasure. It shows the refresh state and
	 * hides the other overlays.
	 */
	public void onMeasure() {
		refreshImage.setVisibility(View.VISIBLE);
		dismissLoading();
		hideReplayImage();
		hideOpenImage();
		hideCenterText();
		hideMessageText();
	}
	
	public void setStatusbarVisibility(int visibility) {
		statusbar.setVisibility(visibility);
	}
	
	/**
	 * Does nothing while a scheduler exists. The first tick fires at once, then one every 1000 ms.
	 */
	public void startSpeedTimer() {	
		if (scheduler == null) {	
			scheduler = new ScheduledThreadPoolExecutor(threadCount);
			scheduler.scheduleAtFixedRate(()-> requestSpeedUpdate(), 0, 1000, TimeUnit.MILLISECONDS);
		}
	}
	
	public void startRecord() {
		if (record == null) {
			return;
		} else {
			showRecord();
			record.startTimer();
		}
	}
	
	/**
	 * shutdownNow stops the periodic task, and clearing the field lets startSpeedTimer build a new
	 * one. byteSamples is not reset, so after a restart old samples count for up to three more
	 * ticks.
	 */
	public void stopSpeedTimer() {
		if (scheduler != null) {	
			scheduler.shutdownNow();
			scheduler = null;
		}
		if (statusbar == null) {
			return;
		}
		statusbar.setSpeed("0KB/s");
	}
	
	/**
	 * Stopping the timer and hiding the indicator are posted to the handler, so this can be called
	 * from any thread; cancelPendingMessages before the post runs drops it.
	 */
	public void stopRecord() {
		if (record == null) {
			return;
		} else {	
			handler.post(new Runnable() {				
				@Override
				public void run() {
					record.stopTimer();	
					hideRecord();
				}
			});
		}
	}
	
	/**
	 * Re-applies the shared drawable so the new stroke is drawn; the fill set by updateBorder is
	 * kept.
	 */
	public void setBorderColor(int color) {
		border.setStroke(borderWidth, color);
		setBackgroundDrawable(border);
	}
	
	public void setPlayWindow(PlayWindow window) {
		this.playWindow = window;
	}
	
	public void setRecordStartTime(String time) {
		if (record != null) {
			record.setRecordStartTime(time);
		}
	}
}
