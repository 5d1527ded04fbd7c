package com.mm.android.easy4ip.devices.adddevices.view;

/**
 * Config form with address, port, name, type and credential fields, plus checked and enabled flags
 * that can be read back.
 */
public interface ConfigView extends BaseView {
    void setToTime(String address);
    void showTimeZonePicker(int areaIndex);
    void setUtcText(String name);
    void setPreviewText(int textRes);
    void setSummerTimeSelected(boolean checked);
    boolean isSummerTimeSelected();
    void setDefaultSelected(boolean enabled);
    boolean isDefaultSelected();
    void setFromTime(String user);
    void showSummerTimePicker(String fromTime, String toTime);
    void setSummerTimeVisibility(int visibility);
}
