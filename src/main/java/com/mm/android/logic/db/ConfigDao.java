package com.mm.android.logic.db;

import java.util.List;

/**
 * The stored GeneralAlarmMessage rows (table GeneralAlarmMessage), keyed by the cloud's message id.
 */
public class ConfigDao extends AlarmMessageStore<GeneralAlarmMessage> {
    private static ConfigDao instance;

    private ConfigDao() {
        super(GeneralAlarmMessage.class);
    }

    public static synchronized ConfigDao getInstance() {
        if (instance == null) {
            instance = new ConfigDao();
        }
        return instance;
    }

    /**
     * The device's messages, newest first; with a numeric messageId only those older than it.
     */
    public List<GeneralAlarmMessage> queryMessages(String deviceId, String messageId) {
        return queryNewestFirst(messageId, "alarmDeviceId", deviceId, null, null);
    }

    public void deleteByDeviceSn(String deviceId) {
        deleteWhere("alarmDeviceId", deviceId, null, null);
    }

    public void updateAlarmThumb(Long id, String url) {
        GeneralAlarmMessage message = getMessage(id);
        if (message != null) {
            message.setAlarmThumb(url);
            update(message);
        }
    }
}
