package com.mm.android.mobilecommon.entity.alarm;

import java.util.List;

/**
 * Receives the stored download tasks when they are loaded or change.
 */
public interface AlarmEventPage<T> {
    void onTasksUpdated(List<T> items);
}
