package com.mm.android.mobilecommon.entity.user;

/**
 * The result of signing in: the profile plus the session and token the server issued.
 */
public class UniLoginInfo extends UniUserInfo {
}
