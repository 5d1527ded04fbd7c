/*
 * Starts a linked-device query for one bell serial, shows a loading dialog while it runs, and
 * hands the view either the returned serial list or a failure toast; the title bar's left button
 * closes the view.
 */
package com.mm.android.easy4ip.mvp.device.presenter;

import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.easy4ip.devicemanager.model.GenericHolder;
import com.mm.android.easy4ip.devicemanager.remote.DeviceApiImpl;
import com.mm.android.easy4ip.devices.setting.view.contract.Relate2BellView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries the door stations linked to a bell and hands their serial numbers to the view.
 */
public class Relate2BellPresenter extends BaseWindowController {
    private Relate2BellView view;
    private String bellSn;
    private DeviceApiImpl bellManager;

    public Relate2BellPresenter(Relate2BellView view, String bellSn) {
        this.view = view;
        this.bellSn = bellSn;
        bellManager = new DeviceApiImpl();
    }

    public void queryRelatedBells() {
        view.showLoading("");
        // relatedCallback is set by a field initializer, so it already exists once the constructor
        // has returned and this call can pass it.
        bellManager.queryLinkThings(AppConstant.LINK_SOURCE_BELL, bellSn, relatedCallback);
    }

    private ResultCallback<GenericHolder<List<String>>> relatedCallback =
            new ResultCallback<GenericHolder<List<String>>>() {
                @Override
                public void onResult(GenericHolder<List<String>> holder) {
                    view.dismissLoadingDialog();
                    // Only result code 20000 counts as success, and any other code shows the
                    // fetch-failed toast. A successful result with no value reaches the view as an
                    // empty list, so showRelatedBells never gets null.
                    if (holder.getResultCode() == 20000) {
                        view.showRelatedBells(holder.getValue() != null ? holder.getValue() : new ArrayList<String>());
                    } else {
                        view.showToastWithDuration(R.string.common_msg_get_cfg_failed, 0);
                    }
                }
            };

    @Override
    public void onClick(View v) {
        // The base controller sees every click first; this class only adds closing on the title
        // bar's left button.
        super.onClick(v);
        if (v.getId() == R.id.title_left) {
            view.closeView();
        }
    }
}
