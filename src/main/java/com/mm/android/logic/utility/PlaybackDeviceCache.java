/*
 * Holds the state of one playback session: the playback cell, the channel, start and end times,
 * and the playback and record types. The no-argument constructor leaves every reference null and
 * both ints 0 until the setters fill them. toString prints every field.
 */
package com.mm.android.logic.utility;

import com.company.NetSDK.NET_TIME;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.play.control.playback.PlaybackCell;

import java.io.Serializable;

/**
 * Java serialization succeeds only if the PlaybackCell, NET_TIME and Channel values held here are
 * serializable too. Each setter stores the reference it is given, not a copy.
 */
public class PlaybackDeviceCache implements Serializable {
    private PlaybackCell mCell;
    private NET_TIME mEndTime;
    private int mPlaybackType;
    private int mRecordType;
    private NET_TIME mStartTime;
    private Channel mChannel;

    public PlaybackDeviceCache() {
    }

    public PlaybackCell getCell() {
        return mCell;
    }

    public Channel getChannel() {
        return mChannel;
    }

    public NET_TIME getEndTime() {
        return mEndTime;
    }

    public int getPlaybackType() {
        return mPlaybackType;
    }

    public int getRecordType() {
        return mRecordType;
    }

    public NET_TIME getStartTime() {
        return mStartTime;
    }

    public void setCell(PlaybackCell cell) {
        mCell = cell;
    }

    public void setChannel(Channel channel) {
        mChannel = channel;
    }

    public void setEndTime(NET_TIME endTime) {
        mEndTime = endTime;
    }

    public void setPlaybackType(int playbackType) {
        mPlaybackType = playbackType;
    }

    public void setRecordType(int recordType) {
        mRecordType = recordType;
    }

    public void setStartTime(NET_TIME startTime) {
        mStartTime = startTime;
    }

    @Override
    public String toString() {
        return "PlaybackDeviceCache{" +
                "mCell=" + mCell +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mPlaybackType=" + mPlaybackType +
                ", mRecordType=" + mRecordType +
                ", mChannel=" + mChannel +
                '}';
    }
}
