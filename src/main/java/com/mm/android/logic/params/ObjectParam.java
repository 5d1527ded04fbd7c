/*
 * Public-field holder naming an object and carrying its channel, int type and untyped data.
 */
package com.mm.android.logic.params;

/**
 * 
 * 对象参数
 * 
 */
public class ObjectParam {

    /**
     * 对象名
     */
    public String name;

    public int channel;
    
    /**
     * 对象类型
     */
    public int type;
    
    /**
     * 对象数据
     */
    public Object data;
    
}
