/*
 * Pages a WindowGrid's cells. onRefresh derives the page count and the current page from window
 * positions. nextPage and previousPage stop the visible windows, shift the grid's current index by
 * one page of positions, reassign positions and replay. Single-window mode saves the PlayWindow
 * split number in savedSplit and restores it later, so switchToSingleWindow must run before
 * restoreSplit for a real split to come back.
 */
package com.mm.cell;

import android.util.Log;

import com.mm.Interface.CellWindowController;

/**
 * Tracks the current page, the page count and the single-window split state. getCurrentPage
 * returns the current page, getPageCount the page count, and getSavedSplit the saved split.
 */
public class PageController implements CellWindowController {

	int currentPage=0;
	int pageCount=1;
	private boolean splitActive;
	int savedSplit=1;
	WindowGrid grid;
	PlayWindow playWindow;
    PageController(WindowGrid grid,PlayWindow playWindow){
    	this.grid=grid;
    	this.playWindow=playWindow;
    }

	@Override
	public void playPage() {
	    // Binds each of the first windowsPerPage windows to the cell at its assigned position and
	    // starts it, so positions must already be assigned.
	    for(int i=0;i<grid.getWindowsPerPage();i++){
	    	CellWindow cellWindow=grid.getWindow(i);
			int position = cellWindow.getWinPos();
			WindowCell cell = grid.findCell(position);
			// a position with no stored cell gets an empty one rather than none
			if (cell == null) {
				cell = grid.getCellStore().newCell(position);
			}
			cellWindow.setCell(cell);
			cellWindow.playStream();
	    }
	}

	@Override
	public void clearSplitActive() {
	    splitActive=false;
	}

	@Override
	public void restoreSplit(CellWindow paramCellWindow) {
		// While single-window mode is on, the split checked is savedSplit, otherwise
		// windowsPerPage. For example, active with savedSplit 4 goes on to restore 4, while a
		// value of 1 changes nothing.
		int split = grid.getWindowsPerPage();
		if (isSplitActive()) {
			split = this.savedSplit;
		}
		if (split == 1){
			return;
		}
		splitActive=false;
		// Restores the split saved by switchToSingleWindow, then resets the saved value to 1.
		playWindow.setSplitNumber(savedSplit);
		savedSplit = 1;
		
	}

	@Override
	public void resetPages() {
		currentPage=0;
		pageCount=1;
	}

	@Override
	public void switchToSingleWindow(CellWindow paramCellWindow) {
		int split = grid.getWindowsPerPage();
		if (split == 1) {
			return;
		}
	    // Saves the current split for restoreSplit before switching to a single window.
	    int n=playWindow.getSplitNumber();
	    savedSplit = n;
	    playWindow.setSplitNumber(1);
	    splitActive = true;
		
	}

	@Override
	public int getCellCount() {
		if (isSplitActive()){
			return 1;
		}
		return grid.getWindowsPerPage();
	}

	@Override
	public int getPageCount() {
		return pageCount;
	}

	@Override
	public void onRefresh() {
		int maxCellPos = grid.getCellStore().maxWindowPos();
	    // Ceiling division: maxWindowPos 9 with 4 per page gives 10/4 = 2, plus 1 for the
	    // remainder, so 3 pages. A count of 0 is raised to 1.
	    int count=(maxCellPos+1)/grid.getWindowsPerPage();
	    if((maxCellPos+1)%grid.getWindowsPerPage()!=0){
	    	count=count+1;
	    }
	    pageCount=(count==0)?1:count;	
	    int indexInPage=getWindowPosOf(grid.getCurrentIndex());
	    // -1 means the current cell has no window position, so selection falls back to the cell at
	    // position 0.
	    if(indexInPage==-1){
	    	indexInPage=0;
	    	grid.setCurrentIndex(grid.getCellStore().findCellIdByPos(indexInPage));
	    }
	    // The page is the position divided by windowsPerPage, so position 6 with 4 per page is
	    // page 1.
	    currentPage=indexInPage/grid.getWindowsPerPage();    
	}

	@Override
	public void nextPage() {
	    if(getCurrentPage()+1<getPageCount()){
			stopPage();
			currentPage++;
			int currentIndex=grid.getCurrentIndex();
			// Both branches yield windowsPerPage, so the step is one page: a cell at position 2
			// with 4 per page moves to position 6.
			int targetIndex=grid.getWindowsPerPage()==1?1:grid.getWindowsPerPage();
			int currentWindow = grid.getCellStore().getWindowPosOf(currentIndex);
			currentWindow+=targetIndex;
			int nextCellId=	grid.getCellStore().findCellIdByPos(currentWindow);	
			grid.setCurrentIndex(nextCellId);
			// Runs after currentPage++ because assignWindowPositions reads the page to pick the
			// positions it maps.
			grid.assignWindowPositions();
			playPage();
	    }
		Log.i("pager",getCurrentPage()+"/"+getPageCount());
	}

	@Override
	public int getCurrentPage() {
		return currentPage;
	}

	@Override
	public void stopPage() {
	    for(int i=0;i<grid.getWindowsPerPage();i++){
			grid.getWindow(i).stopStream();
	    }
	}

	@Override
	public boolean isSplitActive() {
		return splitActive;
	}

	@Override
	public int getWindowPosOf(int cellId) {
		return grid.getCellStore().getWindowPosOf(cellId);
	}

	@Override
	public void previousPage() {
	    if(getCurrentPage()>0){
			stopPage();		
			currentPage--;
			int currentIndex=grid.getCurrentIndex();
			int currentWindow = grid.getCellStore().getWindowPosOf(currentIndex);
			int targetIndex=grid.getWindowsPerPage()==1?1:grid.getWindowsPerPage();
			currentWindow-=targetIndex;
			int nextCellId=	grid.getCellStore().findCellIdByPos(currentWindow);	
			grid.setCurrentIndex(nextCellId);
			grid.assignWindowPositions();
		    playPage();
	    }
		Log.i("pager",getCurrentPage()+"/"+getPageCount());

	}

	@Override
	public int getSavedSplit() {
		return this.savedSplit;
	}

}
