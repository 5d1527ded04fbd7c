/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): LCSDK_TalkerListener
 */
package com.lorreno.lcsdk;

public interface LCSDK_TalkerListener {
}
