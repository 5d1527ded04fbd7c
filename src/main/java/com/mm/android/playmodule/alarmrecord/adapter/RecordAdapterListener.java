package com.mm.android.playmodule.alarmrecord.adapter;

/**
 * What the record list tells its screen: the list became empty or not, the select mode changed,
 * the selection changed, or the list was emptied for a reload (onRefreshStateChanged(true)).
 */
public interface RecordAdapterListener {
    void onEmptyStateChanged(boolean isEmpty);

    void onAllSelectedChanged(boolean allSelected);

    void onEditModeChanged(boolean editMode);

    void onSelectedCountChanged(int count);

    void onRefreshStateChanged(boolean refreshing);
}
