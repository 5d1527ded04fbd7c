/*
 * Static helper forwarding a client id to the LCSDK_Login singleton.
 */
package com.lorreno.videoview;

import com.lorreno.lcsdk.LCSDK_Login;

public class ClientIdSetter {

    public static void setClientId(String clientId) {
        LCSDK_Login.getInstance().setClientId(clientId);
    }

}
