/*
 * Reports online only when the app provider's online mode equals exactly 1.
 */
package com.mm.android.easy4ip.devicestatus;

import com.mm.android.unifiedapimodule.UnifiedApiProviders;

public class OnlineChecker {

    public static boolean isOnline() {
        return UnifiedApiProviders.getAppProvider().getOnlineMode() == 1;
    }
}
