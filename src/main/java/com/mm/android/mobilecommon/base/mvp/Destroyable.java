/*
 * Declares a single destroy method; each implementer decides what it releases.
 */
package com.mm.android.mobilecommon.base.mvp;

public interface Destroyable {
    void destroy();
}
