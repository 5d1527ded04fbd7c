package com.mm.android.easy4ipbridgemodule;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.mm.android.mobilecommon.share.ShareCallback;
import com.mm.android.unifiedapimodule.live.LiveStreamApi;
import com.mm.easy4ip.dhcommonlib.timer.StoreNavigator;

/**
 * Live streaming does nothing here. startReplay only shows the copy-success text for the given id.
 */
@Route(path = "/apiModule/provider/ShareProvider")
public class CopyBridge implements LiveStreamApi {

    @Override
    public void startLiveStream(Context context, int client_type, int business_type, String id, String extra, String sessionToken, ShareCallback callback) {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void startReplay(Context context, int client_type, int business_type, String id, String extra, ShareCallback callback) {
        // No replay is started; the id and the copy-success string go to StoreNavigator instead.
        StoreNavigator.copyToClipboard(context, id, context.getString(R.string.common_copy_success));
    }
}
