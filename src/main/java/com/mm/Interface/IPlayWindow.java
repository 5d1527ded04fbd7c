package com.mm.Interface;

/**
 * The play window as the player managers see it; it names the flash modes of a toolbar image.
 */
public interface IPlayWindow {

	/**
	 * Two flash modes. Inserting or reordering constants changes their ordinals.
	 */
	enum FlashMode {
		Normal,
		Shining
	}
}
