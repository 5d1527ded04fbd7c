/*
 * Event with a fixed code that carries a country's display name and code as public final fields,
 * set once in the constructor.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * The country picked on the verification screen.
 */
public class CountrySelectedEvent extends BaseEvent {
    public final String countryName;
    public final String countryCode;

    public CountrySelectedEvent(String countryName, String countryCode) {
        super("event_country_selected");
        this.countryName = countryName;
        this.countryCode = countryCode;
    }
}
