/*
 * Abstract base that adds a version number, set through setVersion.
 */
package com.mm.easy4ip.dhcommonlib.model.record;

public abstract class RecordBase implements Record {

    private int version;

    public void setVersion(int version) {
        this.version = version;
    }
}
