/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): LCSDK_RestApi, the settings of the SDK's
 * REST client: server, protocol, token and secret, CA certificate and the client description.
 */
package com.lorreno.lcsdk;

/**
 * In this stub the settings are only stored in the shared instance; only host and token can be
 * read back, and nothing connects.
 */
public class LCSDK_RestApi {
    private static final LCSDK_RestApi INSTANCE = new LCSDK_RestApi();

    private volatile String host = "";
    private volatile int protocol;
    private volatile String token = "";
    private volatile String secret = "";
    private volatile int caType;
    private volatile String caPath = "";
    private volatile String[] clientUa = new String[0];

    public static LCSDK_RestApi getInstance() {
        return INSTANCE;
    }

    public void init(String host, int protocol, String token, String secret) {
        this.host = host;
        this.protocol = protocol;
        this.token = token;
        this.secret = secret;
    }

    public void setCaInfo(int type, String path) {
        caType = type;
        caPath = path;
    }

    public void setClientUaInfo(String clientType, String clientVersion, String clientOV, String clientOS,
                                String terminalModel, String terminalId, String appId, String project,
                                String language, String timezone) {
        clientUa = new String[]{clientType, clientVersion, clientOV, clientOS, terminalModel, terminalId, appId,
                project, language, timezone};
    }

    public String getHost() {
        return host;
    }

    public String getToken() {
        return token;
    }
}
