/*
 * Shows the name, model and serial of one access point belonging to a device, and lets the user
 * rename it. readIntentExtras loads the ApInfo for the devSN and apSN pair, and creates the
 * presenter only when both keys and the record exist. initViews fills in the text and makes the
 * presenter the listener for the back button, the name row and the serial icon. The presenter
 * calls back openModifyName and closePage. A rename result under request code 201 updates the
 * label and the ApInfo object.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.setting.presenter.ApInfoPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.ProgressView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;

public class ApInfoActivity extends BaseActivity implements ProgressView{

    @ViewInject(R.id.device_settings_ap_info_title)
    private CommonTitle titleBar;

    @ViewInject(R.id.device_settings_ap_info_name_ll)
    private LinearLayout nameLayout;

    @ViewInject(R.id.device_settings_ap_info_name)
    private TextView apNameText;

    @ViewInject(R.id.device_settings_ap_info_type)
    private TextView apModelText;

    @ViewInject(R.id.device_settings_ap_info_serial_sn)
    private TextView serialSnText;

    @ViewInject(R.id.device_settings_ap_info_serial_sn_img)
    private ImageView serialSnImage;
    
    private String devSN;
    
    private String apSN;
    
    private ApInfo apInfo;

    private ApInfoPresenter presenter;

    /**
     * A missing bundle, an empty key or a missing record returns early, leaving apInfo and
     * presenter null.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        apSN = bundle.getString("apSN");
        devSN = bundle.getString("devSN");
        if (TextUtils.isEmpty(devSN) ||TextUtils.isEmpty(apSN)) return;
        apInfo = ApInfoManager.getInstance().getApInfo(devSN, apSN);
        if (null == apInfo) return;
        presenter = new ApInfoPresenter(this,this,devSN,apSN);
    }

    private void initViews() {
        // Without a record the text views keep their layout values.
        if(null != apInfo){
            titleBar.setTitleText(apInfo.getApName());
            apNameText.setText(apInfo.getApName());
            serialSnText.setText(apInfo.getApSn());
            apModelText.setText(apInfo.getApModel());
        }
        titleBar.setLeftListener(presenter);
        nameLayout.setOnClickListener(presenter);
        serialSnImage.setOnClickListener(presenter);
    }

   

    @Override
    public void openModifyName(int requestCode) {
        // 201 is also the request code that onActivityResult checks.
        if (requestCode == 201) {
            Bundle mBundle = new Bundle();
            mBundle.putString("devSN", devSN);
            mBundle.putString("apSN", apSN);
            mBundle.putString("deviceType","ApDevice");
            CommonHelper.startActivityForResultWithBundle(this,ModifyDevChannelNameActivity.class,mBundle,201);
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The new name arrives in the "devName" extra and is written to both the label and apInfo.
        if (requestCode == 201
                && resultCode == RESULT_OK && data != null) {
            String newName = data.getStringExtra("devName");
            apNameText.setText(newName);
            apInfo.setApName(newName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. readIntentExtras must run before initViews,
        // which reads apInfo and presenter.
        setContentView(R.layout.device_settings_ap_info);
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initViews();
    }
}
