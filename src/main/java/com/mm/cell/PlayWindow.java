/*
 * A layout that holds up to 16 cell windows and places them in the grid rectangles from
 * WindowGrid. Most public per-window calls look the window up by index in WindowGrid and forward
 * to it. One-finger touches first pass through dispatchTouchEvent, which sets focus and schedules
 * a delayed click; a quick second tap or a move cancels that click. The touch then goes to the
 * touch controller, and only then to the child windows. Changing the split number rebuilds the
 * visible windows with refreshWindows and the paging control.
 */
package com.mm.cell;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import media.camera.model.ICamera;
import media.camera.model.IValueProvider;

import com.mm.Interface.CellWindowController;
import com.mm.Interface.CellWindowListener;
import com.mm.Interface.IPlayWindow;
import com.mm.Interface.IResource;
import com.mm.Interface.IWindowListener;
import com.mm.Interface.PlayEventListener;
import com.mm.Interface.WindowStateListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlayWindow extends AbsoluteLayout {

	private static final int MSG_WINDOW_CLICKED = 1011;
	/**
	 * A tap becomes a click only after this delay, so that a second tap within
	 * DOUBLE_CLICK_THRESHOLD can cancel it first.
	 */
	private static final int CLICK_DELAY = 400;
	private static final int DOUBLE_CLICK_THRESHOLD = 300;
	
	IResource resource = null;
	CellWindowListener touchController = null;
	/**
	 * Extra values for each window index. The inner map is created on the first putWindowExtra for
	 * that index.
	 */
	Map<Integer, Map<Object, Object>> windowExtras = new HashMap<Integer, Map<Object, Object>>();
	WindowGrid cellManager = null;
	PlayEventListener playerEventListener;
	IWindowListener windowListener;
	/**
	 * Event time of the previous down handled by handleTouchFocus.
	 */
	long lastTapTime = 0;
	
	public PlayWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}	
	
	public PlayWindow(Context context) {
		super(context);
		initView(context, null);
	}

	public PlayWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}
	
	private boolean isTouchMoved(MotionEvent event) {
		// Compares squared raw distance with 500, about 22 px. A delta of (15,17) gives 514, which
		// counts as a move and cancels a pending click.
		int maxMove = 500;
		float deltaX = event.getRawX() - downX;
		float deltaY = event.getRawY() - downY;
		return (deltaX * deltaX + deltaY * deltaY) > maxMove; 
	}
	
	/**
	 * Raw coordinates of the last one-finger down, set in dispatchTouchEvent.
	 */
	float downX = 0;
	float downY = 0;
	
	Handler clickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if (msg.what == MSG_WINDOW_CLICKED) {
				CellWindow win = (CellWindow) msg.obj;
				onWindowClicked(win);
			}
		}		
	};
	
	/**
	 * Converts the rectangle's corners into absolute position and size. For example,
	 * (100,50,300,200) gives x 100, y 50, width 200, height 150.
	 */
	private void layoutWindow(CellWindow win, Rect rect) {
		LayoutParams params = (LayoutParams) win.getLayoutParams();
		params.x = rect.left;
		params.y = rect.top;
		params.width = rect.right - params.x;
		params.height = rect.bottom - params.y;		
		win.setLayoutParams(params);
	}
	
	private void refreshWindows(boolean refresh, int splitNum) {
		WindowGrid cellWinMgr = this.cellManager;
		
		// Splits above 16 are ignored, because 16 is the number of windows this class handles.
		if (splitNum > 16) {
			return;
		}
		
		int currCount = cellWinMgr.getWindowCount();
		if (refresh) {
			// The first-build path detaches every child, then re-binds and re-adds the first
			// splitNum windows.
			detachAllViewsFromParent();
			for (int i = 0; i < splitNum; i++) {
				CellWindow win = cellWinMgr.getWindow(i);
				win.bindConfig(resource, touchController);
				if (win.getParent() == null) {
					this.addView(win);
				}
			}
		} else {
			// The split flag is cleared before the per-page count changes and paging refreshes after
			// it, so paging never sees the old count together with the new split.
			getPageHandler().clearSplitActive();
			cellWinMgr.setWindowsPerPage(splitNum);
			getPageHandler().onRefresh();
			// Windows get consecutive positions from the current page onward. For example, page 2
			// with split 4 gives positions 8, 9, 10 and 11.
			int winPos = getPageHandler().getCurrentPage() * splitNum;
			for (int i = 0; i < splitNum; i++) {
				CellWindow win = cellWinMgr.getWindow(i);
				// Only windows beyond the old count need to be attached and bound; the others
				// already are.
				if (i >= currCount) {
					if (win.getParent() == null) {
						this.addView(win);
					}
					win.bindConfig(resource, touchController);
				}
				win.setWinPos(winPos++);
				win.showWindow();
			}
		}
		
		cellWinMgr.relayout();
		
		if (!refresh) {
			// detach the windows that no longer fit in the new split
			for (int i = splitNum; i < 16; i++) {
				CellWindow win = cellWinMgr.getWindow(i); 
				if (win.getParent() != null) {					
					win.release();
					this.removeView(win);
				}
			}
		}
		
		this.layoutAllWindows();
		
		// Ends any touch in progress, because the windows under it have just moved.
		this.touchController.onTouchUp();
		
		// The count is stored last, so the loop above compares against the old count.
		cellWinMgr.setWindowCount(splitNum);
	}

	private void handleTouchFocus(MotionEvent mv) {
		long currentTapTime = mv.getEventTime();
		// Only the windows of the current page are hit-tested. The hit window gains focus and
		// becomes current; every other window loses focus.
		for (int i = 0; i < this.cellManager.getWindowsPerPage(); i++) {
			CellWindow win = (CellWindow) this.cellManager.getWindow(i); 
			Rect rect = new Rect();
			win.getHitRect(rect);
			if (rect.contains((int)mv.getX(), (int)mv.getY())) {
				win.setFocus(true);
				cellManager.setCurrentIndex(win.getWinIndex());

				if (this.clickHandler.hasMessages(MSG_WINDOW_CLICKED)) {
					this.clickHandler.removeMessages(MSG_WINDOW_CLICKED);
				}
				
				// a second tap within the threshold cancels the pending click
				if (currentTapTime - lastTapTime < DOUBLE_CLICK_THRESHOLD) {
					lastTapTime = currentTapTime;
					continue;
				}
				
				Message msg = this.clickHandler.obtainMessage();
				msg.what = MSG_WINDOW_CLICKED;
				msg.obj = win;
				this.clickHandler.sendMessageDelayed(msg, CLICK_DELAY);
			} else {
				win.setFocus(false);
			}
		}
		lastTapTime = currentTapTime;		
	}

	private void onWindowClicked(CellWindow win) {
		int prevWindow = this.cellManager.getPreviousIndex();
		// The size-change report always fires with the new and previous indexes. Activation fires
		// only when the clicked window differs from the previous one.
		windowListener.onWindowSizeChanged(win.getWinIndex(), prevWindow);
		if (prevWindow != win.getWinIndex()) {
			windowListener.onWindowActivated(win.getWinIndex());
		}
		Log.i("jdoe", win.getWinIndex() + "  "+ win.getWinPos() + "  " + win.getCell().getWindowPos());
		windowListener.onWindowReleased(win.getWinIndex());
	}
		
	private void createWindows(int splitNum) {
		refreshWindows(true, splitNum);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		// The order matters: refreshWindows, reached through createWindows, binds resource and
		// touchController and uses cellManager, so all three must exist before it runs.
		resource = new ResourceTheme(context, attrs);
		resource.setProgressBarView(this);		
		cellManager = new WindowGrid(context, this);
		touchController = new WindowTouchListener(this);
		createWindows(1);
	}
	
	public int startWindowRecord(int winIndex, String path, int type, long size) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		return win.startRecordToFile(path, type, size);
	}
	
	public boolean selectWindow(int arg0) {
		this.cellManager.setCurrentIndex(arg0);
		return false;
	}	
	
	public int seekWindow(int windowIndex, IValueProvider time) {
		CellWindow win = this.cellManager.getWindowAt(windowIndex);
		win.seekTo(time.getValue());
		return 1;
	}	

	public void setWindowSlideTime(int windowIndex, boolean loaded) {
		CellWindow win = this.cellManager.getWindowAt(windowIndex);
		win.setIsSlideTime(loaded);
	}	
	
	public boolean setSplitNumber(int splitNum) {
		// The windows are rebuilt only when the split actually changes; true is returned either
		// way.
		if (splitNum != this.getSplitNumber()) {
			refreshWindows(false, splitNum);
		}
		return true;
	}
	
	public void onWindowMessage(String params, int winIndex) {
	}
	
	public void onWindowMove(int arg0, int arg1, int arg2) {
		
	}
	
	public void onWindowText(int arg0, String arg1) {
		
	}
	
	public boolean isWindowRecording(int winIndex) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		return win.isRecording();
	}
	
	public boolean isWindowPlaying(int winIndex) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		return win.isPlaying();
	}
	
	public boolean isCenterInside(CellWindow fromWnd, CellWindow toWnd) {
		Point fromCenter = new Point();
		// Tests whether the center of toWnd lies within fromWnd's bounds. For example, toWnd at
		// left 300, top 0, size 200x200 has center (400,100), which lies inside a fromWnd spanning
		// (300,0) to (600,300).
		fromCenter.x = toWnd.getLeft() + toWnd.getWidth()/2;
		fromCenter.y = toWnd.getTop() + toWnd.getHeight()/2;
		Rect rect = new Rect(fromWnd.getLeft(), fromWnd.getTop(), 
					fromWnd.getLeft() + fromWnd.getWidth(), fromWnd.getTop() + fromWnd.getHeight());
		if (rect.contains(fromCenter.x, fromCenter.y)) {
			return true;
		} else {
			return false;
		}
	}
	
	public void onSlideDirection(int winIndex, Direction direction) {
		
	}
	
	public void onSlideStep(int arg0, int arg1) {
		
	}
	
	public int pauseWindowStream(int windowIndex) {
		CellWindow win = this.cellManager.getWindowAt(windowIndex);
		return win.pauseStream();
	}
	
	public int playWindowStream(int winIndex) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		// Binds the grid's current cell for that index to the window before it plays.
		win.setCell(this.cellManager.getCellAt(winIndex));
		return win.playStream();	
	}
	
	public int startWindowAudio(int winIndex) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		return win.startAudio();
	}
	
	public void onWindowStop(int arg0) {
		
	}
	
	public void playPageWindows() {
		CellWindowController mgr = this.cellManager.getPagingControl();
		mgr.playPage();
	}
	
	public void layoutAllWindows() {
		// Rectangles are computed against the measured size. A window whose rect is null keeps its
		// previous parameters.
		Rect parentRect = new Rect(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
		for (int i = 0; i < this.cellManager.getWindowsPerPage(); i++) {
			CellWindow win = this.cellManager.getWindow(i);
			Rect rect = this.cellManager.getRect(i, parentRect);
			if (rect != null) {				
				this.layoutWindow(win, rect);
			}
		}
	}	
	
	public void clearWindowCamera(int arg0) {
		CellWindow win = this.cellManager.getWindowAt(arg0);
		win.getCell().setCamera(null);
	}
	
	public int resumeWindowStream(int windowIndex) {
		CellWindow win = this.cellManager.getWindowAt(windowIndex);
		return win.resumeStream();
	}
	
	public void onWindowClear(int arg0) {
		
	}
	
	public int seekWindow(int windowIndex, long offset) {
		CellWindow win = this.cellManager.getWindowAt(windowIndex);
		win.seekTo(offset);
		return 1;
	}
	
	public void setWindowStatusbarVisibility(int winIndex, int visibility) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		win.setStatusbarVisibility(visibility);
	}

	public boolean onWindowCamera(int arg0, int arg1, ICamera arg2) {
		return false;
	}
	
	public void onWindowSize(int arg0, int arg1) {
		
	}
		
	public void addCamera(int windowIndex, ICamera cam) {
		// The new cell's id equals windowIndex, because WindowCell sets its id from the position
		// it is given.
		WindowCell cell = new WindowCell(windowIndex, cam);
		this.cellManager.addCell(cell);
		this.cellManager.updateCells();
	}
	
	public void showWindowVideo(int index) {
		CellWindow win = this.cellManager.getWindowAt(index);
		win.showPlayWindow();
	}	
	
	public boolean putWindowExtra(int index, Object arg1, Object value) {
		if (windowExtras.containsKey(index)) {
			windowExtras.get(index).put(arg1, value);
		} else {
			Map<Object, Object> extra = new HashMap<Object, Object>();
			extra.put(arg1, value);
			windowExtras.put(index, extra);
		}
		
		return true;
	}
	
	public void onWindowExtra(int arg0, int arg1, String arg2) {
		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only one-finger events get focus and click handling and go to the touch controller. A
		// true result from onTouchDown keeps the event from the child windows.
		if (ev.getPointerCount() == 1) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getRawX();
				downY = ev.getRawY();
				handleTouchFocus(ev);
			case MotionEvent.ACTION_UP:				
				break;
			case MotionEvent.ACTION_MOVE:
				if (isTouchMoved(ev) && this.clickHandler.hasMessages(MSG_WINDOW_CLICKED)) {
					this.clickHandler.removeMessages(MSG_WINDOW_CLICKED);	
				}
				break;
			}
			
			if (this.touchController.onTouchDown(ev)) {
				return true;
			}
		}
		
		super.dispatchTouchEvent(ev);
		// Returning true in every case keeps this view receiving the rest of the touch stream.
		return true;
	}
	
	public void onWindowEvent(int winIndex) {
		
	}
	
	public int snapWindowPicture(int winIndex, String path) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		return win.snapPicture(path);
	}
	
	/**
	 * Empties the cell store and resets paging. It then gives each window of the page position i
	 * and a fresh cell without a camera.
	 */
	public void refreshPage() {
		this.cellManager.getCellStore().clear();
		this.getPageHandler().resetPages();
		int cellCount = this.getPageHandler().getCellCount();
		for (int i = 0; i < cellCount; i++) {
			CellWindow win = this.cellManager.getWindow(i);
			win.setWinPos(i);
			win.setCell(cellManager.getCellStore().newCell(i));
		}
	}	
	
	public void stopAllAudio() {
		for (int i=0; i < this.cellManager.getWindowsPerPage(); i++) {
			CellWindow win = this.cellManager.getWindow(i);
			win.stopAudio();
		}
	}

	public Map<Integer, ICamera> getAllCameras() {
		Map<Integer, ICamera> cams = new HashMap<Integer, ICamera>();
		
		// The result is keyed by cell id and holds only cells that have a camera.
		Iterator<?> iter = this.cellManager.getCellStore().getCells().entrySet().iterator();
        while (iter.hasNext()) {  
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
			WindowCell cell = (WindowCell) entry.getValue();
			ICamera cam = cell.getCamera();
			if (cam != null) {
				cams.put((Integer) entry.getKey(), cam);
			}
        } 
        
		return cams;
	}
	
	public WindowGrid getCellWindowManager() {
		return this.cellManager;
	}
		
	public int getCurrentPage() {
		return this.getPageHandler().getCurrentPage();
	}
	
	public int getPageCellNumber() {
		return this.getPageHandler().getCellCount();
	}
	
	public int getPageCount() {
		return this.getPageHandler().getPageCount();
	}
	
	public CellWindowController getPageHandler() {
		return this.cellManager.getPagingControl();
	}
	
	public PlayEventListener getPlayerEventListener() {
		return playerEventListener;
	}
	
	public int getSelectedWindowIndex() {
		return this.cellManager.getCurrentIndex();
	}
	
	/**
	 * With the split active, the split comes from the paging control's saved split, not from the
	 * grid.
	 */
	public int getSplitNumber() {
		if (this.getPageHandler().isSplitActive()) {
			return this.getPageHandler().getSavedSplit();
		} else {
			return this.cellManager.getWindowsPerPage(); 
		}
	}
	
	public IWindowListener getWindowListener() {
		return windowListener;
	}
	
	public void disableWindowZoom(int winIndex) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		win.setFlingEnabled(false);
	}
	
	public boolean onFlashMode(int arg0, int arg1, IPlayWindow.FlashMode arg2) {
		return false;
	}
	
	public void unlockWindowMove(int winIndex) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		win.setMoveLocked(false);
	}
	
	public int stopWindowStream(int winIndex) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		return win.stopStream();
	}
	
	public void enableWindowZoom(int winIndex) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		win.setFlingEnabled(true);
	}	
	
	public int stopWindowAudio(int winIndex) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		return win.stopAudio();
	}	
	
	public void setWindowHighlighted(int winIndex, boolean highlighted) {
		CellWindow win = (CellWindow) this.cellManager.getWindowAt(winIndex);
		win.setHighlighted(highlighted);
	}
	
	public void stopPageWindows() {
		CellWindowController pageMgr = this.cellManager.getPagingControl();
		pageMgr.stopPage();		
	}
	
	public ICamera getWindowCamera(int winIndex) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		return win.getCell().getCamera();
	}
			
	public int stopWindowRecord(int winIndex) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		return win.stopRecordToFile();
	}	
	
	public Object getWindowExtra(int index, Object arg1) {
		if (windowExtras.containsKey(index)) {
			return windowExtras.get(index).get(arg1);
		} else {
			return null;
		}		
	}
	
	public boolean onFlashModeAlt(int arg0, int arg1, IPlayWindow.FlashMode arg2) {
		return false;
	}	
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Ends any touch in progress, since the new configuration relayouts the windows.
		touchController.onTouchUp();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// While a cell is zoomed, layout is skipped entirely, so the zoomed window's size and
		// position are not overwritten.
		if (this.touchController.isCellZoomed()) {
			return;
		}
		super.onLayout(changed, left, top, right, bottom);
		
		if (changed) {
			this.layoutAllWindows();
		}
	}

	public int getWindowPlayState(int winIndex) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		return win.getCell().getPlayState();
	}	
	
	protected void swapWindows(CellWindow fromWnd, CellWindow toWnd) {
		// The position is read before fromWnd is overwritten, because the second half of the swap
		// needs it.
		int fromWinIndex = fromWnd.getWinPos();
		
		CellWindow[] windows = this.cellManager.getWindows();
		// Slots in the windows array are position modulo split. With split 4, positions 5 and 6
		// map to slots 1 and 2. Each window then takes the other's position, and its cell moves
		// with it.
		windows[toWnd.getWinPos() % this.getSplitNumber()] = fromWnd;
		WindowCell cell = fromWnd.getCell();
		fromWnd.setWinPos(toWnd.getWinPos());
		cell.setWindowPos(toWnd.getWinPos());
		fromWnd.bindCell(cell);
		
		this.cellManager.addCell(cell);
		
		windows[fromWinIndex % this.getSplitNumber()] = toWnd;
		
		WindowCell toCell = toWnd.getCell();
		toWnd.setWinPos(fromWinIndex);
		toCell.setWindowPos(fromWinIndex);
		toWnd.bindCell(toCell);
		this.cellManager.addCell(toCell);
	}
	
	public float getWindowScale(int winIndex) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		return win.getScale();
	}
	
	public boolean setWindowFlag(int winIndex, boolean loaded) {
		return false;
	}
	
	public int getTimeIndex(long timeStamp) {
		return 0;
	}
	
	protected int swapWithAny(CellWindow fromWnd) {
		for (int i=0; i < this.cellManager.getWindowsPerPage(); i++) {
			CellWindow win = (CellWindow) this.cellManager.getWindow(i);
			// The first other window whose bounds contain fromWnd's center takes fromWnd's
			// position. Its index is returned, or -1 when no such window exists.
			if (!fromWnd.equals(win) && isCenterInside(win, fromWnd)) {
				swapWindows(win, fromWnd);
				return win.getWinIndex();
			}
		}
		
		return -1;
	}
	
	public int getPageIndex(int winIndex) {
		CellWindowController mgr = this.getPageHandler();
		return mgr.getWindowPosOf(winIndex);
	}
	
	public void releaseWindows() {
		// Goes through all 16 slots, not only the current page. Clearing clickHandler stops a
		// pending click from firing after release.
		for (int i=0; i < 16; i++) {
			CellWindow win = this.cellManager.getWindow(i);
			if (win != null) {
				win.cancelPendingMessages();
				win.removeAllViews();
			}
		}
		clickHandler.removeCallbacksAndMessages(null);
	}
	
	public void setBorderColor(int color){
		resource.setStyle(color);
	}
	
	public void setCameras(Map<Integer, ICamera> arg0) {
		
	}
	
	public void setFreezeMode(boolean arg0) {
		
	}
	
	public void setIdentity(int winIndex) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		win.resetZoom();
	}
	
	public void setNetworkParameter(int arg0) {
		
	}
	
	public void setPlayerEventListener(PlayEventListener listener) {
		playerEventListener = listener;
	}
	
	public void setWindowListener(IWindowListener listener) {
		windowListener = listener;
	}
	
	public WindowStateListener getWindowInterface(int winIndex) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		return win;		
	}
	
	public void onWindowGesture(int arg0, int arg1, int arg2) {
		
	}
	
	public boolean hasWindowCamera(int winIndex) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		WindowCell cell = win.getCell();
		// A window without a cell counts as having no camera.
		if (cell == null) {
			return false;
		} else {
			return cell.getCamera() != null;
		}
	}
	
	/** Leaves electronic PTZ: the digital zoom goes back to identity. */
	public void clearEptz(int winIndex) {
		this.setIdentity(winIndex);
	}
	
	public void onWindowRange(int winIndex, int index, int value) {
		
	}
	
	public void hideWindowVideo(int winIndex) {
		CellWindow win = this.cellManager.getWindowAt(winIndex);
		win.hidePlayWindow();
	}

}
