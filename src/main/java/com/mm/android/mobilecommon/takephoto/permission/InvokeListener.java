package com.mm.android.mobilecommon.takephoto.permission;

import com.mm.android.mobilecommon.takephoto.model.InvokeParam;

/**
 * Decides whether a TakePhoto call may run now (its permissions are granted or not needed) or
 * has to wait for them.
 */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
