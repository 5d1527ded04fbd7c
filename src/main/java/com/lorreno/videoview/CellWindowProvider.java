/*
 * Single-method interface for objects that hand out their CellWindow2.
 */
package com.lorreno.videoview;

public interface CellWindowProvider {
    CellWindow2 getCellWindow();
}
