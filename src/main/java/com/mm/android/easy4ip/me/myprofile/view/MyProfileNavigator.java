package com.mm.android.easy4ip.me.myprofile.view;

import android.content.Context;

/**
 * The profile screen as ProfileClickListener drives it: messages, the loading dialog, the saved
 * photo, the photo picker and the pages it opens.
 */
public interface MyProfileNavigator {

    void showToastMessage(String str);

    void close();

    void showLoading();

    void showSavedPhoto();

    void startPage(Class cls);

    void showPhotoPicker();

    void openCountryPage(Context context, int requestCode);

    void hideLoading();

    void showError(String message, int errorCode);
}
