package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the entities handed between modules: an identity (uuid) and extra named attributes.
 */
public class DataInfo implements Serializable {
    protected String uuid;
    private final Map<String, Object> extandAttributes = new HashMap<>();

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setExtandAttributeValue(String name, Object value) {
        extandAttributes.put(name, value);
    }

    /**
     * The value set under name, or null.
     */
    public Object getExtandAttributeValue(String name) {
        return extandAttributes.get(name);
    }
}
