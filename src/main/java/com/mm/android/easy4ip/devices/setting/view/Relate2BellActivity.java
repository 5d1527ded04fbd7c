/*
 * Lists the names of the bells related to one device, or a placeholder when there are none.
 * onCreate sets the layout and initData reads the "devSN" extra, creates a Relate2BellPresenter
 * that handles the back button, starts the related-bell query and attaches an empty
 * LinkedBellsAdapter. The presenter reports back through showRelatedBells with serial numbers,
 * which are turned into names from DeviceManager, and through closeView and showLoading. The three
 * view fields are filled by @ViewInject rather than findViewById.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.easy4ip.devices.adapter.LinkedBellsAdapter;
import com.mm.android.easy4ip.mvp.device.presenter.Relate2BellPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.Relate2BellView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class Relate2BellActivity extends BaseActivity implements Relate2BellView {
    @ViewInject(R.id.relate_2_video_door_title)
    private CommonTitle titleBar;
    @ViewInject(R.id.not_relate_2_videodoor_rl)
    private RelativeLayout notRelatedLayout;
    @ViewInject(R.id.relative_bell_lv)
    private ListView bellListView;
    private Relate2BellPresenter presenter;
    private String deviceSN;
    private LinkedBellsAdapter adapter;

    /**
     * SNs with no local device are skipped, so the list can be shorter than the input; an empty
     * input gives an empty list.
     */
    private ArrayList<String> getDeviceNames(List<String> deviceSNs) {
        ArrayList<String> names = new ArrayList<>();
        for (String sn : deviceSNs) {
            Device device = DeviceManager.getInstance().getDeviceBySN(sn);
            if (device != null) {
                names.add(device.getDeviceName());
            }
        }
        return names;
    }

    private void initData() {
        deviceSN = getIntent().getStringExtra("devSN");
        // With no SN, neither the presenter nor the adapter is created and no query runs.
        if (TextUtils.isEmpty(deviceSN)) {
            return;
        }
        presenter = new Relate2BellPresenter(this, deviceSN);
        titleBar.setLeftListener(presenter);
        presenter.queryRelatedBells();
        adapter = new LinkedBellsAdapter(this);
        bellListView.setAdapter(adapter);
    }

    /**
     * The placeholder and the list are always shown one at a time.
     */
    private void setEmptyViewVisible(boolean isEmpty) {
        if (isEmpty) {
            notRelatedLayout.setVisibility(View.VISIBLE);
            bellListView.setVisibility(View.GONE);
        } else {
            notRelatedLayout.setVisibility(View.GONE);
            bellListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRelatedBells(List<String> deviceSNs) {
        // A non-empty reply hides the placeholder and adds the resolved names; an empty one shows
        // the placeholder.
        if (deviceSNs.size() > 0) {
            setEmptyViewVisible(false);
            adapter.addNames(getDeviceNames(deviceSNs));
            adapter.notifyDataSetChanged();
        } else {
            setEmptyViewVisible(true);
        }
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void showLoading(String message) {
        showLoadingDialog(message, false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The layout is set before super.onCreate, and initData relies on the injected titleBar
        // and bellListView being present.
        setContentView(R.layout.activity_relate_2_bell);
        super.onCreate(bundle);
        initData();
    }
}
