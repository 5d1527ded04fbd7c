/*
 * Checks a set of runtime permissions and requests the missing ones through RxPermissions,
 * reporting to a PermissionCallback. If all are already held, it calls onGranted at once.
 * Otherwise one combined request runs. On denial, an AlertDialog2 explains the first denied
 * permission and offers to ignore it or open the system settings. The callback decides whether
 * that dialog appears and receives onGranted or onIgnored; the settings path reports nothing back
 * through this class.
 */
package com.mm.android.mobilecommon.common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Source of resource strings, the permission check, the settings intent and the dialog's
     * fragment manager; from the fragment constructor it is whatever getActivity returned at that
     * moment.
     */
    private FragmentActivity activity;
    private RxPermissions permissions;

    public PermissionHelper(Fragment fragment) {
        this.activity = fragment.getActivity();
        this.permissions = new RxPermissions(fragment);
    }

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
        this.permissions = new RxPermissions(activity);
    }

    /**
     * Builds a non-cancelable two-button dialog for a denied result: the left button only forwards
     * onIgnored, and the right one opens system settings and then dismisses the dialog itself.
     */
    private void showSettingsDialog(final Permission permission, final PermissionCallback callback) {
        AlertDialog2.Builder builder = new AlertDialog2.Builder(activity);
        // A combined result may carry several permission names separated by commas; only the first
        // one picks the explanation text.
        builder.setTitle(R.string.mobile_common_permission_apply_tip)
                .setCancelable(false)
                .setMessage(getPermissionExplanation(permission.name.split(",")[0]))
                .setLeftButton(R.string.mobile_common_common_ignore, new AlertDialog2.OnButtonClickListener() {

                    @Override
                    public void onButtonClick(AlertDialog2 alert, int buttonId, boolean isNeverRemindChecked) {
                        if (callback != null) {
                            callback.onIgnored();
                        }
                    }
                })
                .setRightButton(R.string.mobile_common_common_go_setting, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 alert, int buttonId, boolean isNeverRemindChecked) {
                        Intent intent = new Intent();
                        // The overlay settings screen is used only when the result names
                        // SYSTEM_ALERT_WINDOW alone and the platform is M or newer; every other
                        // case opens the app's details page.
                        if (permission.name.equals(Manifest.permission.SYSTEM_ALERT_WINDOW) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                            intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        } else {
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        }
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        // Request code 0x123 comes back to the hosting activity's
                        // onActivityResult; this class does not handle that result.
                        activity.startActivityForResult(intent, 0x123);
                        alert.dismiss();
                    }
                });
        AlertDialog2 dialog = builder.build();
        dialog.setCancelOnTouchOutside(false);
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Maps one permission name to its explanation; a name not listed, such as READ_CONTACTS, keeps
     * the generic lack-of-permission message, and a null name would throw from the string switch.
     */
    public String getPermissionExplanation(String permission) {
        String message = activity.getString(R.string.mobile_common_lack_permission_then_exit);
        switch (permission) {
            case Manifest.permission.RECORD_AUDIO:
                message = activity.getString(R.string.mobile_common_permission_explain_record_audio);
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                message = activity.getString(R.string.mobile_common_permission_explain_access_location);
                break;
            case Manifest.permission.READ_PHONE_STATE:
                message = activity.getString(R.string.mobile_common_permission_explain_read_phone_state);
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                message = activity.getString(R.string.mobile_common_permission_explain_external_storage);
                break;
            case Manifest.permission.GET_ACCOUNTS:
                message = activity.getString(R.string.mobile_common_permission_explain_get_accounts);
                break;
            case Manifest.permission.CAMERA:
                message = activity.getString(R.string.mobile_common_permission_explain_camera);
                break;
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                message = activity.getString(R.string.mobile_common_permission_explain_popWindow);
        }
        return message;
    }

    /**
     * Only permissions not yet granted are requested, so an empty or fully granted array calls
     * onGranted at once without any system prompt.
     */
    public void requestPermissions(String[] perms, final PermissionCallback callback) {
        List<String> deniedPerms = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this.activity, perm) != PackageManager.PERMISSION_GRANTED) {
                deniedPerms.add(perm);
            }
        }

        if (deniedPerms.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        // requestEachCombined emits one result for the whole denied set, and it is granted only
        // when every member was granted.
        permissions
                .requestEachCombined(deniedPerms.toArray(new String[deniedPerms.size()]))
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            // granted
                            if (callback != null) {
                                callback.onGranted();
                            }
                        } else {
                            // denied
                            if (callback != null && !callback.shouldSuppressDialog()) {
                                showSettingsDialog(permission, callback);
                            }
                        }
                    }
                });
    }

    /**
     * onGranted follows a full grant; onIgnored follows only the dialog's ignore button, so it
     * never fires when the dialog is suppressed.
     */
    public interface PermissionCallback {
        void onGranted();

        boolean shouldSuppressDialog();

        void onIgnored();
    }
}
