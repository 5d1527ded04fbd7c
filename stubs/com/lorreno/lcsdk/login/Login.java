/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): login.Login
 */
package com.lorreno.lcsdk.login;

public class Login {
    private static final Login INSTANCE = new Login();

    public static Login getInstance() {
        return INSTANCE;
    }
}
