/*
 * Holds one on/off flag in a volatile field; writes go through synchronized blocks, and reads can
 * use the public field directly.
 */
package com.mm.android.logic.runtime;

public class BooleanFlag {
    public volatile boolean enabled = false;

    public BooleanFlag(boolean enable){
        synchronized(this){
            enabled = enable;
        }
    }

    public void disable(){
        synchronized(this){
            enabled = false;
        }
    }

    public void enable(){
        synchronized(this){
            enabled = true;
        }
    }
}
