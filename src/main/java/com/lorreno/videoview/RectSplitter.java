/*
 * Computes the rectangle of one cell when a screen area is divided into a grid of 1, 4, 6, 9 or 16
 * cells. The static mode field picks the layout and starts at 4. splitRect calls the helper for
 * that mode, and the helper returns a new Rect for the cell index without changing the input.
 * Cells are numbered left to right, then top to bottom. Mode 1 copies the whole area for any
 * index, and an unknown mode yields null.
 */
package com.lorreno.videoview;

import android.graphics.Rect;

class RectSplitter {

    // 默认为4分屏
    private static int mode = 4;

    /**
     * Returns a new Rect with the same edges, so callers can change the result without touching
     * the input.
     */
    static Rect copyRect(Rect rect) {
        Rect r = new Rect();
        r.set(rect);
        return r;
    }

    /**
     * 平分rect
     */
    static Rect splitRect(int index, Rect rect) {
        // The helper depends on mode, not on the index, so an index that is valid in a larger
        // layout can fall into a smaller helper's default case.
        switch (mode) {
            case 1:
                return copyRect(rect);
            case 4:
                return halfRect(index, rect);
            case 6:
                return sixthRect(index, rect);
            case 9:
                return ninthRect(index, rect);
            case 16:
                return sixteenthRect(index, rect);
            default:
                return null;
        }
    }

    /**
     * Splits the area into a 3 by 3 grid. For a 300 by 300 rect at the origin, step and stepHeight
     * are 100, so index 4 gives 100, 100, 200, 200 and index 8 gives 200, 200, 300, 300.
     */
    private static Rect ninthRect(int index, Rect rect) {
        Rect r = new Rect();
        // Integer division drops the remainder: a width of 301 at the origin gives step 100, so
        // the last column ends at 300 and one pixel column stays uncovered.
        int width = rect.right - rect.left;
        // 第一格的右边界和下边界坐标
        int step = width / 3 + rect.left;
        int height = rect.bottom - rect.top;
        int stepHeight = height / 3 + rect.top;
        int startX = rect.left;
        int startY = rect.top;
        int left, top, right, bottom;
        left = startX;
        top = startY;
        right = step;
        bottom = stepHeight;
        // Each index adds whole multiples of step and stepHeight to the first cell's edges; the
        // column is index % 3 and the row is index / 3.
        switch (index) {
            case 0:
                left += 0;
                top += 0;
                right = right + 0;
                bottom += 0;
                break;
            case 1:
                left += step;
                top += 0;
                right = right + step;
                bottom += 0;
                break;
            case 2:
                left += step * 2;
                top += 0;
                right = right + step * 2;
                bottom += 0;
                break;
            case 3:
                left += 0;
                top += stepHeight;
                right = right + 0;
                bottom = bottom + stepHeight;
                break;
            case 4:
                left += step;
                top += stepHeight;
                right = right + step;
                bottom = bottom + stepHeight;
                break;
            case 5:
                left += step * 2;
                top += stepHeight;
                right = right + step * 2;
                bottom = bottom + stepHeight;
                break;
            case 6:
                left += 0;
                top += stepHeight * 2;
                right = right + 0;
                bottom = bottom + stepHeight * 2;
                break;
            case 7:
                left += step;
                top += stepHeight * 2;
                right = right + step;
                bottom = bottom + stepHeight * 2;
                break;
            case 8:
                left += step * 2;
                top += stepHeight * 2;
                right = right + step * 2;
                bottom = bottom + stepHeight * 2;
                break;
            default:
                // Indices outside 0 to 8 return the Rect created above, with all edges zero.
                return r;
        }
        r.set(left, top, right, bottom);
        return r;
    }

    /**
     * Six-cell layout on a 3 by 3 grid: index 0 spans the top-left 2 by 2 block, indices 1 and 2
     * run down the right column, and indices 3 to 5 fill the bottom row.
     */
    private static Rect sixthRect(int index, Rect rect) {
        Rect r = new Rect();
        int width = rect.right - rect.left;
        // 第一格的右边界和下边界坐标
        int step = width / 3 + rect.left;
        int height = rect.bottom - rect.top;
        int stepHeight = height / 3 + rect.top;
        int startX = rect.left;
        int startY = rect.top;
        int left, top, right, bottom;
        left = startX;
        top = startY;
        right = step;
        bottom = stepHeight;
        switch (index) {
            case 0:
                left += 0;
                top += 0;
                // Doubling the first cell's right and bottom edges makes cell 0 cover two columns
                // and two rows; for a 300 by 300 rect at the origin it becomes 0, 0, 200, 200.
                right = right * 2;
                bottom = bottom * 2;
                break;
            case 1:
                // Index 1 sits in the third column of the first row; for the same 300 by 300 rect
                // it is 200, 0, 300, 100.
                left += step * 2;
                top += 0;
                right = right + step * 2;
                bottom += 0;
                break;
            case 2:
                left += step * 2;
                top += stepHeight;
                right = right + step * 2;
                bottom = bottom + stepHeight;
                break;
            case 3:
                left += 0;
                top += stepHeight * 2;
                right = right + 0;
                bottom = bottom + stepHeight * 2;
                break;
            case 4:
                left += step;
                top += stepHeight * 2;
                right = right + step;
                bottom = bottom + stepHeight * 2;
                break;
            case 5:
                left += step * 2;
                top += stepHeight * 2;
                right = right + step * 2;
                bottom = bottom + stepHeight * 2;
                break;
            default:
                // Any index outside 0 to 5 gets the all-zero Rect.
                return r;
        }
        r.set(left, top, right, bottom);
        return r;
    }

