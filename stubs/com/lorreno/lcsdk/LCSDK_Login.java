/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): LCSDK_Login
 */
package com.lorreno.lcsdk;

public class LCSDK_Login {
    private static final LCSDK_Login INSTANCE = new LCSDK_Login();

    public static LCSDK_Login getInstance() {
        return INSTANCE;
    }
}
