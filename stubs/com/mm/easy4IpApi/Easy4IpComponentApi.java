/*
 * Stand-in for the cloud component (com.mm.easy4IpApi): one in-memory cloud answering JSON.
 */
package com.mm.easy4IpApi;

public class Easy4IpComponentApi {
    private static final Easy4IpComponentApi INSTANCE = new Easy4IpComponentApi();

    public static Easy4IpComponentApi instance() {
        return INSTANCE;
    }
}
