/*
 * Owns 16 reusable CellWindow views, a CellTable of cells keyed by window position, the current
 * and previous cell indexes, and a PageController built over this grid. relayout switches the rect
 * layout to windowsPerPage, pads the last page and drops trailing cells in updateCells, then
 * refreshCells rebinds windows to the current page's cells. It also swaps windows so a cell stays
 * on the window already showing it, stops or starts streams, and sets focus. setWindowsPerPage
 * should precede relayout.
 */
package com.mm.cell;

import android.content.Context;
import android.graphics.Rect;

import com.mm.Interface.CellWindowController;

public class WindowGrid {

	Context context;
	CellTable cellStore;
	int windowCount=1;
	int windowsPerPage=1;//1,4,6,9,16
	PlayWindow playWindow;
	CellWindowController pagingControl;
	CellWindow[] windows ;
	RectLayout rectLayout;
	private int previousIndex;
	private int currentIndex;
	public WindowGrid(Context context,PlayWindow playWindow){
		this.context=context;
		this.playWindow=playWindow;
		cellStore=new CellTable();
		pagingControl=new PageController(this,playWindow);
		// Sixteen slots cover the largest layout, so each page size reuses the same views.
		windows=new CellWindow[16];
		initCells(playWindow);
		rectLayout=new RectLayout(1);
	}
	private void initCells(PlayWindow playWindow) {
		for (int i = 0;i<16;i++){
			if (windows[i] == null) {
				windows[i] = new CellWindow(context);		
				windows[i].setPlayWindow(playWindow);
				windows[i].setWinPos(i);
			}
		}
	}

	/**
	 * First pass: when window i should show a cell that another window j (below windowCount)
	 * already shows, the two array slots are swapped so the window already bound to that cell is
	 * the one kept.
	 */
	private void refreshCells(){
		for(int i=0;i<windowsPerPage;i++){
			CellWindow cellWindow=getWindow(i);
			int position = cellWindow.getWinPos();
			WindowCell cell = cellStore.getCellAtWindow(position);
			// 试图填充窗口			
			if (cell != null && !cell.equals(cellWindow.getCell())) {							
				// 根据传进来的视频流对象，找到对应我们操纵的窗口位置
			
				for (int j = 0; j < windowCount; j++) {
					CellWindow i_window = getWindow(j);
					if (i_window.getCell() != null&&(i_window.getCell().getWindowPos()==cell.getWindowPos())&&!i_window.equals(cellWindow)){
						windows[j] = cellWindow;
						windows[i] = i_window;							
						break;
					}
				}
			}
		}
		// The swap moved windows within the array, so positions are reassigned before the second
		// pass reads them.
		assignWindowPositions();
		for(int i=0;i<windowsPerPage;i++){
			CellWindow cellWindow=getWindow(i);
			int position = cellWindow.getWinPos();
			WindowCell cell = cellStore.getCellAtWindow(position);
		      // The second pass stops a window whose cell no longer matches its position and
		      // starts the new cell, leaving unchanged windows playing.
		      if (cellWindow.getCell() != null && !cellWindow.getCell().equals(cell)) {
		        cellWindow.stopStream();
		      }
		      if (cell != null && !cell.equals(cellWindow.getCell())) {
		        cellWindow.setCell(cell);
		        cellWindow.playStream();
		      }
			// Only the window whose index equals the current index gets focus.
			if (cellWindow.getWinIndex() == getCurrentIndex())
				cellWindow.setFocus(true);
			else 
				cellWindow.setFocus(false);
		}
	}
	
