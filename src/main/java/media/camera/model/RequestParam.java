package media.camera.model;

/**
 * How to reach and log in to a device: its serial, the P2P servers and port, the account, and the
 * SDK login handle once logged in.
 */
public class RequestParam {
    public String deviceSn;
    public String deviceId;
    public String[] servers;
    public int port;
    public int type;
    public String userName;
    public String password;
    public long loginHandle;

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
