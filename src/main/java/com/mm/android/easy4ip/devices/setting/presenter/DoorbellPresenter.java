/*
 * Manages the doorbells linked to one device. loadBells queries the linked bell SNs through
 * DeviceApiImpl and keeps them in bellSnList. Tapping cancel on a bell stores that bell and shows
 * a confirm dialog. The dialog click then unlinks it, and a 20000 reply removes it from the kept
 * list and redraws. The ring-config and add-bell taps pass the same list onward, creating an empty
 * one if no load has filled it yet. addBellSn lets the caller append a new bell without reloading.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.easy4ip.devicemanager.model.GenericHolder;
import com.mm.android.easy4ip.devicemanager.remote.DeviceApiImpl;
import com.mm.android.easy4ip.devices.setting.view.RingConfigActivity;
import com.mm.android.easy4ip.devices.setting.view.contract.ChooserView;
import com.mm.android.easy4ip.devices.adapter.BellAdapter;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.ConnectBellInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class DoorbellPresenter extends BaseWindowController implements BellAdapter.OnBellCancelListener,
        CommonDialog.DialogClickListener, CommonTitle.TitleClickListener {
    private Context context;
    private DeviceApiImpl bellManager;
    private ChooserView view;

    private String devSn;
    private ConnectBellInfo bellInfo;
    /**
     * Remembers which bell the pending unlink is for, so cancelCallback can remove the matching SN
     * when the reply arrives.
     */
    private String selectedBellSn = "";
    /**
     * Null until loadBells succeeds or a click or addBellSn creates it. A load that succeeds
     * replaces it with the list from the reply.
     */
    private List<String> bellSnList;

    public DoorbellPresenter(Context context, ChooserView doorbellView, String devSn) {
        this.context = context;
        this.view = doorbellView;
        this.devSn = devSn;

        bellManager = new DeviceApiImpl();
    }

    @Override
    public void onCancel(ConnectBellInfo connectBellInfo) {
        // Only stores the bell and asks for confirmation. The unlink starts from the dialog click.
        bellInfo = connectBellInfo;
        view.showConfirmDialog(context.getString(R.string.doorbell_cancel_connect_confirm));
    }

    @Override
    public void onClick(CommonDialog dialog, int which) {
        if (bellInfo == null) return;
        view.showLoading("");

        // This local list shadows the field. The request carries only the chosen SN, while the
        // kept field list is edited only when the reply succeeds.
        List<String> bellSnList = new ArrayList<>();
        selectedBellSn = bellInfo.getBellSN();
        bellSnList.add(selectedBellSn);
        bellManager.unlinkThings(devSn, bellSnList, cancelCallback);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.doorbell_ring_config:
                Intent intent = new Intent(context, RingConfigActivity.class);
                intent.putExtra("devSN", devSn);
                if (bellSnList == null) {
                    bellSnList = new ArrayList<>();
                }
                intent.putStringArrayListExtra("bellList", (ArrayList<String>) bellSnList);
                context.startActivity(intent);
                break;
            case R.id.doorbell_add_bells:
                if (bellSnList == null) {
                    bellSnList = new ArrayList<>();
                }
                view.openAddBell(context, bellSnList, 208);
                break;
            default:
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

    private ResultCallback<Integer> cancelCallback = new ResultCallback<Integer>() {
        @Override
        public void onResult(Integer holder) {
            view.dismissLoadingDialog();
            // On 20000 the SN is removed only if the kept list still holds it. The bells are
            // redrawn only then, so a list that lacks the SN is left as it was.
            if (holder == 20000) {
                view.showToastRes(R.string.doorbell_cancel_connect_success);
                if (bellSnList != null && bellSnList.contains(selectedBellSn)) {
                    bellSnList.remove(selectedBellSn);
                    view.showBells(bellSnList);
                }
            } else {
                view.showToastWithDuration(R.string.doorbell_cancel_connect_fail, holder);
            }
        }
    };


    public void loadBells() {
        view.showLoading("");
        bellManager.queryLinkThings(AppConstant.LINK_SOURCE_DOOR, devSn, bellListCallback);
    }

    private ResultCallback<GenericHolder<List<String>>> bellListCallback =
            new ResultCallback<GenericHolder<List<String>>>() {
                @Override
                public void onResult(GenericHolder<List<String>> holder) {
                    view.dismissLoadingDialog();
                    // A 20000 reply with a null value leaves the old list and view untouched after
                    // the dialog is dismissed.
                    if (holder.getResultCode() == 20000) {
                        if (holder.getValue() != null) {
                            bellSnList = holder.getValue();
                            view.showBells(bellSnList);
                        }
                    } else {
                        view.showToastWithDuration(R.string.common_msg_get_cfg_failed, holder.getResultCode());
                    }
                }
            };

    /**
     * Keeps the list free of duplicates: adding an SN that is already present does nothing. The
     * view is not redrawn here.
     */
    public void addBellSn(String deviceSn) {
        if (bellSnList == null) {
            bellSnList = new ArrayList<>();
        }
        if (!bellSnList.contains(deviceSn)) {
            bellSnList.add(deviceSn);
        }
    }
}
