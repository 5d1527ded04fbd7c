/*
 * Holds the app's private SharedPreferences in a static field set by init and reads or clears
 * account values in it. init must run before hasNoImageUrl or clearUserInfo, which use the field
 * without a null check.
 */
package com.mm.android.logic.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    private static SharedPreferences prefs;

    public static void init(Context context,String appName) {
        prefs = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
    }

    public static String getToken() {
        // Before init, this returns "" instead of reading, so callers see an empty token.
        return prefs == null ? "" : prefs.getString("token", "");
    }

    public static boolean hasNoImageUrl() {
        return !prefs.contains("imageUrl");
    }

    public static void clearUserInfo() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("nickName");
        edit.remove("country");
        edit.remove("newImageMD5");
        edit.remove("oldImageMD5");
        edit.remove("imageUrl");
        edit.remove("preCountry");
        // commit writes synchronously and blocks the calling thread until the six keys are
        // removed.
        edit.commit();
    }
}
