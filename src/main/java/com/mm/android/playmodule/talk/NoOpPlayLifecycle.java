/*
 * NetworkAction implementation whose init has an empty body.
 */
package com.mm.android.playmodule.talk;

/**
 * Default nothing
 */
public class NoOpPlayLifecycle implements NetworkAction {

    @Override
    public void init() {

    }
}
