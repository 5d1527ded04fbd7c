/*
 * Lists the bells linked to a doorbell device and adds new ones. initView reads "devSN" and hands
 * every click to a DoorbellPresenter, which loads the bells and reports back through showBells.
 * openAddBell starts AddBellActivity with request code 208, and onActivityResult appends the
 * chosen devices and registers each serial with the presenter. bellInfos is the list the adapter
 * was built on, so every update edits that same list in place and then notifies the adapter.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adapter.BellAdapter;
import com.mm.android.easy4ip.devices.setting.presenter.DoorbellPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.ChooserView;
import com.mm.android.logic.db.ConnectBellInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class ConnectBellActivity extends BaseActivity implements ChooserView {

    @ViewInject(R.id.device_settings_connect_bell_title)
    private CommonTitle titleView;

    @ViewInject(R.id.doorbell_ring_config)
    private TextView ringConfigText;

    @ViewInject(R.id.doorbell_add_bells)
    private TextView addBellsText;

    @ViewInject(R.id.doorbell_bells_list)
    private ListView bellsListView;

    private BellAdapter bellAdapter;

    private List<ConnectBellInfo> bellInfos;

    private DoorbellPresenter presenter;

    private String devSN;

    /**
     * Without a bundle or a non-empty "devSN", it returns before the presenter and adapter exist,
     * leaving the list empty and the clicks unhandled.
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        devSN = bundle.getString("devSN");
        if (TextUtils.isEmpty(devSN)) {
            return;
        }
        presenter = new DoorbellPresenter(ConnectBellActivity.this,this, devSN);
        titleView.initView(R.drawable.common_title_back, 0, R.string.device_settings_connect_bell);
        titleView.setOnTitleClickListener(presenter);
        ringConfigText.setOnClickListener(presenter);
        addBellsText.setOnClickListener(presenter);
        // The adapter keeps this list instance; replacing bellInfos later would leave the adapter
        // showing the old list.
        bellInfos = new ArrayList<ConnectBellInfo>();
        bellAdapter = new BellAdapter(R.layout.connect_bell_list_item, bellInfos, this, presenter);
        bellsListView.setAdapter(bellAdapter);
        presenter.loadBells();
    }

    @Override
    public void closePage() {
        finish();
    }

    /**
     * Only request code 208 opens the add screen; it receives the current bell serials as
     * "bellList" and answers through onActivityResult with the same code.
     */
    @Override
    public void openAddBell(Context context, List<String> items, int requestCode) {
        if(requestCode== 208){
            Intent intent  =new Intent(context,AddBellActivity.class);
            intent.putExtra("devSN",devSN);
            intent.putStringArrayListExtra("bellList",(ArrayList<String>)items);
            startActivityForResult(intent,208);
        }
    }

    @Override
    public void showLoading(String text) {
        showLoadingDialog(text, false);
    }

    /**
     * The presenter is the dialog listener, so it handles the answer to the confirmation.
     */
    @Override
    public void showConfirmDialog(String text) {
        showDialogPositive(this,getResources().getString(R.string.ap_pair_succeed_goto_linkage_no),getResources().getString(R.string.add_doorbell_yes_of_light_on),text,presenter);
    }

    /**
     * Rebuilds the list in place from serials. Empty serials and serials with no local Device are
     * skipped, so ["A", "", "B"] with only A known gives one row.
     */
    @Override
    public void showBells(List<String> bells) {
        if (null == bellInfos) {
            bellInfos = new ArrayList<ConnectBellInfo>();
        } else {
            bellInfos.clear();
        }
        if (bells.size() > 0) {
            for (int i = 0; i < bells.size(); i++) {
                ConnectBellInfo connectInfo = new ConnectBellInfo();
                if(TextUtils.isEmpty(bells.get(i))){
                    continue;
                }
                Device device = DeviceManager.getInstance().getDeviceBySN(bells.get(i));
                if (null != device) {
                    connectInfo.setBellSN(bells.get(i));
                    connectInfo.setBellName(device.getDeviceName());
                    bellInfos.add(connectInfo);
                }
            }
        }

        bellAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== RESULT_OK){
            if (null == data) {
                return;
            }
            if(requestCode== 208){
                List<Device> devices = (List<Device>) data.getSerializableExtra("device");
                if (null == devices) {
                    return;
                }
                if (null == bellInfos) {
                    bellInfos = new ArrayList<ConnectBellInfo>();
                }
                for (int i=0;i<devices.size();i++){
                    ConnectBellInfo connectInfo = new ConnectBellInfo();
                    connectInfo.setBellSN(devices.get(i).getSN());
                    connectInfo.setBellName(devices.get(i).getDeviceName());
                    bellInfos.add(connectInfo);
                    presenter.addBellSn(devices.get(i).getSN());
                }
                bellAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_connect_bell);
        super.onCreate(savedInstanceState);
        initView();
    }
}
