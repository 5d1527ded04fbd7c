package com.mm.android.mobilecommon.entity.alarm;

import java.util.List;

/**
 * Receives the stored download tasks when they are added.
 */
public interface AlarmEventPage<T> {
    void onTasksUpdated(List<T> items);
}
