/*
 * Loads the device list from the local database or from the network through DeviceModel and shows
 * it in DeviceListView, registering each non-empty list with P2pLoginManager before display. Each
 * network refresh and each details refresh gets a new rx Subscriber that cancels the previous one,
 * so only the latest request updates the view. release() cancels the model and all subscribers.
 * Clicks on the add-device button or on title item 2 lead to the permission check for adding a
 * device.
 */
package com.mm.android.easy4ip.devicelist.presenter;

import android.content.Context;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.device.model.DeviceModel;
import com.mm.android.easy4ip.device.ui.view.DeviceListView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;
import com.mm.easy4ip.dhcommonlib.p2plogin.P2pLoginManager;

import java.util.List;

import rx.Subscriber;

public class DeviceListPresenter extends BaseWindowController implements SwipeRefreshLayout.OnRefreshListener, CommonTitle.TitleClickListener{
    DeviceListView view;
    DeviceModel model;
    Context context;

    Subscriber<BaseResponse<List<Device>>> responseSubscriber;

    Subscriber<List<Device>> listSubscriber;

    /**
     * Used for the database load; completion and errors are ignored, so a failed load leaves the
     * view unchanged.
     */
    Subscriber<List<Device>> deviceSubscriber = new Subscriber<List<Device>>() {

        @Override
        public void onNext(List<Device> list) {
            addDevicesToP2p(list);
            view.showDeviceList(list);
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }
    };

    public DeviceListPresenter(Context context, DeviceListView view) {
        this.view = view;
        this.model = new DeviceModel();
        this.context = context;
    }

    /**
     * Unsubscribes any earlier details subscriber first, so an older details refresh can no longer
     * update the view.
     */
    private Subscriber<List<Device>> createListSubscriber() {
        if (listSubscriber != null) {
            listSubscriber.unsubscribe();
            listSubscriber = null;
        }
        listSubscriber = new Subscriber<List<Device>>() {

            @Override
            public void onNext(List<Device> list) {
                addDevicesToP2p(list);
                view.showDeviceList(list);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        return listSubscriber;
    }


    @Override
    public void onTitleClick(int itemId) {
        // Only item id 2 is handled; other ids do nothing.
        switch (itemId){
            case 2:
                CommonHelper.checkPermissionThenAddDevice(view.getContext());
                break;
        }
    }

    /**
     * Replaces any earlier refresh subscriber. Loading is hidden on every outcome, whether data,
     * completion or error arrives.
     */
    private Subscriber<BaseResponse<List<Device>>> createRefreshSubscriber() {
        if (responseSubscriber != null) {
            responseSubscriber.unsubscribe();
            responseSubscriber = null;
        }
        responseSubscriber = new Subscriber<BaseResponse<List<Device>>>() {

            @Override
            public void onNext(BaseResponse<List<Device>> response) {
                view.hideLoading();

                // 20000 is the success result code
                if (response.getResult() == 20000) {
                    List<Device> devices = response.getData();
                    // The details refresh starts before the returned list is shown; its own result
                    // is shown again through the list subscriber.
                    model.refreshDeviceDetails(createListSubscriber());
                    addDevicesToP2p(devices);
                    view.showDeviceList(devices);
                } else {
                    // Both a non-20000 result and an error show the same refresh-failed message.
                    view.showMessage(context.getString(R.string.preview_refresh_fail));
                }
            }

            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(context.getString(R.string.preview_refresh_fail));
            }
        };
        return responseSubscriber;
    }

    @Override
    public void onRefresh() {
        refreshDevices();
    }

    public void loadDevicesFromDb() {
        model.loadDeviceListFromDb(deviceSubscriber);

    }

    public void refreshDevices() {
        model.loadDeviceListFromNetwork(this.createRefreshSubscriber());
    }

    /**
     * Each subscriber is set to null after unsubscribing, so calling release() a second time skips
     * them.
     */
    public void release() {
        model.cancel();

        if(listSubscriber != null){
            listSubscriber.unsubscribe();
            listSubscriber = null;
        }

        // deviceSubscriber is built once per presenter and not recreated, so loadDevicesFromDb()
        // belongs before release().
        if(deviceSubscriber != null){
            deviceSubscriber.unsubscribe();
            deviceSubscriber = null;
        }

        if(responseSubscriber != null){
            responseSubscriber.unsubscribe();
            responseSubscriber = null;
        }
    }

    /**
     * Null or empty lists are not passed to P2pLoginManager.
     */
    public void addDevicesToP2p(List<Device> deviceList) {
        if (deviceList != null && deviceList.size() != 0) {
            P2pLoginManager.getInstance().addDevices(CommonHelper.buildLoginParams(deviceList));
        }
    }

    @Override
    public void onClick(View view) {
        // The base controller handles the click first; only the add-device button is handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.add_device_btn:
                CommonHelper.checkPermissionThenAddDevice(this.view.getContext());
                break;
        }
    }
}
