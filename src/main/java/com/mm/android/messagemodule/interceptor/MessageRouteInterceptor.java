/*
 * ARouter interceptor at priority 2. For the common message list route only, it adds one boolean
 * extra that names the catalog selected by the catalog id extra.
 */
package com.mm.android.messagemodule.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.util.MessageConfig;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

@Interceptor(priority = 2)
public class MessageRouteInterceptor implements IInterceptor {
    Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if ("/MessageModule/activity/CommonMessageListActivity".equals(postcard.getPath())) {
            // Flags the route with a key for the selected message catalog
            int i = postcard.getExtras().getInt(MessageConfig.catalogName);
            // System news is flagged whether or not the user is logged in.
            if (i == R.id.system_news) {
                postcard.withBoolean("system_message", true);
            } else if (UnifiedApiProviders.getAccountProvider().isLogin() || UnifiedApiProviders.getAppProvider().getAppType() == 1) {
                // The logged-in flags also apply when the app type is 1. Otherwise the no-login
                // variants are used, so a user who is not logged in and picks personal_news gets
                // "personal_no_login_message". Ids not listed here add no extra.
                if (i == R.id.personal_news) {
                    postcard.withBoolean("personal_message", true);
                } else if (i == R.id.video_news_layout) {
                    postcard.withBoolean("video_message", true);
                }
            } else if (i == R.id.personal_news) {
                postcard.withBoolean("personal_no_login_message", true);
            } else if (i == R.id.video_news_layout) {
                postcard.withBoolean("videomsg_no_login_message", true);
            }
        }
        // Every route is continued; this interceptor only adds extras and blocks nothing.
        callback.onContinue(postcard);
    }
}
