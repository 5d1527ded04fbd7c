/*
 * Mutable outcome code shared between the call task, the listener and callbacks.
 */
package com.mm.android.logic.buss.talk;

public class TalkResult {
    public int result;
}
