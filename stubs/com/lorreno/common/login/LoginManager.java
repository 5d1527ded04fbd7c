/*
 * Stand-in for the player SDK common library (com.lorreno.common): login.LoginManager
 */
package com.lorreno.common.login;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }
}
