/*
 * Turns a scanned QR code into device add info and opens the next add screen. handleDecode splits
 * the code text into serial number, model and device code, and rejects an empty or over-long
 * serial. It then runs on a new thread, where it hashes the code, calls CheckDeviceInfo and wraps
 * the reply in a BaseResponse. scanCallback receives that response and caches the AddDeviceInfo in
 * AddDeviceCache. It then opens the AP guide, the gateway list or serial entry, or shows the
 * failure and restarts scanning. onClick handles manual entry, back and the torch.
 */
package com.mm.android.easy4ip.devices.adddevices.setup;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.google.zxing.Result;
import com.google.zxing.client.android.DecodeCallback;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.helper.Md5Utils;
import com.mm.android.common.helper.RxSchedulers;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.view.ScanView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class ScanCodePresenter extends BaseWindowController implements DecodeCallback {
    private ScanView view;
    private Context context;

    public ScanCodePresenter(ScanView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void handleDecode(Result r, Bitmap barcode, float scanResult) {
        String result = r.getText();
        if (!result.equals("")) {
            // a code without separators is the serial number itself
            String str = result;
            String devSerial = "";
            String devCode = "";

            // Comma form drops one wrapper character at each end and reads the SN:, DT: and RC:
            // tags. For example, {SN:ABC,DT:X,RC:123} gives serial ABC, model X and code 123;
            // without an SN: part the serial stays empty and is rejected.
            if (result.contains(",")) {
                String[] arrs = result.substring(1, result.length() - 1).split(",");
                str = "";
                for (String s : arrs) {
                    if (s.contains("SN:")) {
                        str = s.substring(s.indexOf("SN:") + 3, s.length());
                    }
                    if (s.contains("DT:")) {
                        devSerial = s.substring(s.indexOf("DT:") + 3, s.length());
                    }
                    if (s.contains("RC:")) {
                        devCode = s.substring(s.indexOf("RC:") + 3, s.length());
                    }
                }
            } else if (result.contains(":")) {
                String[] arrContent = result.split(":");
                str = arrContent.length >= 1 ? arrContent[0] : "";
                devSerial = arrContent.length >= 2 ? arrContent[1] : "";
                if (arrContent.length >= 3) {
                    devCode = arrContent[2];
                }
            }

            // Length limit is 64 bytes in the platform default charset, not 64 characters.
            if (str.length() == 0 || str.getBytes().length > 64) {
                view.showMessage(context.getResources().getString(R.string.add_devices_scan_code_failed));
                view.restartScan();
                return;
            }

            // Final copies so that the background OnSubscribe can read them.
            final String finalSn = str;
            final String finalDevSerial = devSerial;
            final String finalCode = devCode;
            view.showLoading("");
            RxSchedulers.subscribeOnNewThread(scanCallback, new Observable.OnSubscribe<BaseResponse<AddDeviceInfo>>() {
                @Override
                public void call(Subscriber<? super BaseResponse<AddDeviceInfo>> subscriber) {
                    String codeMd5 = "";
                    try {
                        // The code is sent as its lowercase MD5; if MD5 is unavailable, an empty
                        // string is sent instead.
                        codeMd5 = Md5Utils.md5(finalCode).toLowerCase();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    JSONObject codeBody = new JSONObject();
                    try {
                        codeBody.put("Code", codeMd5);
                        codeBody.put("Serial", finalDevSerial);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Blocking call on the new thread; its JSON reply supplies both the result
                    // code and the AddDeviceInfo.
                    String r = Easy4IpComponentApi.instance().CheckDeviceInfo(finalSn, codeBody.toString());
                    BaseResponse<AddDeviceInfo> response = new BaseResponse<>();
                    response.setResult(DeviceJsonParser.parseResultCode(r));
                    AddDeviceInfo addInfo = DeviceJsonParser.parseAddDeviceInfo(r);
                    // Serial number and code come from the scan, not from the reply.
                    addInfo.setDeviceSN(finalSn);
                    addInfo.setDeviceCode(finalCode);
                    // An empty model in the reply falls back to the scanned one, with the two ISV2
                    // names mapped to camera models; the next block applies that mapping even when
                    // the reply gave a model.
                    if (TextUtils.isEmpty(addInfo.getDeviceSerial())) {
                        if ("ISV2-DOME-WIFI".equalsIgnoreCase(finalDevSerial)) {
                            addInfo.setDeviceSerial("IPC-T26E");
                        } else if ("ISV2-CAM".equalsIgnoreCase(finalDevSerial)) {
                            addInfo.setDeviceSerial("IPC-K22");
                        } else {
                            addInfo.setDeviceSerial(finalDevSerial);
                        }
                    }
                    if ("ISV2-DOME-WIFI".equalsIgnoreCase(finalDevSerial)) {
                        addInfo.setDeviceSerial("IPC-T26E");
                    } else if ("ISV2-CAM".equalsIgnoreCase(finalDevSerial)) {
                        addInfo.setDeviceSerial("IPC-K22");
                    }
                    response.setData(addInfo);
                    // Only onNext is called, carrying the single response that scanCallback acts
                    // on.
                    subscriber.onNext(response);
                }
            });
        } else {
            view.showMessage(context.getResources().getString(R.string.add_devices_scan_code_failed));
            view.restartScan();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Manual entry skips scanning and opens serial number entry directly.
        if (id == R.id.add_device_zxing_input) {
            this.view.showDeviceSn();
        } else if (id == R.id.title_left) {
            this.view.close();
        } else if (id == R.id.title_right) {
            this.view.toggleTorch();
        }
    }

    private ResultCallback<BaseResponse<AddDeviceInfo>> scanCallback = new ResultCallback<BaseResponse<AddDeviceInfo>>() {
        @Override
        public void onResult(BaseResponse<AddDeviceInfo> response) {
            // The scan screen may have closed while the request ran.
            if (view.isFinished()) {
                return;
            }
            view.hideLoading();
            int result = response.getResult();
            // Any result other than 20000 shows the failure with its code and scans again, leaving
            // the cache unchanged.
            if (result != 20000) {
                view.showResult(context.getString(R.string.add_devices_connection_failed), result);
                view.restartScan();
                return;
            }
            AddDeviceInfo addDeviceInfo = response.getData();
            // Later steps read the serial number, model and code from this cached info.
            AddDeviceCache.instance().setDeviceInfo(addDeviceInfo);
            // AP devices go to the AP guide when an accessory gateway is cached, and to the gateway
            // list otherwise; other devices go straight to serial entry.
            if (addDeviceInfo.getIsAP()) {
                if (AddDeviceCache.instance().getAccessoryGateway() != null) {
                    view.showApGuide();
                } else {
                    view.showGatewayList();
                }
            } else {
                view.showDeviceSn();
            }

        }
    };
}
