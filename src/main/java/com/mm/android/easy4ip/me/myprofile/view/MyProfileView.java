package com.mm.android.easy4ip.me.myprofile.view;

/**
 * Contract the profile screen implements; every call here is made on it from outside, so each
 * method must be safe to call at any time after creation.
 */
public interface MyProfileView {
    void showLoading();

    void showEmptyView();

    void showNoNetwork();

    /**
     * Takes both the number of selected items and the total, so the view can show them together.
     */
    void updateCount(int selectedCount, int totalCount);

    void selectItem(int position);

    void dismissDialog();

    void showTipMessage();

    String getAccountName();

    void showEditDialog();

    void showPasswordDialog();

    void goBack();
}
