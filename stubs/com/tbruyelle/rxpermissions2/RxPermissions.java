/*
 * Stand-in for the RxPermissions (rxjava2) library: RxPermissions. It asks Android for runtime
 * permissions through a headless fragment of the given activity (or fragment) and emits the
 * combined result as an rxjava2 Observable.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        this.activity = fragment.getActivity();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One Permission for the whole set: granted only when every permission is granted. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        // With no permissions this stays true and a granted Permission is emitted at once, whereas
        // the library throws IllegalArgumentException.
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= isGranted(permission);
        }
        String name = TextUtils.join(", ", permissions);
        if (allGranted) {
            return Observable.just(new Permission(name, true));
        }
        RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        // The request is sent during this call, not on subscription as in the library, and the
        // subject does not replay, so a subscriber that comes after the answer would miss the
        // Permission.
        PublishSubject<Permission> subject = PublishSubject.create();
        fragment.request(permissions, subject);
        return subject;
    }

    /** The headless fragment that receives the system's answer. */
    public static class RequestFragment extends Fragment {
        private PublishSubject<Permission> pending;
        private String[] pendingPermissions;

        void request(String[] permissions, PublishSubject<Permission> subject) {
            pending = subject;
            pendingPermissions = permissions;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            boolean rationale = false;
            for (int i = 0; i < grantResults.length; i++) {
                granted &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
                rationale |= shouldShowRequestPermissionRationale(permissions[i]);
            }
            PublishSubject<Permission> subject = pending;
            String name = TextUtils.join(", ", pendingPermissions);
            pending = null;
            pendingPermissions = null;
            subject.onNext(new Permission(name, granted, rationale));
            subject.onComplete();
        }
    }
}
