/*
 * Screen for picking bells to link to the device named by the "devSN" extra, offering only
 * bell-type devices whose SN is not already in the "bellList" extra. The activity is the view side
 * of ThirdPartyBellPresenter, which is set as the listener for the title bar, the third-party bell
 * entry and every dialog. The presenter calls back setSaveEnabled, showLoading, showConfirmDialog,
 * showSaveResult, confirmExit and closePage. The selected devices are handed back to the caller as
 * the activity result.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adapter.DeviceSelectAdapter;
import com.mm.android.easy4ip.devices.setting.presenter.ThirdPartyBellPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.DeviceManageView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.views.popwindow.PopWindowFactory;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddBellActivity extends BaseActivity implements DeviceManageView {

    @ViewInject(R.id.device_settings_add_bells_title)
    private CommonTitle titleBar;
    @ViewInject(R.id.doorbell_add_bells_list)
    private ListView bellListView;
    @ViewInject(R.id.doorbell_dahua_bell_tv)
    private TextView bellListTitle;
    @ViewInject(R.id.doorbell_add_third_party_bell)
    private TextView thirdPartyBellText;
    private String deviceSN;
    private ThirdPartyBellPresenter presenter;
    private List<Device> devices;
    /**
     * Bell devices whose SN is not in selectedBells; these are what the list offers.
     */
    private List<Device> unboundDevices;//未绑定的设备
    private DeviceSelectAdapter adapter;
    private Device device;
    /**
     * SNs already bound, from the "bellList" extra, or an empty list when the extra is absent so
     * the contains check in initData never sees null.
     */
    private List<String> selectedBells;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_add_bells);
        super.onCreate(savedInstanceState);
        // initData must come first: it creates the presenter that initViews registers as a
        // listener.
        initData();
        initViews();
    }

    private void initData() {

        // getExtras() is read without a null check, so the intent must carry extras; an empty SN
        // returns before the presenter, device and list are set up.
        deviceSN = this.getIntent().getExtras().getString("devSN");
        if (TextUtils.isEmpty(deviceSN)) {
            return;
        }
        selectedBells = this.getIntent().getStringArrayListExtra("bellList");
        if(selectedBells==null){
            selectedBells = new ArrayList<>();
        }
        device = DeviceManager.getInstance().getDeviceBySN(deviceSN);
        presenter = new ThirdPartyBellPresenter(this, this, deviceSN);

        // A device that is neither online nor legacy gets the third-party bell entry disabled and
        // dimmed.
        if (!CommonHelper.isOnlineOrLegacy(device)) {
            updateThirdPartyBellState(false);
        }
        setSaveEnabled(false);// 默认点完成是灰色

        unboundDevices=new ArrayList<>();
        devices = DeviceManager.getInstance().getDevices(AppConstant.BELL_DEVICE_TYPE);
        // Example: bells A, B and C with bellList [B] leave unboundDevices = [A, C].
        for(Device device:devices){
            if(!selectedBells.contains(device.getSN())){
                unboundDevices.add(device);
            }
        }
        // unboundDevices is never null here; when it is empty the list title is hidden and the
        // ListView gets no adapter.
        if (unboundDevices == null || unboundDevices.size() == 0) {
            bellListTitle.setVisibility(View.GONE);
        } else {
            adapter = new DeviceSelectAdapter(R.layout.device_settings_rings_item, unboundDevices, this, presenter);
            bellListView.setAdapter(adapter);
        }
    }

    private void initViews() {
        titleBar.setTitleText(getResources().getString(R.string.doorbell_add_bells));
        titleBar.setLeftListener(presenter);
        titleBar.setRightIcon(R.drawable.common_save_selector);
        titleBar.setRightListener(presenter);
        thirdPartyBellText.setOnClickListener(presenter);
    }

    /**
     * 第三方响铃设置可用性
     */
    private void updateThirdPartyBellState(boolean enable) {
        // Alpha 0.5 gives the disabled look and 1.0 restores it, alongside the enabled flag.
        thirdPartyBellText.setEnabled(enable);
        thirdPartyBellText.setAlpha(enable ? 1.0f : 0.5f); 
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        titleBar.setRightEnable(enabled);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: confirmExit closes at once when nothing is selected, otherwise asks
        // whether to save.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void confirmExit() {
        // The selection is read from the presenter, not the adapter; with none, the page closes
        // without asking.
        List<Device> devices = presenter.getSelectedDevices();
        if (devices == null || devices.size() == 0) {
            closePage();
            return;
        }
        // Both dialog buttons go to the presenter, so whether to save or discard is decided there.
        showDialogWithButtons(this, getResources().getString(R.string.common_cancel), getResources().getString(R.string.common_save), getResources().getString(R.string.common_save_confirm), presenter);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showLoading(String nickName) {
        showLoadingDialog(nickName, false);
    }

    @Override
    public void openAddThirdPartyBell() {
        new PopWindowFactory().showPopWindow(this, false, com.mm.android.easy4ip.share.AppConstant.PopWindowType.AddThirdPartyBellPop, device);
    }

    @Override
    public void showSaveResult(int code, List<Device> devices) {
        // Only 20000 is treated as success: the chosen devices return under the "device" extra
        // with RESULT_OK and the page closes. Any other code shows a failure toast with that code
        // and the page stays open.
        if (code == 20000) {
            Bundle bundle = new Bundle();
            // The cast requires the presenter's list to be a Serializable implementation such as
            // ArrayList, or it throws ClassCastException.
            bundle.putSerializable("device", (Serializable) devices);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);//返回
            showToastRes(R.string.device_settings_wifi_config_save_succeed);
            finish();
        } else {
            showToastWithDuration(R.string.device_settings_wifi_config_save_failed, code);
        }
    }

    @Override
    public void showConfirmDialog(String account) {
        // The passed text becomes the dialog message, and the presenter receives the button
        // clicks.
        showDialogPositive(this, getResources().getString(R.string.common_cancel), getResources().getString(R.string.common_save), account, presenter);
    }
}
