/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): LCSDK_PlayWindow
 */
package com.lorreno.lcsdk;

public class LCSDK_PlayWindow {
}
