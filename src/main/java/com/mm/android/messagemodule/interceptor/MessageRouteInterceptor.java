package com.mm.android.messagemodule.interceptor;

import android.content.Context;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.util.MessageConfig;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

public class MessageRouteInterceptor implements b.a.a.a.b.e.a_2 {
    Context context;

    @Override // b.a.a.a.b.e.a_2
    public void O3(Context context) {
        this.context = context;
    }

    @Override // b.a.a.a.b.e.a_2
    public void g5(b.a.a.a.b.a_2 postcard, b.a.a.a.b.b.a_2 callback) {
        // Only this route is flagged; system news is flagged whether or not the user is logged in.
        if ("/MessageModule/activity/CommonMessageListActivity".equals(postcard.f())) {
            // Flags the route with a key for the selected message catalog
            int i = postcard.q().getInt(MessageConfig.catalogName);
            if (i == R.id.system_news) {
                postcard.I("system_message", true);
            } else if (UnifiedApiProviders.getAccountProvider().isLogin() || UnifiedApiProviders.getAppProvider().getAppType() == 1) {
                if (i == R.id.personal_news) {
                    postcard.I("personal_message", true);
                } else if (i == R.id.video_news_layout) {
                    postcard.I("video_message", true);
                }
            } else if (i == R.id.personal_news) {
                postcard.I("personal_no_login_message", true);
            } else if (i == R.id.video_news_layout) {
                postcard.I("videomsg_no_login_message", true);
            }
        }
        // Reached on every path, including other routes.
        callback.a(postcard);
    }
}
