/*
 * ORMLite row holding one picture address, tied to an alarm message by alarmMessageId; a message
 * with several pictures has several rows.
 */
package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A picture address of an alarm message, kept for when the message is shown again.
 */
@DatabaseTable(tableName = "AlarmPicURL")
public class AlarmPicURL {
    /**
     * generatedId lets the database assign the key on insert, so there is no setter and id stays 0
     * until the row is created.
     */
    @DatabaseField(generatedId = true)
    private long id;
    /**
     * Indexed so that fetching all pictures of one message needn't scan the whole table.
     */
    @DatabaseField(index = true)
    private long alarmMessageId;
    @DatabaseField
    private String url;

    public long getId() {
        return id;
    }

    public long getAlarmMessageId() {
        return alarmMessageId;
    }

    public void setAlarmMessageId(long alarmMessageId) {
        this.alarmMessageId = alarmMessageId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
