/*
 * Shows the installed app's version name in an InfoView, and closes that view when the title's
 * back button is pressed.
 */
package com.mm.android.easy4ip.me.settings.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.me.settings.view.InfoView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;

public class VersionPresenter extends BaseWindowController {
    private Context context;

    private InfoView view;

    public VersionPresenter(Context context, InfoView view) {
        this.view = view;
        this.context = context;
    }

    public void showAppVersion() {
        try {
            // Looks up this app's own package with flags 0, and the versionName string goes to the
            // view as is.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            view.setInfoText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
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
