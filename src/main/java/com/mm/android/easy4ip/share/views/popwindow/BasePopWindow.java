/*
 * Sets up each subclass popup the same way: focusable so it takes key input, dismissed by outside
 * touches, a transparent background and resize with the soft keyboard. Subclasses then wire their
 * content view in initView(Activity).
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 基类PopoUpWindow，主要对PopupWindow的一些基本属性进行设置
 */
public abstract class BasePopWindow extends PopupWindow {
    BasePopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        setFocusable(true);
        setOutsideTouchable(true);
        // 0x0000 gives a ColorDrawable with zero alpha, so the background is invisible.
        setBackgroundDrawable(new ColorDrawable(0x0000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void onActivityState(Activity activity, boolean pause) {

    }

    public abstract void initView(Activity activity);
}
