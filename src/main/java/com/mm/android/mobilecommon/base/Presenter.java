package com.mm.android.mobilecommon.base;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface Presenter extends IProvider {
    /**
     * Implementations let go of what they hold here, once the presenter is no longer used.
     */
    public default void release() {
        // A provider that holds nothing has nothing to let go of.
    }
}
