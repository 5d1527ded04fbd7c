package com.mm.android.easy4ip.me.settings.presenter;

import android.content.Context;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.me.settings.view.ClearableView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;

/**
 * Handles only the title's back button, which calls close() on the view. All other ids go only
 * through the base class.
 */
public class SimpleBackPresenter extends BaseWindowController {
    private Context context;
    ClearableView view;

    public SimpleBackPresenter(Context context, ClearableView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                view.close();
                break;
            default:
                break;
        }
    }
}
