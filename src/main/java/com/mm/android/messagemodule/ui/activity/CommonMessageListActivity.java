/*
 * Hosts one message-list fragment chosen from boolean intent extras and sets the page title to
 * match. onCreate sets up the title bar, then showMessageFragment picks the fragment, hands it all
 * intent extras as arguments and places it in the comment container. onActivityResult rewrites the
 * intent flags after a login result, so calling the same method again swaps the no-login fragment
 * for the real list.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/MessageModule/activity/CommonMessageListActivity")
public class CommonMessageListActivity extends BaseFragmentActivity {
	private CommonTitle titleView;
	private BaseFragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_module_activity_message);
		initViews();
		showMessageFragment();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A 10086/10087 result turns a no-login flag into its logged-in counterpart: with
		// personal_no_login_message true, personal_message is set and the no-login flag cleared,
		// so the next showMessageFragment picks PersonalMessageFragment. The posted event then
		// asks subscribers to refresh the push center.
		if (requestCode == 10086 && resultCode == 10087) {

			if (getIntent().getBooleanExtra("personal_no_login_message", false)) {
				getIntent().putExtra("personal_message", true);
				getIntent().putExtra("personal_no_login_message", false);
				showMessageFragment();
				EventBus.getDefault().post(new MessageEvent("event_message_push_center_refresh"));

			} else if (getIntent().getBooleanExtra("videomsg_no_login_message", false)) {
				getIntent().putExtra("video_message", true);
				getIntent().putExtra("videomsg_no_login_message", false);
				showMessageFragment();
				EventBus.getDefault().post(new MessageEvent("event_message_push_center_refresh"));

			}
		} else if (resultCode == 10089) {
			// A 10089 result from any request is passed on to this activity's caller before
			// closing.
			setResult(10089);
			finish();
		}

	}

	private void showMessageFragment() {
		String activityName = null;
		if (getIntent() == null) {
			return;
		}
		// Flags are checked in this order and the first true one wins; when none is true and no
		// fragment was chosen before, the method returns without touching the title or the
		// container.
		if (getIntent().getBooleanExtra("system_message",false)) {
			currentFragment = new SystemMessageFragment();
			activityName = getResources().getString(R.string.message_module_system);
		} else if (getIntent().getBooleanExtra("personal_message",false)) {
			currentFragment = new PersonalMessageFragment();
			activityName = getResources().getString(R.string.message_module_personal);
		} else if (getIntent().getBooleanExtra("personal_no_login_message",false)) {
			currentFragment = new NoLoginFragment();
			activityName = getResources().getString(R.string.message_module_personal);
		} else if (getIntent().getBooleanExtra("video_message",false)) {
			currentFragment = new VideoMessageFragment();
			activityName = getResources().getString(R.string.message_message_videomsg);
		} else if (getIntent().getBooleanExtra("videomsg_no_login_message",false)) {
			currentFragment = new NoLoginFragment();
			activityName = getResources().getString(R.string.message_message_videomsg);
		}
		if (currentFragment == null) {
			return;
		}
		currentFragment.setArguments(getIntent().getExtras());
		titleView.setTitleTextCenter(activityName);
		FragmentTransaction trace = getSupportFragmentManager().beginTransaction();
		trace.replace(R.id.comment, currentFragment);
		trace.commit();
	}

	private void initViews() {
		initTitle();
	}

	private void initTitle() {
		titleView = (CommonTitle) findViewById(R.id.title);
		// The title starts as the system string until showMessageFragment sets the real one.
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
