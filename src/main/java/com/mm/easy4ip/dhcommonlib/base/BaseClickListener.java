/*
 * Click listener whose onClick does nothing; subclasses override it to handle view and title left
 * clicks.
 */
package com.mm.easy4ip.dhcommonlib.base;

import android.view.View;

import com.mm.android.common.title.OnTitleLeftClickListener;

public class BaseClickListener implements View.OnClickListener, OnTitleLeftClickListener {

    @Override
    public void onClick(View v) {

    }
}
