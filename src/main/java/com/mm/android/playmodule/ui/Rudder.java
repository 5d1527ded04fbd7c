/*
 * Touch events drive all the state: onTouchEvent moves the knob through moveKnob, asks directionOf
 * for the sector and reports changes, while endTouch is the one place a press ends. Fields
 * pressed, downTime, knob position and currentDirection are shared between the touch path,
 * endTouch and onDraw. Disabling, restricting or releasing the control also goes through endTouch,
 * so a drag cut short still reports a null direction and a release.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorreno.videoview.Direction;

/**
 * PTZ joystick: a ring with a knob. Pressing and dragging the knob reports the direction of the
 * drag (one of eight) whenever it changes and null when the finger lifts; a short tap off the
 * centre reports a single direction click. Nothing is reported while it is disabled or while PTZ
 * control is restricted.
 */
public class Rudder extends View {
    /**
     * Milliseconds, compared against MotionEvent event times, for telling a tap from a press that
     * is held.
     */
    private static final long TAP_TIMEOUT = 300;

    /**
     * Joystick events.
     */
    public interface RudderListener {
        void onRudderPressed();

        /** A short tap towards a direction. */
        void onDirectionClick(Direction direction);

        void onRudderReleased();

        /** The drag's direction changed; null when the finger lifted. */
        void onDirectionChanged(Direction direction);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RudderListener listener;
    private boolean rudderEnabled = true;
    private boolean ptzRestricted;
    private boolean pressed;
    private long downTime;
    /**
     * Minus one marks the knob as resting; onDraw then draws it at the centre.
     */
    private float knobX = -1;
    private float knobY = -1;
    /**
     * Last direction sent through onDirectionChanged; null when no direction was sent or the
     * finger returned to the dead zone.
     */
    private Direction currentDirection;

    public Rudder(Context context) {
        this(context, null);
    }

    public Rudder(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4);
        ringPaint.setColor(Color.WHITE);
        knobPaint.setColor(Color.WHITE);
    }

    public void setRudderListener(RudderListener listener) {
        this.listener = listener;
    }

    public void setRudderEnabled(boolean enabled) {
        this.rudderEnabled = enabled;
        if (!enabled) {
            // Ends the drag here because onTouchEvent returns false once inactive and would never
            // see the finger lift.
            endTouch();
        }
        // Dims the control to half opacity while it is disabled or restricted.
        setAlpha(isActive() ? 1f : 0.5f);
    }

    public void setPtzRestricted(boolean restricted) {
        this.ptzRestricted = restricted;
        if (restricted) {
            endTouch();
        }
        setAlpha(isActive() ? 1f : 0.5f);
    }

    /**
     * Ends a running drag and forgets the listener.
     */
    public void release() {
        endTouch();
        listener = null;
    }

    private boolean isActive() {
        return rudderEnabled && !ptzRestricted;
    }

    /**
     * One of eight directions for a point relative to the centre, or null inside the dead zone.
     */
    private Direction directionOf(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        // Dead zone radius is one eighth of the shorter side, e.g. 20 px for a 200 by 160 view.
        float deadZone = Math.min(getWidth(), getHeight()) / 8f;
        if (dx * dx + dy * dy < deadZone * deadZone) {
            return null;
        }
        // Angle in degrees, 0 = right, counter-clockwise (screen y grows downwards).
        double angle = Math.toDegrees(Math.atan2(-dy, dx));
        if (angle < 0) {
            angle += 360;
        }
        // Adding 22.5 centres each 45-degree sector on its direction: 30 degrees gives 52.5 / 45 =
        // 1, Right_up; 350 degrees gives 372.5 % 360 = 12.5, sector 0, Right.
        int sector = (int) (((angle + 22.5) % 360) / 45);
        switch (sector) {
            case 0:
                return Direction.Right;
            case 1:
                return Direction.Right_up;
            case 2:
                return Direction.Up;
            case 3:
                return Direction.Left_up;
            case 4:
                return Direction.Left;
            case 5:
                return Direction.Left_down;
            case 6:
                return Direction.Down;
            default:
                return Direction.Right_down;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isActive()) {
            // Declining ACTION_DOWN also means no later events of that gesture reach this view.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                downTime = event.getEventTime();
                moveKnob(event.getX(), event.getY());
                if (listener != null) {
                    listener.onRudderPressed();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressed) {
                    moveKnob(event.getX(), event.getY());
                    Direction direction = directionOf(event.getX(), event.getY());
                    // Only changes are reported, so moving within one sector stays silent, and
                    // re-entering the dead zone reports null.
                    if (direction != currentDirection) {
                        currentDirection = direction;
                        if (listener != null) {
                            listener.onDirectionChanged(direction);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap must lift in under TAP_TIMEOUT while no drag direction is in force; its
                // direction comes from the lift point, so a tap inside the dead zone reports
                // nothing.
                if (pressed && currentDirection == null && event.getEventTime() - downTime < TAP_TIMEOUT) {
                    Direction direction = directionOf(event.getX(), event.getY());
                    if (direction != null && listener != null) {
                        listener.onDirectionClick(direction);
                    }
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                return true;
            default:
                return true;
        }
    }

    private void moveKnob(float x, float y) {
        knobX = x;
        knobY = y;
        invalidate();
    }

    private void endTouch() {
        // The guard lets repeated calls from setRudderEnabled, setPtzRestricted and release fire
        // onRudderReleased at most once per press.
        if (!pressed) {
            return;
        }
        pressed = false;
        knobX = -1;
        knobY = -1;
        invalidate();
        // The null direction is sent before onRudderReleased, so a listener stops movement before
        // hearing of the release.
        if (currentDirection != null) {
            currentDirection = null;
            if (listener != null) {
                listener.onDirectionChanged(null);
            }
        }
        if (listener != null) {
            listener.onRudderReleased();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke width is subtracted so the ring stays inside the view; the knob radius is a
        // third of the ring radius.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, ringPaint);
        float knobRadius = radius / 3f;
        float x = knobX < 0 ? cx : knobX;
        float y = knobY < 0 ? cy : knobY;
        canvas.drawCircle(x, y, knobRadius, knobPaint);
    }
}
