/*
 * Secure flag and token of a source, checked by PlayCommand before it grants CAN_PLAY.
 */
package com.lorreno.videoview.commands;

public abstract interface SecureSource {
    public abstract void setToken(String token);

    public abstract boolean isSecure();

    public abstract void setSecure(boolean secure);

    public abstract String getToken();
}