    /**
     * Splits the area into 2 by 2 quadrants around its midpoint and keeps the input's offsets. For
     * rect 10, 20, 110, 220 the midpoint is x 60, y 120, so index 0 is 10, 20, 60, 120 and index 3
     * is 60, 120, 110, 220.
     */
    private static Rect halfRect(int index, Rect rect) {
        Rect r = new Rect();
        switch (index) {
            case 0:
                // For an odd width such as 101 the half is 50, so the left column gets 50 pixels
                // and the right one 51.
                r.set(rect.left, rect.top, rect.left + (rect.right - rect.left) / 2,
                        rect.top + (rect.bottom - rect.top) / 2);
                break;
            case 1:
                r.set(rect.left + (rect.right - rect.left) / 2, rect.top,
                        rect.right, rect.top + (rect.bottom - rect.top) / 2);
                break;
            case 2:
                r.set(rect.left, rect.top + (rect.bottom - rect.top) / 2,
                        rect.left + (rect.right - rect.left) / 2, rect.bottom);
                break;
            case 3:
                r.set(rect.left + (rect.right - rect.left) / 2,
                        rect.top + (rect.bottom - rect.top) / 2, rect.right, rect.bottom);
                break;
            // Unlike the other helpers, an unknown index here returns null rather than an all-zero
            // Rect.
            default:
                return null;
        }
        return r;
    }

    /**
     * Splits the area into a 4 by 4 grid, with the column at index % 4 and the row at index / 4.
     * For a 400 by 400 rect at the origin, step is 100, so index 6 gives 200, 100, 300, 200 and
     * index 15 gives 300, 300, 400, 400.
     */
    private static Rect sixteenthRect(int index, Rect rect) {
        Rect r = new Rect();
        int width = rect.right - rect.left;
        // 第一格的右边界和下边界坐标
        int step = width / 4 + rect.left;
        int height = rect.bottom - rect.top;
        int stepHeight = height / 4 + rect.top;
        int startX = rect.left;
        int startY = rect.top;
        int left, top, right, bottom;
        left = startX;
        top = startY;
        right = step;
        bottom = stepHeight;
        switch (index) {
            case 0:
                left += 0;
                top += 0;
                right = right + 0;
                bottom += 0;
                break;
            case 1:
                left += step;
                top += 0;
                right = right + step;
                bottom += 0;
                break;
            case 2:
                left += step * 2;
                top += 0;
                right = right + step * 2;
                bottom += 0;
                break;
            case 3:
                left += step * 3;
                top += 0;
                right = right + step * 3;
                bottom += 0;
                break;
            case 4:
                left += 0;
                top += stepHeight;
                right = right + 0;
                bottom = bottom + stepHeight;
                break;
            case 5:
                left += step;
                top += stepHeight;
                right = right + step;
                bottom = bottom + stepHeight;
                break;
            case 6:
                left += step * 2;
                top += stepHeight;
                right = right + step * 2;
                bottom = bottom + stepHeight;
                break;
            case 7:
                left += step * 3;
                top += stepHeight;
                right = right + step * 3;
                bottom = bottom + stepHeight;
                break;
            case 8:
                left += 0;
                top += stepHeight * 2;
                right = right + 0;
                bottom = bottom + stepHeight * 2;
                break;
            case 9:
                left += step;
                top += stepHeight * 2;
                right = right + step;
                bottom = bottom + stepHeight * 2;
                break;
            case 10:
                left += step * 2;
                top += stepHeight * 2;
                right = right + step * 2;
                bottom = bottom + stepHeight * 2;
                break;
            case 11:
                left += step * 3;
                top += stepHeight * 2;
                right = right + step * 3;
                bottom = bottom + stepHeight * 2;
                break;
            case 12:
                left += 0;
                top += stepHeight * 3;
                right = right + 0;
                bottom = bottom + stepHeight * 3;
                break;
            case 13:
                left += step;
                top += stepHeight * 3;
                right = right + step;
                bottom = bottom + stepHeight * 3;
                break;
            case 14:
                left += step * 2;
                top += stepHeight * 3;
                right = right + step * 2;
                bottom = bottom + stepHeight * 3;
                break;
            case 15:
                left += step * 3;
                top += stepHeight * 3;
                right = right + step * 3;
                bottom = bottom + stepHeight * 3;
                break;
            default:
                // Any index outside 0 to 15 gets the all-zero Rect.
                return r;
        }
        r.set(left, top, right, bottom);
        return r;
    }
}
