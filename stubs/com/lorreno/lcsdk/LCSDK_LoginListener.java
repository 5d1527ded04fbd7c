/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): LCSDK_LoginListener
 */
package com.lorreno.lcsdk;

public interface LCSDK_LoginListener {
}
