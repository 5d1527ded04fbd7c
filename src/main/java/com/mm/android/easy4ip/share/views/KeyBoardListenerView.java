/*
 * After each layout pass, guesses whether the soft keyboard is showing by comparing the content
 * view's bottom with the bottom of the window's visible frame, and reports the result to a
 * KeyboardListener. Nothing happens until activity, listener and contentView are all non-null.
 */
package com.mm.android.easy4ip.share.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class KeyBoardListenerView extends RelativeLayout {
    private KeyboardListener listener;
    private View contentView;
    private Activity activity;

    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean show);
    }

    public KeyBoardListenerView(Context context) {
        super(context);
    }

    public KeyBoardListenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardListenerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (activity == null || listener == null || contentView == null) {
            return;
        }

        //得到当前界面的尺寸
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay()
                .getSize(point);
        //key代表的尺寸，高度三分之一即为认定的软键盘弹出状态
        int key = point.y / 3;

        //得到当前界面的可见尺寸
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        //得到root的尺寸
        int root = contentView.getBottom();

        //比较两个尺寸！
        listener.onKeyboardVisibilityChanged(root - rect.bottom > key);
    }


}
