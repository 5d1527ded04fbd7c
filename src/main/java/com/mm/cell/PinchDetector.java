/*
 * Turns raw touch events into zoom callbacks. A second pointer going down starts a pinch and
 * records the span between pointers 0 and 1. Each later move reports the scale change since the
 * previous move. Lifting a pointer or cancelling ends the pinch with 2 if the last span exceeds
 * the starting one, and 0 otherwise.
 */
package com.mm.cell;

import android.view.MotionEvent;

import com.mm.Interface.WindowGestureListener;

public class PinchDetector {
	final int STATE_IDLE = 0;

	final int STATE_PINCHING = 2;
	int state = STATE_IDLE;
	float lastSpan;
	float currentSpan;
	// 当前的手势缩放比例
	float scale = 1.0f;
	WindowGestureListener gestureListener;

	PinchDetector(WindowGestureListener ontheScale) {
		this.gestureListener = ontheScale;
	}

	private float getSpan(MotionEvent e) {
		float x = e.getX(0) - e.getX(1);
		float y = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			if (state == STATE_PINCHING) {
				if (currentSpan > lastSpan) {
					gestureListener.endZoom(2);
				} else {
					gestureListener.endZoom(0);
				}
				state = STATE_IDLE;
				scale = 1.0f;
				return true;
			}
			return false;
		}
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN: {
			if (event.getPointerCount() > 1) {
				state = STATE_PINCHING;
				lastSpan = getSpan(event);
				gestureListener.beginZoom();
				return true;
			}
			return false;
		}
		case MotionEvent.ACTION_MOVE: {
			// A move seen with only one pointer left ends the pinch as a shrink (0).
			if (event.getPointerCount() == 1 && state == STATE_PINCHING) {
				state = STATE_IDLE;
				scale = 1.0f;
				gestureListener.endZoom(0);
				return true;
			}
			else if (state == STATE_PINCHING) {
				currentSpan = getSpan(event);
				float scale_t = currentSpan / lastSpan;
				// Reports the ratio since the last move, not since the start: spans 100, 150, 200
				// give 1.5 and then about 1.333, whose product is the total of 2.0.
				float scale1 = scale_t / scale;
				gestureListener.onScaleChanged(scale1);
				scale = scale_t;
				return true;
			}
			return false;
		}
		}
		return false;
	}

}
