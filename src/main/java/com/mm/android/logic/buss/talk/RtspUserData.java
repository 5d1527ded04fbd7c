/*
 * Immutable-by-convention parameter bag describing one stream request: encode, device, type,
 * channel, subtype and encrypt values, plus an optional record string and start/end time pair, all
 * readable and replaceable through plain getters and setters with no validation.
 */
package com.mm.android.logic.buss.talk;

public class RtspUserData {
    private String encode;

    private String device;

    private String type;

    private int channel;

    private int subtype;

    private int encrypt;

    private String record;

    private long starttime;

    private long endtime;

    /**
     * Short form for requests without a record range: record stays null and starttime and endtime
     * stay 0, so callers reading those fields must treat null and 0 as "not set".
     */
    public RtspUserData(String encode, String device, String type, int channel, int subtype, int encrypt) {
        this.encode = encode;
        this.device = device;
        this.type = type;
        this.channel = channel;
        this.subtype = subtype;
        this.encrypt = encrypt;
    }

    /**
     * Full form that also fills the record string and time range; the values are stored exactly as
     * given, with no check that starttime precedes endtime.
     */
    public RtspUserData(String encode, String device, String type, int channel, int subtype, int encrypt, String record,
                        long starttime, long endtime) {
        this.encode = encode;
        this.device = device;
        this.type = type;
        this.channel = channel;
        this.subtype = subtype;
        this.encrypt = encrypt;
        this.record = record;
        this.starttime = starttime;
        this.endtime = endtime;
    }

    public int getChannel() {
        return channel;
    }

    public String getDevice() {
        return device;
    }

    public String getEncode() {
        return encode;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getRecord() {
        return record;
    }

    public long getStarttime() {
        return starttime;
    }

    public int getSubtype() {
        return subtype;
    }

    public String getType() {
        return type;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setType(String type) {
        this.type = type;
    }
}
