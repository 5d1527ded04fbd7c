/*
 * The view contract CopyEditorPresenter drives: back, error, text, save toggle.
 */
package com.mm.android.easy4ip.me.liveshareconfig.b;

public interface CopyEditorView {
    void onBack();
    void showError(String error);
    String getText();
    void setSaveEnabled(boolean enable);
}
