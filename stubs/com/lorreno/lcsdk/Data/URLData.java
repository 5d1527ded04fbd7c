/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): Data.URLData, a stream address answered by
 * a lookup.
 */
package com.lorreno.lcsdk.Data;

public class URLData {
    private final String url;

    public URLData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
