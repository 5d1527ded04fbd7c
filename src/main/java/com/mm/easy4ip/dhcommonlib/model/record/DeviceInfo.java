/*
 * Mutable record of a label, an index, visible and enabled flags and a talk mode, extending
 * RecordBase for its version. Setters store values unchecked.
 */
package com.mm.easy4ip.dhcommonlib.model.record;

public class DeviceInfo extends RecordBase {

    private String label;

    /**
     * No range check; negative values are stored as given.
     */
    private int index;

    private boolean visible;

    private boolean enabled;

    /** 0 talk, 1 call. */
    private int talkMode;

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTalkMode() {
        return talkMode;
    }

    /**
     * Accepts any int, not only the two values the field comment lists.
     */
    public void setTalkMode(int talkMode) {
        this.talkMode = talkMode;
    }
}
