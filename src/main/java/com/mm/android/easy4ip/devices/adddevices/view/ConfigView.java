package com.mm.android.easy4ip.devices.adddevices.view;

/**
 * Time zone and summer time form: UTC label, from and to times, pickers, plus the summer time and
 * default switches that can be read back.
 */
public interface ConfigView extends BaseView {
    void setToTime(String time);
    void showTimeZonePicker(int areaIndex);
    void setUtcText(String text);
    void setPreviewText(int textRes);
    void setSummerTimeSelected(boolean selected);
    boolean isSummerTimeSelected();
    void setDefaultSelected(boolean selected);
    boolean isDefaultSelected();
    void setFromTime(String time);
    void showSummerTimePicker(String fromTime, String toTime);
    void setSummerTimeVisibility(int visibility);
}
