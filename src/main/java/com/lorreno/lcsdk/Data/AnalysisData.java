/*
 * Collects the statistics of one stream-pull session and turns them into JSON with a shared Gson
 * instance. A caller opens a record with startTime or setRequestid, records the first-frame delay
 * with costTime, adds received bytes with appendFlow, and closes the record with endView, which
 * works out the viewing seconds from start and cost. After setReported(true) marks the record as
 * sent, the next startTime or setRequestid call resets every field first, so one instance is
 * reused across sessions. The static isFaile checks event and sub-type codes and needs no
 * instance.
 */
package com.lorreno.lcsdk.Data;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorreno.common.log.Logger;

import java.text.DecimalFormat;

public class AnalysisData {
    private String requestid = "";      //1.请求ID（消息ID）
    private long start = 0;            //2.请求起始时间戳
    private String res = "";            //3.视频播放是否成功
    /**
     * Both the declaration and reset use "2" as the starting value.
     */
    private String lpv = "2";       //4.卡顿指标
    private long sslcost = 0;         //5.SSL耗时
    private long cost = 0;             //6.视频请求耗时（请求开始到收到第一帧数据为止）
    private long apicost = 0;         //7.API请求耗时（请求开始到收到STUN应答）
    private String vt = "0";           //8.累积看视频时长，以秒为单位
    private long vtSeconds = 0;       //累积看视频时长，以秒为单位
    private String link = "";          //9.连接方式
    private String linkdesc = "";      //10.连接方式描述（包含中继地址、视频停止原因）
    private String stopdesc = "";      //视频停止原因
    private String flow = "0.0";           //11.累积流量
    /**
     * Running byte total that appendFlow adds to; the exclusion strategy keeps it out of the JSON,
     * so only the formatted flow is reported.
     */
    private long flowBytes = 0;           //累积流量（byte）
    private String did = "";            //12.设备ID
    private String cid = "";            //13.SDK版本号
    private String p2pInfo = "";        //14.P2P信息
    private String mtsInfo = "";        //15.MTS（Media Transfer Server，转发服务器）信息
    /**
     * While true, the next startTime or setRequestid clears the whole record before writing; the
     * exclusion strategy keeps it out of the JSON.
     */
    private boolean isReported = false;
    private boolean retry = false;
    private boolean isPullStreamByHandle = false;

    /**
     * Puts every field back to its declared default. setRes(None) always writes, because setRes
     * accepts None unconditionally, so a stored "success" or "fail" is cleared here as well.
     */
    private void reset(){
        requestid = "";
        setStart((long) 0);
        setRes(PullStreamResult.None);
        setLpv("2");
        setSslcost(0);
        setCost(0);
        setApicost(0);
        setVt("0");
        setLink("");
        setLinkdesc("");
        setStopdesc("");
        setFlow("0.0");
        setDid("");
        setCid("");
        setP2pInfo("");
        setMtsInfo("");
        vtSeconds = 0;
        flowBytes = 0;
        setPullStreamByHandle(false);

        setReported(false);
        setRetry(false);
    }

    /**
     * 开启统计数据开始时调用，会自动赋值开启时间
     */
    public void startTime() {
        // Resets only after a report has been sent, so calling startTime twice in one session
        // keeps the other values and only moves start.
        if (isReported) reset();
        setStart(System.currentTimeMillis());
    }

    /**
     * 各个阶段性能指标计算，在数据true后调用，自动赋值耗时
     */
    public void costTime() {
        // Measured from start, so startTime must run first; if start is still 0 the result is the
        // whole epoch time, and setCost turns a negative difference into 0.
        setCost(System.currentTimeMillis() - start);
    }

    /**
     * 链接链路描述（当前不做记录）
     */
    public void appendLinkDesc(String info) {
    }

    /**
     * 累计流量
     */
    public void appendFlow(int flow) {
        // The int chunks add up in a long, so the total can pass the int range.
        flowBytes += flow;
        // Converts bytes to megabytes with six decimals, for example 524288 bytes gives
        // "0.500000". DecimalFormat built this way uses the decimal separator of the default
        // locale.
        setFlow(new DecimalFormat("0.000000").format(flowBytes / 1024.0 / 1024.0));
    }

    public void endView(){
        // Viewing time counts from the first frame, that is now minus start minus cost. For
        // example, start 10000, cost 1500 and now 15000 give 3.5 s, which Math.round makes "4";
        // zero or negative time gives "0".
        double second = (System.currentTimeMillis() - cost - start) / 1000.0;
        setVt(second > 0 ? String.valueOf(Math.round(second)) : "0");
    }

    /**
     * toString returns the stored text, and None gives the empty string that setRes treats as "no
     * result yet".
     */
    public enum PullStreamResult {
        success("success"),
        fail("fail"),
        None(""),;

        private String res;

        PullStreamResult(String res){
            this.res = res;
        }

        public String toString(){
            return res;
        }
    }

    /**
     * init turns an int code into a constant, and toString gives the report text, where both relay
     * kinds become "RELAY" and NONE becomes "".
     */
    public enum LinkType {
        LOCAL(0),
        P2P(1),
        RELAY_UDP(2),
        RELAY_TCP(3),
        MTS(4),
        NONE(-1);

        private int index;

        LinkType(int index) {
            this.index = index;
        }

