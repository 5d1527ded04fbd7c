/*
 * Stand-in for the cloud component (com.mm.easy4IpApi): ISdkListener, told of the session's
 * status (40004/40005: the account signed in somewhere else, this session ended).
 */
package com.mm.easy4IpApi;

public interface ISdkListener {
    void onStatus(int status);
}
