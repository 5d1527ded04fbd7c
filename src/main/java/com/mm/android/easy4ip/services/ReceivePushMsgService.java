/*
 * Receives push messages and token updates from Firebase Cloud Messaging. Each message that
 * arrives while a user is signed in is turned into JSON, passed to a handler chosen by
 * MessageHandlerDispatcher, and handled there. handleCallBell feeds a Bundle through the same path
 * without a real push. New tokens are saved to preferences and, when a user is signed in, passed
 * on through the push config provider.
 */
package com.mm.android.easy4ip.services;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mm.android.easy4ip.message.handler.AlarmMessageHandler;
import com.mm.android.easy4ip.message.handler.BaseMessageHandler;
import com.mm.android.easy4ip.message.handler.MessageHandlerDispatcher;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.messagemodule.util.ForegroundTracker;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4ip.dhcommonlib.json.GsonHolder;

import java.util.Map;

public class ReceivePushMsgService extends FirebaseMessagingService {

    public static void handleCallBell(Bundle bundle) {
        ReceivePushMsgService msgService = new ReceivePushMsgService();
        // A service made here has no context of its own until it is given the application's.
        msgService.attachBaseContext(UnifiedApiProviders.getAppProvider().getAppContext());
        // The system never starts this instance, so only onMessageReceived runs and no lifecycle
        // callbacks do.
        msgService.onMessageReceived(new RemoteMessage(bundle));
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.e("onMessageReceived", "ReceivePushMsgService:" + message.getData());

        // Messages arriving while signed out are dropped without reaching any handler.
        if(!CommonHelper.isLoggedIn(UnifiedApiProviders.getAppProvider().getAppContext())) {
            return;
        }
        Context context = this;

        Map<String, String> remoteMessageDataMap = message.getData();

        String remoteMessageDataJsonStr = GsonHolder.getGson().toJson(remoteMessageDataMap);

        Log.i("onMessageReceived", "remoteMessageDataJsonStr"+remoteMessageDataJsonStr);

        if (TextUtils.isEmpty(remoteMessageDataJsonStr)) {
            return;
        }

        //根据收到的消息内容，会返回预设的某个Handler处理
        BaseMessageHandler handler =
                MessageHandlerDispatcher.getInstance().getHandler(remoteMessageDataJsonStr, remoteMessageDataJsonStr);
        //这里需要根据返回的Handler来决定后续的处理方式
        if (handler == null) {
            return;
        }

        // An alarm arriving while the app is in the background clears the background-start
        // permission flag before the handler runs.
        if (handler instanceof AlarmMessageHandler && !ForegroundTracker.isAppForeground()){
            PreferenceUtils.getInstance(getApplicationContext()).putBoolean(LCConfiguration.BG_START_PERMISSION_KEY, false);
        }

        handler.handleMessage(context, message.getFrom(), remoteMessageDataJsonStr);
    }

    @Override
    public void onNewToken(String token) {

        if (TextUtils.isEmpty(token)) {
            return;
        }
        LogUtils.log("29217", "onNewToken(GooglePushReceiveService.java:47)------->>" + token);
        // Saved whether or not a user is signed in; only the send below depends on the login
        // state.
        PreferenceUtils.getInstance(UnifiedApiProviders.getAppProvider().getAppContext()).putString("google_push_token", token);
        if (CommonHelper.isLoggedIn(this)) {
            UnifiedApiProviders.getPushConfigProvider().sendPhoneId(null);
        }
    }
}
