/*
 * Lets the user pick a device ring: loadRings fetches the device's ring list, remembers the index
 * of the entry marked checked and hands the list to the view. Each selection from the list is
 * stored, toggles the save button against that remembered index and, when channels exist, asks the
 * device to play the ring as a test. Saving, from the right title button or the right dialog
 * button, sends the selected index through setBellMusic, and saveCallback closes the page once the
 * device answers 20000.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.easy4ip.devices.adapter.RingsAdapter.RingSelectListener;
import com.mm.android.easy4ip.devicemanager.remote.DeviceApiImpl;
import com.mm.android.easy4ip.devices.setting.view.contract.RingtoneView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.RingsInfo;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;

import java.util.List;

public class RingSettingPresenter extends BaseWindowController implements RingSelectListener,
        CommonDialog.DialogClickListener
{

    private RingtoneView view;
    private String deviceId;
    private List<String> channels;
    private RingsInfo selectedRing;
    /**
     * Stays -1 until a load finds a checked entry, so before that any selected index counts as a
     * change and enables save.
     */
    private int checkedIndex = -1;
    private DeviceApiImpl deviceManager;
    private ResultCallback<Integer> saveCallback = new ResultCallback<Integer>()
    {

        @Override
        public void onResult(Integer result)
        {

            view.dismissLoadingDialog();
            // Only 20000 takes the success path and closes the page; the page stays open on any
            // other code.
            if (result == 20000)
            {

                view.showToastRes(R.string.device_settings_wifi_config_save_succeed);
                view.closePage();
            }
            else
            {

                // Any code other than 20000 is handed with the failure text to
                // showToastWithDuration.
                view.showToastWithDuration(R.string.device_settings_wifi_config_save_failed, result);
            }
        }
    };
    private ResultCallback<BaseResponse<List<RingsInfo>>> loadCallback = new
            ResultCallback<BaseResponse<List<RingsInfo>>>()
            {

                @Override
                public void onResult(BaseResponse<List<RingsInfo>> result)
                {

                    view.dismissLoadingDialog();
                    // A null response or any code other than 20000 stops here, so showRings is
                    // never called and the list stays empty.
                    if (result == null || result.getResult() != 20000)
                    {

                        view.showToastRes(R.string.common_msg_get_cfg_failed);
                        return;
                    }

                    List<RingsInfo> ringsInfo = result.getData();
                    if (ringsInfo == null)
                    {

                        view.showToastRes(R.string.common_msg_get_cfg_failed);
                        return;
                    }

                    if (ringsInfo.size() > 0)
                    {

                        // The break keeps the first checked entry's index, and save starts
                        // disabled because nothing has changed yet.
                        for (RingsInfo info : ringsInfo)
                        {

                            if (info.isChecked())
                            {

                                checkedIndex = info.getIndex();
                                view.setSaveEnabled(false);
                                break;
                            }
                        }
                    }

                    view.showRings(ringsInfo);
                }
            };

    public RingSettingPresenter(RingtoneView view, String deviceId,
                                List<String> channels)
    {

        this.view = view;
        this.deviceId = deviceId;
        this.channels = channels;
        deviceManager = new DeviceApiImpl();
    }

    private void applyRing(RingsInfo ring)
    {

        // selectedRing is null until the user taps a ring, so saving before that does nothing and
        // shows no loading dialog.
        if (ring == null)
        {

            return;
        }
        view.showLoading("");
        deviceManager.setBellMusic(deviceId, ring.getIndex(), saveCallback);
    }

    @Override
    public void onClick(CommonDialog dialog, int which)
    {

        // Left dismisses without saving; right saves the current selection, the same as the right
        // title button.
        if (which == CommonDialog.LEFT)
        {

            view.closePage();
        }
        else if (which == CommonDialog.RIGHT)
        {

            applyRing(selectedRing);
        }
    }

    @Override
    public void onClick(View v)
    {

        // The base controller sees every click before the title buttons are handled here.
        super.onClick(v);
        switch (v.getId())
        {

            case R.id.title_left:
                this.view.confirmExit();
                break;

            case R.id.title_right:
                applyRing(selectedRing);
                break;

            default:
                break;
        }
    }

    public void loadRings()
    {

        view.showLoading("");
        deviceManager.getBellMusicList(deviceId, loadCallback);
    }

    @Override
    public void onRingSelected(RingsInfo selectedRing)
    {

        this.selectedRing = selectedRing;
        // With checkedIndex 2, picking index 2 disables save and picking index 3 enables it.
        view.setSaveEnabled(selectedRing.getIndex() != checkedIndex);
        // The test ring is skipped when no channels were given, but the selection and save state
        // are still updated.
        if (channels.size() == 0)
        {

            return;
        }
        deviceManager.userTestBellRing(deviceId, selectedRing.getIndex(), channels);
    }

}
