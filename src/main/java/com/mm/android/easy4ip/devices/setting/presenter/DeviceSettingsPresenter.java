/*
 * Handles taps on the device settings page. The password rows open their pages through the view.
 * The video encryption switch asks the view to request the opposite of its current selected state,
 * but only after a check. A null device blocks any change. Turning encryption on for a device that
 * is not platform two needs at least one channel whose cloud state equals modeCustom. Title index
 * 0 closes the page.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.contract.SaveView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.easy4ip.dhcommonlib.base.BaseClickListener;

import java.util.List;

public class DeviceSettingsPresenter extends BaseClickListener implements CommonTitle.TitleClickListener {
    private SaveView view;
    private Device device;

    public DeviceSettingsPresenter(SaveView settingView, Device device) {
        this.view = settingView;
        this.device = device;
    }

    /**
     * Returns true at the first matching channel. An empty channel list or no match shows the
     * no-cloud-storage toast before returning false, so callers need not show one.
     */
    private boolean hasCloudStorage(String deviceSn) {
        List<Channel> channels = ChannelManager.getInstance().getChannels(deviceSn);
        if (channels.size() > 0) {
            for (Channel channel : channels) {
                if (channel.getCloudState() == AppConstant.modeCustom) {
                    return true;
                }
            }
        }
        view.showToastRes(R.string.device_settings_no_cloud_storage);
        return false;
    }

    /**
     * Turning encryption off, or turning it on for a platform-two device, is allowed without the
     * channel check. A null device is refused without a toast.
     */
    private boolean canToggleEncryption(Device device, boolean enable) {
        if (device == null) return false;
        if (enable && !CommonHelper.isPlatformTwo(device)) {
            return hasCloudStorage(device.getSN());
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.device_settings_modify_psw_tx:
                view.showModifyPassword();
                break;
            case R.id.device_settings_forget_psw_tx:
                view.showForgetPassword();
                break;
            case R.id.video_encryption_img:
                // The selected state is not changed here. The requested state is its inverse, and
                // the view decides what to do with it.
                if (!canToggleEncryption(device, !v.isSelected())) {
                    return;
                }
                view.requestEncryption(!v.isSelected());
                break;
        }
    }

    @Override
    public void onTitleClick(int pressedIndex) {
        switch (pressedIndex) {
            case 0:
                view.closePage();
                break;
        }
    }
}
