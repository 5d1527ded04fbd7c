package com.mm.android.common.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.common.R;

/**
 * Title bar with a back button (and a close button for web pages), the title text, and a right
 * button that shows an icon or a word. Each button passes its click to its listener.
 */
public class CommonTitle extends RelativeLayout {
    private ImageView leftView;
    private ImageView webCloseView;
    private TextView titleView;
    private ImageView rightIconView;
    private TextView rightTextView;
    private View rightLayout;

    public CommonTitle(Context context) {
        this(context, null);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_title_layout, this);
        leftView = findViewById(R.id.title_left);
        webCloseView = findViewById(R.id.title_left_web_close);
        titleView = findViewById(R.id.title_center);
        rightLayout = findViewById(R.id.title_right);
        rightIconView = findViewById(R.id.title_right_icon);
        rightTextView = findViewById(R.id.title_right_text);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setLeftListener(final OnTitleLeftClickListener listener) {
        leftView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setRightListener(final OnTitleLeftClickListener listener) {
        rightLayout.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setWebCloseListener(final OnTitleLeftClickListener listener) {
        webCloseView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setWebCloseVisibility(boolean visible) {
        webCloseView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the icon on the right button in place of any word.
     */
    public void setRightIcon(int resId) {
        rightIconView.setImageResource(resId);
        rightIconView.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.GONE);
    }

    /**
     * Shows the word on the right button in place of any icon.
     */
    public void setRightText(String text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(View.VISIBLE);
        rightIconView.setVisibility(View.GONE);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    /**
     * A disabled right button takes no clicks and is drawn faded.
     */
    public void setRightEnable(boolean enabled) {
        rightLayout.setEnabled(enabled);
        rightIconView.setEnabled(enabled);
        rightTextView.setEnabled(enabled);
        rightLayout.setAlpha(enabled ? 1f : 0.5f);
    }

    public void setRightVisibility(boolean visible) {
        rightLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding keeps the button's place (INVISIBLE), so the title stays centred.
     */
    public void setLeftVisibility(boolean visible) {
        leftView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public int getLeftVisibility() {
        return leftView.getVisibility();
    }
}
