package com.mm.android.easy4ip.devices.setting.helper;

import com.mm.android.logic.params.DeviceVersion;

/**
 * Whether a device's version answer offers newer firmware. The cloud leaves the upgrade build
 * empty when nothing is offered, and DeviceVersion keeps an unreadable build date as null; both
 * count as "up to date".
 */
public final class VersionCompare {

    private VersionCompare() {
    }

    /** True only when both builds are known and the current one orders strictly before the upgrade. */
    public static boolean hasNewerBuild(DeviceVersion version) {
        if (version == null || version.getSoftBuild() == null || version.getUpgradeBuild() == null) {
            return false;
        }
        return version.getSoftBuild().compareTo(version.getUpgradeBuild()) < 0;
    }
}
