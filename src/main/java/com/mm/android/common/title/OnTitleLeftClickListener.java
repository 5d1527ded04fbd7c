package com.mm.android.common.title;

import android.view.View;

/**
 * Click on a title bar button; the view's id (R.id.title_left, R.id.title_right,
 * R.id.title_left_web_close) tells which one.
 */
public interface OnTitleLeftClickListener {
    void onClick(View v);
}
