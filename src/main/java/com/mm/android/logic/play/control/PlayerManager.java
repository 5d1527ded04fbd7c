/*
 * Runs a PlayWindow of video windows for an Activity: snapshots, timed snapshot bursts, recording,
 * audio, EPTZ exit and per-window state display, with results reported through a PlayerCallback.
 * Callers must supply the window with setPlayWindow and a Handler with setHandler first; many
 * methods null-check playWindow, but others assume it is set. Work started on background threads
 * reaches the UI through posts to the handler. The capture burst runs on a
 * ScheduledExecutorService whose task and scheduler fields are guarded by the instance lock and
 * the capturing flag. The object registers with DeviceP2pManager on construction and with the
 * window in setPlayWindow, and release undoes both and clears the window.
 */
package com.mm.android.logic.play.control;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import media.camera.model.CameraItem;
import media.camera.model.CloudRecordItem;
import media.camera.model.DeviceRecordItem;
import media.camera.model.ICamera;
import media.camera.model.IValueProvider;
import media.camera.model.LocalFileItem;

import com.company.NetSDK.INetSDK;
import com.mm.Interface.IPlayWindow;
import com.mm.Interface.PlayEventListener;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.logic.R;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.p2p.DeviceP2pManager;
import com.mm.android.logic.p2p.P2pCallback;
import com.mm.android.logic.runtime.CounterSingleton;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.logic.utility.SoundPlayer;
import com.mm.android.logic.utility.StorageUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginEventDispatcher;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;
import com.mm.cell.PlayWindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class PlayerManager implements PlayEventListener,
													P2pCallback{
	/**
	 * Pool size for the burst scheduler, twice the processor count plus one, e.g. 4 processors
	 * give 9 threads.
	 */
	private static final int THREAD_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;
	protected Activity activity;
	/**
	 * The one burst task currently allowed to run; CaptureTimerTask compares itself to this field
	 * and stops when it no longer matches.
	 */
	private TimerTask mCaptureTask;
	private ScheduledExecutorService mScheduler;
	protected Handler handler;
	private SoundPlayer snapshotListener;
	private PlayerCallback listener;
	/**
	 * True while a timed burst is pending; takeSnapshot ignores new requests until it goes back to
	 * false.
	 */
	private volatile boolean capturing = false;
	/**
	 * Maps each toolbar image to its position as given to setToolbarImages; getToolbarIndex and
	 * onRecordStop read it.
	 */
	private Map<TOOLBAR_IMAGE, Integer> toolbarIndexes = new HashMap<TOOLBAR_IMAGE, Integer>();
	protected PlayWindow playWindow;
	/**
	 * Taken once from the CounterSingleton count at construction.
	 */
	protected int streamType;
	protected boolean soundEnabled = false;
	protected boolean eptzActive = false;
	
	public static enum TOOLBAR_IMAGE {
		RECORD,
		EPTZ,
		TALK,
		SPEED
	}
	
	public static enum WIN_STATES {
		NORMAL,PROGRESS,REFRESH,REPLAY,PLAYING,NONE,OFFLINE
	}
	
	/**
	 * Runs once a second on mScheduler, taking total snapshots of window wind and then tearing
	 * down the scheduler and clearing capturing.
	 */
	private class CaptureTimerTask extends TimerTask {
		int dur = 0;
		int total = 0;
		int wind = 0;

		public CaptureTimerTask(int delay, int windIndex) {
			this.wind = windIndex;
			// delay 1 gives 3 shots and delay 2 gives 5; any other delay leaves total 0, so the
			// first run tears down without taking a shot. For delay 1, runs at 0 s, 1 s and 2 s
			// shoot with dur 0, 1 and 2, and the run at 3 s sees dur equal to total and stops.
			switch (delay) {
			case 1:
				total = 3;
				break;
			case 2:
				total = 5;
				break;
			case 0:
			default:
				break;
			}
		}
		@Override
		public void run() {
			// Holds the outer instance lock, the same one startCaptureTimer and cancelCaptureTask
			// take, so the task and scheduler fields are not changed under it.
			synchronized (PlayerManager.this) {
			// A task that was replaced or cleared by cancelCaptureTask cancels itself instead of
			// shooting.
			if (mCaptureTask != this) {
				cancel();
				return;
			}
			if (capturing) {
				if (dur < total) {
					saveSnapshot(wind);
					dur++;
					return;
				} else {
					// Burst finished: the counters reset and both the task and the scheduler are
					// dropped, so the next burst builds a new scheduler.
					dur = 0;
					total = 0;
					if (mCaptureTask != null) {
						mCaptureTask.cancel();
						mCaptureTask = null;
					}
					if(mScheduler != null) {
						mScheduler.shutdownNow();
						mScheduler = null;
					}
				}
			} else {
				dur = 0;
				total = 0;
				if (mCaptureTask != null) {
					mCaptureTask.cancel();
					mCaptureTask = null;
				}
				if(mScheduler != null) {
					mScheduler.shutdownNow();
					mScheduler = null;
				}
			}
			// Reached only on the teardown paths; a run that takes a shot returns early and keeps
			// capturing set.
			capturing = false;
			}
		}
	}
	/**
	 * Registers as a P2P listener at once; release removes it again.
	 */
	protected PlayerManager(Activity activity) {
		this.activity = activity;
		this.streamType = CounterSingleton.getInstance().getCount();
		
		DeviceP2pManager.getInstance().addListener(this);
	}

	/**
	 * These PlayEventListener callbacks do nothing here; a subclass overrides the ones it needs.
	 */
	@Override
	public void onBadFile(int nHandle) {
		
	}

	@Override
	public void onReceiveData(int nHandle, int nDataType) {
		
	}

	@Override
	public void onPlayFinished(int nhandle) {
		
	}

	/**
	 * Bundle keys are "num", "textName" and "msgId"; handler must have been set through setHandler
	 * before any post.
	 */
	protected void postMessageWithId(int whatMsg, int objectNum, String textName, int msgId){
		Message message = handler.obtainMessage();
		message.what = whatMsg;
		Bundle bundle = new Bundle();
		bundle.putInt("num", objectNum);
		bundle.putString("textName", textName);
		bundle.putInt("msgId", msgId);
		message.setData(bundle);
		handler.sendMessage(message);
	}
	
	/**
	 * Same as postMessageWithId but without the "msgId" key.
	 */
	protected void postMessage(int whatMsg, int objectNum, String textName){
		Message message = handler.obtainMessage();
		message.what = whatMsg;
		Bundle bundle = new Bundle();
		bundle.putInt("num", objectNum);
		bundle.putString("textName", textName);
		message.setData(bundle);
		handler.sendMessage(message);
	}
	
	protected void postBundleMessage(int whatMsg, Bundle data){
		Message message = handler.obtainMessage();
		message.what = whatMsg;
		message.setData(data);
		handler.sendMessage(message);
	}

	@Override
	public void onProgressUpdate(int nHandle, int nSelected, int nDayBegin,
			int nDayEnd) {
	}

	@Override
	public void onFrameReady(int nHandle, IValueProvider streamInfo) {
	}

	@Override
	public void onSizeReady(int nHandle, IValueProvider width,
			IValueProvider height) {
	}

	@Override
	public void onNetworkDisconnected(int channelId) {
		
	}

    /**
     * 截图
     */
    public String captureSnapshotPath(int selected) {
        // Returns the snapshot path, or an empty string when there is no window, the window check
        // fails, no card is mounted or snapWindowPicture does not return 1. Only the missing card is
        // reported to the listener.
        if (playWindow == null) {
            return "";
        }
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED); //判断sd卡是否存在

        if (playWindow.isWindowPlaying(selected)) {
            if (sdCardExist) {
                // The file name has one-second resolution, so two shots within the same second
                // produce the same path.
                Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
						Locale.US);
                String path = PathUtils.getSnapshotDir()
                        + format.format(date) + ".jpg";
                int ret = playWindow.snapWindowPicture(selected, path);
                if (ret == 1) {
                    if (snapshotListener != null) {
                        snapshotListener.playSound(0, 0);
                    }
                    return path;
                }
            } else {
                if (listener != null) {
                    listener.onSnapshotResult(false,
                            activity.getString(R.string.common_msg_no_sdcard));
                }
            }
        }
        return "";
    }

	/**
	 * A positive delay starts a timed burst; zero or a negative delay takes one shot at once. Any
	 * request made while a burst is pending is dropped.
	 */
	public void takeSnapshot(int delay, int selected) {
		if (capturing) {
			return;
		}
		if (delay > 0) {
			startCaptureTimer(delay, selected);
		} else {
			saveSnapshot(selected);
		}
    }

    /**
     * Unlike captureSnapshotPath, success is reported to the listener. A snapWindowPicture result
     * other than 1 reports nothing.
     */
    private void saveSnapshot(int selected) {
        if(null == playWindow){
            return;
        }
        boolean sdCardExist = Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED); //判断sd卡是否存在

		if (playWindow.isWindowPlaying(selected)) {
			if (sdCardExist) {
				Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
						Locale.US);
				String path = PathUtils.getSnapshotDir() + format.format(date)+".jpg";
				int ret = playWindow.snapWindowPicture(selected, path);
				if (ret == 1) {
					if (snapshotListener != null) {
						snapshotListener.playSound(0, 0);
					}
					if (listener != null) {
						listener.onSnapshotResult(true, null);
					}
				}
			} else {
				if (listener != null) {
					listener.onSnapshotResult(false, activity.getString(R.string.common_msg_no_sdcard));
				}
			}
		}
    }

	/**
	 * capturing is set only when the window is playing and no task exists, so a request for an
	 * idle window leaves capturing false. An existing scheduler is reused, and the zero initial
	 * delay makes the first shot immediate, followed by one every 1000 ms.
	 */
	private synchronized void startCaptureTimer(int delay, int selected) {
		if (null == playWindow) {
			return;
		}
		if (playWindow.isWindowPlaying(selected) ) {
			if (null == mCaptureTask) {
					capturing = true;
					if (mScheduler == null) {
						mScheduler = new ScheduledThreadPoolExecutor(
								THREAD_POOL_SIZE);
					}
					mCaptureTask = new CaptureTimerTask(delay, selected);
					mScheduler
							.scheduleAtFixedRate(mCaptureTask, 0L, 1000L,
									TimeUnit.MILLISECONDS);

			}
		}
	}

	/**
	 * When sound is on, audio is started only if the newly playing window is the selected one; the
	 * window is then shown in the PLAYING state.
	 */
	public void onWindowPlaying(int selected, String info) {
		if (null == playWindow) {
			return;
		}
		if (soundEnabled && selected == playWindow.getSelectedWindowIndex()) {
			playWindow.startWindowAudio(selected);
		}
		setWindowState(WIN_STATES.PLAYING, selected, info);
	}

	/**
	 * Connects on a new thread, then starts or stops recording the selected window, posting all UI
	 * work to handler. handler, playWindow and a BaseFragmentActivity must therefore be in place
	 * first.
	 */
	public void toggleRecording() {
		new Thread(new Runnable() {
			public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							((BaseFragmentActivity) activity).showLoadingById(R.string.common_msg_connecting, false);
						}
					});
					ICamera cameraItem = playWindow.getWindowCamera(0);
					// Record items are skipped, judged only by window 0's camera. The selected
					// window must also pass isWindowPlaying.
					if(!(cameraItem instanceof CloudRecordItem
								|| cameraItem instanceof DeviceRecordItem)
							&& playWindow.isWindowPlaying(playWindow.getSelectedWindowIndex())) {

						// The stored Device is found by the serial number of the selected window's
						// camera.
						Device device = getDeviceAt(playWindow.getSelectedWindowIndex());
						if(device != null) {
							LoginResult loginResult = DeviceP2pManager.getInstance().connectDevice(device);
							// playWindow is read once into a local so that the null check and both
							// calls use the same reference.
							PlayWindow window = playWindow;
							CameraItem cItem = window == null ? null : (CameraItem) window.getWindowCamera(window.getSelectedWindowIndex());
							if(null != cItem) {
								INetSDK.MakeKeyFrame(loginResult.handle, cItem.channelId, 0);
							}
							// The login token is set to the device id, whether or not a camera
							// item was found.
							LoginEventDispatcher.getInstance().setToken(String.valueOf(device.getId()));
						}
					}

					// Runs on the handler's thread after the connection steps above have finished.
					handler.post(new Runnable() {
						@Override
						public void run() {
							((BaseFragmentActivity) activity).dismissLoadingDialog();
							// playWindow may have been cleared by release() after the connection
							// steps began.
							if (playWindow == null) {
								return;
							}

							ICamera cameraItem = playWindow.getWindowCamera(0);
							if(cameraItem instanceof CloudRecordItem) {
								((CloudRecordItem)cameraItem).load();
							}
							int selected = playWindow.getSelectedWindowIndex();
							// A toggle within 1000 ms of the stored startTime skips
							// stopRecord, e.g. startTime 5000 and now 5800 returns early.
							if (playWindow.isWindowRecording(selected) || !playWindow.isWindowPlaying(selected)) {
								// Zoom is restored on window 0 before the 1000 ms check, so it is
								// re-enabled even when stopRecord is skipped.
								playWindow.enableWindowZoom(0);
								if (playWindow.getWindowExtra(selected, "startTime") != null) {
									long startT = (Long) playWindow.getWindowExtra(selected, "startTime");
									if (System.currentTimeMillis() - startT < 1000) {
										return;
									}
								}
								stopRecord(selected);
							} else {
								// The device serial number selects the record paths in
								// startRecord; an empty string is passed when the camera or its
								// device is missing.
								CameraItem cItem = (CameraItem) playWindow.getWindowCamera(selected);
								String sn = "";

								if (cItem != null && cItem.device != null) {
									sn = cItem.device.deviceSn;
								}
								// Records the start time that the 1000 ms check above reads on the
								// next toggle.
								startRecord(selected, sn);
								long startTime = System.currentTimeMillis();
								playWindow.putWindowExtra(selected, "startTime", startTime);
								// Zoom stays disabled on window 0 while recording, until the stop
								// branch above re-enables it.
								playWindow.disableWindowZoom(0);
							}
						}
					});
			}
		}).start();
	}
	
	public void setListener(PlayerCallback listener) {
		this.listener = listener;
	}
	
	public void setSnapshotListener(SoundPlayer listener) {
        this.snapshotListener = listener;
    }
	
	/**
	 * Does nothing when the window has no interface. PROGRESS, PLAYING, REFRESH and REPLAY return
	 * early; only the other states reach hideWindowVideo at the end.
	 */
	public void setWindowState(WIN_STATES state, int windowId, String windowText) {
        // Only the window interface is checked here; playWindow itself must already be set.
        if (playWindow.getWindowInterface(windowId)==null) {
            return;
        }
		switch (state) {
		case PROGRESS:
            playWindow.getWindowInterface(windowId).hideOffline();
            playWindow.getWindowInterface(windowId).hideTalkIcon();
            playWindow.getWindowInterface(windowId).showPlayIcon();
            playWindow.getWindowInterface(windowId).hideError();
            playWindow.getWindowInterface(windowId).showProgressBar();
            // PROGRESS also raises a window event for the window, which no other state does.
            playWindow.onWindowEvent(windowId);

            playWindow.showWindowVideo(windowId);
            
			return;
		case PLAYING:
            playWindow.getWindowInterface(windowId).hideLoading();
            playWindow.getWindowInterface(windowId).hideTalkIcon();
            playWindow.getWindowInterface(windowId).hideOffline();
            playWindow.getWindowInterface(windowId).showPlayIcon();
            playWindow.getWindowInterface(windowId).hideError();
            if (windowText != null) {
                playWindow.onWindowText(windowId, windowText);
            }
            
            playWindow.showWindowVideo(windowId);
			return;
		case REFRESH:
            playWindow.getWindowInterface(windowId).hideLoading();
            playWindow.getWindowInterface(windowId).showPlayIcon();
            playWindow.getWindowInterface(windowId).hideError();
            playWindow.getWindowInterface(windowId).hideTalkIcon();
            // Loading is hidden and then shown again, so REFRESH always ends with the loading
            // indicator visible.
            playWindow.getWindowInterface(windowId).showLoading();
            if (windowText != null) {
                playWindow.onWindowText(windowId, windowText);
            }
			return;
		case NORMAL:
            playWindow.getWindowInterface(windowId).hideLoading();
            playWindow.getWindowInterface(windowId).hideOffline();
            playWindow.getWindowInterface(windowId).hideError();
            playWindow.getWindowInterface(windowId).hideTalkIcon();
            playWindow.getWindowInterface(windowId).hideRecordIcon();
            if (windowText != null) {
                playWindow.onWindowText(windowId, windowText);
            }
			break;
		case REPLAY:
            playWindow.getWindowInterface(windowId).hideLoading();
            playWindow.getWindowInterface(windowId).hideTalkIcon();
            playWindow.getWindowInterface(windowId).hideOffline();
            playWindow.getWindowInterface(windowId).showPlayIcon();
            playWindow.getWindowInterface(windowId).showReplayIcon();

            playWindow.showWindowVideo(windowId);
			return;
		case NONE:
            playWindow.getWindowInterface(windowId).hideLoading();
            playWindow.getWindowInterface(windowId).hideTalkIcon();
            playWindow.getWindowInterface(windowId).hideOffline();
            playWindow.getWindowInterface(windowId).hideError();
            playWindow.getWindowInterface(windowId).showPlayIcon();
            if (windowText != null) {
                playWindow.onWindowText(windowId, windowText);
            }
			break;
		case OFFLINE:
            playWindow.getWindowInterface(windowId).hideOffline();
            playWindow.getWindowInterface(windowId).hideLoading();
            // Offline is hidden and then shown, so it ends visible.
            playWindow.getWindowInterface(windowId).showOffline();
            playWindow.getWindowInterface(windowId).hideError();
            playWindow.getWindowInterface(windowId).showPlayIcon();
            if (windowText != null) {
                playWindow.onWindowText(windowId, windowText);
            }
			break;
		default:
            playWindow.getWindowInterface(windowId).hideLoading();
            playWindow.getWindowInterface(windowId).hideOffline();
            playWindow.getWindowInterface(windowId).hideError();
            playWindow.getWindowInterface(windowId).hideRecordIcon();
            if (windowText != null) {
                playWindow.onWindowText(windowId, windowText);
            }
			break;
		}
		playWindow.hideWindowVideo(windowId);
	}

	public void setSoundEnabled(boolean enabled) {
		this.soundEnabled=enabled;
	}

	public void setHandler(Handler handler){
		this.handler=handler;
	}

	/**
	 * Registers this object as the window's event listener, so play events such as onRecordStop
	 * arrive here. playWindow must not be null.
	 */
	public void setPlayWindow(PlayWindow playWindow) {
		this.playWindow=playWindow;
		this.playWindow.setPlayerEventListener(this);
	}
	
	/**
	 * Positions follow argument order, e.g. (RECORD, EPTZ) gives RECORD 0 and EPTZ 1; a repeated
	 * image keeps its last position, e.g. (RECORD, EPTZ, RECORD) gives RECORD 2.
	 */
	public void setToolbarImages(TOOLBAR_IMAGE...images) {
		toolbarIndexes.clear();
		int index = 0;
		for (TOOLBAR_IMAGE i : images) {
			toolbarIndexes.put(i, index);
			index++;
		}
	}

	/**
	 * True only when the window check passes, a card is mounted and snapWindowPicture returns 1. Every
	 * failure returns false; needMsg only decides whether the listener is told.
	 */
	public boolean saveSnapshotToPath(int selected, String path, boolean needMsg) {
		// playWindow is not null-checked here and must already be set.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

		if (playWindow.isWindowPlaying(selected)) {
			if (sdCardExist) {
				int ret = playWindow.snapWindowPicture(selected, path);
				if (ret == 1) {
					return true;
				} else {
					if (!needMsg) {
						return false;
					}
					if (listener != null) {
						listener.onSnapshotResult(
								false,
								activity.getString(R.string.common_msg_sdcard_full));
					} else {
						return false;
					}
				}
			} else {
				if (!needMsg) {
					return false;
				}
				if (listener != null) {
					listener.onSnapshotResult(false, activity
							.getString(R.string.common_msg_no_sdcard));
				} else {
					return false;
				}
			}
		}
		return false;
    }
	
	/**
	 * Returns -1 for no window, no card or too little storage; otherwise returns the
	 * startWindowRecord result, where 1 means recording started. Every path after the window check
	 * reports through onRecordResult.
	 */
	public int startRecord(int selected, String sn) {
        if (null == playWindow) {
            return -1;
        }

        if (!StorageUtils.isSdCardMounted()) {
			if (null != listener) {
				listener.onRecordResult(selected, false, activity.getString(R.string.common_msg_no_sdcard));
            }
            return -1;
        }
        
        if(!StorageUtils.hasEnoughStorage()) {
			if (null != listener) {
				listener.onRecordResult(selected, false, activity.getString(R.string.common_msg_sdcard_full));
			}
			return -1;
        }

		// getRecordPaths must return at least two entries: index 0 receives the recording and
		// index 1 the still image taken just before it.
		String[] pathResult = UnifiedApiProviders.getAppProvider().getRecordPaths(sn);
		String realPath = pathResult[0];
		String displayPath = pathResult[1];

        // The result of this snapshot is not checked, so recording proceeds even if the still
        // image fails.
        playWindow.snapWindowPicture(selected, displayPath);
        
        // The recording is limited to all the storage currently free.
        long maxSize = StorageUtils.getAvailableStorageBytes();
		int ret = playWindow.startWindowRecord(selected, realPath,
				1, maxSize);
		if (ret != 1) {
			if (null != listener) {
				listener.onRecordResult(selected, false,
						activity.getString(R.string.common_msg_sdcard_full));
			}
			return ret;
		}
		// The record button's index comes from getToolbarIndex, so an unregistered RECORD image
		// falls back to index 0.
		playWindow.onFlashMode(selected, getToolbarIndex(TOOLBAR_IMAGE.RECORD), IPlayWindow.FlashMode.Normal);
		if (null != listener) {
			listener.onRecordResult(selected, true, "");
		}
		return ret;
    }
	
	@Override
	public void onRecordStop(int nHandle, int nRecSize) {
		playWindow.onFlashModeAlt(nHandle, toolbarIndexes.get(TOOLBAR_IMAGE.RECORD), IPlayWindow.FlashMode.Normal);
		if (listener != null) {
			listener.onRecordStop(nHandle, nRecSize);
		}
	}
	
	/**
	 * Does nothing when sound is already off, so the listener hears only real changes; playWindow
	 * must be set.
	 */
	public void stopSound() {
		if (soundEnabled) {
			playWindow.stopAllAudio();
			soundEnabled = false;
			if (listener != null) {
				listener.onSoundChanged(soundEnabled);
			}
		}
	}

	/**
	 * Only stops recording; the zoom and flash state changed by toggleRecording and startRecord is
	 * left as it is.
	 */
	public void stopRecord(int selected) {
		if (null == playWindow) {
			return;
		}
		playWindow.stopWindowRecord(selected);
	}
	
	public synchronized void cancelCaptureTask() {
		// Cleared first so takeSnapshot accepts requests again at once.
		capturing = false;
		if (null != mCaptureTask) {
			mCaptureTask.cancel();
			mCaptureTask = null;
		}
		if (mScheduler != null) {
			mScheduler.shutdownNow();
			mScheduler = null;
		}
	}
	
	/**
	 * REFRESH is shown first, so an empty window still shows loading. Recording is stopped between
	 * stopping and restarting the stream.
	 */
	public void refreshWindow(int selected, String info) {
		if (null == playWindow) {
			return;
		}
		setWindowState(WIN_STATES.REFRESH, selected, info);
		
		if (playWindow.getWindowCamera(selected) == null) {
			return;
		}
		playWindow.stopWindowStream(selected);
		playWindow.stopWindowRecord(selected);
		playWindow.playWindowStream(selected);
	}
	
	/**
	 * Changes only the window's display; the stream and any recording keep running.
	 */
	public void reloadWindowState(int selected, String info) {
		if (null == playWindow) {
			return;
		}
		setWindowState(WIN_STATES.REFRESH, selected, info);
	}

	/**
	 * Listeners are detached before releaseWindows so teardown raises no callbacks into this
	 * object. Removing all handler messages also drops pending posts from toggleRecording(). handler must
	 * not be null here.
	 */
	public void release() {
		listener = null;
		snapshotListener = null;
		if(playWindow != null) {
			playWindow.setPlayerEventListener(null);
			playWindow.setWindowListener(null);
			playWindow.releaseWindows();
		}

		handler.removeCallbacksAndMessages(null);
		// Once cleared, the methods that null-check playWindow turn into no-ops.
		playWindow = null;

		DeviceP2pManager.getInstance().removeListener(this);
    }
	
	/**
	 * Stops audio but leaves soundEnabled unchanged, so a later refreshSound starts audio again.
	 */
	public void stopAndClose() {
		if (null == playWindow) {
			return;
		}
		
		playWindow.stopAllAudio();
		playWindow.refreshPage();
    }

	/**
	 * Nothing happens unless eptzActive is set; needRest decides whether clearEptz also runs.
	 * playWindow must be set.
	 */
	public void exitEptzMode(boolean needRest) {
		int selected = playWindow.getSelectedWindowIndex();
		if (eptzActive) {
			playWindow.unlockWindowMove(selected);
			playWindow.enableWindowZoom(selected);
			if (needRest) {
				playWindow.clearEptz(selected);
			}
			eptzActive = false;
			if (listener != null) {
				listener.onEptzChanged(eptzActive);
			}
		}
	}
	
	/**
	 * playWindow must be set; the result reflects only the selected window.
	 */
	public boolean hasPlayableWindow() {
		return playWindow.isWindowPlaying(playWindow.getSelectedWindowIndex());
	}

	public void toggleSound(int selected) {
		if (null == playWindow) {
			return;
		}
		// All audio is stopped first, so after enabling only the given window plays. The listener
		// is told on every call, unlike in stopSound.
		playWindow.stopAllAudio();
		if (soundEnabled) {
			soundEnabled = false;
		} else {
			soundEnabled = true;
			playWindow.startWindowAudio(selected);
		}
		if (listener != null) {
			listener.onSoundChanged(soundEnabled);
		}
	}
	
	/**
	 * When sound is on, audio moves to the given window; when off, nothing happens.
	 */
	public void refreshSound(int selected) {
		if (soundEnabled) {
			playWindow.stopAllAudio();
			playWindow.startWindowAudio(selected);
		}
	}
	
	/**
	 * The window's camera must be a CameraItem or null, as the cast does not check. Returns null
	 * when there is no camera, no device, or when DeviceManager knows no device with that serial
	 * number.
	 */
	public Device getDeviceAt(int selected) {
		CameraItem camera=(CameraItem)playWindow.getWindowCamera(selected);
		if(camera!=null&&camera.device!=null){
			Device device= DeviceManager.getInstance().getDeviceBySN(camera.device.deviceSn);
			return device;
		}
		return null;
	}

    /**
     * For channelType 7 the id becomes -(channelId/4+1), e.g. channelId 5 gives -2. For
     * channelType 10 it becomes -(channelId/16+1), e.g. channelId 17 gives -2 and 3 gives -1. Any
     * other type keeps channelId. camera.device must not be null.
     */
    public Channel findChannel(CameraItem camera) {
		int id =camera.channelId;
		switch(camera.channelType){
			case 7:
				id=-(camera.channelId/4+1);
				break;
			case 10:
				id=-(camera.channelId/16+1);
				break;
		}
		String sn=camera.device.deviceSn;
		Channel channel = ChannelManager.getInstance().findChannel(sn, id);
		return channel;
	}
    
    /**
     * Returns null for an empty window or a LocalFileItem; any other camera is cast to CameraItem.
     */
    public Channel getChannelAt(int selected) {
        ICamera icamera=playWindow.getWindowCamera(selected);
        if(icamera==null){
            return null;
        }
        if(icamera instanceof LocalFileItem){
            return null;
        }
        CameraItem camera=(CameraItem)icamera;
        return findChannel(camera);
    }

	/**
	 * Returns 0 for an image that was never registered, which is also the index of the first
	 * registered image.
	 */
	public int getToolbarIndex(TOOLBAR_IMAGE img) {
		if (toolbarIndexes != null) {
			if (toolbarIndexes.containsKey(img)) {
				return toolbarIndexes.get(img);
			}
		}
		return 0;
	}
}
