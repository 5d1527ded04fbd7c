package com.mm.android.unifiedapimodule.statistics;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the statistics on the phone: how often each event happened, and how long each page was
 * open, written to the log as they happen.
 */
@Route(path = "/apiModule/provider/StatisticsProvider")
public class StatisticsProvider implements StatisticsApi {
    private static final String TAG = "Statistics";
    private final Map<String, Integer> eventCounts = new HashMap<>();
    private final Map<String, Long> pageStarts = new HashMap<>();
    private final Map<String, Long> pageDurations = new HashMap<>();

    @Override
    public void init(Context context) {
    }

    @Override
    public synchronized void onEvent(Context context, String eventId, String label) {
        Integer count = eventCounts.get(eventId);
        eventCounts.put(eventId, count == null ? 1 : count + 1);
        LogUtils.d(TAG, "event " + eventId + " (" + label + ")");
    }

    @Override
    public synchronized void onPageStart(String pageName) {
        pageStarts.put(pageName, SystemClock.elapsedRealtime());
    }

    @Override
    public synchronized void onPageEnd(String pageName) {
        Long start = pageStarts.remove(pageName);
        if (start != null) {
            long spent = SystemClock.elapsedRealtime() - start;
            Long total = pageDurations.get(pageName);
            pageDurations.put(pageName, total == null ? spent : total + spent);
            LogUtils.d(TAG, "page " + pageName + " open " + spent + " ms");
        }
    }

    @Override
    public void onPageResume(Context context) {
        if (context != null) {
            onPageStart(context.getClass().getSimpleName());
        }
    }

    @Override
    public void onPagePause(Context context) {
        if (context != null) {
            onPageEnd(context.getClass().getSimpleName());
        }
    }

    /**
     * How often the event happened since the app started.
     */
    public synchronized int getEventCount(String eventId) {
        Integer count = eventCounts.get(eventId);
        return count == null ? 0 : count;
    }

    /**
     * How long (ms) the page has been open in total, finished visits only.
     */
    public synchronized long getPageDuration(String pageName) {
        Long total = pageDurations.get(pageName);
        return total == null ? 0 : total;
    }
}
