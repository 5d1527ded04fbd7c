/*
 * Gives the device screens a password field under this package's name; each constructor only hands
 * its arguments to ClearPasswordEditText unchanged.
 */
package com.mm.easy4ip.dhcommonlib.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

/**
 * The password field the device screens lay out: a ClearPasswordEditText.
 */
public class PasswordEditText extends ClearPasswordEditText {

    public PasswordEditText(Context context) {
        super(context);
    }

    /**
     * The constructor that layout inflation calls with the XML attributes.
     */
    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
