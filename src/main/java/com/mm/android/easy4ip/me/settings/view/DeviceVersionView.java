package com.mm.android.easy4ip.me.settings.view;

import android.text.Editable;

import com.mm.android.logic.params.DeviceVersion;

import java.util.HashMap;
import java.util.List;

/**
 * Contract for a view listing devices with their DeviceVersion entries grouped by SN, with a
 * search list and a loading dialog; the open methods receive the clicked row and the list's id.
 */
public interface DeviceVersionView {
    void showVersions(HashMap<String, List<DeviceVersion>> releases);

    void openChild(int groupPosition, int childPosition, int listId);

    void closeSearch();

    void filterDevices(Editable text);

    void hideLoading();

    void openItem(int position, int listId);

    void openGroup(int groupPosition, int listId);
}
