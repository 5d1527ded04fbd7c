/*
 * Lets the user choose a share duration from 1 to 6 and submits it. timeLength holds the value
 * shown in tvLength, and the minus and add handlers step it while enabling or dimming the buttons
 * at the ends of the range. On confirm, the PlayerView activity shows a connecting state, and the
 * LiveButtonHandler built from the channel sends the value. The popup closes only if that call
 * returns true.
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
import com.mm.android.logic.db.Channel;

public class ShareTimeSetPopWindow extends BasePopWindow {
    private PlayerView callback;
    private LiveButtonHandler presenter;
    /**
     * Starts at 1, the bottom of the range, which is why initView disables the minus button at
     * first.
     */
    private int timeLength = 1;

    public ShareTimeSetPopWindow(View view, int width, int height, PlayerView callback, Channel channel) {
        super(view, width, height);
        this.callback = callback;
        presenter = new LiveButtonHandler(callback, channel);
    }

    @Override
    public void initView(final Activity context) {
        View contentView = getContentView();

        final ImageView imgMinus = (ImageView) contentView.findViewById(R.id.share_body_minus);
        final ImageView imgAdd = (ImageView) contentView.findViewById(R.id.share_body_add);
        TextView tvLength = (TextView) contentView.findViewById(R.id.share_time_length);
        Button cancelBtn = (Button) contentView.findViewById(R.id.share_time_cancel_btn);
        Button sureBtn = (Button) contentView.findViewById(R.id.share_time_sure_btn);

        imgMinus.setEnabled(false);
        // An alpha of 100 out of 255 dims a disabled button; 255 restores it.
        imgMinus.setImageAlpha(100);

        tvLength.setText("" + timeLength);

        imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, at 2 a tap makes it 1 and disables and dims minus; add is
                // re-enabled in case the value had been 6. The else branch only re-disables minus
                // if a click still arrives at 1.
                if (timeLength > 1) {
                    imgMinus.setEnabled(true);
                    imgAdd.setEnabled(true);
                    imgAdd.setImageAlpha(255);

                    timeLength--;
                    if (timeLength == 1) {
                        imgMinus.setEnabled(false);
                        imgMinus.setImageAlpha(100);
                    }
                } else {
                    imgMinus.setEnabled(false);
                    imgMinus.setImageAlpha(100);
                }
                tvLength.setText("" + timeLength);
            }
        });
        // the share time is limited to 1..6
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, at 5 a tap makes it 6 and disables and dims add; minus is
                // re-enabled because the value is now above 1.
                if (timeLength < 6) {
                    imgMinus.setEnabled(true);
                    imgMinus.setImageAlpha(255);
                    imgAdd.setEnabled(true);

                    timeLength++;
                    if (timeLength == 6) {
                        imgAdd.setEnabled(false);
                        imgAdd.setImageAlpha(100);
                    }
                } else {
                    imgAdd.setEnabled(false);
                    imgAdd.setImageAlpha(100);
                }
                tvLength.setText("" + timeLength);
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading indicator is shown before the request. If addOrUpdateShare returns
                // false, the popup stays open and the indicator is not hidden here.
                callback.setChannelState(R.string.common_msg_connecting, false);

                // The value passed is always within 1..6, because both handlers clamp it.
                if (presenter.addOrUpdateShare(timeLength)) {
                    dismiss();
                }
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
