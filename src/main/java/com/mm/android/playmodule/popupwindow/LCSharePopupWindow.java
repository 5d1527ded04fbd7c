/*
 * Builds a full-width popup of share targets that slides in from the bottom. Every tap first
 * dismisses the popup, then picks a path by view id. It may check that the target app is
 * installed, and then it calls either a ShareListener or LiveStreamApi with a numeric target code.
 * Both API calls receive the same sourceType, sourceId and sourceName. setTitleType decides which
 * header parts show, and the constructor applies FULL_TITLE. The window also serves as its own
 * fallback ShareCallback and as a Handler.Callback that toasts a string resource.
 */
package com.mm.android.playmodule.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.mobilecommon.popup.DismissablePopupWindow;
import com.mm.android.mobilecommon.share.ShareCallback;
import com.mm.android.playmodule.R;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.live.LiveStreamApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LCSharePopupWindow extends DismissablePopupWindow implements View.OnClickListener, Handler.Callback, ShareCallback {

    /**
     * Used for inflation, string lookup, toasts, animations and package checks.
     */
    private Context context;

    private View rootView;
    private View titleLayout;
    private TextView endTimeView;
    private TextView titleView;
    private TextView cancelView;

    private ShareListener shareListener;

    private View popupLayout;

    /**
     * Passed unchanged to every LiveStreamApi call. The constructor always overwrites the default
     * type of 2.
     */
    private String sourceId;
    private String sourceName;
    private int sourceType = 2;

    /**
     * An empty or null value selects share, and any other value selects shareWithContent.
     */
    private String shareContent;

    /**
     * Selects which of the header layout, the title text and the cancel view are visible.
     */
    public enum SHARE_WEIXIN_TYPE{
        FULL_TITLE,
        MAIN_TITLE,
        SUB_TITLE,
        NO_TITLE
    }

    /**
     * When set, this listener replaces the LiveStreamApi call for the matching target. The link
     * and QQ targets have no method here.
     */
    public interface ShareListener{
        void onWeixinShare();
        void onMomentShare();
        void onQzoneShare();
        void onWeiboShare();
        void onMessageShare();
        void onEmailShare();
    }

    /**
     * When null, onClick passes this window itself as the ShareCallback.
     */
    private ShareCallback callback;

    /**
     * initViews must run before setTitleType, because setTitleType dereferences the header views.
     */
    public LCSharePopupWindow(Context context, int type, String sourceId, String sourceName) {

        super(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        this.context = context;

        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.sourceType = type;
        initViews();
        setTitleType(SHARE_WEIXIN_TYPE.FULL_TITLE);
    }

    /**
     * Each share view is null-checked, so the layout may omit it. Email, message and QQ get click
     * handlers but start hidden. Clicks on the root view reach onClick with an id that matches no
     * branch, so tapping the background only dismisses the popup.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.play_module_pop_seed_share_layout, null);
        popupLayout = rootView.findViewById(R.id.popup_layout);
        final TextView wxView = (TextView) rootView.findViewById(R.id.share_fri);
        final TextView wxMomentView = (TextView) rootView.findViewById(R.id.share_moment);
        final TextView weiboView = (TextView) rootView.findViewById(R.id.share_sina_weibo);
        final TextView qZoneView = (TextView) rootView.findViewById(R.id.share_qq_zone);

        final TextView emailView = (TextView)rootView.findViewById(R.id.share_email);
        final TextView messageView = (TextView) rootView.findViewById(R.id.share_message);
        final TextView qqView = (TextView)rootView.findViewById(R.id.share_qq);
        final TextView linkView = (TextView)rootView.findViewById(R.id.share_link);

        titleLayout = rootView.findViewById(R.id.seed_share_title_layout);
        endTimeView = (TextView) rootView.findViewById(R.id.end_time);
        titleView = (TextView) rootView.findViewById(R.id.share_title);
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        if(wxView != null){
            wxView.setOnClickListener(this);
        }
        if(wxMomentView != null){
            wxMomentView.setOnClickListener(this);
        }
        if(weiboView != null){
            weiboView.setOnClickListener(this);
        }
        if(qZoneView != null){
            qZoneView.setOnClickListener(this);
        }
        if(emailView != null){
            emailView.setOnClickListener(this);
            emailView.setVisibility(View.GONE);
        }
        if(messageView != null){
            messageView.setOnClickListener(this);
            messageView.setVisibility(View.GONE);
        }
        if(qqView != null){
            qqView.setOnClickListener(this);
            qqView.setVisibility(View.GONE);
        }
        if(linkView != null){
            linkView.setOnClickListener(this);
        }
        rootView.setOnClickListener(this);

        setContentView(rootView);
        setFocusable(true);
        setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        update();
    }

    /**
     * Shows the expiry time.
     * @param endTime offset in milliseconds from the current time
     */
    public void setEndTime(long endTime){
        // Example: an endTime of 3,600,000 shows the moment one hour from now, formatted with the
        // pattern from resources in the default locale.
        long et = endTime + System.currentTimeMillis();
        Date date = new Date(et);
        SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.play_module_live_share_this_year_format), Locale.getDefault());
        String time = format.format(date);
        endTimeView.setText(time);
    }

    public void setTitleType(SHARE_WEIXIN_TYPE type){
        // FULL_TITLE shows all three views. MAIN_TITLE shows only the header layout, and SUB_TITLE
        // only the title. NO_TITLE, the default branch, hides all three. The final update()
        // re-lays out the visible window.
        switch(type){
            case FULL_TITLE:
                titleLayout.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.VISIBLE);
                break;
            case MAIN_TITLE:
                titleLayout.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
                break;
            case SUB_TITLE:
                titleLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
                break;
            default :
                titleLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
                break;
        }
        update();
    }

    @Override
    public void dismiss() {

        // The exit animation is started, but super.dismiss() runs at once rather than waiting for
        // onAnimationEnd. The listener's methods are all empty.
        Animation popAnimation = AnimationUtils.loadAnimation(context, R.anim.play_module_popup_window_exit);
        popupLayout.startAnimation(popAnimation);
        popAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        super.dismiss();
    }

    /**
     * Goes through the overridden showAtLocation, so the enter animation plays.
     */
    public void showAtBottom(View parent) {
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public boolean handleMessage(Message message) {

        // message.arg1 must hold a string resource id. Returning true marks the message handled.
        String status = context.getString(message.arg1);
        Toast.makeText(context, status, Toast.LENGTH_LONG).show();

        return true;
    }

    @Override
    public void onClick(View v) {

        // Every click dismisses first, including taps on the background and targets that fail the
        // install check.
        dismiss();
        if (v == null) {
            return;
        }
        LiveStreamApi liveStreamApi = UnifiedApiProviders.getShareProvider();
        // Falls back to this window as the callback when no callback field is set.
        ShareCallback callback = this.callback;
        if (callback == null) {
            callback = this;
        }

        // the second argument of the share calls selects the share target
        int id = v.getId();
        if (id == R.id.share_fri) {
            // If the required app is missing, a toast is shown and the method returns without
            // sharing or calling the listener.
            if (!PackageInstallChecker.isPackageInstalled(context, "com.tencent.mm")) {
                Toast.makeText(context, context.getString(R.string.play_module_share_not_install_weixin), Toast.LENGTH_SHORT).show();
                return;
            }

            // A set ShareListener replaces the direct call. Otherwise an empty shareContent uses
            // share, and any other value uses shareWithContent with that content.
            if(shareListener != null){
                shareListener.onWeixinShare();
            }else {
                if(TextUtils.isEmpty(shareContent)){
                    liveStreamApi.share(context, 1, sourceType, sourceId, sourceName, callback);
                }else{
                    liveStreamApi.shareWithContent(context, 1, sourceType, sourceId, sourceName, shareContent, callback);
                }
            }
        } else if (id == R.id.share_moment) {
            if (!PackageInstallChecker.isPackageInstalled(context, "com.tencent.mm")) {
                Toast.makeText(context, context.getString(R.string.play_module_share_not_install_weixin), Toast.LENGTH_SHORT).show();
                return;
            }

            if(shareListener != null){
                shareListener.onMomentShare();
            }else {
                if(TextUtils.isEmpty(shareContent)){
                    liveStreamApi.share(context, 2, sourceType, sourceId, sourceName, callback);
                }else{
                    liveStreamApi.shareWithContent(context, 2, sourceType, sourceId, sourceName, shareContent, callback);
                }
            }
        } else if (id == R.id.share_sina_weibo) {
            if (!PackageInstallChecker.isPackageInstalled(context, "com.sina.weibo")) {
                Toast.makeText(context, context.getString(R.string.play_module_share_not_install_sina_weibo), Toast.LENGTH_SHORT).show();
                return;
            }

            if(shareListener != null){
                shareListener.onWeiboShare();
            }else {
                if(TextUtils.isEmpty(shareContent)){
                    liveStreamApi.share(context, 3, sourceType, sourceId, sourceName, callback);
                }else{
                    liveStreamApi.shareWithContent(context, 3, sourceType, sourceId, sourceName, shareContent, callback);
                }
            }
        } else if (id == R.id.share_qq_zone) {
            if (!PackageInstallChecker.isPackageInstalled(context, "com.tencent.mobileqq")) {
                Toast.makeText(context, context.getString(R.string.play_module_share_not_install_qq_zone), Toast.LENGTH_SHORT).show();
                return;
            }

            if(shareListener != null){
                shareListener.onQzoneShare();
            }else {
                if(TextUtils.isEmpty(shareContent)){
                    liveStreamApi.share(context, 4, sourceType, sourceId, sourceName, callback);
                }else{
                    liveStreamApi.shareWithContent(context, 4, sourceType, sourceId, sourceName, shareContent, callback);
                }
            }
        } else if (id == R.id.share_email) {
            // Email and message skip the install check and go straight to the listener or the API.
            if(shareListener != null){
                shareListener.onEmailShare();
            }else {
                if(TextUtils.isEmpty(shareContent)){
                    liveStreamApi.share(context, 6, sourceType, sourceId, sourceName, callback);
                }else{
                    liveStreamApi.shareWithContent(context, 6, sourceType, sourceId, sourceName, shareContent, callback);
                }
            }
        } else if (id == R.id.share_message) {

            if(shareListener != null){
                shareListener.onMessageShare();
            }else {
                if(TextUtils.isEmpty(shareContent)){
                    liveStreamApi.share(context, 7, sourceType, sourceId, sourceName, callback);
                }else{
                    liveStreamApi.shareWithContent(context, 7, sourceType, sourceId, sourceName, shareContent, callback);
                }
            }
        } else if (id == R.id.share_qq) {
            if (!PackageInstallChecker.isPackageInstalled(context, "com.tencent.mobileqq")) {
                Toast.makeText(context, context.getString(R.string.play_module_share_not_install_qq_zone), Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (id == R.id.share_link) {
            // Link sharing always uses share and ignores both shareListener and
            // shareContent.
            liveStreamApi.share(context, 8, sourceType, sourceId, sourceName, callback);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The enter animation starts on the inner panel just before the window is shown.
        Animation popAnimation = AnimationUtils.loadAnimation(context, R.anim.play_module_popup_window_enter);
        popupLayout.startAnimation(popAnimation);
        super.showAtLocation(parent, gravity, x, y);
    }
}
