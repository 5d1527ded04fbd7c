/*
 * Stand-in for the device SDK (com.company.NetSDK): DEV_PLAY_RESULT, the result of a play request reported through the message callback.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class DEV_PLAY_RESULT implements Serializable {
    private static final long serialVersionUID = 1L;

    public int dwResultCode;
    public long lPlayHandle;
}
