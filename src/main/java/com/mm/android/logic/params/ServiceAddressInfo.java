/*
 * Keeps one address string for each of sixteen cloud services, each with its own getter and
 * setter, and lets setAll_Addr point all of them at the same address at once. The object is a
 * serializable bean and does no parsing or checking of what it stores.
 */
package com.mm.android.logic.params;

import java.io.Serializable;

/**
 * The addresses ("host:port") of the cloud services the app talks to; "" while unknown.
 */
public class ServiceAddressInfo implements Serializable {

    /**
     * Every field starts as "", so a getter returns "" rather than null until its setter runs. The
     * setters store whatever they get, null included.
     */
    private String UAD_Addr = "";
    private String VQS_Addr = "";
    private String FAQ_Addr = "";
    private String CFS_Addr = "";
    private String CS_Addr = "";
    private String AS_Addr = "";
    private String ViewWeb_Addr = "";
    private String ShareWeb_Addr = "";
    private String USV_Addr = "";
    private String MSSLB_Addr = "";
    private String MTSLB_Addr = "";
    private String DUS_Addr = "";
    /**
     * Kept separate from DUS_Addr so the two can differ; setAll_Addr still gives both the same
     * value.
     */
    private String HTTPS_DUS_Addr = "";
    private String EPNS_Addr = "";
    private String IFTTT_Addr = "";
    private String SAAS_Addr = "";

    /**
     * Getters return the stored String itself; since Strings are immutable, a caller cannot change
     * the field through the returned value.
     */
    public String getUAD_Addr() {
        return UAD_Addr;
    }

    public void setUAD_Addr(String UAD_Addr) {
        this.UAD_Addr = UAD_Addr;
    }

    public String getVQS_Addr() {
        return VQS_Addr;
    }

    public void setVQS_Addr(String VQS_Addr) {
        this.VQS_Addr = VQS_Addr;
    }

    public String getFAQ_Addr() {
        return FAQ_Addr;
    }

    public void setFAQ_Addr(String FAQ_Addr) {
        this.FAQ_Addr = FAQ_Addr;
    }

    public String getCFS_Addr() {
        return CFS_Addr;
    }

    public void setCFS_Addr(String CFS_Addr) {
        this.CFS_Addr = CFS_Addr;
    }

    public String getCS_Addr() {
        return CS_Addr;
    }

    public void setCS_Addr(String CS_Addr) {
        this.CS_Addr = CS_Addr;
    }

    public String getAS_Addr() {
        return AS_Addr;
    }

    public void setAS_Addr(String AS_Addr) {
        this.AS_Addr = AS_Addr;
    }

    public String getViewWeb_Addr() {
        return ViewWeb_Addr;
    }

    public void setViewWeb_Addr(String ViewWeb_Addr) {
        this.ViewWeb_Addr = ViewWeb_Addr;
    }

    public String getShareWeb_Addr() {
        return ShareWeb_Addr;
    }

    public void setShareWeb_Addr(String ShareWeb_Addr) {
        this.ShareWeb_Addr = ShareWeb_Addr;
    }

    public String getUSV_Addr() {
        return USV_Addr;
    }

    public void setUSV_Addr(String USV_Addr) {
        this.USV_Addr = USV_Addr;
    }

    public String getMSSLB_Addr() {
        return MSSLB_Addr;
    }

    public void setMSSLB_Addr(String MSSLB_Addr) {
        this.MSSLB_Addr = MSSLB_Addr;
    }

    public String getMTSLB_Addr() {
        return MTSLB_Addr;
    }

    public void setMTSLB_Addr(String MTSLB_Addr) {
        this.MTSLB_Addr = MTSLB_Addr;
    }

    public String getDUS_Addr() {
        return DUS_Addr;
    }

    public void setDUS_Addr(String DUS_Addr) {
        this.DUS_Addr = DUS_Addr;
    }

    public String getHTTPS_DUS_Addr() {
        return HTTPS_DUS_Addr;
    }

    public void setHTTPS_DUS_Addr(String HTTPS_DUS_Addr) {
        this.HTTPS_DUS_Addr = HTTPS_DUS_Addr;
    }

    public String getEPNS_Addr() {
        return EPNS_Addr;
    }

    public void setEPNS_Addr(String EPNS_Addr) {
        this.EPNS_Addr = EPNS_Addr;
    }

    public String getIFTTT_Addr() {
        return IFTTT_Addr;
    }

    public void setIFTTT_Addr(String IFTTT_Addr) {
        this.IFTTT_Addr = IFTTT_Addr;
    }

    public String getSAAS_Addr() {
        return SAAS_Addr;
    }

    public void setSAAS_Addr(String SAAS_Addr) {
        this.SAAS_Addr = SAAS_Addr;
    }

    /**
     * Points every service at the one address.
     */
    public void setAll_Addr(String address) {
        // Writes all sixteen fields in declaration order. A field added to the class has to be
        // added here too, or it keeps its old value after this call. For example,
        // setAll_Addr("h:80") makes each getter return "h:80".
        UAD_Addr = address;
        VQS_Addr = address;
        FAQ_Addr = address;
        CFS_Addr = address;
        CS_Addr = address;
        AS_Addr = address;
        ViewWeb_Addr = address;
        ShareWeb_Addr = address;
        USV_Addr = address;
        MSSLB_Addr = address;
        MTSLB_Addr = address;
        DUS_Addr = address;
        HTTPS_DUS_Addr = address;
        EPNS_Addr = address;
        IFTTT_Addr = address;
        SAAS_Addr = address;
    }

}
