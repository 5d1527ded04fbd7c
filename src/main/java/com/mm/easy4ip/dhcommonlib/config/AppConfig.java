/*
 * Holds the app's settings in one process-wide instance. ConfigLoader's SAX listeners call the
 * setters while the raw config file is parsed, and other code reads the values back through
 * getInstance and the getters. Each field keeps its default below until a matching element is
 * parsed, and a later load overwrites only the fields its file contains. Values are neither
 * validated nor converted, so ports and flags stay text. Three getters also write an info log line
 * under the tag "OEMMoudle".
 */
package com.mm.easy4ip.dhcommonlib.config;

import android.util.Log;

public class AppConfig {

    /**
     * Filled from config/facebookID; stays the empty string when the element is absent.
     */
    private String facebookId = "";

    /**
     * Default kept unless config/OEMRestrict/identifier is parsed.
     */
    private String identifier = "DH";

    /**
     * A text flag, not a boolean; written by setIsIdentifier from config/OEMRestrict/isIdentifier,
     * so callers compare strings.
     */
    private String identifierFlag = "true";

    /**
     * No setter exists in this class, so getChannelName always returns this default.
     */
    private String channelName = "Channel";

    /**
     * clientId and the fields through encryptHead come from same-named elements directly under
     * config, such as clientid, AK, SK and encrypt_iv; each is null until its element is parsed.
     */
    private String clientId;

    private String accessKey;

    private String secretKey;

    private String encryptIv;

    private String qrEncryptIv;

    private String defaultEncryptKey;

    private String startEncryptKey;

    /**
     * The four push fields come from ServerConfig/IOSPushServer, IOSPushPort, AndroidPushServer
     * and AndroidPushPort; ports are kept as text.
     */
    private String iosPushServer;

    private String iosPushPort;

    private String androidPushServer;

    private String androidPushPort;

    private String endEncryptKey;

    private String encryptHead;

    /**
     * Written by both setGooglePushSenderId and setPushConfigSenderId, so whichever of
     * google_push/sender_id and pushconfig/sender_id ends later in the file decides the value.
     */
    private String senderId;

    /**
     * Fed by google_push/api_key and by pushconfig/apikey (note the differing element names); the
     * later element in the file wins.
     */
    private String apiKey;

    /**
     * Fed by both google_push/topic and pushconfig/topic; the later element wins.
     */
    private String topic;

    /**
     * Default replaced only when config/fakeUsername is parsed.
     */
    private String fakeUsername = "sampleuser";

    private String fakePasswd = "";

    /**
     * Shared instance returned by getInstance; ConfigLoader writes into this same object.
     */
    private static AppConfig instance;


    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all readers and the loader share one set of values.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    //https支持总开关
    private String httpsEnable;
    /**
     * Host from ServerConfig/usaddr; its HTTP and HTTPS ports are held separately and as text.
     */
    private String usaddr;
    private String usaddrPortHttp;
    private String usaddrPortHttps;
    /**
     * tokenSvrAddr can hold a custom address taken from preferences on a tool launch instead of
     * the XML text; the Http and Https fields likewise can hold the port part of that custom
     * address.
     */
    private String tokenSvrAddr;
    private String tokenSvrAddrHttp;
    private String tokenSvrAddrHttps;
    //第三方平台接入服务
    private String thirdAccessSvrAddr;
    private String thirdAccessSvrAddrHttp;
    private String thirdAccessSvrAddrHttps;
    /**
     * Each server below is a host field paired with a text port field, both copied verbatim from
     * ServerConfig.
     */
    private String deviceAddr;
    private String deviceAddrPort;
    private String dusaddr;
    private String dusaddrPort;
    private String mssDataCenterAddr;
    private String mssDataCenterAddrPort;
    private String mtsLBaddr;
    private String mtsLBaddrPort;
    //共享地址
    private String shareWebServer;
    private String shareWebPort;

    /**
     * Stays null until the loader attaches its P2pConfig at the end of
     * ServerConfig/p2pWebServices, so getP2pConfig can return null.
     */
    private P2pConfig p2pConfig;

    public String getIosPushServer() {
        return iosPushServer;
    }

    public void setIosPushServer(String iosPushServer) {
        this.iosPushServer = iosPushServer;
    }

    public String getIosPushPort() {
        return iosPushPort;
    }

    public void setIosPushPort(String iosPushPort) {
        this.iosPushPort = iosPushPort;
    }

    public String getAndroidPushServer() {
        return androidPushServer;
    }

    public void setAndroidPushServer(String androidPushServer) {
        this.androidPushServer = androidPushServer;
    }

    public String getAndroidPushPort() {
        return androidPushPort;
    }

    public void setAndroidPushPort(String androidPushPort) {
        this.androidPushPort = androidPushPort;
    }
    public String getTopic() {
        return topic;
    }

    public String getThirdAccessSvrAddr() {
        return thirdAccessSvrAddr;
    }

    public String getThirdAccessSvrAddrHttp() {
        return thirdAccessSvrAddrHttp;
    }

    public String getThirdAccessSvrAddrHttps() {
        return thirdAccessSvrAddrHttps;
    }

    public String getTokenSvrAddr() {
        return tokenSvrAddr;
    }

    public String getTokenSvrAddrHttp() {
        return tokenSvrAddrHttp;
    }

    public String getTokenSvrAddrHttps() {
        return tokenSvrAddrHttps;
    }

    /**
     * Returns text: the raw XML value normally, or "true"/"false" derived from preferences on a
     * tool launch.
     */
    public String getHttpsEnable() {
        return httpsEnable;
    }

    public String getUsaddr() {
        return usaddr;
    }

