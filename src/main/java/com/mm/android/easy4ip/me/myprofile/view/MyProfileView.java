package com.mm.android.easy4ip.me.myprofile.view;

/**
 * The country picker as ModifyCountryPresenter drives it: search, save, the progress dialog,
 * messages and closing.
 */
public interface MyProfileView {
    void closeWithResult();

    void cancelSearch();

    void close();

    void showError(int resId, int errorCode);

    void showMessage(int resId);

    void dismissDialog();

    void startSearch();

    String getSelectedCountryCode();

    void showProgressDialog();

    void clearInput();

    void saveCountry();
}
