package com.melleno.android.lib.fingerprintidentify;

import android.content.Context;

import com.melleno.android.lib.fingerprintidentify.base.BaseFingerprintIdentify;
import com.melleno.android.lib.fingerprintidentify.impl.AndroidFingerprint;

/**
 * Entry point of the fingerprint library: init() looks at the device, the is... checks answer
 * from that look, and startIdentify runs one identification with a number of tries.
 */
public class FingerprintIdentify {
    private final Context context;
    private AndroidFingerprint fingerprint;

    public FingerprintIdentify(Context context) {
        this.context = context;
    }

    public void init() {
        fingerprint = new AndroidFingerprint(context, null);
    }

    /**
     * The device has a fingerprint sensor.
     */
    public boolean isHardwareEnable() {
        return fingerprint != null && fingerprint.isHardwareDetected();
    }

    /**
     * At least one finger is enrolled in the system settings.
     */
    public boolean isRegisteredFingerprint() {
        return fingerprint != null && fingerprint.isFingerprintEnrolled();
    }

    /**
     * Sensor present and a finger enrolled.
     */
    public boolean isFingerprintEnable() {
        return fingerprint != null && fingerprint.isFingerprintEnable();
    }

    /**
     * Does nothing unless isFingerprintEnable.
     */
    public void startIdentify(int maxAvailableTimes, BaseFingerprintIdentify.IdentifyListener listener) {
        if (!isFingerprintEnable()) {
            return;
        }
        fingerprint.startIdentify(maxAvailableTimes, listener);
    }

    public void cancelIdentify() {
        if (fingerprint != null) {
            fingerprint.cancel();
        }
    }
}
