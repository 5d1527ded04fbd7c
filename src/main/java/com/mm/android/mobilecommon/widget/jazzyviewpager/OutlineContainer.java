/*
 * Holds a page and, while setOutlineEnabled(true) holds, strokes a rectangle over its children
 * after they draw, in white by default or in the color given to setOutlineColor.
 */
package com.mm.android.mobilecommon.widget.jazzyviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

/**
 * A page holder that can draw an outline around its page while the pager moves.
 */
public class OutlineContainer extends FrameLayout {

    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean outlineEnabled;

    public OutlineContainer(Context context) {
        super(context);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setOutlineEnabled(boolean enabled) {
        outlineEnabled = enabled;
        invalidate();
    }

    public void setOutlineColor(int color) {
        outlinePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (outlineEnabled) {
            // A stroke is centred on its edge, so insetting by half its width keeps it inside the
            // view: a 6-pixel stroke gives a rectangle from 3 to width minus 3.
            float half = outlinePaint.getStrokeWidth() / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, outlinePaint);
        }
    }
}
