package com.mm.android.easy4ip.devices.setting.view.contract;

public interface SaveView {

    void showDialog();

    void setEnabled(boolean enabled);

    void setSelection(int position);

    void showForgetPassword();

    void refresh();
}
