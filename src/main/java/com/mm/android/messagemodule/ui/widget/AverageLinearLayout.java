/*
 * Places the visible children in one row along the top padding. The first child sits at the left
 * padding, the last child at the right padding, and the ones between are spaced with equal gaps.
 * onMeasure measures every child with this view's own specs, and onLayout uses those measured
 * widths to share out the free width.
 */
package com.mm.android.messagemodule.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AverageLinearLayout extends ViewGroup {
    public AverageLinearLayout(Context context) {
        super(context);
    }

    public AverageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AverageLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getMeasuredWidth();
        int count = getChildCount();
        int tempWidth = 0;
        // Starts with one gap for each pair of children and drops one for each hidden child; 4
        // children with one GONE give 2 gaps.
        int gap = count - 1;

        int i;
        View childView;
        for (i = 0; i < count; ++i) {
            childView = this.getChildAt(i);
            if (childView.getVisibility() == View.VISIBLE) {
                tempWidth += childView.getMeasuredWidth();
            } else {
                --gap;
            }
        }

        // Example: width 300, padding 10 on each side and three visible children 40 wide give (300
        // - 20 - 120) / 2 = 80, placing the children at 10, 130 and 250. With only one visible
        // child, average is 0.
        int average = gap > 0 ? (w - this.getPaddingLeft() - this.getPaddingRight() - tempWidth) / gap : 0;
        int childTop = this.getPaddingTop();
        int childLeft = this.getPaddingLeft();

        for (i = 0; i < count; ++i) {
            childView = this.getChildAt(i);
            if (childView.getVisibility() == View.VISIBLE) {
                int childw = childView.getMeasuredWidth();
                int childh = childView.getMeasuredHeight();
                // Right alignment checks the last index, not the last visible child; if the last
                // child is hidden, every visible child is placed from the left.
                if (i != count - 1) {
                    childView.layout(childLeft, childTop, childLeft + childw, childTop + childh);
                    childLeft += average;
                } else {
                    // the last child is aligned to the right edge
                    childView.layout(r - l - this.getPaddingRight() - childw, childTop, r - l - this.getPaddingRight(), childTop + childh);
                }

                childLeft += childw;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
    }
}
