/*
 * View contract for a screen showing one block of text.
 */
package com.mm.android.easy4ip.me.settings.view;

public interface InfoView {
    void setInfoText(String content);

    void close();
}
