package com.mm.android.easy4ip.me.settings.view;

import android.text.Editable;

import com.mm.android.logic.params.DeviceVersion;

import java.util.HashMap;
import java.util.List;

/**
 * Contract for a view listing DeviceVersion entries grouped by string key, with date and input
 * controls.
 */
public interface DeviceVersionView {
    void showVersions(HashMap<String, List<DeviceVersion>> releases);

    void setDate(int year, int month, int day);

    void clearInput();

    void setInputText(Editable text);

    void hideKeyboard();

    void setRange(int size, int maxRowSize);

    void showPeriod(int start, int end);
}
