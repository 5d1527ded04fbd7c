/*
 * Serializable holder of weather text for a device's place; each field is a plain getter and
 * setter pair with no parsing or checks, so every value reads back exactly as set and stays null
 * until set.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * Weather at a device's place: day and night forecast text and the temperature text.
 */
public class WeatherInfo implements Serializable {
    private String dayWeather;
    private String nightWeather;
    /**
     * Kept as text rather than a number, so whatever unit or sign the source gives passes through
     * unchanged.
     */
    private String temperature;

    public String getDayWeather() {
        return dayWeather;
    }

    public void setDayWeather(String dayWeather) {
        this.dayWeather = dayWeather;
    }

    public String getNightWeather() {
        return nightWeather;
    }

    public void setNightWeather(String nightWeather) {
        this.nightWeather = nightWeather;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
}
