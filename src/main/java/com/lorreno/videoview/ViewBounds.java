/*
 * Checks whether a child view's center lies inside a parent's bounds, both built from getLeft,
 * getTop, width and height.
 */
package com.lorreno.videoview;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewGroup;

public class ViewBounds {

    /**
     * 判断中心点是否在矩形内部
     *
     * @param parent 矩形
     * @param view view
     * @return 判断中心点是否在矩形内部
     */
    public static boolean isCenterInside(ViewGroup parent, ViewGroup view) {
        Point point = new Point(view.getLeft() + view.getWidth() / 2,
                view.getTop() + view.getHeight() / 2);
        Rect rect = new Rect(parent.getLeft(), parent.getTop(), parent.getLeft()
                + parent.getWidth(), parent.getTop() + parent.getHeight());
        // Rect.contains excludes the right and bottom edges, so a center at x 200 is outside a
        // parent spanning 0 to 200.
        return rect.contains(point.x, point.y);
    }
}
