package com.mm.android.easy4ip.me.myprofile.view;

/**
 * Callbacks for the profile details screen: nickname, contact fields, avatar and the logout
 * confirmation.
 */
public interface MyProfileInfoView {

    void setNickname(String str);

    String getUserEmail();

    String getUserPhone();

    void refreshUserInfo();

    String getAvatarUrl();

    void setAvatarUrl(String str);

    void showAvatarPicker();

    void showLogoutConfirm();

    void showInfoDialog(String str, int uuid);
}
