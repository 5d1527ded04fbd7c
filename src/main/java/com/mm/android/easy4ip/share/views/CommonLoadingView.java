/*
 * Switches one inflated panel between three mutually exclusive states: a loading block with
 * optional text, a tappable load-failed message and an empty message. The child layout is inflated
 * and its views are looked up only in onFinishInflate, so the view must come from XML, and every
 * show and set method needs that step to have run first. When a LoadingHandler is set, tapping the
 * failed message switches back to the loading state and then asks the handler to retry.
 */
package com.mm.android.easy4ip.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;

public class CommonLoadingView extends FrameLayout {
    private RelativeLayout loadingLayout;
    private TextView loadingText;
    private TextView loadFailedText;
    private TextView emptyText;
    private Context context;
    private LoadingHandler loadingHandler;

    public CommonLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void initViews(View view) {
        loadingLayout = (RelativeLayout)view.findViewById(R.id.loading_data);
        loadingText = (TextView)view.findViewById(R.id.loading_text);
        loadFailedText = (TextView)view.findViewById(R.id.load_failed);
        emptyText = (TextView)view.findViewById(R.id.load_empty);
        loadFailedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingHandler != null) {
                    showLoading();
                    loadingHandler.onRetry();
                }
            }
        });
    }

    public void hideAll() {
        // Passing false to showEmpty hides the loading block and both messages.
        showEmpty(false);
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String text) {
        // Null or empty text hides the loading label; otherwise the given text replaces the
        // label's text.
        if (text!=null&&text.length()!=0){
            loadingText.setText(text);
        }else {
            loadingText.setVisibility(GONE);
        }



        loadingLayout.setVisibility(VISIBLE);

        loadFailedText.setVisibility(GONE);
        emptyText.setVisibility(GONE);
    }

    public void showLoadFailed() {
        loadingLayout.setVisibility(GONE);

        loadFailedText.setVisibility(VISIBLE);
        emptyText.setVisibility(GONE);
    }

    /**
     * Makes the same switch as showLoadFailed() and also replaces the failure text, which is the
     * view the retry tap is attached to.
     */
    public void showLoadFailed(String errorText) {
        loadingLayout.setVisibility(GONE);

        loadFailedText.setVisibility(VISIBLE);
        emptyText.setVisibility(GONE);
        loadFailedText.setText(errorText);
    }

    public void showEmpty(boolean isShow) {
        loadingLayout.setVisibility(GONE);
        loadFailedText.setVisibility(GONE);
        if (isShow){
            emptyText.setVisibility(VISIBLE);
        }else {
            emptyText.setVisibility(GONE);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View view = inflate(context, R.layout.common_loading_view, null);
        addView(view);
        // Looks the ids up from this view rather than from the inflated child; the child was added
        // just above, so its views are found through it.
        initViews(this);
    }

    public void setLoadFailedMsg(String msg) {
        loadFailedText.setText(msg);
    }

    public void setLoadingHandler(LoadingHandler loadingHandler) {
        this.loadingHandler = loadingHandler;
    }

    public interface LoadingHandler {
        public void onRetry();
    }

    public void setMessage(String msg){
        loadingText.setText(msg);
    }
}
