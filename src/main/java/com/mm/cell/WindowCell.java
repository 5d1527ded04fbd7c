package com.mm.cell;

import media.camera.model.ICamera;

/**
 * cellId is fixed from the first window position, while windowPos can change through swaps, so
 * CellTable keys stay stable.
 */
public class WindowCell {
	private ICamera camera;	
	private int windowPos;
	private int cellId;
	private int displayOrder = 1;

	WindowCell(int windowPos, ICamera camera) {
		this.windowPos = windowPos;
		this.cellId = windowPos;
		this.camera = camera;
	}
	
	public ICamera getCamera() {
		return this.camera;
	}
	
	public int getDisplayOrder() {
		return this.displayOrder;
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
	
	public void setDisplayOrder(int order) {
		this.displayOrder = order;
	}
	
	public void setWindowPos(int windowpos) {
		this.windowPos = windowpos;
	}
}
