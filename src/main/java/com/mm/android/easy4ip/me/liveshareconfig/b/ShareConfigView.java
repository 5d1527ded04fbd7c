/*
 * The view contract ShareConfigPresenter drives: back navigation and image settings.
 */
package com.mm.android.easy4ip.me.liveshareconfig.b;

public interface ShareConfigView {
    void onBack();
    void openImageConfig();
}
