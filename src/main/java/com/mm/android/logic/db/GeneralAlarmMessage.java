/*
 * Holds one channel alarm as a row of the GeneralAlarmMessage table, built on BaseAlarmMessage,
 * plus three lists of cloud resources that live only in memory.
 */
package com.mm.android.logic.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.List;

/**
 * An alarm of a device channel (table GeneralAlarmMessage), with its cloud resources once
 * loaded.
 */
@DatabaseTable(tableName = "GeneralAlarmMessage")
public class GeneralAlarmMessage extends BaseAlarmMessage {

    /**
     * The only column this class adds; any other columns of the row come from BaseAlarmMessage.
     */
    @DatabaseField(columnName = "alarmId")
    private String alarmId;
    /**
     * None of the three lists carries a DatabaseField, so they are neither stored nor read back,
     * and they stay null until their setters run.
     */
    private List<CloudResourceInfo> thumbs;
    private List<CloudResourceInfo> pictures;
    private List<CloudResourceInfo> videos;

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public List<CloudResourceInfo> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<CloudResourceInfo> thumbs) {
        this.thumbs = thumbs;
    }

    public List<CloudResourceInfo> getPictures() {
        return pictures;
    }

    public void setPictures(List<CloudResourceInfo> pictures) {
        this.pictures = pictures;
    }

    public List<CloudResourceInfo> getVideos() {
        return videos;
    }

    public void setVideos(List<CloudResourceInfo> videos) {
        this.videos = videos;
    }

}
