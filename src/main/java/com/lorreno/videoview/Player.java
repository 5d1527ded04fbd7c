package com.lorreno.videoview;

import java.io.Serializable;

/**
 * A player addressed by its player ID, which every command sent to it carries. Values are stored
 * by string key.
 */
public interface Player extends EventListener,EventDispatcher {
    float getFloat2(String key);

    int getInt2(String key);

    void putFloat2(String key, float value);

    String getString2(String key);

    void putString2(String key,String value);

    void putInt2(String key, int value);

    boolean containsKey(String key);

    void putBoolean2(String key, boolean value);

    Serializable getSerializable2(String key);

    void putSerializable2(String key, Serializable value);

    Matchable getPlayerSource();

    int getPlayerId();
}
