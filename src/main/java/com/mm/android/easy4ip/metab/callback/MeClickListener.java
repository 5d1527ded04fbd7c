/*
 * Handles clicks from the account tab and loads avatars on behalf of a MeView. loadHeadIcon passes
 * this object to AvatarLoader as the listener, and onAvatarLoaded forwards each bitmap to
 * view.showPhoto. onClick runs the BaseWindowController handling first, then picks a destination
 * from the clicked view's id. It opens the user info screen through ARouter, native activities
 * through context, or a web page in CommonWebViewActivity with WEBTITLE and URL extras.
 */
package com.mm.android.easy4ip.metab.callback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.customview.CommonWebViewActivity;
import com.mm.android.easy4ip.me.liveshareconfig.LiveShareConfigActivity;
import com.mm.android.easy4ip.me.localfile.LocalFileActivity;
import com.mm.android.easy4ip.me.settings.MyDevicesActivity;
import com.mm.android.easy4ip.me.settings.SettingsActivity;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.userinfo.AvatarLoader;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.LocaleAuth;
import com.mm.android.playmodule.downloadmanager.ui.DownloadManagerActivity;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4ip.dhcommonlib.config.AppConfig;

public class MeClickListener extends BaseWindowController implements AvatarLoader.AvatarListener {
    /**
     * Used to start every activity and read string resources; the fragment passes its activity
     * here.
     */
    private Context context;
    private MeView view;

    public MeClickListener(Context context, MeView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onAvatarLoaded(Bitmap bitmap) {
        view.showPhoto(bitmap);
    }

    public void loadHeadIcon(String headIcon) {
        // The result comes back through onAvatarLoaded rather than as a return value.
        AvatarLoader.loadAvatar(this, headIcon);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Filled in only by the two web-page cases; the other cases build their own intents.
        Intent intent = new Intent();
        // Ids not listed here do nothing beyond super.onClick.
        switch (v.getId()) {
            case R.id.me_user_photo:
            case R.id.me_nick_name:
            case R.id.me_tab_title_layout:
                ARouter.getInstance().build("/UserModule/activity/UserInfoActivity").navigation();
                // Returning instead of breaking has the same effect, as nothing follows the
                // switch.
                return;
            case R.id.me_download_list:
                context.startActivity(new Intent(context, DownloadManagerActivity.class));
                break;
            case R.id.me_local_file:
                context.startActivity(new Intent(context, LocalFileActivity.class));
                break;
            case R.id.me_settings:
                context.startActivity(new Intent(context, SettingsActivity.class));
                break;
            case R.id.me_live_share:
                context.startActivity(new Intent(context, LiveShareConfigActivity.class));
                break;
            case R.id.me_my_order:
                intent.putExtra("WEBTITLE", context.getResources().getString(R.string.me_my_order));
                String orderUrl = UnifiedApiProviders.getAccountProvider().getUserInfo().getEntryUrl()
                        + "/viewWeb/orderPage.html?client-id=" + AppConfig.getInstance().getClientId() + "&"
                        + "username=" + Uri.encode(UnifiedApiProviders.getAccountProvider().getEmail()) + "&lan=" + LocaleAuth.getLocaleCode(context)
                        + LocaleAuth.getAuthQueryString();
                intent.putExtra("URL", orderUrl);
                intent.setClass(context, CommonWebViewActivity.class);
                context.startActivity(intent);
                break;
            case R.id.me_my_devices:
                context.startActivity(new Intent(context,MyDevicesActivity.class));
                break;
            case R.id.me_ifttt:
                intent.putExtra("WEBTITLE", context.getResources().getString(R.string.me_tab_fpttt));
                AbilityHelper.getServiceAddressInfo();
                // The email is URL-encoded the same way as for the order page.
                String fptUrl = "https://ifttt.com/easy4ip/embed?email=" + Uri.encode(UnifiedApiProviders.getAccountProvider().getEmail());
                intent.putExtra("URL", fptUrl);
                intent.setClass(context, CommonWebViewActivity.class);
                context.startActivity(intent);
                break;
        }
    }
}
