package com.mm.android.easy4ip.me.myprofile.view;

import android.content.Context;

/**
 * Navigation and session actions for the profile screen, from toasts and page starts to logout and
 * clearing local data.
 */
public interface MyProfileNavigator {

    void showToastMessage(String str);

    void initView();

    void logout();

    void clearLocalData();

    void startPage(Class cls);

    void refreshData();

    void openImagePicker(Context context, int i);

    void openSettings();

    void openDeviceDetail(String str, int i);
}
