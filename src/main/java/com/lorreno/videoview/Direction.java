package com.lorreno.videoview;

/**
 * Direction of a swipe, fling or PTZ move on a cell window.
 */
public enum Direction {
    Up, Down, Left, Right, Left_up, Left_down, Right_up, Right_down, Unkown_Value, ZoomIn, ZoomOut
}
