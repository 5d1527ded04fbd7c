package com.mm.android.unifiedapimodule.statistics;

import android.content.Context;

import com.mm.android.mobilecommon.base.Presenter;

/**
 * Usage statistics: named events and the pages a user opens.
 */
public interface StatisticsApi extends Presenter {

    /**
     * One occurrence of the event; label tells occurrences of the same event apart.
     */
    void onEvent(Context context, String eventId, String label);

    void onPageStart(String pageName);

    void onPageEnd(String pageName);

    void onPageResume(Context context);

    void onPagePause(Context context);
}
