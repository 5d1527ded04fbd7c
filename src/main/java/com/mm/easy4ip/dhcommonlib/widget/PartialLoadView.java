/*
 * Frame that lays a progress bar over an image and switches between a loading state, which shows
 * the bar and blocks clicks, and a content state. Its children come from a layout added in
 * onFinishInflate, so every other method depends on that having run.
 */
package com.mm.easy4ip.dhcommonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mm.android.common.helper.ClickUtils;
import com.mm.easy4ip.dhcommonlib.R;

public class PartialLoadView extends FrameLayout {
    private Context context;
    private ImageView imageView;
    private ProgressBar progressBar;

    /**
     * Only the XML constructors exist, matching onFinishInflate as the sole place where children
     * are created.
     */
    public PartialLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartialLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void bindViews(View root) {
        progressBar = (ProgressBar) root.findViewById(R.id.partial_load_pb);
        imageView = (ImageView) root.findViewById(R.id.partial_load_iv);
    }

    public void showContent() {
        progressBar.setVisibility(View.GONE);
        ClickUtils.setEnabled(true, imageView);
        setClickable(true);
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        ClickUtils.setEnabled(false, imageView);
        setClickable(false);
    }

    @Override
    public boolean isSelected() {
        return imageView.isSelected();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(View.inflate(context, R.layout.partial_load_view, null));
        bindViews(this);

    }

    @Override
    public void setBackgroundResource(int resId) {
        imageView.setImageResource(resId);
    }

    @Override
    public void setSelected(boolean selected) {
        imageView.setSelected(selected);
    }

}
