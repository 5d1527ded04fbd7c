package com.mm.android.logic.params;

/**
 * A device config by SDK command number, of one channel.
 */
public class DevConfigQuery {
    public int command;
    public int channel;
}
