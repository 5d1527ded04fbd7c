/*
 * Rewrites an app key prefix and derives HTTPS from a ":443" suffix on the domain, then
 * initialises the shared LCSDK_RestApi instance.
 */
package com.lorreno.videoview;

import com.lorreno.lcsdk.LCSDK_RestApi;

public class RestApiInitializer {
    public static void initRestApi(String domain, String appKey, String appSecret) {
        boolean https = domain.endsWith(":443");
        // "token/abc" becomes "uuid\abc" and "default/abc" becomes "default\abc"; replace drops
        // every occurrence of the prefix text.
        if (appKey.startsWith("token/")) {
            String token = appKey.replace("token/", "");
            appKey = "uuid\\" + token;
        } else if (appKey.startsWith("default/")) {
            String token = appKey.replace("default/", "");
            appKey = "default\\" + token;
        }

        LCSDK_RestApi.getInstance().init(domain, https ? 1 : 0, appKey, appSecret);
    }
}
