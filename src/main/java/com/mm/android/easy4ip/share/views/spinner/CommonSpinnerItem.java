package com.mm.android.easy4ip.share.views.spinner;

import java.io.Serializable;

/**
 * One choice of a CommonSpinnerActivity list: its text, its index and whether it is the current
 * choice.
 */
public class CommonSpinnerItem implements Serializable {
    public String text;
    public int index;
    public boolean isChecked;

    public CommonSpinnerItem(String text, int index) {
        this.text = text;
        this.index = index;
    }
}
