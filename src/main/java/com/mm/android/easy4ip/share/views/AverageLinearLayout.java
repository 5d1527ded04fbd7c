/*
 * Lays out its children in one row and spreads the leftover horizontal space evenly between the
 * visible ones. The first child sits at the left padding, the last child is pinned to the right
 * padding, and each visible child is top-aligned at the top padding. onMeasure only measures the
 * children; onLayout sums their measured widths to derive the gap.
 */
package com.mm.android.easy4ip.share.views;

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

    public AverageLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 获取自身宽度
        final int width = getMeasuredWidth();
        // 获取布局里面所有view数量
        final int childCount = getChildCount();
        // 最后一个子view的下标
        final int lastIndex = childCount - 1;
        // 显示的view之间的间隙数量
        int visibleCount = lastIndex;


        // 所有显示的子view占有的宽度
        int all = 0;
        // Starts from childCount - 1 gaps and drops one for each child that is not VISIBLE. Both
        // INVISIBLE and GONE children are left out of the width total and are never laid out
        // below.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                all += child.getMeasuredWidth();
            } else {
                visibleCount--;
            }

        }
        // 间隙
        final int spaceWidth = visibleCount > 0
                ? (width - getPaddingLeft() - getPaddingRight() - all) / (visibleCount) : 0;

        //摆放child
        //定义子View排列在X轴上的起始点
        int leftPos = getPaddingLeft();//paddingleft为自身的咯
        //定义在Y轴上的位置
        int topPos = getPaddingTop(); //paddingTop为自身的
        // Worked example: width 300, no padding, three visible children 50 wide gives all = 150
        // and two gaps, so spaceWidth = (300 - 150) / 2 = 75. The children land at 0-50, 125-175
        // and, the last, 250-300. Any remainder from the integer division ends up just before the
        // last child, because that child is placed from the right edge.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                final int measureWidth = child.getMeasuredWidth();
                final int measureHeight = child.getMeasuredHeight();

                //调用子View的layout方法确定子View的布局位置
                if (i != lastIndex) {
                    child.layout(leftPos, topPos, leftPos + measureWidth, topPos + measureHeight);
                    // The gap is added here and the child's own width below, so the next child
                    // starts after both.
                    leftPos += spaceWidth;
                } else {
                    // 最后一个子View靠右摆放
                    child.layout(width - getPaddingRight() - measureWidth, topPos, width - getPaddingRight(), topPos + measureHeight);
                }

                leftPos += measureWidth;//下一个子View的X坐标
            }

        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sizes this view from the specs, and measureChildren then gives each
        // child the same parent specs; onLayout reads the resulting measured sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //计算子View的尺寸
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }
}
