/*
 * Lets ConfigClickHandler ask the settings screen to close; ConfigActivity implements close() with
 * finish().
 */
package com.mm.android.easy4ip.me.config.view;

public interface ConfigCloseCallback {
    void close();
}
