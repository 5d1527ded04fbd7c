package com.mm.android.playmodule.talk;

/**
 * Init and destroy hooks.
 */
public interface PlayLifecycle {
    /**
     * Paired with onDestroy on every PlayView implementer.
     */
    void init();

    void onDestroy();
}
