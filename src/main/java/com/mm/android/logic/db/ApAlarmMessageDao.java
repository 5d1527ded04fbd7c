package com.mm.android.logic.db;

import java.util.List;

/**
 * The stored ApAlarmMessage rows (table ApAlarmMessage), keyed by the cloud's message id.
 */
public class ApAlarmMessageDao extends AlarmMessageStore<ApAlarmMessage> {
    private static ApAlarmMessageDao instance;

    private ApAlarmMessageDao() {
        super(ApAlarmMessage.class);
    }

    public static synchronized ApAlarmMessageDao getInstance() {
        if (instance == null) {
            instance = new ApAlarmMessageDao();
        }
        return instance;
    }

    /**
     * The AP's messages, newest first; with a numeric messageId only those older than it.
     */
    public List<ApAlarmMessage> queryMessages(String gatewayId, String apSn, String messageId) {
        return queryNewestFirst(messageId, "accessoryGatewayId", gatewayId, "alarmDeviceId", apSn);
    }

    public void deleteMessages(String gatewayId, String apSn) {
        deleteWhere("accessoryGatewayId", gatewayId, "alarmDeviceId", apSn);
    }
}
