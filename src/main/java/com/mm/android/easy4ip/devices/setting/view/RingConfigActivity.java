/*
 * Shows the ringtone list for the device named by the "devSN" extra and leaves loading and saving
 * to RingSettingPresenter, which calls back through the RingtoneView methods here. The adapter and
 * showRings share one rings list, which showRings refills in place. saveEnabled follows the
 * title's save button, and confirmExit reads it when the user leaves: with pending changes it asks
 * first, otherwise it closes.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ListView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adapter.RingsAdapter;
import com.mm.android.easy4ip.devices.setting.presenter.RingSettingPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.RingtoneView;
import com.mm.android.logic.db.RingsInfo;

import java.util.ArrayList;
import java.util.List;

public class RingConfigActivity extends BaseActivity implements RingtoneView {

    private RingSettingPresenter presenter;
    @ViewInject(R.id.device_settings_ring_config_title)
    private CommonTitle titleBar;
    @ViewInject(R.id.doorbell_ring_config_list)
    private ListView ringListView;

    private RingsAdapter ringAdapter;
    private List<RingsInfo> rings;
    private List<String> bellList;
    private String devSn;
    private boolean saveEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_ring_config);
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the screen never closes by default. confirmExit either asks to
        // save or finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        devSn = bundle.getString("devSN");
        // With no serial, setup stops here, so the presenter, adapter and list are never created.
        if (TextUtils.isEmpty(devSn)){
            return;
        }
        // A missing "bellList" becomes an empty list, so the presenter always gets a non-null
        // list.
        bellList = getIntent().getStringArrayListExtra("bellList");
        if (bellList == null) {
            bellList = new ArrayList<String>();
        }
        presenter = new RingSettingPresenter(this, devSn, bellList);
        titleBar.setTitleText(getResources().getString(R.string.doorbell_ring_config));
        titleBar.setRightIcon(R.drawable.common_save_selector);
        // The presenter handles both title buttons: back on the left, save on the right.
        titleBar.setLeftListener(presenter);
        titleBar.setRightListener(presenter);
        // The adapter keeps this same list object, so showRings must clear and refill it rather
        // than assign a new list.
        rings = new ArrayList<>();
        ringAdapter = new RingsAdapter(R.layout.device_settings_rings_item,
                rings, this, presenter);
        ringListView.setAdapter(ringAdapter);
        // Rings are loaded only after the adapter is attached, so the results can be shown at
        // once.
        presenter.loadRings();
    }

    @Override
    public void showRings(List<RingsInfo> ringsInfo) {
        // A null result is shown as an empty list.
        if (ringsInfo == null){
            rings.clear();
        } else {
            rings.clear();
            rings.addAll(ringsInfo);
        }
        ringAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        titleBar.setRightEnable(enabled);
        // Stored so confirmExit can tell whether there are unsaved changes.
        saveEnabled = enabled;
    }

    @Override
    public void confirmExit() {
       // With save enabled, a cancel/save dialog opens and its buttons are reported to the
       // presenter. Otherwise the page closes at once.
       if (saveEnabled){
           showDialogWithButtons(this,
                   getResources().getString(R.string.common_cancel),
                   getResources().getString(R.string.common_save),
                   getResources().getString(R.string.common_save_confirm),
                   presenter);
       } else {
            closePage();
       }
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showLoading(String message) {
        showLoadingDialog(message, false);
    }
}
