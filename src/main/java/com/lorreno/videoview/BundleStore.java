/*
 * Base class for players and sources: a Bundle created on first use holds boolean flags, while
 * matches and onCommandDone are no-op defaults that ChannelInfo and PlayChannel override.
 */
package com.lorreno.videoview;

import android.os.Bundle;

import com.lorreno.videoview.callbacks.CommandCallback;

/**
 * key value
 */
public class BundleStore implements Matchable, CommandCallback {

    private Bundle extras;

    private Bundle getBundle() {
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    @Override
    public boolean matches(Matchable m) {
        return false;
    }

    @Override
    public void onCommandDone(CellWindow2 cellWindow) {

    }

    /**
     * A key that was never put reads as false, the Bundle default.
     */
    public boolean getFlag(String key) {
        return getBundle().getBoolean(key);
    }

    public void putFlag(String key, boolean flag) {
        getBundle().putBoolean(key, flag);
    }
}
