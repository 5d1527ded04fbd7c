/*
 * Shows the detail of one system or personal push message after fetching a fresh copy of it. The
 * launching intent carries a flag for the message kind and the message itself; loadMessageDetail
 * requests it by id. The handler stores the fetched detail back into the intent extras under the
 * same key, and showDetailFragment then builds the matching fragment from those extras. If the
 * fetch fails, the fragment still opens with the message that was passed in.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.handler.BaseMessageHandler;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

/**
 * 功能描述：全部消息详情
 */
public class DetailActivity extends BaseFragmentActivity {
    private BaseFragment currentFragment;
    private CommonTitle titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_activity_message);
        initTitle();
        loadMessageDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not stored with setIntent, so getIntent keeps returning the launching
        // intent and the page is not reloaded.
        super.onNewIntent(intent);

    }

    private void loadMessageDetail() {
        // Runs for both success and failure: only a result with what 1 and arg1 0 replaces the
        // extra, and showDetailFragment follows either way.
        BaseMessageHandler handler = new BaseMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();

                if (msg.what == 1 && msg.arg1 == 0) {

                    UniMessageInfo messageInfo;

                    // These flag checks mirror the ones that chose the request, so obj is cast to
                    // the type that request returns.
                    if (getIntent().getBooleanExtra("system_message_detail", false)) {
                        messageInfo = (UniSystemMessageInfo) msg.obj;
                        getIntent().putExtra(SystemMessageDetailFragment.systemMessageInfoKey, messageInfo);
                    } else if (getIntent().getBooleanExtra("personal_message_detail", false) ||
                             getIntent().getBooleanExtra("personal_message_push", false)) {
                        messageInfo = (UniUserPushMessageInfo) msg.obj;
                        getIntent().putExtra(UserPushMessageFragment.ARG_USER_PUSH_MESSAGE, messageInfo);
                    }
                }
                showDetailFragment();
            }
        };

        if (getIntent().getBooleanExtra("system_message_detail", false)) {
            titleView.setTitleTextCenter(getResources().getString(R.string.message_module_system));
            UniSystemMessageInfo messageInfo = (UniSystemMessageInfo) getIntent().getSerializableExtra
                    (SystemMessageDetailFragment.systemMessageInfoKey);
            // A missing message returns before any request or progress dialog, leaving the page
            // with only its title.
            if (messageInfo == null) {
                return;
            }
            UnifiedApiProviders.getMessageProvider().loadSystemMessage(messageInfo.getId(), handler);
        } else if (getIntent().getBooleanExtra("personal_message_detail", false) ||
                         getIntent().getBooleanExtra("personal_message_push", false)) {
            titleView.setTitleTextCenter(getResources().getString(R.string.message_module_personal));
            UniUserPushMessageInfo messageInfo = (UniUserPushMessageInfo) getIntent().getSerializableExtra
                    (UserPushMessageFragment.ARG_USER_PUSH_MESSAGE);
            if (messageInfo == null) {
                return;
            }
            UnifiedApiProviders.getMessageProvider().loadUserPushMessage(messageInfo.getId(), handler);
        }

        // The dialog opens after the request is issued and is dismissed by the handler when the
        // result arrives.
        showProgress(R.layout.message_module_common_progressdialog_layout);
    }

    /**
     * <p>
     * 功能描述: 根据不同的MessageActivity显示不同的fragment
     */
    private void showDetailFragment() {
        String activityName = null;
        if (getIntent() == null) {
            return;
        }
        // Only the detail and personal push flags choose a fragment. The fragment receives all intent extras,
        // including any detail written by the query handler.
        if (getIntent().getBooleanExtra("system_message_detail", false)) {
            currentFragment = new SystemMessageDetailFragment();
            currentFragment.setArguments(getIntent().getExtras());
            activityName = getResources().getString(R.string.message_module_system);
        } else if (getIntent().getBooleanExtra("personal_message_detail", false) ||
                getIntent().getBooleanExtra("personal_message_push", false)) {
            currentFragment = new UserPushMessageFragment();
            currentFragment.setArguments(getIntent().getExtras());
            activityName = getResources().getString(R.string.message_module_personal);
        }
        // Overwrites the title set in loadMessageDetail with the name of the chosen fragment's
        // kind.
        titleView.setTitleTextCenter(activityName);
        FragmentTransaction trace = getSupportFragmentManager().beginTransaction();
        trace.replace(R.id.comment, currentFragment);
        trace.commit();
    }

    private void initTitle() {
        titleView = (CommonTitle) findViewById(R.id.title);
        titleView.initView(
                R.drawable.mobile_common_title_back,
                0, R.string.message_module_system); // 设置标题栏
        // 设置监听
        titleView.setOnTitleClickListener(new CommonTitle.TitleClickListener() {

            @Override
            public void onTitleClick(int type) {
                if (type == CommonTitle.ID_LEFT) {
                    // 点击标题栏返回按钮
                    finish();
                }
            }
        });
    }
}
