/*
 * Shows an existing share's deadline and link, with actions to copy the link, change the share
 * time or end the share. The activity, passed as PlayerView, receives the time-reset and shutdown
 * choices. Each of those handlers asks the callback to open the next popup and then dismisses this
 * one. The link must be set before initView, which writes it into the text view once.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.play.presenter.LiveButtonHandler;
import com.mm.android.easy4ip.devices.play.contract.PlayerView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.utility.TimeUtils;

public class ShareTimeResetPopWindow extends BasePopWindow {
    private PlayerView callback;
    private LiveButtonHandler presenter;
    private static long deadline;
    private static String shareLink;

    /**
     * The deadline argument is what initView formats with TimeUtils.formatTime; PopWindowFactory
     * passes the share id here.
     */
    public ShareTimeResetPopWindow(View view, int width, int height, PlayerView callback, long deadline) {
        super(view, width, height);
        this.callback = callback;
        this.deadline = deadline;
        presenter = new LiveButtonHandler(callback);
    }

    @Override
    public void initView(final Activity context) {
        View contentView = getContentView();

        ImageView imgCancel = (ImageView) contentView.findViewById(R.id.share_cancel_img);
        TextView deadlineTv = (TextView) contentView.findViewById(R.id.share_deadline_tv);
        TextView linkTv = (TextView) contentView.findViewById(R.id.share_link_tv);
        TextView copyTv = (TextView) contentView.findViewById(R.id.copy_share_link_tv);
        Button timeResetBtn = (Button) contentView.findViewById(R.id.share_time_reset_btn);
        Button shutdownBtn = (Button) contentView.findViewById(R.id.share_shutdown_btn);

        deadlineTv.setText(TimeUtils.formatTime(deadline));

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // If setShareLink was never called, the concatenation shows "null" after the prefix.
        linkTv.setText(context.getString(R.string.share_link_success_copy) + shareLink);

        copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bare link goes to the clipboard, without the prefix shown in linkTv.
                CommonHelper.copyToClipboard(
                        context,
                        shareLink,
                        context.getString(R.string.common_copy_success));
                dismiss();
            }
        });

        timeResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback opens the set-time popup before this one is dismissed.
                callback.showSetShareTimePopup();
                dismiss();
            }
        });

        shutdownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback opens the close-share confirmation before this one is dismissed.
                callback.showCloseSharePopup();
                dismiss();
            }
        });
    }

    public void setShareLink(String link) {
        this.shareLink = link;
    }
}
