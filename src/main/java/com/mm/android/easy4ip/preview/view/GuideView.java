/*
 * Navigation callbacks for the guide screen: advance, go back, or skip.
 */
package com.mm.android.easy4ip.preview.view;

public interface GuideView {
    void goNext();

    void goBack();

    void skip();
}
