/*
 * A single-line text view alternates between two notices every four seconds, with each notice
 * scrolling when it is too long. Setters update the text at once through showCurrent, and a
 * self-reposting task flips the shown notice until the view leaves the window.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One line that shows two notices in turn, each for a few seconds, scrolling when it is too long.
 */
public class TextCanChangedMarqueeView extends TextView {
    private static final long SWITCH_DELAY = 4000;

    private String firstNotice = "";
    private String secondNotice = "";
    private boolean showingFirst = true;
    private boolean running;

    /**
     * Reposts itself after each switch, so one post from startMarquee keeps switching until the
     * callbacks are removed.
     */
    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            showingFirst = !showingFirst;
            showCurrent();
            postDelayed(this, SWITCH_DELAY);
        }
    };

    public TextCanChangedMarqueeView(Context context) {
        this(context, null);
    }

    public TextCanChangedMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Minus one makes the marquee repeat without limit.
        setMarqueeRepeatLimit(-1);
        // A marquee only scrolls while the view is selected.
        setSelected(true);
    }

    public void setFirstNotice(String notice) {
        firstNotice = notice == null ? "" : notice;
        showCurrent();
    }

    public void setSecondNotice(String notice) {
        secondNotice = notice == null ? "" : notice;
        showCurrent();
    }

    public String getSecondNotice() {
        return secondNotice;
    }

    /**
     * Starts switching between the two notices; a second call keeps the running switch.
     */
    public void startMarquee() {
        if (running) {
            return;
        }
        running = true;
        showingFirst = true;
        showCurrent();
        postDelayed(switchTask, SWITCH_DELAY);
    }

    private void showCurrent() {
        // With no second notice, the first one stays shown on every switch.
        String text = showingFirst || TextUtils.isEmpty(secondNotice) ? firstNotice : secondNotice;
        setText(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(switchTask);
        // Clearing running lets a later startMarquee restart the cycle, beginning again on the
        // first notice.
        running = false;
        super.onDetachedFromWindow();
    }
}
