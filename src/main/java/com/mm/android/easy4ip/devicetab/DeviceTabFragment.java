/*
 * Shows the device tab: a swipeable list of the account's devices, or an empty panel when there
 * are none to show. The title, the empty panel, the add button and the swipe container all report
 * to one DeviceListPresenter. That presenter loads the devices and calls back through the
 * DeviceListView methods here (showDeviceList, hideLoading, showMessage). onMessageEvent sorts
 * incoming events by their text and type. Each event leads to a network refresh, a reload from the
 * local database, a direct adapter update, or the AP pairing prompts. The presenter, the adapter
 * and the userVisible flag are shared across these paths.
 */
package com.mm.android.easy4ip.devicetab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.setup.AddDevicePresenter;
import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.easy4ip.devices.setting.view.linkagevideo.LinkageCameraActivity;
import com.mm.android.easy4ip.devicecover.DeviceAdapter;
import com.mm.android.easy4ip.devicelist.presenter.DeviceListPresenter;
import com.mm.android.easy4ip.device.ui.view.DeviceListView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.eventbus.event.thirdparty.ThirdBindEvent;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements DeviceListView so the presenter can push the device list, loading state and messages
 * back into this fragment.
 */
public class DeviceTabFragment extends BaseFragment implements DeviceListView {
    @ViewInject(R.id.title)
    private CommonTitle titleBar;
    @ViewInject(R.id.device_list)
    RecyclerView deviceList;
    @ViewInject(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    @ViewInject(R.id.no_device_info)
    LinearLayout noDeviceInfo;
    @ViewInject(R.id.add_device_btn)
    ImageButton addDeviceButton;

    DeviceAdapter deviceAdapter;
    DeviceListPresenter presenter;
    /**
     * Tracks the last setUserVisibleHint value. It is read only by the AP pairing branch, which
     * does nothing while the tab is not shown to the user.
     */
    private boolean userVisible;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initViews, because initViews registers it as the
        // listener on four views; in the reverse order they would receive null.
        presenter = new DeviceListPresenter(getActivity(), this);
        initViews();
        loadDevicesDelayed();
    }

