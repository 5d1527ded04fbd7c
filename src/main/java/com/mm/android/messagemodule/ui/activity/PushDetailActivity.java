/*
 * Shows the detail of a personal or system message opened from a push, chosen by a boolean flag in
 * the intent. The message carried in the intent acts as a fallback while a fresh copy is loaded by
 * its id. On success the loaded copy is shown, and on failure the intent copy. showMessageDetail
 * picks the detail fragment, but a non-empty URL swaps it for a web fragment and hides the title
 * bar. Back goes to the web fragment first, and a new intent repeats the whole flow.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.handler.BaseMessageHandler;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

public class PushDetailActivity extends BaseFragmentActivity {

    private View commentContainer;
    private Fragment currentFragment;
    private CommonTitle titleBar;

    private void handleIntent() {
        // The personal flag is checked before the system flag; with neither set, nothing is loaded
        // and the container stays empty.
        if (getIntent().getBooleanExtra("personal_message_push", false)) {
            loadUserPushMessage();
        } else if (getIntent().getBooleanExtra("system_message_push", false)) {
            loadSystemMessage();
        } else {
            return;
        }
    }

    private void loadSystemMessage() {
        final UniSystemMessageInfo systemMessageInfo = (UniSystemMessageInfo) getIntent().getSerializableExtra(SystemMessageDetailFragment.systemMessageInfoKey);
        if (systemMessageInfo == null) {
            return;
        }
        // Does nothing once the activity is finishing. A failed load still shows the copy from the
        // intent, so the screen is never left blank after the progress dialog closes.
        BaseMessageHandler systemMessageHandler = new BaseMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                if (PushDetailActivity.this.isFinishing()) {
                    return;
                }
                PushDetailActivity.this.dismissProgress();
                if (msg.what == 1 && msg.arg1 == 0) {
                    PushDetailActivity.this.showMessageDetail((UniSystemMessageInfo) msg.obj);
                } else {
                    PushDetailActivity.this.showMessageDetail(systemMessageInfo);
                }
            }
        };
        showProgress(R.layout.message_module_common_progressdialog_layout);
        // The result comes back through the handler above, which dismisses the progress dialog
        // shown just before.
        UnifiedApiProviders.getMessageProvider().loadSystemMessage(systemMessageInfo.getId(), systemMessageHandler);
    }

    private void loadUserPushMessage() {
        final UniUserPushMessageInfo userPushMessageInfo = (UniUserPushMessageInfo) getIntent().getSerializableExtra(UserPushMessageFragment.ARG_USER_PUSH_MESSAGE);
        if (userPushMessageInfo == null) {
            return;
        }
        BaseMessageHandler userPushMessageHandler = new BaseMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                if (PushDetailActivity.this.isFinishing()) {
                    return;
                }
                PushDetailActivity.this.dismissProgress();
                if (msg.what == 1 && msg.arg1 == 0) {
                    PushDetailActivity.this.showMessageDetail((UniUserPushMessageInfo) msg.obj);
                } else {
                    PushDetailActivity.this.showMessageDetail(userPushMessageInfo);
                }
            }
        };
        showProgress(R.layout.message_module_common_progressdialog_layout);
        UnifiedApiProviders.getMessageProvider().loadUserPushMessage(userPushMessageInfo.getId(), userPushMessageHandler);
    }

    /**
     * The runtime type of the message picks both the fragment and the title. If the URL is
     * non-empty, a web fragment from the app provider replaces the detail fragment, the title bar
     * is hidden and the container margins are zeroed. For example, a system message with a URL
     * ends up as a full-screen web page, while one without a URL gets the title bar and a 10dp top
     * gap.
     */
    private void showMessageDetail(UniMessageInfo messageInfo) {
        if (messageInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        String url = null;
        String title = null;
        if (messageInfo instanceof UniSystemMessageInfo) {
            UniSystemMessageInfo systemMessageInfo = (UniSystemMessageInfo) messageInfo;
            url = systemMessageInfo.getURL();
            title = getResources().getString(R.string.message_module_system);
            bundle.putSerializable(SystemMessageDetailFragment.systemMessageInfoKey, systemMessageInfo);
            this.currentFragment = new SystemMessageDetailFragment();
            this.currentFragment.setArguments(bundle);
        } else if (messageInfo instanceof UniUserPushMessageInfo) {
            UniUserPushMessageInfo userPushMessageInfo = (UniUserPushMessageInfo) messageInfo;
            url = userPushMessageInfo.getUrl();
            title = getResources().getString(R.string.message_module_personal);
            bundle.putSerializable(UserPushMessageFragment.ARG_USER_PUSH_MESSAGE, userPushMessageInfo);
            this.currentFragment = new UserPushMessageFragment();
            this.currentFragment.setArguments(bundle);
        }
        if (!TextUtils.isEmpty(url)) {
            Bundle commentBundle = new Bundle();
            commentBundle.putString("url", url);
            this.currentFragment = UnifiedApiProviders.getAppProvider().createWebFragment();
            this.currentFragment.setArguments(commentBundle);
            this.titleBar.setVisibility(View.GONE);
            ViewUtils2.setMargins(this.commentContainer, 0, 0, 0, 0);
        } else {
            this.titleBar.setVisibility(View.VISIBLE);
            // Converts 10dp to pixels for the current screen density before applying it as the top
            // margin.
            ViewUtils2.setMargins(this.commentContainer, 0, DensityUtils.dip2px(this, 10), 0, 0);
        }
        // The title is set even when the bar is hidden, so it is correct if the bar is shown
        // again.
        this.titleBar.setTitleTextCenter(title);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replace, not add, so a repeated call, such as from onNewIntent, leaves only one fragment
        // in the container.
        ft.replace(R.id.comment, this.currentFragment);
        ft.commit();
    }

    private void initViews() {
        this.commentContainer = findViewById(R.id.comment);
        this.titleBar = (CommonTitle) findViewById(R.id.title);
        this.titleBar.initView(R.drawable.mobile_common_title_back, 0, 0);
        this.titleBar.setOnTitleClickListener(new CommonTitle.TitleClickListener() {
            @Override
            public void onTitleClick(int pos) {
                switch (pos) {
                    case CommonTitle.ID_LEFT:
                        PushDetailActivity.this.finish();
                        return;
                    default:
                        return;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_activity_message);
        initViews();
        // initViews must run first, because showMessageDetail uses titleBar and commentContainer.
        handleIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web fragment gets the first chance to handle Back. When it does not, or no fragment
        // is shown yet, the activity finishes. The key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.currentFragment == null || !UnifiedApiProviders.getAppProvider().handleWebBack(this.currentFragment)) {
                finish();
                return true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof MessageEvent) {
            String key = event.getCode();
            if (key.equals("event_message_title_visibility_change")) {
                if (isFinishing() || this.titleBar == null) {
                    return;
                }
            } else if (key.equals("event_message_title_change")) {
                if (isFinishing() || this.titleBar == null) {
                    return;
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because handleIntent and the loaders read their extras through
        // getIntent(), which would otherwise still return the first intent.
        setIntent(intent);
        handleIntent();
    }
}
