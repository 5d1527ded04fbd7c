/*
 * Keeps the play window's cells keyed by cell id and answers lookups by window position by
 * scanning every cell. put keeps a position already stored for an id, so a new cell object that
 * replaces an old one takes over the old one's position.
 */
package com.mm.cell;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CellTable {
	HashMap<Integer, WindowCell> cells = new HashMap<Integer, WindowCell>();
	
	public void put(WindowCell cell) {
		int id = cell.getCellId();
		// Example: the table holds id 3 at position 7, and a new cell with id 3 and position 3
		// arrives; pos is 7, so the new cell is moved to 7 before it replaces the old entry.
		int pos = this.getWindowPosOf(id);
		// keep the window position already stored for this cell
		if (pos != -1 && pos != cell.getWindowPos()) {
			cell.setWindowPos(pos);
		}
		cells.put(id, cell);
	}
	
	public void clear() {
		cells.clear();
	}
	
	public HashMap<Integer, WindowCell> getCells() {
		return cells;
	}
	
	public WindowCell get(int cellId) {
		return cells.get(cellId);
	}
	
	public WindowCell getCellAtWindow(int windowPos) {
		// When no cell has this position, findCellIdByPos gives -1 and get looks up -1 as a key;
		// with no such key the result is null.
		int cellId = findCellIdByPos(windowPos);
		return this.get(cellId);
	}
	
	public int size() {
		return cells.size();
	}
	
	/**
	 * A cell without a camera at this window position. It is kept in the table, so the window
	 * finds it again when the page is shown (an empty window shows its open view).
	 */
	public WindowCell newCell(int windowPos) {
		WindowCell cell = new WindowCell(windowPos, null);
		this.put(cell);
		return cell;
	}
	
	/**
	 * Highest position among cells that hold a camera, or -1 when none does. Empty cells made by
	 * newCell are not counted.
	 */
	public int maxWindowPos() {
		int max = -1;
		Iterator<?> iter = cells.entrySet().iterator();
        while (iter.hasNext()) {  
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next(); 
			int windowPos = this.getWindowPosOf((Integer) entry.getKey());
			WindowCell win = (WindowCell) entry.getValue();
			if (windowPos > max && win.getCamera() != null) {
				max = windowPos;
			}
        } 
		return max;
	}
	
	public int getWindowPosOf(int cellId) {
		WindowCell cell = cells.get(cellId);
		if (cell != null)
			return cells.get(cellId).getWindowPos();
		else
			return -1;
	}
	
	public int countActiveCameras() {
		int count = 0;
		Iterator<?> iter = cells.entrySet().iterator();
        while (iter.hasNext()) {  
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next(); 			
			WindowCell win = (WindowCell) entry.getValue();
			if (win.getCamera() != null) {
				count += 1;
			}
        }		
        return count;
	}
	
	/**
	 * Scans in HashMap order, so when two cells share a position, which one's id comes back is not
	 * fixed.
	 */
	public int findCellIdByPos(int windowPos) {
		Iterator<?> iter = cells.entrySet().iterator();
        while (iter.hasNext()) {  
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next(); 			
			WindowCell win = (WindowCell) entry.getValue();
			if (win.getWindowPos() == windowPos) {
				return win.getCellId();
			}
        }		
		return -1;
	}
	
	public void remove(WindowCell cell) {
		int id = cell.getCellId();
		cells.remove(id);
	}
	
}
