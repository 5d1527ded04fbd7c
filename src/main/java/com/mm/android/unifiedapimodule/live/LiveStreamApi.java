package com.mm.android.unifiedapimodule.live;

import android.content.Context;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.share.ShareCallback;

/**
 * Shares a source (of sourceType, with its id and name) to a share target (LCSharePopupWindow's
 * target codes, 8 = copy the link). Each call reports its outcome through the given ShareCallback.
 */
public interface LiveStreamApi extends Presenter {

    void shareWithContent(Context context, int target, int sourceType,
                          String sourceId, String sourceName, String content,
                          ShareCallback callback);

    void share(Context context, int target, int sourceType,
               String sourceId, String sourceName,
               ShareCallback callback);
}
