/*
 * Shows the battery level of the device and channel named in the alarm message passed through the
 * intent. onCreate reads the message, sets up the title, then asks the alarm message provider for
 * the battery level with a progress dialog showing. The provider reports back through the handler
 * field, which either fills in the battery text or shows an error toast.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

@Route(path = "/MessageModule/activity/AlarmHubIpcLowBatteryActivity")
public class AlarmHubIpcLowBatteryActivity extends BaseFragmentActivity implements CommonTitle.TitleClickListener {

    private UniAlarmMessageInfo messageInfo;

    private TextView batteryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_activity_hubipc_lowbattery);
        // The message must be loaded before initViews, because the title text comes from it.
        loadMessageInfo();
        initViews();
        // Views are set up even when the extra is missing, so the layout exists before finish;
        // initViews checks for null itself.
        if(messageInfo == null) {
            finish();
            return;
        }
        showProgress(R.layout.message_module_common_progressdialog_layout);
        // The answer arrives later on the handler below, not as a return value.
        UnifiedApiProviders.getAlarmMessageProvider().queryBatteryLevel(messageInfo.getDeviceId(),messageInfo.getChildId(), handler);
    }

    private void loadMessageInfo() {
        this.messageInfo = (UniAlarmMessageInfo) getIntent().getSerializableExtra("MESSAGE_INFO");
    }

    private void initViews() {
        CommonTitle titleView = (CommonTitle) findViewById(R.id.title);
        titleView.initView(R.drawable.mobile_common_title_back, 0,
                R.string.message_linkage_titleforheader);
        titleView.setOnTitleClickListener(this);
        if(messageInfo != null)
            titleView.setTitleTextCenter(TextUtils.isEmpty(messageInfo.getNewName()) ? messageInfo.getName() : messageInfo.getNewName());
        batteryText = (TextView)findViewById(R.id.current_battery_txt);
    }

    @Override
    public void onTitleClick(int index) {
        if (index == CommonTitle.ID_LEFT) {
            finish();
        }
    }

    /**
     * Receives the provider's battery query result: what 1 means success with the level in obj,
     * and any other what is treated as a failure.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog opened in onCreate is closed on both outcomes.
            dismissProgress();
            if(msg.what==1){

                // The level object's string form is put into the localized template, and a tab is
                // appended to the result.
                String text = String.format(getString(R.string.message_hubipc_lowbattery_text), msg.obj.toString());
                batteryText.setText(text+"\t");

            }else{
                showToastByResId(R.string.mobile_common_bec_third_valid_error);
            }
        }
    };
}
