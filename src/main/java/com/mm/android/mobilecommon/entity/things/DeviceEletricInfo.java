package com.mm.android.mobilecommon.entity.things;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The power of a battery camera: the charge in percent as the device reports it ("-1" when
 * unknown) and the power source type: "battery", "adapter", "batteryAdapter" (battery while
 * plugged in), or the battery kind "alkElec" (alkaline) or "litElec" (lithium).
 */
public class DeviceEletricInfo implements Serializable {
    private String electric = "-1";
    private String type = "";

    public String getElectric() {
        return electric;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The charge in percent, or -1 when the device gave none.
     */
    public int getDefaultElectric() {
        if (TextUtils.isEmpty(electric)) {
            return -1;
        }
        try {
            return Integer.parseInt(electric.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public boolean isBattery() {
        return "battery".equalsIgnoreCase(type);
    }

    public boolean isAdapter() {
        return "adapter".equalsIgnoreCase(type);
    }

    public boolean isBatteryAdapter() {
        return "batteryAdapter".equalsIgnoreCase(type);
    }

    private boolean hasReading(String kind) {
        return kind.equalsIgnoreCase(type) && getDefaultElectric() >= 0;
    }

    public boolean hasAlkElec() {
        return hasReading("alkElec");
    }

    public boolean hasLitElec() {
        return hasReading("litElec");
    }

    /** Whether the device gave a charge reading at all. */
    public boolean hasElectric() {
        return getDefaultElectric() >= 0;
    }
}
