/*
 * Defines a player that is both an event listener and an event dispatcher, stores typed key-value
 * settings, and exposes its source and the integer ID used to address commands.
 */
package com.lorreno.videoview;

import java.io.Serializable;

public interface Player extends EventListener,EventDispatcher {
    float getFloat(String key);

    int getInt(String key);

    void putFloat(String key, float value);

    String getString(String key);

    void putString(String key,String value);

    void putInt(String key, int value);

    boolean getBoolean(String key);

    void putBoolean(String key, boolean value);

    Serializable getSerializable(String key);

    void putSerializable(String key, Serializable value);

    Matchable getPlayerSource();

    int getPlayerId();
}
