package com.mm.android.playmodule.ui;

/**
 * A playback tool bar with a record progress bar. Progress events name the tool bar they come
 * from, so a screen with two bars can tell them apart.
 */
public interface ToolBar {
}
