/*
 * Mutable record of two flags, a host, port, path, secret, token, retry count and timestamp, plus
 * the version inherited from RecordBase. Each field is a plain holder set and read through its own
 * accessor, without checks.
 */
package com.mm.easy4ip.dhcommonlib.model.record;

public class Detail extends RecordBase {

    private boolean secure;

    private boolean ready;

    private String host;

    /**
     * Any int is stored; it is 0 until setPort is called.
     */
    private int port;

    private String path;

    private String secret;

    private String token;

    /**
     * Starts at 0; nothing here changes it except setRetryCount.
     */
    private int retryCount;

    /**
     * No unit is fixed here; getTimestamp returns whatever setTimestamp received.
     */
    private long timestamp;

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public String getSecret() {
        return secret;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getToken() {
        return token;
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean isReady() {
        return ready;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getPort() {
        return port;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
