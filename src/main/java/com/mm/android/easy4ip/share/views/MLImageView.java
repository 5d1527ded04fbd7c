/*
 * Draws a stroked rectangle over the picture once setBorderColor has been called; until then it
 * draws like a plain ImageView.
 */
package com.mm.android.easy4ip.share.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view used for device covers, avatars and cloud thumbnails; a border colour, once set,
 * frames the picture (the selected cloud record).
 */
public class MLImageView extends ImageView {
    private final Paint border = new Paint();
    private boolean hasBorder;

    public MLImageView(Context context) {
        super(context);
    }

    public MLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MLImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBorderColor(int color) {
        border.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels: at density 3 the stroke is 6 pixels wide.
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        border.setColor(color);
        hasBorder = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasBorder) {
            // A stroke is centred on its path, so insetting the rectangle by half the width keeps
            // the whole border inside the view; drawn after super, it covers the picture's edge.
            float half = border.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, border);
        }
    }
}
