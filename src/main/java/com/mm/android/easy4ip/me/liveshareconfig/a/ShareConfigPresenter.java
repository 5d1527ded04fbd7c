/*
 * Routes clicks on a share-settings screen. The left title button goes back through the view. The
 * copy-editor entry starts CopyEditorActivity from the held context. The image entry asks the view
 * to open image settings. The base class receives every click after these branches, including
 * clicks on ids that match no case.
 */
package com.mm.android.easy4ip.me.liveshareconfig.a;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.me.liveshareconfig.CopyEditorActivity;
import com.mm.android.easy4ip.me.liveshareconfig.b.ShareConfigView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;

public class ShareConfigPresenter extends BaseWindowController {
    private ShareConfigView configView;
    private Context context;

    public ShareConfigPresenter(Context context, ShareConfigView configView) {
        this.configView = configView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                configView.onBack();
                break;
            case R.id.live_share_copy_editor:
                // The activity is started from the context passed to the constructor, so that
                // context must be able to start activities.
                Intent prefixModify = new Intent(context, CopyEditorActivity.class);
                context.startActivity(prefixModify);
                break;
            case R.id.live_share_image_config:
                configView.openImageConfig();
                break;
        }
        super.onClick(v);
    }
}
