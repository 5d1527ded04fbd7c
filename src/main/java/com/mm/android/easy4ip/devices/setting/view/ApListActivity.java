/*
 * Lists the sub-devices (ApInfo entries) stored under one parent device, whose serial arrives as
 * the "devSN" extra. Title, button, row and dialog clicks all go to one DeviceDeletePresenter, and
 * the ResultView overrides here are the view side of that presenter. initContent builds the list
 * once in onCreate, and onResume rereads the stored list so that changes made in
 * ApSettingsActivity show on return. Deleting one row uses a context menu, and clearing all uses
 * confirmClearAps; both set the presenter's target serial before the prompt. removeAp and
 * showEmptyList keep the list and the empty view in step.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adapter.ApInfoAdapter;
import com.mm.android.easy4ip.devices.setting.presenter.DeviceDeletePresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.ResultView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.List;

public class ApListActivity extends BaseActivity implements ResultView {
    @ViewInject(R.id.device_settings_ap_list_title)
    private CommonTitle titleBar;
    @ViewInject(R.id.tv_ap_clear)
    private TextView clearButton;

    @ViewInject(R.id.tv_gateway_sound_close)
    private TextView soundCloseText;

    @ViewInject(R.id.ap_list_layout)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.lv_ap_list)
    private ListView listView;
    @ViewInject(R.id.ap_empty_layout)
    private LinearLayout emptyLayout;

    private ApInfoAdapter adapter;
    private String devSn;
    private List<ApInfo> apList;

    private DeviceDeletePresenter presenter;

    private void initContent() {
        // The swipe layout only acts as a container: pull-to-refresh is off, and showEmptyList
        // hides the whole layout.
        refreshLayout.setEnabled(false);
        devSn = getIntent().getStringExtra("devSN");
        // With no serial, no presenter is made and no listener is attached, so the screen stays
        // inert.
        if (TextUtils.isEmpty(devSn))
            return;

        Device device = DeviceManager.getInstance().getDeviceBySN(devSn);
        if (device == null)
            return;
        // The presenter must exist before the listeners below, since each of them is this same
        // object.
        presenter = new DeviceDeletePresenter(this, this, devSn);
        titleBar.setTitleTextCenter(device.getDeviceName());
        titleBar.setTitleLeft(R.drawable.common_title_back);
        titleBar.setTitleRight(R.drawable.common_settings_selector);
        titleBar.setOnTitleClickListener(presenter);

        clearButton.setOnClickListener(presenter);
        soundCloseText.setOnClickListener(presenter);

        // isOnline also goes to the adapter and decides whether the delete context menu is
        // registered.
        boolean isOnline = CommonHelper.isOnlineOrLegacy(device);
        if (!isOnline) {
            ViewUtils2.setEnabled(false, clearButton, soundCloseText);
        }
        apList = ApInfoManager.getInstance().getApInfoList(devSn);
        // Returning here leaves adapter null, so onResume will not fill the list later even if
        // entries appear in the store.
        if (apList == null || apList.size() <= 0) {
            showEmptyList();
            return;
        }
        adapter = new ApInfoAdapter(R.layout.device_settings_ap_list_item, apList, this, isOnline);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(presenter);
        if (isOnline) {
            // The menu has a single item with id 0, which is why onContextItemSelected does not
            // check the item id.
            this.registerForContextMenu(listView);
            listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    menu.add(0, 0, 0, R.string.common_delete);
                }
            });
        }
    }

    @Override
    public void openApSettings(int position) {
        // position must be within apList; a null entry is skipped without opening anything.
        if (apList == null || apList.get(position) == null)
            return;
        Intent intent = new Intent(this, ApSettingsActivity.class);
        intent.putExtra("devSN", apList.get(position).getParentSn());
        intent.putExtra("apSN", apList.get(position).getApSn());
        startActivity(intent);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showEmptyList() {
        // Clearing the list keeps apList consistent with the empty view, so a later removeAp finds
        // nothing to remove.
        if (apList != null)
            apList.clear();
        refreshLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The cast holds because the menu is registered on a ListView, which supplies
        // AdapterContextMenuInfo.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        int position = menuInfo.position;
        // The row's serial goes to the presenter before the prompt. confirmClearAps sets an empty
        // name instead for the clear-all prompt.
        presenter.setApSn(apList.get(position).getApSn());
        showDialogPositive(this, getString(R.string.common_cancel),
                getString(R.string.common_confirm),
                getString(R.string.device_settings_is_delete_ap), presenter);
        return super.onContextItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_ap_list);
        super.onCreate(savedInstanceState);
        initContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listView != null)
            unregisterForContextMenu(listView);
        if (presenter != null)
            presenter.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // apList is replaced on every resume, so the adapter is handed the fresh list rather than
        // the old one.
        apList = ApInfoManager.getInstance().getApInfoList(devSn);
        if (apList != null && adapter != null) {
            adapter.setItems(apList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void confirmClearAps() {
        // This dialog has the same buttons and listener as the single-row delete; only the message
        // differs.
        presenter.setApSn("");
        showDialogPositive(this, getString(R.string.common_cancel),
                getString(R.string.common_confirm),
                getString(R.string.device_settings_is_clear_ap), presenter);
    }

    @Override
    public void removeAp(String apSn) {
        // Only the first entry with a matching serial is removed, and the loop breaks straight
        // after, so iteration never continues over the modified list. For example, [A,B,C] with
        // removeAp("B") leaves [A,C].
        for (ApInfo apInfo : apList) {
            if (apInfo.getApSn().equals(apSn)) {
                apList.remove(apInfo);
                break;
            }
        }
        if (adapter != null) {
            adapter.setItems(apList);
            adapter.notifyDataSetChanged();
        }
        // Removing the last entry, for example [A] with removeAp("A"), leaves size 0 and switches
        // to the empty view.
        if (apList.size() == 0) {
            showEmptyList();
        }
    }
}
