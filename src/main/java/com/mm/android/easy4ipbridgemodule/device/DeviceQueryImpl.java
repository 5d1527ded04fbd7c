/*
 * Runs two channel queries on a background scheduler through RxSchedulers and reports each outcome
 * to the caller's Handler. The Rx subscriber is never signalled. Both methods send what=1 on
 * success and what=2 on failure, so the Handler's receiver has to know which call it made in order
 * to read the payload. init does nothing.
 */
package com.mm.android.easy4ipbridgemodule.device;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.os.Handler;

import com.mm.android.common.helper.RxSchedulers;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.mobilecommon.entity.message.ChannelMessage;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.message.ChannelMessageApi;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

@Route(path = "/DeviceModule/provider/AlarmMessageProvider")
public class DeviceQueryImpl implements ChannelMessageApi {


    @Override
    public void loadChannelMessages(final String deviceSn, final String channelId, final long time, final Handler handler) {
        RxSchedulers.execute(new Observable.OnSubscribe<List<ChannelMessage>>() {
            @Override
            public void call(Subscriber<? super List<ChannelMessage>> subscriber) {
                try {
                    // This is a blocking SaaS call. On success the returned list travels as the
                    // obj of a what=1 message.
                    List<ChannelMessage> list = UnifiedApiProviders.getSaasProvider().getChannelMessages(deviceSn, channelId, time, 15000);
                    handler.obtainMessage(1, list).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    // The failure message puts errorCode in arg1, expandCode in arg2 and
                    // errorDescription in obj, so the receiver can show the server's reason.
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void queryBatteryLevel(final String deviceSn, final String channelId, final Handler handler) {
        RxSchedulers.execute(new Observable.OnSubscribe<List<ChannelMessage>>() {
            @Override
            public void call(Subscriber<? super List<ChannelMessage>> subscriber) {
                try {
                    DeviceEletricInfo deviceEletricInfo = null;
                    // The request argument passed to the hub call is an empty JSON object,
                    // serialised as "{}".
                    JSONObject sysInfoListJson = new JSONObject();
                    String result = Easy4IpComponentApi.instance()
                            .GetHubAccessDevElectricInfo(deviceSn, sysInfoListJson.toString());
                    // Electric info is parsed for the numeric channelId only when the parsed
                    // result code equals 20000. channelId must be an integer string, or parseInt
                    // throws and the catch sends what=2.
                    if (DeviceJsonParser.parseResultCode(result) == 20000) {
                        deviceEletricInfo = DeviceJsonParser.getDeviceElectricInfo(Integer.parseInt(channelId), result);
                    }

                    // On success the default electric value is sent with a percent sign appended,
                    // so 80 becomes "80%".
                    handler.obtainMessage(1, deviceEletricInfo.getDefaultElectric() + "%").sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception ends in a bare what=2 message with no codes or text, unlike
                    // the failure message in loadChannelMessages.
                    handler.obtainMessage(2).sendToTarget();
                }
            }
        });
    }

    @Override
    public void init(Context context) {

    }


}
