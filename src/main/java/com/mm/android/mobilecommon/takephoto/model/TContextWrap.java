/*
 * Pairs the activity with an optional fragment, and each factory fixes which of the two is set.
 * PermissionManager sends its prompts through the fragment whenever one is present.
 */
package com.mm.android.mobilecommon.takephoto.model;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * The activity (or fragment) a picture is taken for: where results and permission prompts go.
 */
public class TContextWrap {
    private final Activity activity;
    private final Fragment fragment;

    private TContextWrap(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity, null);
    }

    public static TContextWrap of(Fragment fragment) {
        // The activity is read from the fragment at this moment. A fragment not yet attached gives
        // null here, and the value is never refreshed afterwards.
        return new TContextWrap(fragment.getActivity(), fragment);
    }

    public Activity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