        /**
         * Any code outside 0 to 4 gives NONE, not only -1.
         */
        public static LinkType init(int index) {
            switch (index) {
                case 0:
                    return LOCAL;
                case 1:
                    return P2P;
                case 2:
                    return RELAY_UDP;
                case 3:
                    return RELAY_TCP;
                case 4:
                    return MTS;
                case -1:
                default:
                    return NONE;
            }
        }

        public String toString() {
            switch (this) {
                case LOCAL:
                    return "LOCAL";
                case P2P:
                    return "P2P";
                case RELAY_UDP:
                case RELAY_TCP:
                    return "RELAY";
                case MTS:
                    return "MTS";
                case NONE:
                default:
                    return "";
            }
        }
    }

    /**
     * Returns true only for the listed sub-types under event types 0, 1 and 5, for any sub-type
     * under 99, and false for every other event type. Sub-types are matched as exact strings, so
     * "01" does not match "1". For types 0, 1 and 5 subType must not be null, since a Java string
     * switch throws NullPointerException on null.
     */
    public static boolean isFaile(int eventType, String subType) {
        if (eventType == 0) {
            switch (subType) {
                case "0":
                case "1":
                case "3":
                case "7":
                case "-1":
                case "10":
                case "11":
                    return true;
                default:
                    return false;
            }
        } else if (eventType == 1) {
            switch (subType) {
                case "0":
                case "4":
                case "7":
                case "11":
                case "13":
                    return true;
                default:
                    return false;
            }
        } else if (eventType == 5) {
            switch (subType) {
                case "-1":
                case "5000":
                case "400000":
                case "401000":
                case "403000":
                case "404000":
                case "408000":
                case "500000":
                case "503000":
                case "503001":
                case "503006":
                case "503007":
                case "503008":
                case "503009":
                case "504000":
                case "1000000":
                case "1000005":
                    return true;
                default:
                    return false;
            }
        } else if (eventType == 99) {
            return true;
        }
        return false;
    }

    /**
     * Leaves out the five bookkeeping fields, so the JSON holds only the report fields, p2pInfo,
     * mtsInfo and stopdesc included.
     */
    static ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {

        @Override
        public boolean shouldSkipClass(Class<?> cls) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            if ("isReported".equals(fieldAttributes.getName())) {
                return true;
            }
            if ("isPullStreamByHandle".equals(fieldAttributes.getName())) {
                return true;
            }
            if ("vtSeconds".equals(fieldAttributes.getName())) {
                return true;
            }
            if ("flowBytes".equals(fieldAttributes.getName())) {
                return true;
            }
            if ("retry".equals(fieldAttributes.getName())) {
                return true;
            }
            return false;
        }
    };
    public static Gson gson = new GsonBuilder().setExclusionStrategies(exclusionStrategy).create();

    public String jsonString() {
        // Writes the JSON to the debug log, then serializes it again for the return value.
        Logger.d("[AnalysisData] ", gson.toJson(this));
        return gson.toJson(this);
    }

    public String getRequestid() {
        return requestid;
    }

    public long getStart() {
        return start;
    }

    public String getRes() {
        return res;
    }

    public String getLpv() {
        return lpv;
    }

    public long getSslcost() {
        return sslcost;
    }

    public long getCost() {
        return cost;
    }

    public long getApicost() {
        return apicost;
    }

    public String getVt() {
        return vt;
    }

    public String getStopdesc() {
        return stopdesc;
    }

    public String getLink() {
        return link;
    }

    public String getLinkdesc() {
        return linkdesc;
    }

    public String getFlow() {
        return flow;
    }

    public boolean isReported() {
        return isReported;
    }

    public String getDid() {
        return did;
    }

    public String getCid() {
        return cid;
    }

    public void setRequestid(String requestid) {
        // Same reset-after-report rule as startTime, so a new request id starts a fresh record
        // once the old one has been sent.
        if (isReported) reset();
        this.requestid = requestid;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setRes(PullStreamResult res) {
        // The first real result sticks: after setRes(fail), a later setRes(success) is ignored and
        // res stays "fail" until None clears it.
        if (res == PullStreamResult.None || this.res.equals(PullStreamResult.None.toString())) {
            this.res = res.toString();
        }
    }

    public void setLpv(String lpv) {
        this.lpv = lpv;
    }

    public void setSslcost(long sslcost) {
        // Zero or negative times are stored as 0.
        if (sslcost > 0) {
            this.sslcost = sslcost;
        } else this.sslcost = 0;
    }

    public void setCost(long cost) {
        // Only negative values are clamped; zero is kept.
        if (cost < 0) {
            this.cost = 0;
        } else this.cost = cost;
    }

    public void setApicost(long apicost) {
        // Zero or negative times are stored as 0, as with sslcost.
        if (apicost > 0) {
            this.apicost = apicost;
        } else this.apicost = 0;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public void setStopdesc(String stopdesc) {
        this.stopdesc = stopdesc;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkdesc(String linkdesc) {
        this.linkdesc = linkdesc;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setP2pInfo(String p2pInfo) {
        this.p2pInfo = p2pInfo;
    }

    public void setMtsInfo(String mtsInfo) {
        this.mtsInfo = mtsInfo;
    }

    public void setReported(boolean report) {
        this.isReported = report;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public boolean isPullStreamByHandle() {
        return isPullStreamByHandle;
    }

    public void setPullStreamByHandle(boolean mode) {
        this.isPullStreamByHandle = mode;
    }
}
