/*
 * Turns one-finger GestureDetector callbacks into calls on a WindowGestureListener target.
 * onScroll works out a direction and sends each move to one of four modes, chosen by the target's
 * flags: plain move reports, point scrolling, a horizontal directional gesture or a vertical drag.
 * handleFling then ends whichever gesture is active. The flag pairs make sure the target is asked
 * to start a gesture only once, and later moves either continue it or fall back to plain move
 * reports. onDown also detects double taps by timing consecutive downs.
 */
package com.mm.cell;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mm.Interface.WindowGestureListener;

/**
 * Turns GestureDetector callbacks into directional, swipe and zoom calls on the target. Gesture
 * flags reset on every down. The direction is latched on the first recognised scroll and cleared
 * on every down, when the fling is handled or on a double tap.
 */
public class GestureController implements 
		GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
	
	private WindowGestureListener target;	
	/**
	 * handleFling's return value. This class only ever sets it to false.
	 */
	boolean consumed = false;
	/**
	 * Each *Gesture flag means the target has accepted the start of that gesture. Each *Active
	 * flag holds the target's answer; finish* only acts when both are true.
	 */
	boolean horizontalGesture = false;
	boolean horizontalActive = false;
	boolean verticalGesture = false;
	boolean verticalActive = false;	
	/**
	 * Set after the first scroll of a scrollable target has sent onFlingAt, so that later scrolls
	 * send onScrollAt. handleFling clears it again.
	 */
	boolean longPressMoved = false;
	Direction direction = null;
	/**
	 * Time of the last down that did not complete a double tap; 0 means no first tap is pending.
	 * onScroll also sets it to 0, so a down after a drag never counts as a second tap.
	 */
	long lastFlingTime = 0;
	
	GestureController(WindowGestureListener target) {
		this.target = target;
	}	
	
	public boolean handleFling(MotionEvent e1, MotionEvent e2, float distanceX, 
			float distanceY) {
		// No mode is enabled: report a plain, non-final move and drop the latched direction.
		if (!target.isFlingEnabled() && !target.isGestureActive() && !target.canScroll()) {
			target.onGestureMove(e1, e2, distanceX, distanceY, direction, false);
			this.direction = null;
			return true;
		}	
		
		// No direction was latched and no drag is running, so there is nothing to finish. The
		// latched direction is kept, and false is returned.
		if (direction == null && !this.verticalActive && !target.canScroll()) {
			target.onGestureMove(e1, e2, distanceX, distanceY, direction, false);
			return false;
		}
		
		this.consumed = false;
		if (target.canScroll()) {
			// The result of canSwipe is ignored. Clearing longPressMoved makes the next scroll
			// start with onFlingAt again.
			target.canSwipe();
			longPressMoved = false;
		} else if (horizontalActive) {
			finishHorizontal(e1, e2, distanceX, distanceY, direction);
			horizontalActive = false;
		} else if (verticalActive) {
			finishVertical(e1, e2, distanceX, distanceY, direction);
			verticalActive = false;
		} else {
			target.onGestureMove(e1, e2, distanceX, distanceY, direction, false);	
		}
		this.direction = null;
		return consumed;
	}
	
	public void finishHorizontal(MotionEvent e1, MotionEvent e2, 
			float distanceX, float distanceY, Direction direction) {
		if (horizontalGesture && horizontalActive) {
			// If the target declines the directional fling, the same motion is reported as a final
			// gesture move instead.
			if (!target.onDirectionFling(direction)) {
				target.onGestureMove(e1, e2, distanceX, distanceY, direction, true);
			}
			horizontalGesture = false;
			horizontalActive = false;
		}
	}
	
	public boolean handleHorizontal(Direction direction, MotionEvent e1, MotionEvent e2, float distanceX, 
			float distanceY) {
		// Without a direction, no horizontal gesture can start. The flags stay as they are, and
		// false is returned.
		if (direction == null) {
			return false;
		}
		
		if (!horizontalGesture) {
			// The target is asked only until it accepts. While it declines, horizontalGesture
			// stays false, so every later scroll asks again and also sends onFlingMove.
			horizontalActive = target.onDirectionStart(direction);
			if (horizontalActive) {
				horizontalGesture = true;
			} else {
				target.onFlingMove(e1, e2, distanceX, distanceY, this.direction);
			}		
		} else if (horizontalGesture && horizontalActive) {
			target.onDirectionSwipe(direction);
		}
		
		return horizontalActive;
	}

	public void finishVertical(MotionEvent e1, MotionEvent e2, 
			float distanceX, float distanceY, Direction direction) {		
		if (verticalGesture && verticalActive) {
			// If endDrag declines, the motion is reported as a final gesture move instead.
			if (!target.endDrag(direction)) {				
				target.onGestureMove(e1, e2, distanceX, distanceY, this.direction, true);
			}
			verticalActive = false;
			verticalGesture = false;
		}
	}

	public boolean handleVertical(Direction direction, MotionEvent e1, MotionEvent e2, float distanceX, 
			float distanceY) {
		// Same pattern as handleHorizontal, with beginDrag deciding. Later scrolls report the raw
		// touch point to dragTo.
		if (!verticalGesture) {
			verticalActive = target.beginDrag();
			if (verticalActive) {
				verticalGesture = true;
			} else {
				target.onFlingMove(e1, e2, distanceX, distanceY, this.direction);
			}
		} else if (verticalGesture && verticalActive) {
			target.dragTo(e2.getRawX(), e2.getRawY());
		}
		
		return verticalActive;
	}	
	
	protected Direction detectDirection(MotionEvent e1, MotionEvent e2, 
			float distanceX, float dx) {
		// The four diagonals are tested before the straight directions, because they need movement
		// on both axes. Example: e1 at (100,100), e2 at (50,60), distanceX 20, dx 18 gives Left_up
		// (moved 50 left and 40 up, both above 35, and both step sizes above 15). The straight
		// cases allow up to 70 px of drift on the other axis.
		if ((e1.getX() - e2.getX() > 35) && (Math.abs(distanceX) > 15) 
				&& (e1.getY() - e2.getY() > 35) && (Math.abs(dx) > 15))
			return Direction.Left_up;
		if ((e2.getX() - e1.getX() > 35) && (Math.abs(distanceX) > 15) 
				&& (e1.getY() - e2.getY() > 35) && (Math.abs(dx) > 15))
			return Direction.Right_up;
		if ((e1.getX() - e2.getX() > 35) && (Math.abs(distanceX) > 15) 
				&& (e2.getY() - e1.getY() > 35) && (Math.abs(dx) > 15))
			return Direction.Left_down;
		if ((e2.getX() - e1.getX() > 35) && (Math.abs(distanceX) > 15) 
				&& (e2.getY() - e1.getY() > 35) && (Math.abs(dx) > 15))
			return Direction.Right_down;		
		if ((e1.getX() - e2.getX() > 35) && (Math.abs(distanceX) > 15) 
				&& (Math.abs(e1.getY() - e2.getY()) < 70))
			return Direction.Left;
		if ((e2.getX() - e1.getX() > 35) && (Math.abs(distanceX) > 15) 
				&& (Math.abs(e1.getY() - e2.getY()) < 70))
			return Direction.Right;
		if ((e1.getY() - e2.getY() > 35) && (Math.abs(dx) > 15) 
				&& (Math.abs(e1.getX() - e2.getX()) < 70))
			return Direction.Up;
		if ((e2.getY() - e1.getY() > 35) && (Math.abs(dx) > 15) 
				&& (Math.abs(e1.getX() - e2.getX()) < 70))
			return Direction.Down;
		return null;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		this.horizontalGesture = false;
		this.verticalGesture = false;
		this.horizontalActive = false;
		this.verticalActive = false;
		this.direction = null;
		
		target.onTouchEvent(e);
		
		long oldTime = this.lastFlingTime;
		long currTime = System.currentTimeMillis();
		
		// a second single-finger down within 300 ms counts as a double tap
		if (oldTime == 0 || currTime - lastFlingTime >= 300
				|| e.getPointerCount() != 1) {
			this.lastFlingTime = currTime;
			return false;
		}
		
		target.onDoubleTapped();
		this.lastFlingTime = 0;
		this.direction = null;

		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {	
		// Multi-finger flings are ignored. The velocities are passed into handleFling's distance
		// parameters, and its result is not used.
		if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
			return false;
		}		

		this.handleFling(e1, e2, velocityX, velocityY);
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e1) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
			return false;
		}
		// Ends any double-tap window opened by the preceding down.
		this.lastFlingTime = 0;
				
		Direction _direction = detectDirection(e1, e2, distanceX, distanceY);
		// Only the first recognised direction of a gesture is kept, until the next down clears it.
		if (direction == null && _direction != null) {
			direction = _direction;
		}
		
		if (target.isScrollEnabled()) {
			// The zoom step is the total horizontal offset from the down point. A finger moved
			// from x=100 to x=160 sends 60.
			target.onZoomStep(e2.getX() - e1.getX());
		}

		// These branches choose one mode per scroll, in priority order: no mode, scrollable (point
		// scroll, or a vertical drag when zoomed in), gesture active (horizontal), then fling
		// enabled (vertical drag).
		if (!target.isFlingEnabled() && !target.isGestureActive() && !target.canScroll()) {			
			target.onFlingMove(e1, e2, distanceX, distanceY, direction);		
		} else if (target.canScroll()) {
			if (!target.isZoomedIn()) {
				if (!this.longPressMoved) {
					target.onFlingAt(e2.getX(), e2.getY());	
					this.longPressMoved = true;
				} else {
					target.onScrollAt(e2.getX(), e2.getY());	
				}
			} else {
				handleVertical(direction, e1, e2, distanceX, distanceY);
			}
		} else if (target.isGestureActive()) {
			handleHorizontal(direction, e1, e2, distanceX, distanceY);
		} else if (target.isFlingEnabled()) {
			handleVertical(direction, e1, e2, distanceX, distanceY);
		}		
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
}
