/*
 * Dialog-style activity that shows the title of a pushed system message and records its id in
 * preferences as the last one shown. Close just finishes. "Go to detail" marks system messages
 * read, posts an unread-change event, and opens either the detail screen or a web page depending
 * on whether the message has a URL, then finishes. It is registered on EventBus from onCreate
 * until onDestroy, so a hide event posted elsewhere can close it.
 */
package com.mm.android.messagemodule.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.util.MessageManager;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemPushDialogActivity extends Activity {

    /**
     * Intent extra key under which callers put the serialized message.
     */
    public static String SYSTEM_MESSAGE_EXTRA = "uniSystemMessageInfo";

    private TextView titleView;
    private UniSystemMessageInfo messageInfo;

    /**
     * With no message extra, the title keeps its layout default, nothing is stored, and the detail
     * button just finishes.
     */
    private void loadMessageFromIntent() {
        if (getIntent() != null) {
            this.messageInfo = (UniSystemMessageInfo) getIntent().getSerializableExtra(SYSTEM_MESSAGE_EXTRA);
            if (this.messageInfo != null) {
                this.titleView.setText(this.messageInfo.getTitle());
                // Stores the message id under a fixed preference key, so the last system message
                // shown in this dialog can be looked up later.
                PreferenceUtils.getInstance(this).putLong("message_module_last_show_system_dialog_message_id", this.messageInfo.getId());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_dialog_system_push);
        this.titleView = (TextView) findViewById(R.id.system_push_title);
        ((ImageButton) findViewById(R.id.system_push_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemPushDialogActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.system_push_goto_detail)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemPushDialogActivity.this.messageInfo != null) {
                    UniMessageInfo.MsgType type = UniMessageInfo.MsgType.SystemMessage;
                    // The timestamp is updated and the type marked read before the event is
                    // posted, so listeners see the new read state.
                    MessageManager.updateTimestamp(type.name(), SystemPushDialogActivity.this.messageInfo.getId(), SystemPushDialogActivity.this);
                    MessageManager.markRead(type);
                    EventBus.getDefault().post(new MessageEvent("event_message_pushcenter_unread_change"));
                    Intent intent = new Intent();
                    // A null or empty URL opens DetailActivity with the system detail flag and the
                    // message. Otherwise the URL is handed to the app provider's web page opener.
                    if (TextUtils.isEmpty(SystemPushDialogActivity.this.messageInfo.getURL())) {
                        intent.setClass(SystemPushDialogActivity.this, DetailActivity.class);
                        intent.putExtra("system_message_detail", true);
                        intent.putExtra(SystemMessageDetailFragment.systemMessageInfoKey, SystemPushDialogActivity.this.messageInfo);
                        SystemPushDialogActivity.this.startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", SystemPushDialogActivity.this.messageInfo.getURL());
                        UnifiedApiProviders.getAppProvider().openWebPage(SystemPushDialogActivity.this, bundle);
                    }
                }
                // Finishes in every case, including when no message was loaded.
                SystemPushDialogActivity.this.finish();
            }
        });
        loadMessageFromIntent();
        // Registration here is paired with unregister in onDestroy, so the bus drops its reference
        // to this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where finish() can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof MessageEvent) {
            String eventKey = event.getCode();
            if ("event_message_hide_system_message_dialog".equals(eventKey)) {
                finish();
            }
        }
    }
}