    private void loadDevicesDelayed() {
        // Waits 300 ms on the inherited handler before the first network refresh; showRefreshing
        // then posts once more, so the spinner turns on a further message later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showRefreshing();
                presenter.refreshDevices();
            }
        }, 300);
    }

    private void initViews() {
        titleBar.initView(0, R.drawable.common_add_selector, R.string.tab_device_text);
        titleBar.setOnTitleClickListener(presenter);
        noDeviceInfo.setOnClickListener(presenter);
        addDeviceButton.setOnClickListener(presenter);
        swipeContainer.setOnRefreshListener(presenter);
        swipeContainer.setColorSchemeResources(R.color.common_theme_color);
        // The adapter starts with no devices and is not attached to the RecyclerView here. It is
        // attached on the first showDeviceList call, so the list stays blank until then.
        deviceAdapter = new DeviceAdapter(null, getActivity(), deviceList);
        deviceList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    }

    @Override
    public FragmentActivity getContext() {
        return getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            userVisible = false;
        }
    }

    @Override
    public void showMessage(String msg) {
        showToastAsync(msg);
    }

    public void showRefreshing() {
        // The spinner is turned on through a posted runnable rather than at once, whereas
        // hideLoading turns it off immediately.
        handler.post(new Runnable() {
            @Override
            public void run() {
                swipeContainer.setRefreshing(true);
            }
        });
    }

    @Override
    public void hideLoading() {
        // Touches the view directly, so the presenter must call this on the main thread.
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void showDeviceList(List<Device> devices) {
        if (devices == null || devices.size() == 0) {
            noDeviceInfo.setVisibility(View.VISIBLE);
            deviceList.setVisibility(View.GONE);
        } else {
            // Devices of AppConstant.DEVICE_TYPE_HIDDEN are skipped only to choose between the empty
            // panel and the list. For example, two devices that are both hidden still show the
            // empty panel. The adapter below is given the unfiltered list.
            List<Device> devicesVMS = new ArrayList<>();
            for (Device dev : devices) {
                if (dev.getDeviceType() != AppConstant.DEVICE_TYPE_HIDDEN) {
                    devicesVMS.add(dev);
                }
            }
            if (devicesVMS.size() == 0) {
                noDeviceInfo.setVisibility(View.VISIBLE);
                deviceList.setVisibility(View.GONE);
            } else {
                noDeviceInfo.setVisibility(View.GONE);
                deviceList.setVisibility(View.VISIBLE);
            }
        }
        // Runs for every call, including null or empty input, so the adapter always ends up
        // holding exactly what the presenter sent.
        deviceAdapter.setDevices(devices);
        // getAdapter is null only before the first call. This attaches the adapter and its scroll
        // listener once, not once per refresh.
        if (deviceList.getAdapter() == null) {
            deviceList.setAdapter(deviceAdapter);
            deviceList.addOnScrollListener(deviceAdapter.scrollListener);
        }
    }

    /**
     * EventBus delivers this on the main thread, which refreshDevicesAfterBind relies on because
     * it creates a Handler for the current thread.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onThirdBindEvent(ThirdBindEvent event) {
        refreshDevicesAfterBind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3000 that finishes with RESULT_OK triggers the refresh.
        if (requestCode == 3000 && resultCode == Activity.RESULT_OK) {
            refreshDevicesAfterBind();
        }
    }

    private void refreshDevicesAfterBind() {
        // new Handler() binds to the calling thread's looper; both callers here run on the main
        // thread.
        UnifiedApiProviders.getAccountProvider().refreshAccount(new Handler());

        // The device refresh is not tied to the account refresh finishing; it simply follows the
        // same 300 ms delay used at start-up.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showRefreshing();
                presenter.refreshDevices();
            }
        }, 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy can run without onViewCreated having run, leaving presenter null.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onMessageEvent(ArgumentHolder event) {
        // equals is called on getText, so every event reaching here must carry non-null text. The
        // cover-update check comes first and only clears the adapter's cache.
        if (event.getText().equals(com.mm.android.easy4ip.share.AppConstant.deviceCoverUpdateAction)) {
            if (deviceAdapter != null) {
                deviceAdapter.clearCacheAndRefresh();
            }
        } else if (event.getText().equals(com.mm.android.easy4ip.share.AppConstant.cloudRefreshAction) &&
                isVisible() || event instanceof AlarmLocalEvent && event.getText()
                .equals("deleteDevice") || (event instanceof AddDevicePresenter) && event.getText()
                .equals(com.mm.android.easy4ip.share.AppConstant.devBindSucceedAction)) {
            // && binds tighter than ||, so the condition above matches three cases: a cloud
            // refresh while the fragment is visible, an AlarmLocalEvent "deleteDevice", or a bind
            // success from AddDevicePresenter. Only the bind-success case goes through the checks
            // below.
            if (event instanceof AddDevicePresenter
                    && event.getText().equals(com.mm.android.easy4ip.share.AppConstant.devBindSucceedAction)) {
                String deviceSn = event.getBundle().getString("devSN");
                // The serial number comes from the event bundle. A device not yet in DeviceManager
                // gives no refresh at all.
                Device device = DeviceManager.getInstance().getDeviceBySN(deviceSn);
                if (device == null) {
                    return;
                }
                // Multi-channel devices are only refreshed when the helper accepts them
                int channelCount = device.getChannelCount();
                // Devices with zero or one channel always go on to refresh. For example, a
                // four-channel device for which isHub returns false ends here with no
                // refresh.
                if (channelCount > 1 && !CommonHelper.isHub(device)) {
                    return;
                }
            }
            // Shows the spinner and starts a network refresh for the other two matched cases and
            // for bind successes that passed the checks.
            showRefreshing();
            presenter.refreshDevices();
        } else if (event instanceof AddDevicePresenter &&
                event.getText().equals(com.mm.android.easy4ip.share.AppConstant.apPairSucceedAction)) {
            // Silently drops AP pairing results while the tab is hidden; no toast or dialog is
            // queued for later.
            if (!userVisible) {
                return;
            }

            String apSn = event.getBundle().getString("apSN");
            String accessoryGatewaySn = event.getBundle().getString("accessoryGatewaySN");
            boolean isSucceedRename = event.getBundle().getBoolean("isSucceedRename", false);
            // The AP is looked up by gateway serial and AP serial together.
            final ApInfo apInfo = ApInfoManager.getInstance().getApInfo(accessoryGatewaySn, apSn);

            // A missing AP, or one whose io type is not 0, only gets a toast about the rename
            // result. For example, io type 1 with isSucceedRename false shows the "modify AP name
            // failed" toast and stops here.
            if (apInfo == null || apInfo.getIoType() != 0) {
                String tipInfo = !isSucceedRename ? getResources().getString(R.string.add_device_modify_ap_name_failed) : getResources()
                        .getString(R.string.add_device_modify_ap_name_succeed);
                showToastAsync(tipInfo);

                return;
            }
            // For io type 0, a failed rename shows a single-button dialog whose click only
            // dismisses it.
            if (!isSucceedRename) {
                showDialogSingleButton(
                        getActivity(),
                        getResources().getString(R.string.settings_device_share_sure_text),
                        getResources().getString(R.string.add_device_modify_ap_name_failed),
                        new CommonDialog.DialogClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                return;
            }
            // For io type 0 with a successful rename, the dialog offers to go to linkage. The
            // click passes the AP's serial as apSN and its parent serial as devSN to
            // LinkageCameraActivity.
            showDialogWithButtons(
                    getActivity(),
                    getResources().getString(R.string.ap_pair_succeed_goto_linkage_no),
                    getResources().getString(R.string.ap_pair_succeed_goto_linkage_yes),
                    getResources().getString(R.string.ap_pair_succeed_goto_linkage_tip),
                    new CommonDialog.DialogClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, int which) {
                            Bundle bundle = new Bundle();
                            bundle.putString("apSN", apInfo.getApSn());
                            bundle.putString("devSN", apInfo.getParentSn());
                            CommonHelper.startActivityWithBundle(getActivity(),
                                    LinkageCameraActivity.class, bundle);
                        }
                    });

        } else if (event.getText().equals(com.mm.android.easy4ip.share.AppConstant.deviceOnOfflineAction) && isVisible()) {
            // Reached for on/offline changes only while the fragment is visible. It reloads from
            // the local database instead of refreshing over the network.
            if (deviceAdapter != null) {
                presenter.loadDevicesFromDb();
            }
        } else if (event instanceof AlarmLocalEvent &&
                event.getText().equals("deviceAlarmChange")) {
            if (deviceAdapter != null) {
                // Alarm changes only redraw the existing rows; no data is reloaded.
                deviceAdapter.notifyDataSetChanged();
            }
        } else if (event.getText().equals(com.mm.android.easy4ip.share.AppConstant.pullDownRefreshAction)) {
            // Unlike the cloud-refresh case, this pull-down request refreshes even when the
            // fragment is not visible.
            showRefreshing();
            presenter.refreshDevices();
        } else if ((event instanceof AlarmLocalEvent) && event.getText()
                .equals("wifiAndElectric") && deviceAdapter != null) {
            // Bundle.getInt returns 0 for a missing key. The "channelId" value is passed as the
            // adapter's second argument.
            int pos = event.getBundle().getInt("position");
            int count = event.getBundle().getInt("channelId");
            deviceAdapter.updateWifiAndElectric(pos, count);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (deviceAdapter != null) {
            // Closes any popup the adapter opened so it does not stay on screen after the fragment
            // pauses.
            deviceAdapter.dismissPopWindow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (deviceAdapter != null) {
            // Each resume reloads from the database only, not the network. The adapter check skips
            // this when initViews has not run.
            presenter.loadDevicesFromDb();
        }
    }
}
