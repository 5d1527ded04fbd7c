/*
 * Confirmation popup shown on the sharing side before a share is ended, with confirm and cancel
 * buttons. The constructor builds a LiveButtonHandler around the given player, and confirm goes
 * through that handler to delete the share.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.play.contract.PlayerView;
import com.mm.android.easy4ip.devices.play.presenter.LiveButtonHandler;

/**
 * 分享源端窗口关闭
 */

public class ShutdownConfirmPopWindow extends BasePopWindow {
    private PlayerView player;
    private LiveButtonHandler shareControl;

    public ShutdownConfirmPopWindow(View contentView, int width, int height,
                          PlayerView player) {
        super(contentView, width, height);

        this.player = player;
        // Kept as a field so that the confirm click, which comes after construction, reaches a
        // handler bound to the same player.
        shareControl = new LiveButtonHandler(player);
    }

    @Override
    public void initView(Activity activity) {
        View contentView = getContentView();

       Button confirmBtn = contentView.findViewById(R.id.share_shutdown_confirm_btn);
       Button cancelBtn = contentView.findViewById(R.id.share_shutdown_cancel_btn);

        // Confirm deletes the share and then closes the window. Cancel only closes it.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteShare is called before dismiss, so the request starts while the popup is
                // still showing.
                shareControl.deleteShare();
                dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
