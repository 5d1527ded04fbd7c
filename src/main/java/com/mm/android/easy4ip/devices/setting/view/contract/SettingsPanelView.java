package com.mm.android.easy4ip.devices.setting.view.contract;

import java.util.HashMap;

/**
 * setItemChecked is overloaded on int and String. A null literal can only bind to the String form,
 * because int cannot be null.
 */
public interface SettingsPanelView {

    void showUser(String user);

    void showTitle(String title);

    void setItemEnabled(String text, int level, boolean enabled);

    void setSwitch(boolean checked, int level);

    void setActive(boolean active);

    void setItemChecked(int index, boolean value);

    void setValue(int max, int value);

    void setRange(int min, int max);

    void setLocked(boolean locked);

    void setItemAvailable(String text, int level, boolean enabled);

    void setItemChecked(String text, boolean value);

    void setTab(int tab);

    void setMode(int mode);

    void setSecondaryRange(int min, int max);

    void setPage(int page);

    void setOpen(boolean open);

    void setSelection(int position);

    void showStates(HashMap<Integer, Boolean> states);

    void setFlag(boolean flag);

    void showEmpty();

    boolean isOn();

    void setPanelVisible(boolean visible);

    boolean isEnabled();

    boolean isChecked();

    void showDialog();

    void showDisabled();

    void clear();
}