    public String getUsaddrPortHttp() {
        return usaddrPortHttp;
    }

    public String getUsaddrPortHttps() {
        return usaddrPortHttps;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDefaultEncryptKey(String defaultEncryptKey) {
        this.defaultEncryptKey = defaultEncryptKey;
    }

    public void setDeviceAddr(String deviceAddr) {
        this.deviceAddr = deviceAddr;
    }

    public void setDeviceAddrPort(String deviceAddrPort) {
        this.deviceAddrPort = deviceAddrPort;
    }

    public void setDusaddr(String dusaddr) {
        this.dusaddr = dusaddr;
    }

    public void setDusaddrPort(String dusaddrPort) {
        this.dusaddrPort = dusaddrPort;
    }

    public void setEncryptHead(String encryptHead) {
        this.encryptHead = encryptHead;
    }

    public void setEncryptIv(String encryptIv) {
        this.encryptIv = encryptIv;
    }

    public void setEndEncryptKey(String endEncryptKey) {
        this.endEncryptKey = endEncryptKey;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setFakePasswd(String fakePasswd) {
        this.fakePasswd = fakePasswd;
    }

    public void setFakeUsername(String fakeUsername) {
        this.fakeUsername = fakeUsername;
    }

    public void setHttpsEnable(String httpsEnable) {
        this.httpsEnable = httpsEnable;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Writes identifierFlag, not identifier.
     */
    public void setIsIdentifier(String identifierFlag) {
        this.identifierFlag = identifierFlag;
    }

    public void setMssDataCenterAddr(String mssDataCenterAddr) {
        this.mssDataCenterAddr = mssDataCenterAddr;
    }

    public void setMssDataCenterAddrPort(String mssDataCenterAddrPort) {
        this.mssDataCenterAddrPort = mssDataCenterAddrPort;
    }

    public void setP2pConfig(P2pConfig p2pConfig) {
        this.p2pConfig = p2pConfig;
    }

    /**
     * Same field as setPushConfigSenderId; the most recent call of either decides the value.
     */
    public void setGooglePushSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setPushConfigSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setQrEncryptIv(String qrEncryptIv) {
        this.qrEncryptIv = qrEncryptIv;
    }

    public void setShareWebPort(String shareWebPort) {
        this.shareWebPort = shareWebPort;
    }

    public void setShareWebServer(String shareWebServer) {
        this.shareWebServer = shareWebServer;
    }

    public void setStartEncryptKey(String startEncryptKey) {
        this.startEncryptKey = startEncryptKey;
    }

    public void setThirdAccessSvrAddr(String thirdAccessSvrAddr) {
        this.thirdAccessSvrAddr = thirdAccessSvrAddr;
    }

    public void setThirdAccessSvrAddrHttp(String thirdAccessSvrAddrHttp) {
        this.thirdAccessSvrAddrHttp = thirdAccessSvrAddrHttp;
    }

    public void setThirdAccessSvrAddrHttps(String thirdAccessSvrAddrHttps) {
        this.thirdAccessSvrAddrHttps = thirdAccessSvrAddrHttps;
    }

    public void setTokenSvrAddr(String tokenSvrAddr) {
        this.tokenSvrAddr = tokenSvrAddr;
    }

    public void setTokenSvrAddrHttp(String tokenSvrAddrHttp) {
        this.tokenSvrAddrHttp = tokenSvrAddrHttp;
    }

    public void setTokenSvrAddrHttps(String tokenSvrAddrHttps) {
        this.tokenSvrAddrHttps = tokenSvrAddrHttps;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUsaddr(String usaddr) {
        this.usaddr = usaddr;
    }

    public void setUsaddrPortHttp(String usaddrPortHttp) {
        this.usaddrPortHttp = usaddrPortHttp;
    }

    public void setMtsLBaddr(String mtsLBaddr) {
        this.mtsLBaddr = mtsLBaddr;
    }

    public void setMtsLBaddrPort(String mtsLBaddrPort) {
        this.mtsLBaddrPort = mtsLBaddrPort;
    }

    public void setUsaddrPortHttps(String usaddrPortHttps) {
        this.usaddrPortHttps = usaddrPortHttps;
    }

    public P2pConfig getP2pConfig() {
        return p2pConfig;
    }

    public String getShareWebPort() {
        return shareWebPort;
    }

    public String getMtsLBaddr() {
        return mtsLBaddr;
    }

    public String getMtsLBaddrPort() {
        return mtsLBaddrPort;
    }

    public String getShareWebServer() {
        return shareWebServer;
    }

    public String getClientId() {
        return clientId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }

    public String getDeviceAddrPort() {
        return deviceAddrPort;
    }

    public String getDusaddr() {
        return dusaddr;
    }

    public String getDusaddrPort() {
        return dusaddrPort;
    }

    public String getEncryptIv() {
        return encryptIv;
    }

    public String getEndEncryptKey() {
        return endEncryptKey;
    }

    public String getFakePasswd() {
        // Logs only the method name, not the value.
        Log.i("OEMMoudle", "getFakePasswd");
        return fakePasswd;

    }

    public String getFakeUsername() {
        return fakeUsername;
    }

    public String getMssDataCenterAddr() {
        return mssDataCenterAddr;
    }

    public String getMssDataCenterAddrPort() {
        return mssDataCenterAddrPort;
    }

    public String getSenderId() {
        // Logs the sender id value itself along with the method name.
        Log.i("OEMMoudle", "getSenderID: "+senderId);
        return senderId;

    }

    public String getApiKey() {
        // Logs only the method name before returning the key.
        Log.i("OEMMoudle", "getApiKey");
        return apiKey;
    }

    public String getStartEncryptKey() {
        return startEncryptKey;
    }
}
