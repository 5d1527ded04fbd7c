/*
 * Empty marker type for objects added to DeviceP2pManager's listener list.
 */
package com.mm.android.logic.p2p;

public interface P2pCallback {
    
}
