/*
 * Lists the user's devices in an expandable list with a search header row, and keeps a map from
 * device serial number to the DeviceVersion child rows that both lists show. A
 * DeviceSearchPresenter receives every click and text change and calls back through
 * DeviceVersionView to open pages, filter the search list, close search and deliver fetched
 * versions. The map is filled from stored accessory lists of owned gateway devices and from
 * presenter searches for upgradable multi-channel devices. It is refreshed after a pairing-success
 * event, and on resume only when the adapter is new.
 */
package com.mm.android.easy4ip.me.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.setup.AddDevicePresenter;
import com.mm.android.easy4ip.devices.setting.view.ApSettingsActivity;
import com.mm.android.easy4ip.devices.setting.view.linkagevideo.LinkageCameraActivity;
import com.mm.android.easy4ip.me.settings.devicelist.DeviceListAdapter;
import com.mm.android.easy4ip.me.settings.devicelist.DeviceVersionAdapter;
import com.mm.android.easy4ip.me.settings.presenter.DeviceSearchPresenter;
import com.mm.android.easy4ip.me.settings.view.DeviceVersionView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.views.PullShowHeaderListViewLikeIOS;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.DeviceVersion;
import com.mm.android.mobilecommon.eventbus.event.device.DeviceRefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyDevicesActivity extends BaseFragmentActivity implements DeviceVersionView {
    /**
     * Fetched in initDeviceList before hideSearchView, which needs it to hide the keyboard.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Loaded from the presenter in initListeners and again on every onResume; it may be null or
     * empty, which shows the no-device view.
     */
    private List<Device> devices;

    private DeviceSearchPresenter presenter;
    /**
     * Created empty in initDeviceList; each value holds the child rows shown under the device with
     * that serial number in both lists.
     */
    HashMap<String, List<DeviceVersion>> deviceVersionMap;

    @ViewInject(R.id.me_my_devices_title)
    private CommonTitle titleBar;
    private DeviceListAdapter deviceAdapter;
    @ViewInject(R.id.me_my_devices_show_layout)
    private View showLayout;
    @ViewInject(R.id.me_my_devices_show_no_device)
    private View noDeviceView;
    @ViewInject(R.id.me_my_devices_show_list)
    private PullShowHeaderListViewLikeIOS deviceList;
    @ViewInject(R.id.me_my_devices_search_layout)
    private View searchLayout;
    @ViewInject(R.id.me_my_devices_search_cancel)
    private TextView searchCancel;
    @ViewInject(R.id.me_my_devices_search_list)
    private ExpandableListView searchList;
    @ViewInject(R.id.me_my_devices_search_edit)
    private EditText searchEdit;
    /**
     * Null until the search view is first opened; filterDevices does nothing while it is null.
     */
    private DeviceVersionAdapter searchAdapter;

    /**
     * The presenter must exist before initListeners registers it and loads the devices from it,
     * and initDeviceList then reads those devices.
     */
    private void initLayout() {
        this.presenter = new DeviceSearchPresenter(this, this);

        initListeners();
        initDeviceList();
    }

    /**
     * Only owned devices (isShared 0) with an accessory gateway are processed; each accessory
     * becomes a DeviceVersion carrying only its serial number.
     */
    private void updateDeviceVersions() {
        List<Device> devices = this.devices;
        for (Device sharedDevice : devices) {
            if (sharedDevice.getIsShared() == 0 && CommonHelper.hasAgw(sharedDevice)) {
                List<ApInfo> apInfoList = ApInfoManager.getInstance().getApInfoList(sharedDevice.getSN());

                // A gateway with a null accessory list is skipped; later gateways in the list are
                // still updated.
                if (apInfoList == null) {
                    continue;
                }

                List<DeviceVersion> deviceVersions = new ArrayList<>();
                for (ApInfo apInfo : apInfoList) {
                    DeviceVersion deviceVersion = new DeviceVersion();
                    deviceVersion.setDeviceSN(apInfo.getApSn());
                    deviceVersions.add(deviceVersion);
                }
                // Replace the cached entry only when the number of accessories changed
                if (!hasDeviceVersion(sharedDevice.getSN())) {
                    this.deviceVersionMap.put(sharedDevice.getSN(), deviceVersions);
                } else if (apInfoList.size() != this.deviceVersionMap.get(sharedDevice.getSN()).size()) {
                    this.deviceVersionMap.remove(sharedDevice.getSN());
                    this.deviceVersionMap.put(sharedDevice.getSN(), deviceVersions);
                }
            }
        }
    }

    private void initListeners() {
        this.devices = this.presenter.getDevices();
        this.searchCancel.setOnClickListener(this.presenter);
        this.searchEdit.addTextChangedListener(this.presenter);
        this.searchList.setOnChildClickListener(this.presenter);
        this.searchList.setOnGroupClickListener(this.presenter);
        this.deviceList.setOnGroupClickListener(this.presenter);
        this.deviceList.setOnChildClickListener(this.presenter);
    }

    private void initTitleBar() {
        this.titleBar.setRightIcon(R.drawable.common_add_selector);
        this.titleBar.setRightListener(this.presenter);
        this.titleBar.setLeftListener(this.presenter);
    }

    private void initDeviceList() {
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initTitleBar();
        hideSearchView();
        // The map is created before anything reads it; updateDeviceVersions, showVersions and the
        // adapters all dereference it.
        this.deviceVersionMap = new HashMap<>();

        // With no devices, only the no-device view is shown and no adapter is created; onResume
        // creates one later.
        if (this.devices == null || this.devices.size() <= 0) {
            this.noDeviceView.setVisibility(View.VISIBLE);
        } else {
            this.noDeviceView.setVisibility(View.GONE);
            this.deviceAdapter = new DeviceListAdapter(this.devices, this, this.deviceList);
            // This header becomes position 0 of the list, which openItem treats as the search
            // entry.
            this.deviceList.setHeaderLayout(this, R.layout.me_mydevices_header);
            this.deviceList.setAdapter(this.deviceAdapter);
            this.deviceList.setOnItemClickListener(this.presenter);

            updateDeviceVersions();

            List<Device> devices = this.devices;
            for (Device apDevice : devices) {
                // Each owned, upgrade-capable multi-channel device shows the loading dialog and
                // starts its own presenter search by serial number.
                if (CommonHelper.supportsUpgradeCheck(apDevice) && CommonHelper.isMultiChannelDevice(apDevice)
                        && apDevice.getIsShared() != 1) {
                    showLoadingById(R.string.common_msg_wait, false);
                    this.presenter.searchDevices(apDevice.getSN());
                }
            }

            // The adapter gets the map after the stored accessory entries are added; showVersions
            // pushes it again when it adds entries.
            this.deviceAdapter.setVersionMap(this.deviceVersionMap);
        }

        // The group indicators are removed even when there are no devices.
        this.deviceList.setGroupIndicator(null);
        this.searchList.setGroupIndicator(null);
    }

    /**
     * True only when some key equals sn exactly; a null map yields false.
     */
    private boolean hasDeviceVersion(String sn) {
        if (this.deviceVersionMap == null) {
            return false;
        }
        for (Map.Entry<String, List<DeviceVersion>> entry : this.deviceVersionMap.entrySet()) {
            if (entry.getKey().equals(sn)) {
                return true;
            }
        }
        return false;
    }

    private void showSearchView() {
        this.showLayout.setVisibility(View.GONE);
        this.searchLayout.setVisibility(View.VISIBLE);
        // The field is cleared first, then a new adapter is given every device and the full
        // version map.
        this.searchEdit.setText("");

        this.searchAdapter = new DeviceVersionAdapter(this.devices, this, this.searchList);
        this.searchList.setAdapter(this.searchAdapter);
        this.searchAdapter.updateData(this.devices, this.deviceVersionMap);
        this.searchList.setOnItemClickListener(this.presenter);
    }

    private void hideSearchView() {
        this.showLayout.setVisibility(View.VISIBLE);
        this.searchLayout.setVisibility(View.GONE);
        // The soft keyboard is hidden using the search field's window token.
        this.inputMethodManager.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
    }

    /**
     * Doorbells open their own settings page and every other device opens the general settings
     * page, neither waiting for a result.
     */
    private void openDevice(Device device) {
        boolean isDoorBell = CommonHelper.isDoorbell(device);
        String deviceSN = device.getSN();
        if (isDoorBell) {
            CommonHelper.openBellSetting(this, deviceSN);
        } else {
            CommonHelper.openSettingNoResult(this, deviceSN);
        }
    }

    /**
     * The position is used as-is for both lists; no header offset is subtracted here, unlike
     * openItem.
     */
    @Override
    public void openGroup(int position, int listId) {
        List<Device> temDevices;
        // Unknown list ids return without opening anything.
        switch (listId) {
            case R.id.me_my_devices_show_list:
                temDevices = this.devices;
                break;
            case R.id.me_my_devices_search_list:
                temDevices = this.searchAdapter.getDevices();
                break;
            default:
                return;
        }

        openDevice(temDevices.get(position));
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void closeSearch() {
        hideSearchView();
    }

    @Override
    public void openChild(int groupPosition, int childPosition, int listId) {
        DeviceVersion deviceVersion;
        List<Device> temDevices;
        switch (listId) {
            case R.id.me_my_devices_show_list:
                // The child row is looked up in the map entry for the group's serial number, so
                // every device that shows children must have an entry there.
                deviceVersion = this.deviceVersionMap.get(this.devices.get(groupPosition).getSN()).get(childPosition);

                // Children of an accessory-gateway device open the accessory settings with the
                // accessory serial, its channel and the parent serial; other children go on to the
                // cloud-upgrade page below.
                if (CommonHelper.hasAgw(this.devices.get(groupPosition))) {
                    Bundle apSettingsBundle = new Bundle();
                    apSettingsBundle.putString("apSN", deviceVersion.getDeviceSN());
                    apSettingsBundle.putInt("channelID", deviceVersion.getChannelId());
                    apSettingsBundle.putString("devSN", this.devices.get(groupPosition).getSN());
                    CommonHelper.startActivityWithBundle(this, ApSettingsActivity.class, apSettingsBundle);
                    return;
                }

                temDevices = this.devices;
                break;
            case R.id.me_my_devices_search_list:
                temDevices = this.searchAdapter.getDevices();
                // In the search list the group index refers to the filtered device list that the
                // search adapter holds.
                deviceVersion = this.deviceVersionMap.get(temDevices.get(groupPosition).getSN()).get(childPosition);

                if (CommonHelper.hasAgw(temDevices.get(groupPosition))) {
                    Bundle apSettingsBundle = new Bundle();
                    apSettingsBundle.putString("apSN", deviceVersion.getDeviceSN());
                    apSettingsBundle.putInt("channelID", deviceVersion.getChannelId());
                    apSettingsBundle.putString("devSN", temDevices.get(groupPosition).getSN());
                    CommonHelper.startActivityWithBundle(this, ApSettingsActivity.class, apSettingsBundle);
                    return;
                }
                break;
            default:
                return;
        }

        // The cloud-upgrade page gets the parent serial, the child serial and the child's channel.
        CommonHelper.openCloudUpgrade(this, temDevices.get(groupPosition).getSN(), deviceVersion.getDeviceSN(), deviceVersion.getChannelId());
    }

    @Override
    public void filterDevices(Editable editable) {
        List<Device> versionDevices;
        HashMap<String, List<DeviceVersion>> stringListHashMap;

        if (this.searchAdapter != null) {
            // An empty query shows every device with the full version map.
            if ("".equals(editable.toString())) {
                versionDevices = this.devices;
                stringListHashMap = this.deviceVersionMap;
            } else {
                // Filtering reads the field's text rather than the argument; a device matches when
                // its name contains the query, ignoring case, so the query cam matches Front
                // Camera.
                String searchText = this.searchEdit.getText().toString();
                versionDevices = new ArrayList<>();
                for (Device device : this.devices) {
                    if (device.getDeviceName().toLowerCase().contains(searchText.toLowerCase())) {
                        versionDevices.add(device);
                    }
                }

                stringListHashMap = new HashMap<>();

                if (this.deviceVersionMap != null) {
                    // The presenter narrows the version map by the query and is then given the
                    // query, the name matches and that narrowed map.
                    stringListHashMap = this.presenter.filterVersions(searchText, this.deviceVersionMap);
                    this.presenter.addMatchingDevices(searchText, versionDevices, stringListHashMap);
                }
            }

            this.searchAdapter.updateData(versionDevices, stringListHashMap);
            this.searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from request 3000 posts a refresh event with an empty payload.
        if ((requestCode == 3000) && (RESULT_OK == resultCode)) {
            EventBus.getDefault().post(new DeviceRefreshEvent(""));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.me_mydevices_layout);
        super.onCreate(savedInstanceState);
        initLayout();
    }

    @Override
    public void onMessageEvent(ArgumentHolder event) {
        Bundle bundle;
        // Only pairing-success events whose holder is an AddDevicePresenter are handled, and the
        // base-class onMessageEvent is not called.
        if ((event instanceof AddDevicePresenter) && event.getText().equals(AppConstant.apPairSucceedAction)) {
            bundle = event.getBundle();

            String apSN = bundle.getString("apSN");
            String accessoryGatewaySN = bundle.getString("accessoryGatewaySN");
            boolean isSucceedRename = bundle.getBoolean("isSucceedRename", false);

            ApInfo apInfo = ApInfoManager.getInstance().getApInfo(accessoryGatewaySN, apSN);

            // If the accessory is not found locally or its IO type is not 0, a toast alone reports
            // the rename result; otherwise a failed rename shows a one-button dialog and a
            // successful one offers to open the linkage camera page.
            if ((apInfo == null) || (apInfo.getIoType() != 0)) {
                String failedHintText = (!isSucceedRename) ? getResources().getString(R.string.add_device_modify_ap_name_failed)
                        : getResources().getString(R.string.add_device_modify_ap_name_succeed);

                showToastAsync(failedHintText);

            } else if (!isSucceedRename) {
                showDialogSingleButton(this, getResources().getString(R.string.settings_device_share_sure_text),
                        getResources().getString(R.string.add_device_modify_ap_name_failed),
                        new CommonDialog.DialogClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            } else {
                showDialogWithButtons(this, getResources().getString(R.string.ap_pair_succeed_goto_linkage_no),
                        getResources().getString(R.string.ap_pair_succeed_goto_linkage_yes),
                        getResources().getString(R.string.ap_pair_succeed_goto_linkage_tip), new CommonDialog.DialogClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog, int which) {
                                // The bundle is built from apInfo, which is non-null in this
                                // branch.
                                Bundle gotoBundle = new Bundle();
                                gotoBundle.putString("apSN", apInfo.getApSn());
                                gotoBundle.putString("devSN", apInfo.getParentSn());
                                CommonHelper.startActivityWithBundle(MyDevicesActivity.this, LinkageCameraActivity.class, gotoBundle);
                            }
                        });
            }

            // Whichever branch ran, the version map is recomputed from stored accessories and
            // pushed to the adapter if one exists.
            updateDeviceVersions();
            if (this.deviceAdapter != null) {
                this.deviceAdapter.setVersionMap(this.deviceVersionMap);
                this.deviceAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Devices are reloaded on every resume, so changes made on pages opened from here show on
        // return.
        this.devices = this.presenter.getDevices();

        if (this.devices != null && this.devices.size() > 0) {
            this.noDeviceView.setVisibility(View.GONE);
        } else {
            this.noDeviceView.setVisibility(View.VISIBLE);
        }

        // An adapter is created here only when initDeviceList found no devices, and its version
        // map is rebuilt only if there are devices now.
        if (this.deviceAdapter == null) {
            this.deviceAdapter = new DeviceListAdapter(this.devices, this, this.deviceList);
            this.deviceList.setHeaderLayout(this, R.layout.me_mydevices_header);
            this.deviceList.setAdapter(this.deviceAdapter);
            this.deviceList.setOnItemClickListener(this.presenter);

            if (this.devices != null) {
                updateDeviceVersions();
            }
            this.deviceAdapter.setVersionMap(this.deviceVersionMap);
        }

        // The adapter always gets the freshly loaded list, even when it is null.
        this.deviceAdapter.setDevices(this.devices);
    }

    @Override
    public void openItem(int position, int listId) {
        List<Device> temDevices;

        if (listId == R.id.me_my_devices_show_list) {
            // The first row of the list is the search header
            if (position == 0) {
                showSearchView();
                return;
            }

            temDevices = this.devices;
            // Rows after the header shift by one, so position 1 opens devices.get(0); search-list
            // positions are used directly.
            position--;
        } else if (listId == R.id.me_my_devices_search_list) {
            temDevices = this.searchAdapter.getDevices();
        } else {
            return;
        }

        // Both lists open the general settings page here, unlike openDevice, which sends doorbells
        // to their own page.
        CommonHelper.openSettingNoResult(this, temDevices.get(position).getSN());
    }

    @Override
    public void showVersions(HashMap<String, List<DeviceVersion>> hashMap) {
        // Only the first incoming key not already in the map is added before the loop stops, and
        // existing keys are never overwritten. Example: with A cached and A and B incoming, B is
        // added; with B and C incoming, only one of them is added, depending on iteration order.
        for (Map.Entry<String, List<DeviceVersion>> entry : hashMap.entrySet()) {
            if (!hasDeviceVersion(entry.getKey())) {
                this.deviceVersionMap.put(entry.getKey(), entry.getValue());
                break;
            }
        }

        // The updated map is pushed to the main list adapter and the list is redrawn.
        this.deviceAdapter.setVersionMap(this.deviceVersionMap);
        this.deviceAdapter.notifyDataSetChanged();
    }
}
