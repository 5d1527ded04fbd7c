package com.mm.Interface;

import com.mm.cell.CellWindow;

/**
 * Cell count covers only the windows shown on the current page.
 */
public interface CellWindowController {
	/** 恢复保存的分屏数 */
	void restoreSplit(CellWindow cell);
	
	/** 保存当前分屏数并切换到单窗口 */
	void switchToSingleWindow(CellWindow cell);
	
	/** 刷新所有CellWindow*/
	void onRefresh();
	
	/** 获取存在的CellWindow数量*/
	int getCellCount();
	
	/** 获取当前页的索引*/
	int getCurrentPage();
	
	/** 获取保存的分屏数*/
	int getSavedSplit();
	
	/** 获取页数*/
	int getPageCount();
	
	/** 是否处于单窗口分屏状态*/
	boolean isSplitActive();
	
	/** 停止当前页的所有CellWindow*/
	void stopPage();
	
	/** 播放当前页的所有CellWindow*/
	void playPage();
	
	/** 清除单窗口分屏状态*/
	void clearSplitActive();
	
	/** 切换到上一页*/
	void previousPage();
	
	/** 获取该Cell的窗口位置*/
	int getWindowPosOf(int cellId);
	
	void resetPages();
	
	void nextPage();
}