	public void addCell(WindowCell cell){
		cellStore.put(cell);
		pagingControl.onRefresh();
	}
	public WindowCell getCellAt(int index){
		return cellStore.get(index);
	}
	public WindowCell findCell(int windowPos){
		return cellStore.getCellAtWindow(windowPos);
	}
	public CellTable getCellStore(){
		return cellStore;
	}
	public CellWindow getWindow(int i){
		return windows[i];
	}
	/**
	 * The argument is a cell id. Its position modulo getCellCount picks the slot: position 6 with
	 * 4 per page gives slot 2, and single-window mode always gives slot 0.
	 */
	public CellWindow getWindowAt(int position){
		int windowIndex = pagingControl.getWindowPosOf(position);
		if (windowIndex == -1) {
			windowIndex = 0;
		}
		int windowPos = windowIndex % getPagingControl().getCellCount();
		return windows[windowPos];
	}
	public CellWindow[] getWindows(){
		return windows;
	}
	public int getPreviousIndex() {
		return previousIndex;
	}
	public CellWindowController getPagingControl() {
		return pagingControl;
	}
	public int getWindowCount() {
		return windowCount;
	}
	public int getCurrentIndex() {
		return currentIndex;
	}
	public int getWindowsPerPage() {
		return windowsPerPage;
	}
	public Rect getRect(int index,Rect src){
		return rectLayout.getRect(index, src);
	}
	public void relayout(){
		rectLayout=new RectLayout(windowsPerPage);
		updateCells();
		refreshCells();
	}
	/**
	 * Maps windows 0..windowsPerPage-1 to the current page's positions; page 2 with 4 per page
	 * gives positions 8 to 11.
	 */
	public void assignWindowPositions(){
		//取出当前页
		int currentPage = pagingControl.getCurrentPage();
		//取出当前页的起始位置
		int startPos = getWindowsPerPage() * currentPage;
		int endPos = getWindowsPerPage() * (currentPage + 1);
		int j = 0;
		while(startPos < endPos)
		{
			//设置窗口位置的实际值
			windows[(j++)].setWinPos(startPos);
			startPos++;
		}		
	}
	public void setWindowCount(int windowCount) {
		this.windowCount = windowCount;
	}
	public void setCurrentIndex(int currentIndex) {
		// previousIndex keeps the value being replaced.
		this.previousIndex = this.currentIndex;
		this.currentIndex = currentIndex;
	}
	public void setWindowsPerPage(int windowsPerPage) {
		this.windowsPerPage = windowsPerPage;
	}
	public void updateCells(){		
		int maxWindowPos = cellStore.maxWindowPos();
		int currentPage = pagingControl.getPageCount();

		// Pads the last page with empty cells. With maxWindowPos 5 and 4 per page, 6%4 = 2, so 2
		// cells are added at positions 6 and 7. With no active cameras, a full page of
		// windowsPerPage is added instead.
		int windowCurrentpage=((maxWindowPos + 1) % windowsPerPage);
		int windowAddcount = 0;
		if (cellStore.countActiveCameras() == 0)
			windowAddcount = windowsPerPage;
		else {
			if (windowCurrentpage == 0)
				windowAddcount = 0;
			else
				windowAddcount = windowsPerPage - windowCurrentpage;
		}
		
		// 补足最后一页的空窗口
		for (int i = 0; i < windowAddcount; i++) {	
			int pos = maxWindowPos + i + 1;
			if (cellStore.getCellAtWindow(pos) == null){
				WindowCell cell=new WindowCell(pos,null);
				cellStore.put(cell);
			}
		}
		
		// currentPage holds the page count read before padding, so the scan starts after the last
		// counted page and removes cells there whose id equals their window position.
		int startPos = currentPage * windowsPerPage;
		int endPos = cellStore.size();
		// 删除编号与窗口位置相同的Cell
		while(startPos < endPos)
		{
			int winId = startPos;		
			WindowCell cell = cellStore.getCellAtWindow(winId);
			if (cell != null){
				int id = cell.getCellId();
				//更新当前索引
				if (id == getCurrentIndex()) {					
					// A current cell in that range moves the selection to the cell at
					// maxWindowPos, the highest position before padding.
					setCurrentIndex(cellStore.findCellIdByPos(maxWindowPos));	
				}
				if (id == cell.getWindowPos()){
					cellStore.remove(cell);
				}
			}
			startPos++;
		}
		// onRefresh recomputes pageCount and currentPage before assignWindowPositions reads the
		// current page.
		pagingControl.onRefresh();
		assignWindowPositions();
	}
	
}
