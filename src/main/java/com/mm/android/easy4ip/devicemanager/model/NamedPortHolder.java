/*
 * Holds a name, a port number and an enabled flag with the inherited result code. The fields start
 * as null, 0 and false, and setPort stores any int without a range check.
 */
package com.mm.android.easy4ip.devicemanager.model;

public class NamedPortHolder extends BaseHolder {

    String name;
    int port;
    boolean enabled;

    public String getName() {
        return name;
    }

    public int getPort() {
        return port;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
