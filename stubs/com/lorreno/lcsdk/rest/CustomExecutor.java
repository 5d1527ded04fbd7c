/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): rest.CustomExecutor
 */
package com.lorreno.lcsdk.rest;

public class CustomExecutor {
    private static final CustomExecutor INSTANCE = new CustomExecutor();

    public static CustomExecutor getInstance() {
        return INSTANCE;
    }
}
