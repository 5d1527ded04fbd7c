/*
 * Serves push settings as the MessageSettingsApi provider at the shown route. A local
 * UniPushConfigInfo is kept in preferences under one key: getPushConfig and savePushConfig read
 * and write it, and setPushEnabled and isPushEnabled work on its status field. The remote
 * operations read credentials, client id and time zone offset on the calling thread, then submit a
 * HandlerTask to the model. Each task sends its result as message what 1 when the handler is not
 * null.
 */
package com.mm.android.messagemodule.push;

import android.os.Handler;
import android.os.Message;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.messagemodule.handler.BaseMessageHandler;
import com.mm.android.messagemodule.provider.MessageChildType;
import com.mm.android.mobilecommon.base.PresenterImpl;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerTask;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.message.MessageSettingsApi;

import java.util.ArrayList;

@Route(path = "/MessageModule/provider/PushConfigProvider")
public class PushSettingsPresenter extends PresenterImpl implements MessageSettingsApi {
    /**
     * Passed to setDevicePassword and setDeviceCapabilities together with extraParam.
     */
    String dateFormat = "yyyy-MM-dd HH:mm:ss";
    String extraParam = "";

    /**
     * Returns null when nothing is stored, since null is the default given to getObject.
     */
    public UniPushConfigInfo getPushConfig() {
        return (UniPushConfigInfo) PreferenceUtils.getInstance(this.context).getObject("push_config_data", null);
    }

    @Override // com.mm.android.unifiedapimodule.message.MessageSettingsApi
    public void setPushEnabled(boolean enabled) {
        UniPushConfigInfo pushConfig = getPushConfig();
        if (pushConfig == null) {
            pushConfig = new UniPushConfigInfo();
        }
        pushConfig.setStatus(enabled ? 1 : 0);
        savePushConfig(pushConfig);
    }

    public void savePushConfig(UniPushConfigInfo uniPushConfigInfo) {
        PreferenceUtils.getInstance(this.context).putObject("push_config_data", uniPushConfigInfo);
    }

    /**
     * Forgets the saved config (at logout), so getPushConfig() gives null again.
     */
    @Override // com.mm.android.unifiedapimodule.message.MessageSettingsApi
    public void clearPushConfig() {
        PreferenceUtils.getInstance(this.context).putString("push_config_data", "");
    }

    @Override // com.mm.android.unifiedapimodule.message.MessageSettingsApi
    public void getPushConfig(final Handler handler) {
        // Index 0 of the credentials is the user name and index 1 the password. They are read on
        // the caller's thread and captured for the task.
        final String[] credentials = UnifiedApiProviders.getAppProvider().getUserCredentials();
        final String userName = credentials[0];
        final String password = credentials[1];
        this.model.submit(new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                // The fetched config travels as obj of message what 1 and is not written to
                // preferences here.
                UniPushConfigInfo pushConfig = UnifiedApiProviders.getSaasProvider().getPushConfig(userName, password, MessageChildType.PUSH_CONFIG_TIMEOUT);
                if (handler != null) {
                    handler.obtainMessage(1, pushConfig).sendToTarget();
                }
            }
        });
    }

    @Override // com.mm.android.unifiedapimodule.message.MessageSettingsApi
    public void sendPhoneId(final Handler handler) {
        final String[] credentials = UnifiedApiProviders.getAppProvider().getUserCredentials();
        final String userName = credentials[0];
        final String password = credentials[1];
        final String clientId = UnifiedApiProviders.getAppProvider().getClientId();
        // The offset is taken when the call is made, not when the task runs.
        final int timeZoneOffset = DateUtils.getTimeZoneOffset();
        this.model.submit(new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean devicePassword = UnifiedApiProviders.getSaasProvider().setDevicePassword(userName, password, clientId, PushSettingsPresenter.this.dateFormat, PushSettingsPresenter.this.extraParam, timeZoneOffset, MessageChildType.PUSH_CONFIG_TIMEOUT);
                if (handler != null) {
                    handler.obtainMessage(1, Boolean.valueOf(devicePassword)).sendToTarget();
                }
            }
        });
    }

    @Override // com.mm.android.unifiedapimodule.message.MessageSettingsApi
    public void setPushConfig(final int status, final String period, final Handler handler) {
        final String[] credentials = UnifiedApiProviders.getAppProvider().getUserCredentials();
        final String userName = credentials[0];
        final String password = credentials[1];
        final String clientId = UnifiedApiProviders.getAppProvider().getClientId();
        final int timeZoneOffset = DateUtils.getTimeZoneOffset();
        // The single period is wrapped in a one-element list for setDeviceCapabilities.
        final ArrayList arrayList = new ArrayList();
        arrayList.add(period);
        this.model.submit(new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean deviceCapabilities = UnifiedApiProviders.getSaasProvider().setDeviceCapabilities(userName, password, clientId, PushSettingsPresenter.this.dateFormat, PushSettingsPresenter.this.extraParam, status, timeZoneOffset, arrayList, MessageChildType.PUSH_CONFIG_TIMEOUT);
                if (handler != null) {
                    handler.obtainMessage(1, Boolean.valueOf(deviceCapabilities)).sendToTarget();
                }
            }
        });
    }

    @Override // com.mm.android.unifiedapimodule.message.MessageSettingsApi
    public void getPushSwitch(final String channelId, final String deviceId, final String type, final Handler handler) {
        this.model.submit(new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean resetDevicePassword = UnifiedApiProviders.getSaasProvider().resetDevicePassword(channelId, deviceId, type, MessageChildType.PUSH_CONFIG_TIMEOUT);
                if (handler != null) {
                    handler.obtainMessage(1, Boolean.valueOf(resetDevicePassword)).sendToTarget();
                }
            }
        });
    }

    @Override // com.mm.android.unifiedapimodule.message.MessageSettingsApi
    public boolean isPushEnabled() {
        UniPushConfigInfo pushConfig = getPushConfig();
        return pushConfig != null && pushConfig.getStatus() == 1;
    }

    @Override // com.mm.android.unifiedapimodule.message.MessageSettingsApi
    public void setPushSwitch(final String channelId, final String deviceId, final boolean enabled, final String type, final Handler handler) {
        this.model.submit(new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean deviceAuthMode = UnifiedApiProviders.getSaasProvider().setDeviceAuthMode(channelId, deviceId, enabled, type, MessageChildType.PUSH_CONFIG_TIMEOUT);
                if (handler != null) {
                    handler.obtainMessage(1, Boolean.valueOf(deviceAuthMode)).sendToTarget();
                }
            }
        });
    }

    @Override // com.mm.android.unifiedapimodule.message.MessageSettingsApi
    public void registerPush() {
        sendPhoneId(new BaseMessageHandler() {
            @Override // com.mm.android.mobilecommon.base.CancelableHandler
            public void onMessage(Message message) {
                // the result is not needed here
            }
        });
    }
}
