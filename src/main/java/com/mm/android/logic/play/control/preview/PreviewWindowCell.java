/*
 * Holds per-window selected and enabled flags, both starting false.
 */
package com.mm.android.logic.play.control.preview;

public class PreviewWindowCell {

    private boolean selected = false;

    private boolean enabled = false;
}
