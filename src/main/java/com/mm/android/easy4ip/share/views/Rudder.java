/*
 * Touches are turned into directions by directionOf and passed to report, which keeps the last one
 * in current and calls the listener only when it changes. The drawing is a fixed ring with a knob
 * at the centre; it does not follow the finger.
 */
package com.mm.android.easy4ip.share.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mm.cell.Direction;

/**
 * PTZ joystick of the play screen: dragging away from the centre reports one of eight directions
 * each time it changes, and Unkown_Value when the finger lifts.
 */
public class Rudder extends View {

    public interface Rudder_Listener {
        /** index is always 0: the joystick drives the selected window. */
        void onDirectionChanged(int index, Direction direction);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rudder_Listener listener;
    /**
     * Unkown_Value before the first touch and after each lift, so the first direction outside the
     * dead zone is always reported.
     */
    private Direction current = Direction.Unkown_Value;

    public Rudder(Context context) {
        this(context, null);
    }

    public Rudder(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setRudderListener(Rudder_Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r / 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                report(directionOf(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f));
                // Consuming the down event is what makes the view receive the later moves and the
                // lift.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                report(Direction.Unkown_Value);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private Direction directionOf(float dx, float dy) {
        // Inside a dead zone of one sixth of the smaller side the last direction is kept, so small
        // moves near the centre send nothing.
        float dead = Math.min(getWidth(), getHeight()) / 6f;
        if (dx * dx + dy * dy < dead * dead) {
            return current;
        }
        // angle counter-clockwise from the right, in eight 45 degree sectors
        double angle = Math.toDegrees(Math.atan2(-dy, dx));
        // Screen y grows downward, hence -dy above. Adding 360 makes the angle positive and 22.5
        // centres each sector on its direction: 10 right and 10 up gives 45 degrees, (45 + 382.5)
        // % 360 / 45 = 1.5, sector 1, Right_up; every angle lands in sectors 0 to 7.
        int sector = (int) Math.floor(((angle + 360 + 22.5) % 360) / 45);
        Direction[] order = {Direction.Right, Direction.Right_up, Direction.Up, Direction.Left_up,
                Direction.Left, Direction.Left_down, Direction.Down, Direction.Right_down};
        return order[sector];
    }

    private void report(Direction direction) {
        if (direction != current) {
            current = direction;
            if (listener != null) {
                listener.onDirectionChanged(0, direction);
            }
        }
    }
}
