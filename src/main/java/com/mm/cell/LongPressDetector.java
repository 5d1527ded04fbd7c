/*
 * Fires a long press on the target when a first finger stays down about 450 ms without moving.
 * Moving more than the threshold, lifting the finger or adding a second finger cancels the pending
 * press.
 */
package com.mm.cell;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.mm.Interface.WindowGestureListener;

public class LongPressDetector {
	
	private static final int MSG_LONG_PRESS = 1012;
	
	WindowGestureListener target;
	float downX = 0;
	float downY = 0;
	
	LongPressDetector(WindowGestureListener target) {
		this.target = target;
	}
	
	private void cancelIfMultiTouch(MotionEvent event) {		
		if (event.getPointerCount() > 1 
				&& this.longPressHandler.hasMessages(MSG_LONG_PRESS)) {
			this.longPressHandler.removeMessages(MSG_LONG_PRESS);
		}
	}
	
	/**
	 * Compares squared raw distance with 300, about 17 px. A delta of (12,12) gives 288 and is not
	 * a move; (13,12) gives 313 and is.
	 */
	boolean hasMoved(MotionEvent event) {
		int maxMove = 300;
		float deltaX = event.getRawX() - downX;
		float deltaY = event.getRawY() - downY;
		return (deltaX * deltaX + deltaY * deltaY) > maxMove; 
	}

	public void onTouchEvent(MotionEvent event) {
		cancelIfMultiTouch(event);
		
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch(action) {
		case MotionEvent.ACTION_DOWN:
			// While a press is already pending, a repeat down neither restarts the timer nor moves
			// the stored point.
			if (!this.longPressHandler.hasMessages(MSG_LONG_PRESS)) {
				Message msg = new Message();
				msg.what = MSG_LONG_PRESS;
				this.longPressHandler.sendMessageDelayed(msg, 450);
				downX = event.getRawX();
				downY = event.getRawY();
				
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (hasMoved(event) && this.longPressHandler.hasMessages(MSG_LONG_PRESS)) {
				this.longPressHandler.removeMessages(MSG_LONG_PRESS);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (this.longPressHandler.hasMessages(MSG_LONG_PRESS)) {
				this.longPressHandler.removeMessages(MSG_LONG_PRESS);
			}
			break;
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the detector. The
	 * press is reported at the stored down point.
	 */
	private Handler longPressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == MSG_LONG_PRESS) {
				target.onLongPressAt(downX, downY);
			}
		}
	};	
	
	public void cancel() {
		this.longPressHandler.removeCallbacksAndMessages(null);
	}
}
