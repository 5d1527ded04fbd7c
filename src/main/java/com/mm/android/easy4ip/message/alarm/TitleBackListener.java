package com.mm.android.easy4ip.message.alarm;

import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.message.view.RefreshView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;

/**
 * Click handler for the title bar. Only the left title button closes the given view's page.
 */
public class TitleBackListener extends BaseWindowController {

    private RefreshView presenter;
    public TitleBackListener(RefreshView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.title_left) {
            presenter.closePage();
        }
    }
}
