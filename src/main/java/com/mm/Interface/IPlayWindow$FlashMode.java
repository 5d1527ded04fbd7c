package com.mm.Interface;

/**
 * Two flash modes. Inserting or reordering constants changes their ordinals.
 */
public enum IPlayWindow$FlashMode {
	Normal,
	Shining
}
