package com.mm.cell;

/**
 * Direction of a gesture on a cell window.
 */
public enum Direction {
    Up, Down, Left, Right, Left_up, Left_down, Right_up, Right_down, Unkown_Value, ZoomIn, ZoomOut
}
