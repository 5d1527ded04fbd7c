/*
 * Links a camera, or none, to a window position. The id is the position the cell was created with
 * and does not change; setWindowPos can move the cell to another position.
 */
package com.mm.cell;

import media.camera.model.ICamera;

public class WindowCell {
	private ICamera camera;	
	private int windowPos;
	private int cellId;
	/**
	 * The play state starts at 1 and is set only through setPlayState.
	 */
	private int playState = 1;

	WindowCell(int windowPos, ICamera camera) {
		this.windowPos = windowPos;
		this.cellId = windowPos;
		this.camera = camera;
	}
	
	public ICamera getCamera() {
		return this.camera;
	}
	
	public int getPlayState() {
		return this.playState;
	}
	
	public int getCellId() {
		return this.cellId;
	}
	
	public int getWindowPos() {
		return this.windowPos;
	}
	
	public void setCamera(ICamera cam) {
		this.camera = cam;
	}
	
	public void setPlayState(int state) {
		this.playState = state;
	}
	
	public void setWindowPos(int windowpos) {
		this.windowPos = windowpos;
	}
}
