package com.mm.android.easy4ip.message.view;

/**
 * The alarm pager's title and date callbacks: close the page, or show the picked day.
 */
public interface MessageActionView {
    void closePage();

    void showDate(String date);
}
