/*
 * Stand-in for the player SDK common library (com.lorreno.common): rest.client.ProxySeverParameter,
 * the proxy server a stream address lookup should go through (none when null).
 */
package com.lorreno.common.rest.client;

public class ProxySeverParameter {
    public String host;
    public int port;

    public ProxySeverParameter(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
