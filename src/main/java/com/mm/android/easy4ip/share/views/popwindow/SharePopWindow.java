/*
 * Popup for a live-view share that shows when the share expires and lets the user close it or pick
 * a share option. A LiveButtonHandler built from the player performs the share action, and each
 * handled click dismisses the popup.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.play.contract.PlayerView;
import com.mm.android.easy4ip.devices.play.presenter.LiveButtonHandler;
import com.mm.android.logic.utility.TimeUtils;

/**
 * <p>Description: 分享弹框显示</p>
 */

public class SharePopWindow extends BasePopWindow {
    private PlayerView player;
    private LiveButtonHandler shareControl;
    private long expireTime;

    public SharePopWindow(View contentView, int width, int height,
                          PlayerView player, long expireTime) {
        super(contentView, width, height);

        this.player = player;
        this.expireTime = expireTime;
        // Created once per popup and bound to the same player that was passed in.
        shareControl = new LiveButtonHandler(player);
    }

    @Override
    public void initView(Activity activity) {
        View contentView = getContentView();

        ImageView cancelImg = contentView.findViewById(R.id.share_cancel_img);
        TextView deadlineText = contentView.findViewById(R.id.share_deadline_tv);
        LinearLayout facebookLayout = contentView.findViewById(R.id.share_facebook);
        LinearLayout twitterLayout = contentView.findViewById(R.id.share_twitter);
        LinearLayout momentLayout = contentView.findViewById(R.id.share_moment);

        // The deadline comes from the expireTime fixed at construction, so every call to initView
        // shows the same value.
        deadlineText.setText(TimeUtils.formatTime(expireTime));
        cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This option starts loadShareUrl on the handler and then closes the popup.
                shareControl.loadShareUrl();
                dismiss();
            }
        });
    }


}
