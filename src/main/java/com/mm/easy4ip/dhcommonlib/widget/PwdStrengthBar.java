/*
 * Three-segment password strength meter in which each segment is a TextView whose top drawable
 * switches between a highlighted and a normal image. setStrength maps a score to one, two or three
 * highlighted segments. Every constructor path inflates and binds the views, so setStrength works
 * right after construction.
 */
package com.mm.easy4ip.dhcommonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.easy4ip.dhcommonlib.R;

public class PwdStrengthBar extends LinearLayout {

    private TextView redBar;
    private TextView yellowBar;
    private TextView blueBar;

    public PwdStrengthBar(Context context) {
        this(context, null);
    }

    public PwdStrengthBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdStrengthBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this bar as the parent attaches the layout's views directly to it.
        View root = LayoutInflater.from(context).inflate(R.layout.pwd_strength_bar, this);
        redBar = (TextView) root.findViewById(R.id.pwd_strength_bar_red);
        yellowBar = (TextView) root.findViewById(R.id.pwd_strength_bar_yellow);
        blueBar = (TextView) root.findViewById(R.id.pwd_strength_bar_blue);
    }

    /**
     * Thresholds are inclusive: 70 or more lights all three segments, 50 to 69 lights red and
     * yellow, and anything lower, negatives included, lights only red. For example, 65 lights red
     * and yellow while 49 lights red alone. Red is highlighted in every branch, so even the
     * weakest score shows one segment.
     */
    public void setStrength(int strength) {
        if (strength >= 70) {
            redBar.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.device_body_passwordstrength_weak_h, 0, 0);
            yellowBar.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.device_body_passwordstrength_middle_h, 0, 0);
            blueBar.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.device_body_passwordstrength_better_h, 0, 0);
        } else if (strength >= 50) {
            redBar.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.device_body_passwordstrength_weak_h, 0, 0);
            yellowBar.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.device_body_passwordstrength_middle_h, 0, 0);
            blueBar.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.device_body_passwordstrength_better_n, 0, 0);
        } else {
            redBar.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.device_body_passwordstrength_weak_h, 0, 0);
            yellowBar.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.device_body_passwordstrength_middle_n, 0, 0);
            blueBar.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.device_body_passwordstrength_better_n, 0, 0);
        }
    }

}
