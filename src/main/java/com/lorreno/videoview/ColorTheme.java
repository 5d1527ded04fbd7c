/*
 * Package-visible hex colour strings; dark background and dark surface share one value, as do both
 * text colours.
 */
package com.lorreno.videoview;

public class ColorTheme {
    static String darkBackground = "#373840";
    static String accentColor = "#3bc2ff";
    static String primaryText = "#ffffff";
    static String secondaryText = "#ffffff";
    static String darkSurface = "#373840";
    static String lightSurface = "#ffffff";
}
