/*
 * Shows a share deadline and a share link, with a button that copies the link. The constructor
 * stores the long value that initView formats as the deadline, and setShareLink supplies the link.
 * initView then binds both values to the inflated layout and wires the buttons. setShareLink has
 * to run before initView, because the link text is built once there; PopWindowFactory calls them
 * in that order.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.utility.TimeUtils;

public class CopyShareLinkPopWindow extends BasePopWindow {
    private long shareId;
    private String shareLink;

    public CopyShareLinkPopWindow(View view, int width, int height, long shareId) {
        super(view, width, height);
        this.shareId = shareId;
    }

    @Override
    public void initView(final Activity context) {
        View contentView = getContentView();

        ImageView imgCancel = (ImageView) contentView.findViewById(R.id.share_cancel_img);
        TextView deadlineTv = (TextView) contentView.findViewById(R.id.share_deadline_tv);
        TextView linkTv = (TextView) contentView.findViewById(R.id.share_link_tv);
        TextView copyTv = (TextView) contentView.findViewById(R.id.copy_share_link_tv);

        deadlineTv.setText(TimeUtils.formatTime(shareId));
        // The link is appended to a localized prefix; if setShareLink was never called, the
        // concatenation shows "null".
        linkTv.setText(context.getString(R.string.share_link_success_copy) + shareLink);

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bare link goes to the clipboard, without the prefix shown in linkTv,
                // and the popup closes after copying.
                CommonHelper.copyToClipboard(context, shareLink, context.getString(R.string.common_copy_success));
                dismiss();
            }
        });
    }

    public void setShareLink(String link) {
        this.shareLink = link;
    }
}
