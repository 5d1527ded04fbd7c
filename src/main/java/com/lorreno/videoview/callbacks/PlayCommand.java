/*
 * A dispatchable event that acts on a player and a cell window and returns a boolean result.
 */
package com.lorreno.videoview.callbacks;

import com.lorreno.videoview.CellWindow2;
import com.lorreno.videoview.DispatchableEvent;
import com.lorreno.videoview.Player;

public interface PlayCommand extends DispatchableEvent{
    boolean execute(Player player, CellWindow2 cellWindow);
}
