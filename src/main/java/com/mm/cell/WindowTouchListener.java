/*
 * Handles CellWindow gestures for a PlayWindow. A pinch marks a window as touched and brings it to
 * the front. Later move events drag it, and up or cancel either reports a tap when no move
 * happened, or swaps the window and relays all windows. Selection toggles single-window mode with
 * a one-second debounce, horizontal gestures change page, and control events go to the
 * PlayWindow's listener. The value -1 in lastX, lastY, offsetX and offsetY means no drag has
 * started, and onTouchUp restores it.
 */
package com.mm.cell;

import android.view.MotionEvent;

import com.mm.Interface.IWindowListener;
import com.mm.Interface.CellWindowListener;

public class WindowTouchListener implements CellWindowListener{
    CellWindow touchedWindow;	
	PlayWindow playWindow;
	int lastX=-1;
	int lastY=-1;
	int offsetX=-1;
	int offsetY=-1;
	WindowTouchListener(PlayWindow playWindow){
		this.playWindow=playWindow;
	}
	private void finishDrag(float x,float y,CellWindow dragWindow){
		int winIndex=dragWindow.getWinIndex();
		// Both coordinates still at -1 means no move arrived since the pinch, so the release
		// counts as a tap.
		if((lastX==-1&&lastY==-1)&&playWindow.getWindowListener()!=null){
			touchedWindow=null;
			playWindow.getWindowListener().onWindowTap(winIndex, x, y);
		}else{
	      playWindow.swapWithAny(dragWindow);
	      playWindow.layoutAllWindows();
		  touchedWindow=null;
		  lastX=-1;
		  lastY=-1;
		  offsetX=-1;
		  offsetY=-1;
		}
	}
	private void dragWindow(CellWindow dragWindow,float x,float y){
		int winIndex=dragWindow.getWinIndex();
		if(lastX!=-1&&lastY!=-1){			   
		   // The first move stores the touch's offset from the window's left and top, and later
		   // moves keep it. For example, left 100 touched at 130 gives offsetX 30, and a move to
		   // 200 puts the left edge at 170.
		   int dx=(int)x-offsetX;
		   int dy=(int)y-offsetY;
		   dragWindow.layout(dx, dy, dx+dragWindow.getWidth(), dy+dragWindow.getHeight());
		   lastX=(int)x;
		   lastY=(int)y;					
		}else{
		   lastX=(int)x;
		   lastY=(int)y;
		   offsetX=lastX-dragWindow.getLeft();
		   offsetY=lastY-dragWindow.getTop();
		}
		// Every move, including the first, reports the latest raw coordinates.
		playWindow.getWindowListener().onWindowFling(winIndex, lastX, lastY);	  

	}

	@Override
	public void onZoomChanged(float paramFloat) {
		
	}

	/**
	 * 0 means no selection has been accepted yet.
	 */
	long lastClickTime=0;
	@Override
	public void onOpen() {
		
	}

	@Override
	public boolean onDirectionMove(CellWindow paramCellWindow,
			Direction paramDirection) {
		return false;
	}

