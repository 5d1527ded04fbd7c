/*
 * Callback through which the click listener hands a loaded avatar bitmap to the screen.
 */
package com.mm.android.easy4ip.metab.callback;

import android.graphics.Bitmap;

public interface MeView {
    void showPhoto(Bitmap photo);
}
