/*
 * Reads the newest position the system already has cached, without asking for a fresh fix. The
 * result is a two-element array, and callers must treat {0, 0} as no position.
 */
package com.mm.android.mobilecommon.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * The phone's last known position.
 */
public class LocationUtils {

    /**
     * {longitude, latitude} of the newest last-known fix of any provider; {0, 0} without the
     * location permission or any fix.
     */
    public static double[] getLocation(Context context) {
        double[] result = {0, 0};
        if (context == null) {
            return result;
        }
        // Either permission is enough to go on.
        boolean fine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            return result;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return result;
        }
        Location best = null;
        try {
            // Only enabled providers are asked. Among their cached fixes, the one with the largest
            // getTime() wins; for example, a fix from 10 s ago beats one from 5 min ago.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // A permission check failing inside the loop gives {0, 0} instead of an exception.
            return result;
        }
        // Index 0 holds the longitude and index 1 the latitude.
        if (best != null) {
            result[0] = best.getLongitude();
            result[1] = best.getLatitude();
        }
        return result;
    }
}
