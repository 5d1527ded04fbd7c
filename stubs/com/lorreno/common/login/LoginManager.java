/*
 * Stand-in for the player SDK common library (com.lorreno.common): login.LoginManager, the view of
 * the device links that the stream lookups ask: how a device is linked and its last error.
 */
package com.lorreno.common.login;

import com.lorreno.lcsdk.login.Login;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** 1 (P2P) when a link to the device is open, else -1 (none). */
    public int getP2PLinkType(String sn) {
        return Login.getInstance().getLinkType(sn);
    }

    public int getErrNo(String sn) {
        return Login.getInstance().getErrNo(sn);
    }
}
