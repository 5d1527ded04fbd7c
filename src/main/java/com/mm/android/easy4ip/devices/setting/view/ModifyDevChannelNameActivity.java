/*
 * Lets the user rename an AP entry, a whole device or one device channel, choosing the mode from
 * the "deviceType" and "modifynametype" intent extras. onCreate runs readIntentData, which loads
 * the record and builds the matching presenter, and then initView, which fills the field and makes
 * that presenter the title-bar click listener. saveName validates the trimmed input and passes it
 * to the presenter. The presenter reports back through onApNameSaved or onNameSaved, which return
 * the name to the caller with RESULT_OK, or through showSaveFailed.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.setting.view.contract.StorageView;
import com.mm.android.easy4ip.devices.setting.presenter.ApNamePresenter;
import com.mm.android.easy4ip.devices.setting.presenter.DeviceNamePresenter;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.io.UnsupportedEncodingException;

public class ModifyDevChannelNameActivity extends BaseActivity implements StorageView {

    @ViewInject(R.id.common_edit_text_title)
    private CommonTitle titleBar;

    @ViewInject(R.id.common_edit_text_content)
    private ClearEditText contentEdit;

    /**
     * "ApDevice" selects the AP path; every other value, including the "" default, selects the
     * device/channel path.
     */
    private String deviceType;
    private String devSN;
    private String channelName;
    /**
     * Taken from the intent with a default of 0; initView also treats -1 as a special value for
     * hubs.
     */
    private int channelNum;
    /**
     * 201 means the whole device is renamed; any other value means a single channel.
     */
    private int modifyNameType;
    private String devName;
    private String apSN;

    private DeviceNamePresenter modifyPresenter;
    private ApNamePresenter apPresenter;
    private Device device;
    private ApInfo apInfo;

    private void initView() {
        titleBar.initView(R.drawable.common_title_back, R.drawable.common_save_selector, R.string.action_settings);

        // This caps characters, not bytes. For example, 32 three-byte UTF-8 characters make 96
        // bytes, which passes this filter but fails the byte limit in saveName.
        InputFilter[] filters = new InputFilter[]{
                new InputFilter.LengthFilter(32)
        };
        contentEdit.setFilters(filters);

        // In AP mode the field is prefilled from the stored AP record, or left empty if none was
        // loaded.
        if (deviceType.equals("ApDevice")) {
            titleBar.setOnTitleClickListener(apPresenter);
            contentEdit.setText(apInfo != null ? apInfo.getApName() : "");
            contentEdit.setHint(getResources().getString(R.string.device_setting_device_name));
        } else {
            titleBar.setOnTitleClickListener(modifyPresenter);

            // 201 means the device name is edited, otherwise a channel name
            if (201 == modifyNameType) {
                contentEdit.setText(devName);
                contentEdit.setHint(getResources().getString(R.string.device_setting_device_name));
            } else {
                contentEdit.setText(channelName);
                // For a hub whose channelNum is not -1, the hint says device name even though a
                // channel name is being edited.
                if (CommonHelper.isHub(device) && channelNum != -1) {
                    contentEdit.setHint(getResources().getString(R.string.device_setting_device_name));
                } else {
                    contentEdit.setHint(getResources().getString(R.string.device_setting_channel_name));
                }
            }
        }
        // Moves the cursor to the end of the prefilled text.
        contentEdit.setSelection(contentEdit.getEditableText().length());

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String oldStr = s.toString();
                // Cleans every edit, including pastes, not just typed characters.
                String newStr = StringUtils.removeInvalidNameChars(oldStr);
                // setText below fires this watcher again. This equality check ends the recursion
                // once the cleaned text no longer changes.
                if (!oldStr.equals(newStr)) {
                    contentEdit.setText(newStr);
                    // setText moves the cursor, so it is put back at the end.
                    contentEdit.setSelection(newStr.length());
                }
            }
        });

    }

    private void readIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        deviceType = bundle.getString("deviceType", "");

        // AP mode also needs apSN. Without it the method returns before any AP record or presenter
        // is set up.
        if (deviceType.equals("ApDevice")) {
            apSN = bundle.getString("apSN");
            if (TextUtils.isEmpty(apSN)) {
                return;
            }
        }
        devSN = bundle.getString("devSN");
        if (TextUtils.isEmpty(devSN)) {
            return;
        }

        if (deviceType.equals("ApDevice")) {
            // The AP record is looked up by both serials. If there is no match the screen closes
            // before initView can use a null record.
            apInfo = ApInfoManager.getInstance().getApInfo(devSN, apSN);
            if (apInfo == null) {
                finish();
                return;
            }
            apPresenter = new ApNamePresenter(this, devSN);
        } else {
            device = DeviceManager.getInstance().getDeviceBySN(devSN);

            // A missing extra defaults to 201, so the screen falls back to device-rename mode.
            modifyNameType = getIntent().getIntExtra("modifynametype", 201);
            if (201 == modifyNameType) {
                devName = getIntent().getStringExtra("devName");
            } else {
                channelName = getIntent().getStringExtra("channelName");
                channelNum = getIntent().getIntExtra("channelNum", 0);
            }

            modifyPresenter = new DeviceNamePresenter(this, device);
        }
    }

    @Override
    public void onApNameSaved() {
        // The local AP record is updated only after the presenter reports success. The name is
        // returned under "devName" in AP mode too.
        ApInfoManager.getInstance().updateApName(devSN, apSN, getInputName());
        Intent intent = new Intent();
        intent.putExtra("devName", getInputName());
        setResult(RESULT_OK, intent);
        closePage();
    }


    @Override
    public void closePage() {
        finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    @Override
    public void showSaveFailed(int index) {
        showToastWithDuration(R.string.common_msg_save_cfg_failed, index);
    }

    @Override
    public void saveName() {
        // Trimming means whitespace-only input counts as empty and is rejected here.
        String name = contentEdit.getText().toString().trim();
        if (name.length() == 0) {
            showToastRes(R.string.device_settings_disk_input_device_name);
            return;
        }
        // The limit is 50 bytes for AP and 64 otherwise. For example, 20 three-byte characters
        // make 60 bytes, which passes for a device but fails for an AP. UTF-8 support is required
        // on every Java platform, so the catch is not expected to run.
        try {
            // AP names allow fewer UTF-8 bytes than device or channel names
            if (contentEdit.getText().toString().trim().getBytes("utf-8").length >
                    (deviceType.equals("ApDevice") ? 50 : 64)) {
                showToastRes(R.string.common_over_limit);
                return;
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Shown before the presenter call. dismissLoadingDialog() hides it again.
        showLoadingById(R.string.common_msg_wait, false);

        // Each branch sends the trimmed text to the presenter built for that mode in
        // readIntentData.
        if (deviceType.equals("ApDevice")) {
            apPresenter.modifyApName(devSN, apSN, getInputName());
        } else {
            if (201 == modifyNameType) {
                modifyPresenter.renameDevice(contentEdit.getText().toString().trim());
            } else {
                modifyPresenter.renameChannel(channelNum, contentEdit.getText().toString().trim());
            }
        }

    }

    @Override
    public void onNameSaved(String devName) {
        Intent intent = new Intent();
        // The result key follows the mode: "devName" for a device rename and "channelName" for a
        // channel rename.
        String title = (201 == modifyNameType) ? "devName" : "channelName";
        intent.putExtra(title, devName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_edit_text_layout);
        super.onCreate(savedInstanceState);

        // The order matters because initView reads deviceType, the presenters and the loaded
        // records set here.
        readIntentData();
        initView();
    }

    public String getInputName() {
        return contentEdit.getText().toString().trim();
    }
}
