/*
 * Renames a device or one of its channels through DeviceInterfaceManager and reports to a
 * StorageView. renameDevice puts the new name on the in-memory Device, keeps the old one in
 * previousName and sends the request. nameSubscriber then saves the Device to DeviceManager on
 * result code 20000, or restores the old name on error. renameChannel replies go to
 * channelNameSubscriber, which saves on 20000 for PAAS devices; for SDK devices on code 0 it
 * renames locally and sends the channel name as device info, finishing in nameSubscriber. The
 * device type from the interface manager picks the branch.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import com.mm.android.easy4ip.devicemanager.DeviceInterfaceManager;
import com.mm.android.easy4ip.devicemanager.model.NamedPortHolder;
import com.mm.android.easy4ip.devices.setting.view.contract.StorageView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.json.JSONObject;

import rx.Subscriber;

public class DeviceNamePresenter implements CommonTitle.TitleClickListener {

    private Device device;
    private StorageView view;
    private DeviceInterfaceManager interfaceManager;
    /**
     * Holds the old device name while a rename request is pending and is null otherwise, so
     * onError then has nothing to restore.
     */
    private String previousName;

    public DeviceNamePresenter(StorageView view, Device device) {
        this.view = view;
        this.device = device;
        interfaceManager = new DeviceInterfaceManager(device);
    }

    /**
     * Shared by renameDevice and by the SDK bind path. Completion does nothing.
     */
    Subscriber<NamedPortHolder> nameSubscriber = new Subscriber<NamedPortHolder>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Puts back the name that was replaced before the request, then clears it so a later
            // error cannot restore it twice.
            if (previousName != null) {
                device.setDeviceName(previousName);
                previousName = null;
            }
            view.dismissLoadingDialog();
            view.showSaveFailed(-1);
        }

        @Override
        public void onNext(NamedPortHolder result) {
            // Cleared on any reply, failure codes included, so a code other than 20000 leaves the
            // new name on the in-memory device without saving it.
            previousName = null;
            view.dismissLoadingDialog();
            int index = result.getResultCode();
            // Only PAAS and SDK devices act on the result. Other types get just the
            // view.dismissLoadingDialog above.
            switch (interfaceManager.getDeviceType()) {
                case PAAS_TYPE:
                case SDK_TYPE:
                    if (index == 20000) {
                        saveDevice();
                    } else {
                        view.showSaveFailed(index);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Persists the whole Device, so it also stores any name change already applied in memory.
     */
    private void saveDevice() {
        DeviceManager.getInstance().updateDevice(device);
        view.onNameSaved(device.getDeviceName());
    }

    /**
     * The success code differs by type: 20000 for PAAS and 0 for SDK.
     */
    Subscriber<NamedPortHolder> channelNameSubscriber = new Subscriber<NamedPortHolder>() {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            view.dismissLoadingDialog();
            view.showSaveFailed(-1);
        }

        @Override
        public void onNext(NamedPortHolder entry) {
            int index = entry.getResultCode();
            switch (interfaceManager.getDeviceType()) {
                case PAAS_TYPE:
                    view.dismissLoadingDialog();
                    if (index == 20000) {
                        // The channel is renamed locally by name, serial and port before the
                        // device is saved.
                        ChannelManager.getInstance().renameChannel(entry.getName(), device.getSN(), entry.getPort());
                        saveDevice();
                    } else {
                        view.showSaveFailed(index);
                    }
                    break;
                case SDK_TYPE:
                    if (index == 0) {
                        // ChannelManager is updated before the second request, so its new name is
                        // already stored when nameSubscriber reports that request's outcome.
                        ChannelManager.getInstance().renameChannel(entry.getName(), device.getSN(), entry.getPort());
                        JSONObject channelNameJson = JsonRequests.buildChannelNameJson(entry.getPort(), entry.getName());
                        // previousName is normally null at this point, so if this call fails the
                        // error is shown and no device name is rolled back.
                        interfaceManager.modifyDeviceInfo(device.getSN(), channelNameJson.toString(), nameSubscriber);
                    } else {
                        // For SDK, dismissLoadingDialog is called only on failure here. On success,
                        // nameSubscriber dismisses it.
                        view.dismissLoadingDialog();
                        view.showSaveFailed(index);
                    }
                    break;
                default:
                    view.dismissLoadingDialog();
                    break;
            }
        }
    };

    @Override
    public void onTitleClick(int position) {
        // Title position 0 closes the page, and position 2 saves the name.
        if (position == 0) {
            view.closePage();
        } else if (position == 2) {
            view.saveName();
        }

    }

    /**
     * pos is passed through as the channel index, and the outcome arrives in
     * channelNameSubscriber.
     */
    public void renameChannel(int pos, String name) {
        interfaceManager.setChannelName(device, pos, name, channelNameSubscriber);
    }

    public void renameDevice(String newName) {

        // The new name is set on the in-memory device before the request. It is written to
        // DeviceManager only when nameSubscriber saves, and is restored if the request fails.
        previousName = device.getDeviceName();
        device.setDeviceName(newName);
        JSONObject nameJson = JsonRequests.buildDevNameJson(newName);
        interfaceManager.modifyDeviceInfo(device.getSN(), nameJson.toString(), nameSubscriber);
    }
}
