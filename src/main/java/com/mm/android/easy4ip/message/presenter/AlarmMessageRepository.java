/*
 * Loads, downloads and deletes alarm messages for the single device described by the message given
 * to the constructor. Each call picks the accessory-gateway (AP) path or the general device path
 * with AlarmMessageUtils.isApAlarm. Local queries read the database DAOs, fill in display names
 * and hand one BaseResponse to an Rx subscriber. Downloads and deletions report only through an
 * Android Handler: what = 20000 with the data on success, what = 2 with error codes on failure.
 * Downloaded messages are saved locally before success is posted, and deletions touch local rows
 * only after the remote delete succeeds.
 */
package com.mm.android.easy4ip.message.presenter;

import android.os.Handler;
import android.os.Message;

import com.mm.android.common.helper.RxSchedulers;
import com.mm.android.easy4ip.message.util.AlarmMessageUtils;
import com.mm.android.logic.db.ApAlarmMessage;
import com.mm.android.logic.db.ApAlarmMessageDao;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.BaseAlarmMessage;
import com.mm.android.logic.db.ConfigDao;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.TimeUtils;
import com.mm.android.mobilecommon.entity.cloud.CloudAlarmInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * @description: 报警消息通讯类
 */
public class AlarmMessageRepository {

    /**
     * Template message whose device id, and for AP alarms gateway id and AP type, scopes every
     * request; it is cast to ApAlarmMessage whenever isApAlarm returns true, so the cast throws if
     * that check ever accepts another class.
     */
    private BaseAlarmMessage alarmMessage;

    public AlarmMessageRepository(BaseAlarmMessage message) {
        this.alarmMessage = message;
    }

