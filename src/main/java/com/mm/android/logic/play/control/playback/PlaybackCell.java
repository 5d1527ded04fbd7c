/*
 * Holds the result of one play window's record query: the record files, the date that offsets are
 * measured from, the current offset in seconds from that date, and a speed and record type.
 */
package com.mm.android.logic.play.control.playback;

import com.company.NetSDK.NET_RECORDFILE_INFO;

import java.util.Date;
import java.util.List;

public class PlaybackCell
{
    private List<NET_RECORDFILE_INFO> records;
    /**
     * When set from a query, this is the start of the day of the first record. onFrameReady and
     * onPlayFinished subtract it in whole seconds.
     */
    private Date startDate;
    private float offset = 0.0F;
    private int mode = 1;
    private float speed = 1.0F;
    private int recordType = -1;

    public float getOffset()
    {
        return this.offset;
    }

    public List<NET_RECORDFILE_INFO> getRecords()
    {
        return this.records;
    }

    public Date getStartDate()
    {
        return this.startDate;
    }

    public void setOffset(float offset)
    {
        this.offset = offset;
    }

    public void setRecordType(int recordType)
    {
        this.recordType = recordType;
    }

    public void setRecords(List<NET_RECORDFILE_INFO> records)
    {
        this.records = records;
    }

    public void setStartDate(Date startDate)
    {
        this.startDate = startDate;
    }

    public void setSpeed(float speed)
    {
        this.speed = speed;
    }
}
