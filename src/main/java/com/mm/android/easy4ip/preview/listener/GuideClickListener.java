/*
 * Routes clicks on the guide screen to the GuideView: the next button advances, the right title
 * button skips and the left title button goes back.
 */
package com.mm.android.easy4ip.preview.listener;

import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.preview.view.GuideView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;

public class GuideClickListener extends BaseWindowController {

    private GuideView guideView;

    public GuideClickListener(GuideView guideView) {
        this.guideView = guideView;
    }

    public void onClick(View v) {
        // The base controller handles the click first; ids not matched below get only that
        // handling.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.preview_hub_guide_next:
                guideView.goNext();
                break;
            case R.id.title_right:
                guideView.skip();
                break;
            case R.id.title_left:
                guideView.goBack();
                break;

            default:
                break;
        }
    }
}
