/*
 * Hooks a view calls: destroy at teardown, plus onNewIntent.
 */
package com.mm.android.mobilecommon.base.mvp;

import android.content.Intent;

public interface Presenter {

    void destroy();

    void onNewIntent(Intent intent);
}
