/*
 * Stand-in for the player SDK common library (com.lorreno.common): play.PlayWindow
 */
package com.lorreno.common.play;

public class PlayWindow {
}
