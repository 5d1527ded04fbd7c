package com.mm.easy4ip.dhcommonlib.config;

/**
 * Display settings shared by the parsers, taken from AppConfig.
 */
public class CommonConfig {

    private static final CommonConfig INSTANCE = new CommonConfig();

    public static CommonConfig getInstance() {
        return INSTANCE;
    }

    /** Prefix of generated channel names ("Channel 1", "Channel 2"...). */
    public String getChannelNamePrefix() {
        return AppConfig.getInstance().getChannelName();
    }
}
