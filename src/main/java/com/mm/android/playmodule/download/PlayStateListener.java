package com.mm.android.playmodule.download;

/**
 * Receives whether the list is empty each time it is reported.
 */
public interface PlayStateListener {
    void onEmptyStateChanged(boolean isEmpty);
}
