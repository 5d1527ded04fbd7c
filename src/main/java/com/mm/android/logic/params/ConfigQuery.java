package com.mm.android.logic.params;

/**
 * A named device config (e.g. "WLan") of one channel, -1 for the whole device.
 */
public class ConfigQuery {
    public int channel;
    public String name;
}
