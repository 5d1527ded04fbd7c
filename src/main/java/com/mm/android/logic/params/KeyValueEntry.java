/*
 * Public-field holder for a string key, its value and a label.
 */
package com.mm.android.logic.params;

/**
 * 
 * 键值对对象
 * 
 */
public class KeyValueEntry {
    /**
     * 关键字
     */
    public String key;
    
    /**
     * 键值
     */
    public String value;

    public String label;
    
}
