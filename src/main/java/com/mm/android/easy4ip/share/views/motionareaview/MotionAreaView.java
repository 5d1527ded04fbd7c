/*
 * Holds a byte grid of rows by columns and paints each nonzero cell as a translucent block under
 * white grid lines, stretched to fill the view. Touches map to one cell at a time and write 1 or 0
 * depending on the mode, and getAreas hands out a deep copy. Callers size the grid first with
 * setGridSize or resetAreas, because setAreas only copies into the shape that already exists.
 * During a touch the view turns off scrolling on the two bound scroll views, so a drag paints
 * cells instead of moving the scrollers.
 */
package com.mm.android.easy4ip.share.views.motionareaview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The motion-detect region grid drawn over the video: rows x columns of cells, 1 = detected. In
 * mode 0 a touch or drag sets the cells it crosses, in mode 1 it clears them. While a finger is
 * down the bound scroll views stop scrolling.
 */
public class MotionAreaView extends View {
    public static final int MODE_DRAW = 0;
    public static final int MODE_ERASE = 1;

    private final Paint cellPaint = new Paint();
    private final Paint linePaint = new Paint();
    /**
     * Starts empty, so drawing and touches do nothing until a size is set.
     */
    private byte[][] areas = new byte[0][0];
    private int mode = MODE_DRAW;
    private CustomScrollView vScroll;
    private CustomHScrollView hScroll;
    private View playView;

    public MotionAreaView(Context context) {
        this(context, null);
    }

    public MotionAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellPaint.setColor(Color.argb(0x66, 0xE5, 0x39, 0x35));
        linePaint.setColor(Color.argb(0x55, 0xFF, 0xFF, 0xFF));
    }

    public void setGridSize(int rows, int cols) {
        // Reallocates, clearing every cell, only when the shape changes; an unchanged shape keeps
        // the current cells. The rows > 0 test avoids reading areas[0] of an empty grid.
        if (areas.length != rows || (rows > 0 && areas[0].length != cols)) {
            areas = new byte[rows][cols];
        }
        invalidate();
    }

    public void setAreas(byte[][] regions) {
        // Copies only the overlap of the two grids: cells outside it keep their values, and extra
        // source cells are dropped.
        for (int i = 0; i < areas.length && i < regions.length; i++) {
            System.arraycopy(regions[i], 0, areas[i], 0, Math.min(areas[i].length, regions[i].length));
        }
        invalidate();
    }

    /** Puts the grid back to the given regions, dropping edits. */
    public void resetAreas(byte[][] regions) {
        // The column count comes from the first row of regions.
        setGridSize(regions.length, regions.length > 0 ? regions[0].length : 0);
        setAreas(regions);
    }

    public void clearAreas() {
        for (byte[] row : areas) {
            java.util.Arrays.fill(row, (byte) 0);
        }
        invalidate();
    }

    /** A copy of the current grid. */
    public byte[][] getAreas() {
        byte[][] copy = new byte[areas.length][];
        for (int i = 0; i < areas.length; i++) {
            copy[i] = areas[i].clone();
        }
        return copy;
    }

    public void bindScrollViews(CustomScrollView vScroll, CustomHScrollView hScroll) {
        this.vScroll = vScroll;
        this.hScroll = hScroll;
    }

    /** The video view underneath; the grid is drawn over it. */
    public void setPlayView(View playView) {
        this.playView = playView;
    }

    /**
     * Any value other than MODE_DRAW clears cells on touch.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int rows = areas.length;
        if (rows == 0 || areas[0].length == 0) {
            return;
        }
        int cols = areas[0].length;
        float cw = getWidth() / (float) cols;
        float ch = getHeight() / (float) rows;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                if (areas[r][c] != 0) {
                    canvas.drawRect(c * cw, r * ch, (c + 1) * cw, (r + 1) * ch, cellPaint);
                }
            }
        }
        // Lines are drawn after the cells so they sit on top; rows + 1 and cols + 1 lines include
        // both outer borders.
        for (int r = 0; r <= rows; r++) {
            canvas.drawLine(0, r * ch, getWidth(), r * ch, linePaint);
        }
        for (int c = 0; c <= cols; c++) {
            canvas.drawLine(c * cw, 0, c * cw, getHeight(), linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // DOWN and MOVE paint; UP, CANCEL and any other action turn scrolling back on.
        boolean down = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        // The custom scroll views stop intercepting while not scrollable, so move events stay with
        // this view instead of being taken as scrolling.
        setScrolling(!down);
        if (down && areas.length > 0 && areas[0].length > 0 && getWidth() > 0 && getHeight() > 0) {
            // Example: a view 300 px wide with 22 columns maps x = 150 to column 11. The cast
            // truncates toward zero, so a slightly negative coordinate still maps to 0.
            int c = (int) (event.getX() * areas[0].length / getWidth());
            int r = (int) (event.getY() * areas.length / getHeight());
            // Moves can leave the view and produce indices past the grid; those are skipped.
            if (r >= 0 && r < areas.length && c >= 0 && c < areas[0].length) {
                areas[r][c] = (byte) (mode == MODE_DRAW ? 1 : 0);
                invalidate();
            }
        }
        // Always true, so the view keeps receiving the rest of the gesture after DOWN.
        return true;
    }

    private void setScrolling(boolean enabled) {
        if (vScroll != null) {
            vScroll.setScrollable(enabled);
        }
        if (hScroll != null) {
            hScroll.setScrollable(enabled);
        }
    }
}