	@Override
	public boolean onTouchDown(MotionEvent paramMotionEvent) {
		// Events act only while onCellPinch has set a touched window; otherwise false lets the
		// event pass on.
		if(touchedWindow!=null){
			if(paramMotionEvent.getAction()==MotionEvent.ACTION_MOVE){
				dragWindow(touchedWindow,paramMotionEvent.getRawX(),paramMotionEvent.getRawY());
				return true;
			}else if(paramMotionEvent.getAction()==MotionEvent.ACTION_UP||paramMotionEvent.getAction()==MotionEvent.ACTION_CANCEL){
				finishDrag(paramMotionEvent.getRawX(),paramMotionEvent.getRawY(),touchedWindow);
				touchedWindow = null;
				onOpen();
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public void onTouchUp() {
		touchedWindow=null;
		lastX=-1;
		lastY=-1;
		offsetX=-1;
		offsetY=-1;
		
	}

	@Override
	public boolean onCellScroll(CellWindow paramCellWindow, float paramFloat1,
			float paramFloat2) {
		return false;
	}

	@Override
	public void onCellControl(CellWindow paramCellWindow,
			IWindowListener.ControlType paramControlType) {
		if(playWindow.getWindowListener()!=null){
			playWindow.getWindowListener().onWindowControl(paramCellWindow.getWinIndex(), paramControlType);
		}
	}

	@Override
	public boolean onCellSelected(CellWindow cell) {

		// A selection within 1000 ms of the last accepted one is swallowed without updating the
		// time. Selections at 0, 600 and 1200 ms accept the first and the third.
		if (lastClickTime != 0) {
		    if (System.currentTimeMillis() - lastClickTime < 1000){
		      return true;
		    }
		  }
		lastClickTime = System.currentTimeMillis();
		int winIndex=cell.getWinIndex();
		// Only at scale 1 or below does a selection toggle the split. When the split is active,
		// restoreSplit restores it; otherwise switchToSingleWindow switches to one window.
		if(playWindow.getWindowScale(winIndex)<=1.0f){
			if (playWindow.getPageHandler().isSplitActive()) {
				playWindow.getPageHandler().restoreSplit(cell);
				playWindow.getWindowListener().onWindowZoomed(winIndex, playWindow.getCurrentPage(), playWindow.getSplitNumber());
			}
			else{
				playWindow.getPageHandler().switchToSingleWindow(cell);
				playWindow.getWindowListener().onWindowDrag(winIndex, playWindow.getCurrentPage(), playWindow.getSplitNumber());
			}
		}
		// Read after the toggle, so it reports 1 when single-window mode is now on. It is sent
		// even when the scale blocked the toggle.
		boolean isZoomed=playWindow.getPageHandler().isSplitActive();
		playWindow.getWindowListener().onWindowDoubleTap(winIndex, isZoomed?1:0);
		return true;
	}

	@Override
	public boolean onCellDoubleTap(CellWindow paramCellWindow) {
		return false;
	}

	@Override
	public boolean isCellZoomed() {
		// True while a pinched window is held for dragging.
		if(touchedWindow!=null){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public boolean onCellSwipe(CellWindow paramCellWindow, Direction paramDirection) {
		return false;
	}

	@Override
	public boolean onCellLongPress(CellWindow paramCellWindow) {
		return false;
	}

	@Override
	public boolean onCellFling(CellWindow paramCellWindow, Direction paramDirection) {
		return false;
	}

	@Override
	public boolean onCellGesture(CellWindow paramCellWindow,
			MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2,
			float paramFloat1, float paramFloat2, Direction paramDirection,
			boolean paramBoolean) {
		  // A right swipe goes one page back and stops at page 0. A left swipe goes forward unless
		  // the target would reach getPageCount(). Both cases return false.
		  int currentPage = playWindow.getPageHandler().getCurrentPage();
		  int targetPage =0;
		  if (paramDirection == Direction.Right || paramDirection == Direction.Right_up
				  || paramDirection == Direction.Right_down) {
			  if(currentPage<=0)
				  return false;
			  playWindow.getPageHandler().previousPage();
			  targetPage=currentPage-1;
		  } else if (paramDirection == Direction.Left || paramDirection == Direction.Left_up
				  || paramDirection == Direction.Left_down) {
			  targetPage=currentPage+1;
			  if (targetPage >=playWindow.getPageHandler().getPageCount()){
				  return false;
			  }
			  playWindow.getPageHandler().nextPage();
		  }
		  // For directions other than left or right, targetPage stays 0 and no page change
		  // happens.
		  playWindow.getWindowListener().onWindowScroll(currentPage, targetPage, 0);
		return false;
	}

	@Override
	public boolean onCellPinch(CellWindow paramCellWindow, float paramFloat1,
			float paramFloat2) {
		// Setting touchedWindow is what lets the next move events in onTouchDown drag this window.
		touchedWindow = paramCellWindow;
		playWindow.bringChildToFront(touchedWindow);
		playWindow.getWindowListener().onWindowClosed(paramCellWindow.getWinIndex());
		return false;
	}

	@Override
	public void onCellReset() {
		
	}

 
}
