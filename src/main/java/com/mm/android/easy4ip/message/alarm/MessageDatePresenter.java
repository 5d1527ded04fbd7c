/*
 * Passes a chosen day on to the view and handles the date page's title buttons.
 */
package com.mm.android.easy4ip.message.alarm;

import android.os.Bundle;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.message.util.AlarmMessageUtils;
import com.mm.android.easy4ip.message.view.MessageActionView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.easy4ip.share.views.MessageDateView;

public class MessageDatePresenter extends BaseWindowController implements MessageDateView.SelectListener {
    private MessageActionView view;

    public MessageDatePresenter(MessageActionView messageActionView) {
        view = messageActionView;
    }

    @Override
    public void onDaySelected(String resultDate) {
        view.showDate(resultDate);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every id.
        super.onClick(v);
        int btnId = v.getId();
        // The left button closes the page and the right one posts "modeChange". Any other id
        // does nothing beyond the base handler.
        if (btnId != R.id.title_left) {
            if (btnId == R.id.title_right) {
                AlarmMessageUtils.postMessageEvent(new Bundle(), "modeChange");
            }
        } else {
            view.closePage();
        }

    }
}
