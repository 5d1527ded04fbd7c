/*
 * Shows the cameras linked to one gateway-accessory alarm, which arrives as the "apAlarmMessage"
 * extra, and opens playback for a picked camera. The screen and ApAlarmPresenter call into each
 * other: the presenter is built with the alarm and this view, then receives title clicks, list
 * item clicks, loading-view retries and sound/light clicks. It reports back through showLoading,
 * showMessages, showMessageDetail and the progress and error methods. The layout is set, then
 * super.onCreate runs, then initViews wires everything and starts loading. onDestroy cancels the
 * presenter's requests.
 */
package com.mm.android.easy4ip.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.helper.StringHelper;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.message.adapter.AlarmLinkageAdapter;
import com.mm.android.easy4ip.message.alarm.ApAlarmPresenter;
import com.mm.android.easy4ip.message.view.GeneralAlarmView;
import com.mm.android.easy4ip.share.views.CommonLoadingView;
import com.mm.android.logic.db.ApAlarmMessage;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.logic.params.AlarmTypeStrings;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.List;

/**
 * Acts as the GeneralAlarmView for ApAlarmPresenter; progress dialogs, toasts and closing are
 * handed to the base activity's helpers.
 */
public class AlarmLinkageListActivity extends BaseFragmentActivity implements GeneralAlarmView {

    @ViewInject(R.id.linkage_list_title)
    private CommonTitle linkageTitle;

    @ViewInject(R.id.linkage_camera_list)
    private ListView cameraListView;

    @ViewInject(R.id.ignore_sound_light)
    private TextView ignoreSoundLightText;

    @ViewInject(R.id.linkage_list_alarm_type)
    private TextView alarmTypeText;

    @ViewInject(R.id.linkage_list_alarm_time)
    private TextView alarmTimeText;

    @ViewInject(R.id.linkage_camera_list_loading)
    private CommonLoadingView loadingView;

    /**
     * Stays null when the alarm extra is missing, because initViews returns before creating it;
     * onDestroy checks for that.
     */
    private ApAlarmPresenter presenter;
    private ApAlarmMessage alarmMessage;

    private void initViews() {
        // Without the alarm extra there is nothing to show, so closePage() is called, and here
        // that finishes the activity.
        alarmMessage = (ApAlarmMessage) getIntent().getSerializableExtra("apAlarmMessage");
        if (alarmMessage == null) {
            closePage();
            return;
        }

        alarmTimeText.setText(alarmMessage.getAlarmTime());
        alarmTypeText.setText(AlarmTypeStrings.getAlarmTypeText(this, alarmMessage.getAlarmType()));

        // Built only once alarmMessage is known, and then used as the listener for the title, the
        // list, the loading view and the sound/light text.
        presenter = new ApAlarmPresenter(this, alarmMessage, this);

        linkageTitle.setVisibleRight(View.GONE);
        linkageTitle.setVisibleLeft(View.VISIBLE);
        linkageTitle.setTitleLeft(R.drawable.common_title_back);
        linkageTitle.setTitleTextCenter(alarmMessage.getAlarmDeviceName());
        linkageTitle.setOnTitleClickListener(presenter);

        cameraListView.setOnItemClickListener(presenter);

        loadingView.setLoadingHandler(presenter);

        // the sound/light option is only offered when the gateway has an alarm bell
        List<ApInfo> apInfoList = ApInfoManager.getInstance().getApInfoList(alarmMessage.getAccessoryGatewayId());
        boolean hasAlarmBell = false;
        // Compares each accessory type case-insensitively with "alarmbell" and stops at the first
        // match; an empty list leaves hasAlarmBell false, so the option is hidden.
        for (ApInfo apInfo : apInfoList){
            if("alarmbell".equals(apInfo.getApType().toLowerCase())){
                hasAlarmBell = true;
                break;
            }
        }

        if(hasAlarmBell) {
            ignoreSoundLightText.setVisibility(View.VISIBLE);
            ignoreSoundLightText.setOnClickListener(presenter);
        }else {
            ignoreSoundLightText.setVisibility(View.GONE);
        }

        // Loading starts last, after every listener is wired, so the presenter's callbacks find
        // the views ready.
        presenter.loadAlarms();
    }

    @Override
    public void showMessages(List<GeneralAlarmMessage> messages) {
        // A null or empty result counts as a failure with code -1, so the loading view shows the
        // data-error text followed by "(-1)".
        if (messages == null || messages.size() == 0) {
            showLoadFailed(-1);
        }else {
            loadingView.hideAll();
            cameraListView.setVisibility(View.VISIBLE);
            // The adapter is made only for the first non-empty result; later calls just hide the
            // loading view and show the list again.
            if (cameraListView.getAdapter() == null) {
                AlarmLinkageAdapter adapter = new AlarmLinkageAdapter(messages, this);
                cameraListView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void showLoading() {
        loadingView.showLoading();
    }

    @Override
    public void showMessageDetail(GeneralAlarmMessage messageDetail) {
        if (alarmMessage == null || messageDetail == null) {
            return;
        }
        // The detail takes the time of the alarm this screen opened, so playback shows that
        // alarm's time.
        messageDetail.setAlarmTime(alarmMessage.getAlarmTime());

        PlaybackMessageFragment fragment = PlaybackMessageFragment.newInstance(messageDetail);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ap_message_linkage_playback, fragment);
        // Putting the fragment on the back stack lets Back remove the playback view and return to
        // the list instead of finishing the activity.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void showErrorToast(int resId, int errorCode) {
        showToastWithDuration(resId, errorCode);
    }

    @Override
    public void showProgress() {
        showLoadingDialog("", false);
    }

    @Override
    public void showLoadFailed(int errorCode) {
        // Builds the error text as the string resource plus the code in parentheses; for example,
        // code 5 gives "...(5)".
        loadingView.showLoadFailed(StringHelper.concat(getResources().getString(R.string.message_data_error), "(", String.valueOf(errorCode), ")"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews uses the annotated view fields, so it runs only after the layout is set and
        // super.onCreate has returned.
        setContentView(R.layout.message_alarm_linkage_list);

        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.cancelRequests();
        }
    }
}
