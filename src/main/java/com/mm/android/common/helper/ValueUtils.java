/*
 * Provides geometry helpers for points around a centre, size formatting in MB or GB, and integer
 * parsing checks.
 */
package com.mm.android.common.helper;

import android.graphics.Point;

import java.text.DecimalFormat;

public class ValueUtils {

    /**
     * Keeps the direction from center to point but sets the distance to ray.
     */
    public static Point rotatePoint(Point center, Point point, int ray) {
        float angle = angle(center, point);
        int newX = (int) (ray * Math.cos(angle));
        int newY = (int) (ray * Math.sin(angle));
        return new Point(center.x + newX, center.y + newY);
    }

    public static int distance(float x1, float y1, float x2, float y2) {
        double tmp = Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2);
        return (int) Math.sqrt(tmp);
    }

    public static float angle(Point a, Point v) {
        float x = v.x - a.x;
        float y = v.y - a.y;
        // acos yields 0 to π, and the sign flip for points above a gives the full -π to π range;
        // equal points divide 0 by 0 and give NaN.
        float angle = (float) Math.acos(x / (float) Math.sqrt(x * x + y * y));
        angle *= v.y < a.y ? -1 : 1;

        return angle;
    }

    public static String formatSize(long length) {
        DecimalFormat formatter = new DecimalFormat("0.00");
        String videoSize;
        // Below 1 GiB the size is shown in MB, e.g. 1572864 gives "1.50MB".
        if (length < (1 << 30)) {
            videoSize = formatter.format(length / (float) (1 << 20)) + "MB";
        } else {
            videoSize = formatter.format(length / (float) (1 << 30)) + "GB";
        }
        return videoSize;
    }

    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
