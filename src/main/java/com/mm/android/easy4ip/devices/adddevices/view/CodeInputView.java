/*
 * Code entry screen that CodeInputPresenter locks during a check and closes after a match.
 */
package com.mm.android.easy4ip.devices.adddevices.view;

public interface CodeInputView extends BaseView {
    void setConfirmEnabled(boolean enabled);
    String getCode();
    void submitCode(String code);
    boolean isFinished();
    void setInputEnabled(boolean enabled);
}
