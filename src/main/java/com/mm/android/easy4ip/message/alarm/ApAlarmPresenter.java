/*
 * Shows the alarms behind one accessory-gateway alarm message. loadAlarms queries the message
 * provider, and queryHandler turns each returned AccessoryAlarmInfo into a GeneralAlarmMessage in
 * messages, which the view then lists; onItemClick opens the detail of the message at the clicked
 * index. Clicking the ignore-sound-and-light button sends setAccessoryAlarm for the gateway, and
 * resetHandler ends its progress. cancelRequests cancels both handlers and sets them to null.
 */
package com.mm.android.easy4ip.message.alarm;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.message.view.GeneralAlarmView;
import com.mm.android.easy4ip.share.views.CommonLoadingView;
import com.mm.android.logic.db.ApAlarmMessage;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.logic.params.AlarmTypeStrings;
import com.mm.android.logic.utility.TimeUtils;
import com.mm.android.mobilecommon.base.CancelableHandler;
import com.mm.android.mobilecommon.entity.alarm.AccessoryAlarmInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.ArrayList;
import java.util.List;

public class ApAlarmPresenter implements CommonTitle.TitleClickListener, AdapterView.OnItemClickListener, CommonLoadingView.LoadingHandler, View.OnClickListener {
    private Context context;
    private ApAlarmMessage alarmMessage;
    /**
     * Its order matches the list given to the view, so an item click position indexes it directly.
     */
    private List<GeneralAlarmMessage> messages;
    private GeneralAlarmView view;
    private CancelableHandler queryHandler = new ToastMessageHandler() {
        @Override
        public void onMessage(Message msg) {
            // what == 1 means success. Any other value is passed to showLoadFailed as is, and a
            // success with null or empty data shows -1.
            int requestCode = msg.what;
            if (1 != requestCode) {
                ApAlarmPresenter.this.view.showLoadFailed(requestCode);
            } else if (msg.obj == null) {
                ApAlarmPresenter.this.view.showLoadFailed(-1);
            } else {
                // The list is cleared before the data is checked, so a success with an empty list
                // leaves no stale messages.
                ApAlarmPresenter.this.messages.clear();
                List<AccessoryAlarmInfo> infos = (List<AccessoryAlarmInfo>) msg.obj;
                if (infos == null || infos.size() == 0) {
                    ApAlarmPresenter.this.view.showLoadFailed(-1);
                    return;
                }

                for (AccessoryAlarmInfo info : infos) {
                    GeneralAlarmMessage alarmMessage = new GeneralAlarmMessage();
                    alarmMessage.setAlarmId(info.getAlarmId());
                    alarmMessage.setAlarmMessageId(info.getMessageId());
                    alarmMessage.setAlarmDeviceId(info.getDeviceId());
                    alarmMessage.setAlarmChannelId(Integer.valueOf(info.getChannelId()));
                    Device device = DeviceManager.getInstance().getDeviceBySN(info.getDeviceId());
                    // The name of a locally known device is used in preference to the name the
                    // alarm info carries.
                    alarmMessage.setAlarmDeviceName(device != null ? device.getDeviceName() : info.getDeviceName());
                    alarmMessage.setAlarmTypeStr(AlarmTypeStrings.getAlarmTypeText(ApAlarmPresenter.this.context, info.getAlarmType()));
                    alarmMessage.setAlarmTime(TimeUtils.formatTime(info.getTime()));
                    alarmMessage.setAlarmThumb(info.getThumbUrl());
                    ApAlarmPresenter.this.messages.add(alarmMessage);
                }
                ApAlarmPresenter.this.view.showMessages(ApAlarmPresenter.this.messages);
            }
        }
    };
    /**
     * Progress is always hidden; a failure shows a toast with the error code from arg1.
     */
    private CancelableHandler resetHandler = new ToastMessageHandler() {
        @Override
        public void onMessage(Message msg) {
            ApAlarmPresenter.this.view.hideProgress();
            if (1 != msg.what) {
                ApAlarmPresenter.this.view.showErrorToast(R.string.me_reset_device_pwd_request_error, msg.arg1);
            }
        }
    };

    public ApAlarmPresenter(Context context, ApAlarmMessage alarmMessage, GeneralAlarmView view) {
        this.view = view;
        this.alarmMessage = alarmMessage;
        this.messages = new ArrayList();
        this.context = context;
    }

    @Override
    public void onRetry() {
        // Retry from the loading view repeats the same query.
        loadAlarms();
    }

    @Override
    public void onTitleClick(int state) {
        // Only the left (back) button closes the page.
        if (state == CommonTitle.ID_LEFT) {
            this.view.closePage();
        }
    }

    public void loadAlarms() {
        this.view.showLoading();
        // The query is keyed by the gateway id, the device id and the message id of the AP alarm,
        // and is answered on queryHandler.
        UnifiedApiProviders.getMessageProvider().queryAccessoryAlarms(this.alarmMessage.getAccessoryGatewayId(), this.alarmMessage.getAlarmDeviceId(), this.alarmMessage.getAlarmMessageId(), this.queryHandler);
    }

    /**
     * The handlers are cancelled and set to null and are never recreated in this class.
     */
    public void cancelRequests() {
        if (this.queryHandler != null) {
            this.queryHandler.cancel();
            this.queryHandler = null;
        }
        if (this.resetHandler != null) {
            this.resetHandler.cancel();
            this.resetHandler = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ignore_sound_light) {
            this.view.showProgress();
            // The call passes the gateway id and a false flag; progress stays shown until
            // resetHandler receives the reply.
            UnifiedApiProviders.getDeviceProvider().setAccessoryAlarm(this.alarmMessage.getAccessoryGatewayId(), "", "alarm", false, this.resetHandler);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position maps directly to messages, because the view shows that same list.
        this.view.showMessageDetail((GeneralAlarmMessage) this.messages.get(position));
    }
}