    /**
     * query local messages
     *
     * @param messageId
     */
    public void queryMessages(final String messageId, Subscriber<BaseResponse<List<BaseAlarmMessage>>> subscriber) {
        // Only one onNext is emitted here, and no onCompleted; exceptions thrown by the DAO or
        // manager calls are not caught in this block.
        RxSchedulers.subscribeOnNewThread(subscriber, new Observable.OnSubscribe<BaseResponse<List<BaseAlarmMessage>>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<List<BaseAlarmMessage>>> subscriber) {
                BaseResponse<List<BaseAlarmMessage>> response = new BaseResponse<>();
                List<BaseAlarmMessage> messages = new ArrayList<>();
                List<? extends BaseAlarmMessage> alarmMessages;
                if (AlarmMessageUtils.isApAlarm(alarmMessage)) { // ap alarm
                    ApAlarmMessage apAlarm = (ApAlarmMessage) alarmMessage;
                    // AP rows are looked up by gateway id plus alarm device id; messageId is
                    // passed through unchanged.
                    alarmMessages = ApAlarmMessageDao.getInstance().queryMessages(apAlarm.getAccessoryGatewayId(), alarmMessage.getAlarmDeviceId(), messageId);
                    // This unchecked cast relies on the AP DAO returning ApAlarmMessage rows; any
                    // other element type fails here.
                    for (ApAlarmMessage message : (List<ApAlarmMessage>) alarmMessages) {
                        // The current AP name replaces the stored name when ApInfoManager knows
                        // the AP; otherwise the row keeps its stored name.
                        ApInfo info = ApInfoManager.getInstance().getApInfo(message.getAccessoryGatewayId(), message.getAlarmDeviceId());
                        if (info != null) {
                            message.setAlarmDeviceName(info.getApName());
                        }
                    }
                } else { // general alarm
                    alarmMessages = ConfigDao.getInstance().queryMessages(alarmMessage.getAlarmDeviceId(), messageId);
                    for (BaseAlarmMessage message : alarmMessages) {
                        // The alarm device id serves as the serial number for the device lookup.
                        Device device = DeviceManager.getInstance().getDeviceBySN(message.getAlarmDeviceId());
                        if (device != null) {
                            message.setAlarmDeviceName(device.getDeviceName());
                        }
                    }
                }
                // Copying into a List<BaseAlarmMessage> turns the wildcard-typed DAO result into
                // the type the response declares.
                messages.addAll(alarmMessages);
                // 20000 is the success code throughout this class, reused as the Handler what
                // value in the other methods.
                response.setResult(20000);
                response.setData(messages);
                subscriber.onNext(response);
            }
        });
    }

    /**
     * download alarm messages
     *
     * @param messageId alarm message id
     * @param date      date
     * @param handler   handler
     */
    public void downloadMessages(final long messageId, String date, final Handler handler) {
        // The window is the whole given day in local time: for a date string D it runs from "D
        // 00:00:00" to "D 23:59:59". The AP path converts these strings with localToUtc, while the
        // general path uses the millisecond values below.
        final String start = date + " 00:00:00";
        final String end = date + " 23:59:59";
        final long startUtcTime = TimeUtils.getTimeInMillis(start);
        final long endUtcTime = TimeUtils.getTimeInMillis(end);

        // No subscriber is used here; every outcome, success or failure, goes to the handler as a
        // Message.
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<BaseResponse<List<BaseAlarmMessage>>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<List<BaseAlarmMessage>>> subscriber) {

                Message message;
                List<BaseAlarmMessage> messages = new ArrayList<>();
                if (AlarmMessageUtils.isApAlarm(alarmMessage)) {     // ap alarm
                    try {
                        ApAlarmMessage apAlarm = (ApAlarmMessage) alarmMessage;
                        // Requests up to 10 records relative to messageId; the final 15000 is the
                        // same value deleteMessages passes to the provider.
                        List<CloudAlarmInfo> infoList = UnifiedApiProviders.getSaasProvider().getApAlarmMessages(
                                apAlarm.getAccessoryGatewayId(),
                                alarmMessage.getAlarmDeviceId(),
                                TimeUtils.localToUtc(start),
                                TimeUtils.localToUtc(end),
                                messageId,
                                10,
                                15000);
                        // One ApAlarmMessage is built per cloud record; AP type, gateway id and
                        // device id come from the template, while type, id, time and linkage come
                        // from the record.
                        for (CloudAlarmInfo alarmInfo : infoList) {
                            ApAlarmMessage apMessage = new ApAlarmMessage();
                            apMessage.setApType(apAlarm.getApType());
                            // This lookup uses the template's ids, so every record in the batch
                            // gets the same name when the AP is known, and the cloud record's own
                            // name otherwise.
                            ApInfo info = ApInfoManager.getInstance().getApInfo(apAlarm.getAccessoryGatewayId(), alarmMessage.getAlarmDeviceId());
                            if (info != null) {
                                apMessage.setAlarmDeviceName(info.getApName());
                            } else {
                                apMessage.setAlarmDeviceName(alarmInfo.getName());
                            }
                            apMessage.setAlarmDeviceId(alarmMessage.getAlarmDeviceId());
                            apMessage.setAlarmType(alarmInfo.getType());
                            apMessage.setAccessoryGatewayId(apAlarm.getAccessoryGatewayId());
                            // The linkage flag is stored as an int: 1 when present, 0 otherwise.
                            apMessage.setHasLinkage(alarmInfo.hasLinkage() ? 1 : 0);
                            apMessage.setAlarmMessageId(alarmInfo.getId());
                            // The cloud time string is parsed with DateUtils.parseMessageTime and
                            // reformatted with TimeUtils.formatTime before storage.
                            apMessage.setAlarmTime(TimeUtils.formatTime(DateUtils.parseMessageTime(alarmInfo.getTime())));

                            messages.add(apMessage);
                        }
                        infoList.clear();
                    } catch (BusinessException e) {
                        e.printStackTrace();
                        // On failure arg1 = errorCode, arg2 = expandCode, obj = errorDescription;
                        // the return skips saving and the success message.
                        message = handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription);
                        message.sendToTarget();
                        return;
                    }

                } else {  // general alarm
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("deviceId", alarmMessage.getAlarmDeviceId());
                        // The request asks for 10 messages from id messageId within the day
                        // window, newest first.
                        obj.put("id", messageId);
                        obj.put("count", 10);
                        // Milliseconds are divided down to seconds, e.g. 1,700,000 ms becomes 1700
                        // s; integer division drops any remainder.
                        obj.put("beginTime", startUtcTime / 1000);
                        obj.put("endTime", endUtcTime / 1000);
                        obj.put("order", "DESC");
                        String result = Easy4IpComponentApi.instance().GetRangeAlarm(obj.toString());
                        int code = DeviceJsonParser.parseResultCode(result);
                        // Any code other than 20000 is posted with what = 2 and the code in arg1,
                        // arg2 and obj (as a boxed Integer).
                        if (code != 20000) {
                            message = handler.obtainMessage(2, code, code, code);
                            message.sendToTarget();
                            return;
                        }
                        List<GeneralAlarmMessage> generalMessages = DeviceJsonParser.parseGeneralAlarms(result);
                        messages.addAll(generalMessages);
                        generalMessages.clear();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON construction error is reported as -1 in arg1, arg2 and obj.
                        message = handler.obtainMessage(2, -1, -1, -1);
                        message.sendToTarget();
                        return;
                    }
                }

                // Both paths reach this point only on success; an empty download is still saved
                // and posted as an empty list.
                AlarmMessageUtils.saveAlarmMessages(messages, false);
                // obj is the same list that was just saved.
                message = handler.obtainMessage(20000, messages);
                message.sendToTarget();
            }
        });
    }

    /**
     * Deletes the given ids remotely, then locally only if the remote call succeeded, posting what
     * = 20000 with idList or what = 2 with error codes.
     */
    public void deleteMessages(final List<Long> idList, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<BaseResponse<List<Long>>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<List<Long>>> subscriber) {
                Message message;
                if (AlarmMessageUtils.isApAlarm(alarmMessage)) { // delete ap alarm
                    // This local variable shadows the field, which is why the field is reached
                    // through AlarmMessageRepository.this below.
                    ApAlarmMessage alarmMessage = (ApAlarmMessage) AlarmMessageRepository.this.alarmMessage;
                    try {
                        UnifiedApiProviders.getSaasProvider().deleteApAlarmMessages(
                                alarmMessage.getAccessoryGatewayId(),
                                AlarmMessageRepository.this.alarmMessage.getAlarmDeviceId(),
                                idList,
                                15000);
                        // Local rows go only after the remote delete returns without throwing; on
                        // a BusinessException the local rows remain.
                        ApAlarmMessageDao.getInstance().deleteMessages(idList);
                        handler.obtainMessage(20000, idList).sendToTarget();
                    } catch (BusinessException e) {
                        e.printStackTrace();
                        message = handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription);
                        message.sendToTarget();
                    }
                    // This return keeps AP alarms out of the general-path request below, whether
                    // the delete succeeded or failed.
                    return;
                }

                JSONObject obj = new JSONObject();
                JSONArray array = new JSONArray();
                // For an empty idList the loop does not run, so the request is "{}" with no
                // IDArray key.
                for (int i = 0; i < idList.size(); ++i) {
                    array.put(idList.get(i));
                    try {
                        obj.put("IDArray", array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                int code = DeviceJsonParser.parseResultCode(Easy4IpComponentApi.instance().RemoveAlarm(obj.toString()));

                if (code == 20000) {
                    // Local rows are removed only when the server returned 20000.
                    ConfigDao.getInstance().deleteMessages(idList);
                    message = handler.obtainMessage(20000, idList);
                } else {
                    // The failure code fills arg1, arg2 and obj, as in downloadMessages.
                    message = handler.obtainMessage(2, code, code, code);
                }
                message.sendToTarget();
            }
        });
    }

}
