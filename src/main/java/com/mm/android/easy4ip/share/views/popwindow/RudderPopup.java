/*
 * Hosts a Rudder control inside a PTZ container and switches it between two layouts. In full
 * screen, the popup fills the area below the play control bar with a white background and a
 * centered rudder at the expanded size. Otherwise, it is a small transparent popup pinned to the
 * bottom-right of the play container at the collapsed size. The dp sizes are converted with
 * ClickUtils.dip2px in initView and onActivityState. switchMode reuses the last converted values.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.easy4ip.share.views.Rudder;

public class RudderPopup extends BasePopWindow {
    /**
     * These sizes are public and static, so changing them affects every instance the next time its
     * sizes are converted.
     */
    public static int expandedSizeDp = 240;
    public static int collapsedSizeDp = 160;
    int expandedSize;
    int collapsedSize;
    RelativeLayout ptzContainer;
    Rudder rudder;
    Rudder.Rudder_Listener rudderListener;

    RudderPopup(View contentView, int width, int height) {
        super(contentView, width, height);
        setOutsideTouchable(false);
        setFocusable(false);
    }

    @Override
    public void initView(final Activity context) {
        expandedSize = ClickUtils.dip2px(context, expandedSizeDp);
        collapsedSize = ClickUtils.dip2px(context, collapsedSizeDp);

        View root = getContentView();
        rudder = (Rudder) root.findViewById(R.id.rudder);
        ptzContainer = (RelativeLayout) root.findViewById(R.id.ptz_container);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rudder.getLayoutParams();
        // initView always starts the rudder at the expanded size, whatever the current mode.
        params.height = params.width = expandedSize;
        rudder.setLayoutParams(params);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onActivityState(final Activity context, boolean isFullScreen) {
        expandedSize = ClickUtils.dip2px(context, expandedSizeDp);
        collapsedSize = ClickUtils.dip2px(context, collapsedSizeDp);

        // The views are looked up again here, so this method does not depend on initView having
        // already run on this instance.
        View root = getContentView();
        rudder = (Rudder) root.findViewById(R.id.rudder);
        ptzContainer = (RelativeLayout) root.findViewById(R.id.ptz_container);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rudder.getLayoutParams();
        if (isFullScreen) {
            params.height = params.width = expandedSize;
            ptzContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            ptzContainer.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            params.height = params.width = collapsedSize;
        }
        rudder.setLayoutParams(params);
    }

    public void setRudderListener(Rudder.Rudder_Listener listener) {
        rudderListener = listener;
        // rudder is assigned only in initView or onActivityState, so one of them must run before
        // this method.
        rudder.setRudderListener(listener);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void switchMode(final Activity context, boolean isFullScreen) {
        // The popup is dismissed first because the new width, height and position only take effect
        // when it is shown again below.
        dismiss();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rudder.getLayoutParams();
        if (isFullScreen) {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ptzContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
            params.height = params.width = expandedSize;
            // RelativeLayout keeps earlier rules, so the opposite placement rules must be removed
            // explicitly. removeRule is the reason this method targets API 17.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rudder.setLayoutParams(params);
            View playControl = context.findViewById(R.id.play_control);
            int playContrl[] = new int[2];
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int height = wm.getDefaultDisplay().getHeight();
            playControl.getLocationOnScreen(playContrl);
            // fill the screen below the play control bar
            setHeight(height - playContrl[1] - playControl.getMeasuredHeight());
            showAsDropDown(playControl);
        } else {
            setHeight(collapsedSize);
            setWidth(collapsedSize);
            ptzContainer.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            params.height = params.width = collapsedSize;
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rudder.setLayoutParams(params);
            View playContainer = context.findViewById(R.id.play_container);
            // Anchors the popup at the bottom-right of the play container, lifted by 35 dp
            // converted to pixels.
            showAtLocation(playContainer, Gravity.BOTTOM | Gravity.RIGHT, 0, ClickUtils.dip2px(context, 35.0F));
        }
    }
}
