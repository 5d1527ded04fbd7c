package com.mm.android.easy4ipbridgemodule;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.mm.android.mobilecommon.share.ShareCallback;
import com.mm.android.unifiedapimodule.live.LiveStreamApi;
import com.mm.easy4ip.dhcommonlib.timer.StoreNavigator;

/**
 * Sharing with content does nothing here. share only copies the source id and shows the
 * copy-success text.
 */
@Route(path = "/apiModule/provider/ShareProvider")
public class CopyBridge implements LiveStreamApi {

    @Override
    public void shareWithContent(Context context, int target, int sourceType, String sourceId, String sourceName, String content, ShareCallback callback) {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void share(Context context, int target, int sourceType, String sourceId, String sourceName, ShareCallback callback) {
        // The source id is copied and the copy-success string shown, whatever the target.
        StoreNavigator.copyToClipboard(context, sourceId, context.getString(R.string.common_copy_success));
    }
}
