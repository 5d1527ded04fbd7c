package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Base of the entities handed between modules: an identity (uuid) and extra named attributes
 * (text values).
 */
public class DataInfo implements Serializable {
    protected String uuid;
    /**
     * Created with the first attribute; null while there is none.
     */
    protected Hashtable<String, String> extandAttributeTable;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setExtandAttributeValue(String name, String value) {
        if (extandAttributeTable == null) {
            extandAttributeTable = new Hashtable<>();
        }
        extandAttributeTable.put(name, value);
    }

    /**
     * The value set under name, or null.
     */
    public String getExtandAttributeValue(String name) {
        return extandAttributeTable == null ? null : extandAttributeTable.get(name);
    }
}
