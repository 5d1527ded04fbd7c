/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): LCSDK_RestApi
 */
package com.lorreno.lcsdk;

public class LCSDK_RestApi {
    private static final LCSDK_RestApi INSTANCE = new LCSDK_RestApi();

    public static LCSDK_RestApi getInstance() {
        return INSTANCE;
    }
}
