/*
 * Pages a grid of video cell windows over a registry of players and forwards most window
 * operations to the cell window manager, logging and returning a default when a collaborator is
 * null. Its core state is a 256-entry table that maps a logical slot to a player ID, with -1 for
 * an empty slot. A slot is (page index - 1) * windows per page + window position. The slide
 * methods stop the current page, move curPage through advancePage or prevPage, and rebind that
 * page's players to windows. They then dispatch selection and page-change events. Incoming events
 * pass through handlePageEvent before the shared dispatcher sees them.
 */
package com.lorreno.videoview;

import android.os.Bundle;

import com.lorreno.videoview.commands.CloudRecordSource;
import com.lorreno.videoview.commands.DevRecordSource;

import java.util.Arrays;
import java.util.List;

public class PageManager implements CellWindowDispatcher {

	private static final String TAG = "apptest.PageManager";
	/**
	 * Built with a four-window split and registered as a child dispatcher in the constructor.
	 * Almost every method checks it for null first.
	 */
	private VideoWindowManager cellWindowManager;
	private PlayerRegistry playerManager;
	/**
	 * Logical slot to player ID, with -1 meaning no player. Its fixed length of 256 caps how many
	 * slots across all pages can hold players. setPlayerIdAt drops out-of-range indexes, while
	 * addPlayers and setWindowMode write to the array directly.
	 */
	private int[] playerIdByWinPos;
	/**
	 * Changes the boundary rules of slideLastPage, slideNextPage and getPageSize. setCirculatePlay
	 * copies it to the cell manager as well.
	 */
	private boolean circulatePlay = false;
	/**
	 * Page number starting at 1. When isCirculating is true, it combines with the selected
	 * window's position in getCurPageIndex.
	 */
	private int curPage;
	/**
	 * unmuteWindow records this window ID. The next WINDOW_MAX_END, when circulatePlay is on,
	 * mutes this window instead of the event's window and clears hasPendingMax.
	 */
	private int pendingMaxWinID = 0;
	private boolean hasPendingMax = false;
	/**
	 * Initialised at its declaration, so it already exists when the constructor body calls
	 * addChild.
	 */
	private DefaultEventDispatcher dispatcher = new DefaultEventDispatcher(this);

	/**
	 * Registers both managers as child dispatchers, so their events reach dispatchEvent through
	 * the shared dispatcher.
	 */
	public PageManager(CellWindowProvider provider) {
		cellWindowManager = new CellManager(SpliteMode.FOUR_WINDOW, provider);
		playerManager = new PlayerRegistryImpl();
		addChild(cellWindowManager);
		addChild(playerManager);
		playerIdByWinPos = new int[256];
		// -1 is the only empty marker. Without this fill, every slot would read 0, and
		// getPlayerByPos would look up 0 as a player ID.
		Arrays.fill(playerIdByWinPos, -1);
		curPage = 1;
	}

	/**
	 * Clears the shown page, moves curPage forward or wraps it, then rebinds. When isCirculating
	 * is true, getCurPageIndex counts single positions, not pages. Example without circulating,
	 * with 4 windows and a highest slot of 5: getPageSize is 2, so page 1 becomes 2, and page 2
	 * stays 2.
	 */
	private void advancePage() {
		removePage();
		if (getCurPageIndex() < getPageSize())
			curPage += 1;
		// Only reached when the index is not below the page count, so the last page is shown first.
		else if (getCurPageIndex() == getPageSize() && isCirculating()) {
			curPage = 1;
		}
		// Rebinds even when curPage did not change, so the windows cleared by removePage get their
		// players again.
		showPage(curPage);
	}

	/**
	 * winPos must lie in 0..255, because the array read here has no bounds check.
	 */
	private Player getPlayerByPos(int winPos) {
		if (AttributeUtils.isNull(playerManager)) {
			Logger2.e(TAG, "getPlayerByPos: mPlayerManager == null");
			return null;
		}
		int playerID = playerIdByWinPos[winPos];
		if (playerID == -1)
			return null;
		return playerManager.getById(playerID);
	}

	/**
	 * The bundle values are read when the event is sent. A START sent before a slide therefore
	 * carries the old index, and an END sent after it carries the new one.
	 */
	private void sendPageChangeEvent(EventID eventType, int winID, PageChange direction) {
		Bundle bundle = new Bundle();
		bundle.putInt("page_size", getPageSize());
		bundle.putInt("cur_page_index", getCurPageIndex());
		bundle.putSerializable("page_change_dir", direction);
		dispatch(new CellWindowEvent(eventType, winID, bundle));
	}

	private void setPlayerIdAt(int i, int playerID) {
		if (i < 0 || i >= playerIdByWinPos.length)
			return;
		playerIdByWinPos[i] = playerID;
	}

	/**
	 * Binds by page number only and leaves curPage as it is.
	 */
	private void showPage(int logicPage) {
		addPageToCellWindows(logicPage);
	}

	/**
	 * Binds window i of the grid to logical slot (logicPage - 1) * limit + i. For example, with a
	 * limit of 4, page 3 reads slots 8 to 11. The stride is always the window limit, even when
	 * isCirculating is true.
	 */
	private void addPageToCellWindows(int logicPage) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "addPlayerOfPageToCellWindowManager: mCellWindowManager == null");
			return;
		}
		int windowsPerPage = cellWindowManager.getWindowLimit();
		int startPos = (logicPage - 1) * windowsPerPage;
		for (int i = 0; i < windowsPerPage; i++) {
			Player player = getPlayerByPos(startPos + i);
			if (player != null) {
				this.cellWindowManager.setWindowInfo(this.cellWindowManager.getWindowType(i), player);
			} else {
				// Empty slots still pass null, so every window of the page is rebound, not only
				// the windows that have a player.
				this.cellWindowManager.setWindowInfo(this.cellWindowManager.getWindowType(i), null);
			}
		}
	}

	/**
	 * Returns the first slot that holds playerID. If none does, the loop runs out and it returns
	 * 256. setPlayerIdAt ignores 256, so clearing a missing ID does nothing.
	 */
	private int indexOfPlayerId(int playerID) {
		int winPos;
		for (winPos = 0; winPos < 256; winPos++) {
			if (playerIdByWinPos[winPos] == playerID)
				break;
		}
		return winPos;
	}

	/**
	 * Clears the page, then steps back one page. When isCirculating is true, index 1 means curPage
	 * 1 with window 0 selected. Only then, and only when circulating, does it wrap to
	 * ceil(pageSize / limit). For example, 6 positions with a limit of 4 give ceil(1.5) = 2.
	 * Without circulating, page 1 stays at page 1.
	 */
	private void prevPage() {
		removePage();
		if (this.getCurPageIndex() == 1) {
			if (isCirculating()) {
				this.curPage = (int) Math.ceil(Double.valueOf(this.getPageSize())
						/ Double.valueOf(this.getWindowLimit()));
			}
		} else {
			this.curPage -= 1;
		}
		this.showPage(curPage);
	}

	/**
	 * Turns child window events into page-change notifications. The slide events send START before
	 * moving. WINDOW_RESUME_END starts the window before sending END. It always returns false, and
	 * dispatchEvent does not use that result.
	 */
	private boolean handlePageEvent(CellWindowEvent event) {
		if (event.getEventId() == EventID.SLIDE_LAST_PAGE) {
			this.sendPageChangeEvent(EventID.PAGE_CHANGE_START, event.getWinId(), PageChange.PrePage);
			this.slideLastPage();
		} else if (event.getEventId() == EventID.SLIDE_NEXT_PAGE) {
			this.sendPageChangeEvent(EventID.PAGE_CHANGE_START, event.getWinId(), PageChange.NextPage);
			this.slideNextPage();
		} else if (event.getEventId() == EventID.WINDOW_RESUME_END) {
			this.startWindow(event.getWinId());
			this.sendPageChangeEvent(EventID.PAGE_CHANGE_END, event.getWinId(), PageChange.ResumeWindow);
		} else if (event.getEventId() == EventID.WINDOW_MAX_END) {
			// A window ID recorded earlier by unmuteWindow takes precedence over the event's own
			// window. It is consumed once.
			if (circulatePlay && hasPendingMax) {
				hasPendingMax = false;
				this.muteWindow(pendingMaxWinID);
				this.sendPageChangeEvent(EventID.PAGE_CHANGE_END, pendingMaxWinID, PageChange.MaxWindow);
				return false;
			}
			this.muteWindow(event.getWinId());
			this.sendPageChangeEvent(EventID.PAGE_CHANGE_END, event.getWinId(), PageChange.MaxWindow);
		} else if (event.getEventId() == EventID.WINDOW_MAX) {
			this.sendPageChangeEvent(EventID.PAGE_CHANGE_START, event.getWinId(), PageChange.MaxWindow);
		} else if (event.getEventId() == EventID.WINDOW_RESUME) {
			this.sendPageChangeEvent(EventID.PAGE_CHANGE_START, event.getWinId(), PageChange.ResumeWindow);
		}
		return false;
	}

	/**
	 * When isCirculating is true, it unlocks the window whose ID is getMaxWindowCount. Otherwise
	 * it calls the cell manager's toggleFullScreen.
	 */
	private void removePage() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "removePage: mCellWindowManager == null");
			return;
		}
		if (cellWindowManager.isCirculating())
			cellWindowManager.unlockWindow(cellWindowManager.getMaxWindowCount());
		else
			cellWindowManager.toggleFullScreen();
	}

	@Override
	public void dispatch(DispatchableEvent event) {
		if (AttributeUtils.isNull(dispatcher)) {
			Logger2.e(TAG, "sendEvent returned: mDispatcher == null");
			return;
		}
		this.dispatcher.dispatch(event);
	}

	@Override
	public CellWindow2 getWindowAt(int winID) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "getCellWindowByWinID: mCellWindowManager == null");
			return null;
		}
		return cellWindowManager.getWindowAt(winID);
	}

	@Override
	public void releaseAll() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "playAll: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.releaseAll();
	}

	@Override
	public void stopWindow(int i) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "stop: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.stopWindow(i);
	}

	@Override
	public void stopAllWindows() {
		if (AttributeUtils.isNull(this.cellWindowManager)) {
			Logger2.e(TAG, "maximizeSelectedCellWindow: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.stopAllWindows();
	}

	@Override
	public void setWindowParams(int windowID, PlayerSource playerSource) {
		if (AttributeUtils.isNull(this.cellWindowManager)) {
			Logger2.e(TAG, "snapPic: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.setWindowParams(windowID, playerSource);
	}

	@Override
	public void replacePlayer(int index, Player target, BundleStore source) {
		if (AttributeUtils.isNull(playerManager)) {
			Logger2.e(TAG, "replacePlayer: mPlayerManager == null");
			return;
		}
		CellWindow2 cellWindow = cellWindowManager.getWindowAt(index);
		if (AttributeUtils.isNull(cellWindow)) {
			Logger2.e(TAG, "addPlayer: cellWindow == null");
			return;
		}
		PlayerImpl playerToAdd;
		if(source instanceof CloudRecordSource){
			playerToAdd = new RecordEventHandler(source);
		}else if(source instanceof DevRecordSource){
			playerToAdd = new PlayEventHandler(source);
		}else if(source instanceof PlayChannel){
			playerToAdd = new PtzEventHandler(source);
		}else{
			playerToAdd = new PlayerImpl(source);
		}

		if (!AttributeUtils.isNull(target)) {
			Bundle supt = new Bundle();
			// target must be a PlayerImpl, or this cast throws ClassCastException. The bundle is
			// copied into a new Bundle, not shared.
			supt.putAll(((PlayerImpl) target).getBundle());
			playerToAdd.setBundle(supt);
			this.playerManager.remove(target);
		}
		// A maximized window maps to curPageIndex - 1. Otherwise the slot is page offset plus
		// window position. Example without circulating: limit 4, page 2, position 1 gives slot (2
		// - 1) * 4 + 1 = 5.
		int win_local_pos = cellWindow.isMaximized() ? this.getCurPageIndex() - 1 : (this.getCurPageIndex() - 1)
				* this.getWindowsPerPage() + cellWindow.getWinPos();
		this.playerManager.add(playerToAdd);
		setPlayerIdAt(win_local_pos, playerToAdd.getPlayerId());

		this.updateWindowInfo(index, playerToAdd);
	}

	@Override
	public boolean isWindowOpened(int winID) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "isPTZOpened: mCellWindowManager == null");
			return false;
		}
		return cellWindowManager.isWindowOpened(winID);
	}

	@Override
	public boolean isWindowSelected(int winID) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "isTalkEnabled: mCellWindowManager == null");
			return false;
		}
		return cellWindowManager.isWindowSelected(winID);
	}

	@Override
	public int getWindowCount() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "getDesSwapWindowID: mCellWindowManager == null");
			return -1;
		}
		return cellWindowManager.getWindowCount();
	}

	@Override
	public void selectWindow(int i) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "refreshAllCellWindowColor: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.selectWindow(i);
	}

	@Override
	public int getWindowStatus(int win_global_pos) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "getPlayerID: mCellWindowManager == null");
			return -1;
		}
		return cellWindowManager.getWindowStatus(win_global_pos);
	}

	@Override
	public List<CellWindow2> getWindows() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "getCellWindows: mCellWindowManager == null");
			return null;
		}
		return this.cellWindowManager.getWindows();
	}

	@Override
	public int getCurPage() {
		return this.curPage;
	}

	@Override
	public void closeWindow(int winID) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "closePTZ: mCellWindowManager == null");
			return;
		}
		cellWindowManager.closeWindow(winID);
	}

	@Override
	public void closeAllWindows() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "resumeSound: mCellWindowManager == null");
			return;
		}
		cellWindowManager.closeAllWindows();
	}

	@Override
	public int getWindowType(int win_global_pos) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "getWinIDByWinPos: mCellWindowManager == null");
			return -1;
		}
		return this.cellWindowManager.getWindowType(win_global_pos);
	}

	/**
	 * The body is empty. stopPage calls the cell manager's refreshWindows directly, not this
	 * method.
	 */
	@Override
	public void refreshWindows() {

	}

	@Override
	public void pauseWindow(int i) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "openSound: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.pauseWindow(i);
	}

	@Override
	public void closeSound() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "closeSound: mCellWindowManager == null");
			return;
		}
		cellWindowManager.closeSound();
	}

	@Override
	public void startAll() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "maximizeOrResumeWindow: mCellWindowManager == null");
			return;
		}
		cellWindowManager.startAll();
	}

	@Override
	public void startWindow(int windowID) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "onCellWindowResumed: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.startWindow(windowID);
	}

	@Override
	public void focusWindow(int index) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "maximizeCellWindow: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.focusWindow(index);
	}

	@Override
	public void swapWindows(int srcWindowID, int destWindowID) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "seek: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.swapWindows(srcWindowID, destWindowID);
	}

	@Override
	public boolean isFullScreen() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "isCurPageTalkOpened: mCellWindowManager == null");
			return false;
		}
		return cellWindowManager.isTalking();
	}

	@Override
	public void toggleFullScreen() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "removeAll: mCellWindowManager == null");
			return;
		}
		cellWindowManager.toggleFullScreen();
	}

	@Override
	public void stopTalk(int i) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "resumePlay: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.stopTalk(i);
	}

	@Override
	public void startTalk(int i) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "closeSound: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.startTalk(i);
	}

	@Override
	public void startCapture(int windowID) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "stopRecord: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.startCapture(windowID);
	}

	@Override
	public void setWindowInfo(int win_global_pos, Player player_vm) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "addPlayer: mCellWindowManager == null");
			return;
		}
		CellWindow2 cellWindow = this.cellWindowManager.getWindowAt(win_global_pos);
		Logger2.d(TAG, "addPlayer" + win_global_pos + "CellWindow" + cellWindow);
		if (AttributeUtils.isNull(cellWindow)) {
			Logger2.e(TAG, "addPlayer: cellWindow == null");
			return;
		}
		if (AttributeUtils.isNull(playerManager)) {
			Logger2.e(TAG, "addPlayer: mPlayerManager == null");
			return;
		}
		// The slot is computed before the null player check. It uses the same rule as
		// replacePlayer.
		int win_local_pos = cellWindow.isMaximized() ? this.getCurPageIndex() - 1 : (this.getCurPageIndex() - 1)
				* this.getWindowsPerPage() + cellWindow.getWinPos();
		if (AttributeUtils.isNull(player_vm)) {
			Logger2.e(TAG, "addPlayer: player == null");
			return;
		}
		if (!this.playerManager.contains(player_vm)) {
			this.playerManager.add(player_vm);
			this.cellWindowManager.setWindowInfo(win_global_pos, player_vm);
		} else {
			// Finds the window currently showing this player's source, by matching the source. -1
			// means no window shows it.
			int srcWinID = this.indexOfWindow(player_vm.getPlayerSource());
			int src_win_local_pos = indexOfPlayerId(player_vm.getPlayerId());
			if (srcWinID != -1) {
				this.setWindowMode(srcWinID, win_global_pos);
				// setWindowMode has already moved the ID in the table. Reading the slot back makes
				// the final write land where the swap put it.
				win_local_pos = indexOfPlayerId(player_vm.getPlayerId());
			} else {
				this.cellWindowManager.setWindowInfo(win_global_pos, player_vm);
				// If the ID is in no slot, this receives 256 and is ignored.
				setPlayerIdAt(src_win_local_pos, -1);
			}
		}
		setPlayerIdAt(win_local_pos, player_vm.getPlayerId());
	}

	@Override
	public void setWindowMode(int srcIndex, int desIndex) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "swapCellWindow: mCellWindowManager == null");
			return;
		}
		CellWindow2 srcCellWindow = cellWindowManager.getWindowAt(srcIndex);
		CellWindow2 desCellWindow = cellWindowManager.getWindowAt(desIndex);
		int windowsPerPage = this.getWindowsPerPage();
		// Both positions test the destination window for maximized, which drops the page offset.
		// Example: page 2 with a limit of 4, positions 0 and 3 map to slots 4 and 7.
		int srcWinLocalPos = desCellWindow.isMaximized() ? srcCellWindow.getWinPos() : srcCellWindow.getWinPos()
				+ (this.getCurPageIndex() - 1) * windowsPerPage;
		int desWinLocalPos = desCellWindow.isMaximized() ? desCellWindow.getWinPos() : desCellWindow.getWinPos()
				+ (this.getCurPageIndex() - 1) * windowsPerPage;
		if (srcCellWindow.hasPlayer()) {
			playerIdByWinPos[desWinLocalPos] = srcCellWindow.getPlayer().getPlayerId();
		} else {
			playerIdByWinPos[desWinLocalPos] = -1;
		}

		if (desCellWindow.hasPlayer()) {
			playerIdByWinPos[srcWinLocalPos] = desCellWindow.getPlayer().getPlayerId();
		} else {
			playerIdByWinPos[srcWinLocalPos] = -1;
		}
		cellWindowManager.setWindowMode(srcIndex, desIndex);
	}

	@Override
	public boolean isReady() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "isDragging: mCellWindowManager == null");
			return false;
		}
		return cellWindowManager.isReady();
	}

	@Override
	public int getMaxWindowCount() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "getMaximizedWinID: mCellWindowManager == null");
			return -1;
		}
		return cellWindowManager.getMaxWindowCount();
	}

	@Override
	public void playPage() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "playPage: mCellWindowManager == null");
			return;
		}
		if (this.cellWindowManager.isCirculating()){
			this.cellWindowManager.deselectWindow(this.cellWindowManager.getMaxWindowCount());
		} else {
			this.cellWindowManager.releaseAll();
		}
	}

	@Override
	public Matchable getWindowData(int index) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "getPlayerSource: mCellWindowManager == null");
			return null;
		}
		return this.cellWindowManager.getWindowData(index);
	}

	@Override
	public void lockWindow(int index) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "setSelectedCellWindow: mCellWindowManager == null");
			return;
		}
		cellWindowManager.lockWindow(index);
	}

	@Override
	public int indexOfWindow(Matchable playSrc) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "getWinIDByPlaySource: mCellWindowManager == null");
			return -1;
		}
		return this.cellWindowManager.indexOfWindow(playSrc);
	}

	@Override
	public void addPlayers(List<Player> players) {
		if (AttributeUtils.isNull(playerManager)) {
			Logger2.e(TAG, "addPlayers: mPlayerManager == null");
			return;
		}
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "addPlayers: mCellWindowManager == null");
			return;
		}
		if (AttributeUtils.isNull(players)) {
			Logger2.e(TAG, "addPlayers: players == null");
			return;
		}
		int playerSize = players.size();
		if (playerSize <= 0) {
			Logger2.d(TAG, "addPlayers returned: playerSize <= 0");
			return;
		}
		this.playerManager.addAll(players);
		// Player i goes to slot startPos + i, starting at the current page's first slot. On page 2
		// with 4 per page and 6 players, slots 4 to 9 get players 0 to 5. Past slot 255 it throws.
		int startPos = (this.getCurPageIndex() - 1) * this.getWindowsPerPage();
		for (int i = 0; i < playerSize; i++) {
			this.playerIdByWinPos[startPos + i] = players.get(i).getPlayerId();
		}
		// Takes windows by position and binds them by ID. The loop always covers the full window
		// limit, even though the stride is 1 when isCirculating is true. For example, with
		// circulating, a limit of 4 and index 6, windows read slots 5 to 8.
		for (int i = 0; i < this.cellWindowManager.getWindowLimit(); i++) {
			CellWindow2 cellWindow = this.cellWindowManager.getWindowView(i);
			if (AttributeUtils.isNull(cellWindow)) {
				Logger2.d(TAG, "addPlayers returned: cellWindow == null");
				continue;
			}
			this.cellWindowManager.setWindowInfo(cellWindow.getWinID(), this.getPlayerByPos(startPos + i));
		}
	}

	@Override
	public void unlockWindow(int win_global_pos) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "removePlayer: mCellWindowManager == null");
			return;
		}
		CellWindow2 cellWindow = this.cellWindowManager.getWindowAt(win_global_pos);
		if(!cellWindow.hasPlayer()) return;
		Player player = cellWindow.getPlayer();
		this.playerManager.remove(player);
		int win_local_pos = indexOfPlayerId(player.getPlayerId());
		this.setPlayerIdAt(win_local_pos, -1);
		this.cellWindowManager.unlockWindow(win_global_pos);
	}

	@Override
	public void hideWindow(int winID) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "openPTZ: mCellWindowManager == null");
			return;
		}
		cellWindowManager.hideWindow(winID);
	}

	@Override
	public List<Player> getPlayers() {
		if (AttributeUtils.isNull(playerManager)) {
			Logger2.e(TAG, "getPlayerByPos: mPlayerManager == null");
			return null;
		}
		return playerManager.getAll();
	}

	@Override
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	@Override
	public boolean isTalking() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "resumePlay: mCellWindowManager == null");
			return false;
		}
		return this.cellWindowManager.isTalking();
	}

	@Override
	public void deselectWindow(int winID) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "play: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.deselectWindow(winID);
	}

	/**
	 * Moves selection back one position when isCirculating is true, or back one page otherwise.
	 * With circulatePlay, it does nothing for a single player. It also does nothing at index 1
	 * unless isCirculating is true, which allows a wrap. Without circulatePlay, index 1 is always
	 * the end.
	 */
	public void slideLastPage() {
		if (circulatePlay){
			if(this.playerManager.size() == 1){
				return;
			}
			if(!isCirculating() && this.getCurPageIndex() == 1){
				return;
			}
		}else{
			if (this.getCurPageIndex() == 1) {
				return;
			}
		}
		this.stopPage();
		int desWinID = this.getSelectedWinID();
		if (isCirculating()) {
			if (AttributeUtils.isNull(this.getSelectedWindow())) {
				Logger2.e(TAG, "slideLastPage: getSelectedCellWindow == null");
				return;
			}
			int windowLimit = this.getWindowLimit();
			// Moves to the previous position and wraps inside the page. For example, position 0
			// with a limit of 4 gives (0 + 4 - 1) % 4 = 3.
			int desWinPos = (this.getSelectedWindow().getWinPos() + windowLimit - 1)
					% windowLimit;
			if (circulatePlay) {
				if (this.getSelectedWindow().getWinPos() == 0) {
					// The branch below is skipped when the index is neither the last nor 1, and
					// desWinPos keeps the wrapped value. At the last index the target is a fixed
					// slot 3, not one derived from windowLimit.
					if (this.getPageSize() != this.getCurPageIndex()) {
						if(this.getCurPageIndex() == 1){
							if(this.getPageSize() != windowLimit){
								// Target is the slot of the last position on a partial page. For
								// example, 6 positions and a limit of 4 give (6 - 1) % 4 = 1.
								desWinPos = (this.getPageSize() - 1) % windowLimit;
							}else{
								desWinPos = 3;
							}
						}
					} else {
						desWinPos = 3;
					}
					this.prevPage();
				}
			} else {
				if (this.getSelectedWindow().getWinPos() == 0) {
					this.prevPage();
				}
			}
			// The target is resolved after prevPage, so the window ID comes from the page now
			// shown.
			desWinID = this.getWindowType(desWinPos);
			this.focusWindow(desWinID);
		} else {
			if (circulatePlay) {
				// At the last page the selection goes to the first window before moving back. On
				// other pages the selected window is kept.
				if (this.getCurPageIndex() == this.getPageSize()) {
					desWinID = this.getWindowType(0);
				}
			}
			this.prevPage();
		}
		// Sent after the move, so the page-change bundle carries the new index. The final
		// selectWindow re-selects whatever the cell manager now reports as selected.
		this.dispatch(new CellWindowEvent(EventID.WINDOW_SELECTED, desWinID));
		this.sendPageChangeEvent(EventID.PAGE_CHANGE_END, desWinID, PageChange.PrePage);
		this.selectWindow(this.getSelectedWinID());
	}

	@Override
	public void enableWindow(int i) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "stop: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.enableWindow(i);
	}

	@Override
	public CellWindow2 getSelectedWindow() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "getSelectedCellWindow: mCellWindowManager == null");
			return null;
		}
		return cellWindowManager.getSelectedWindow();
	}

	@Override
	public boolean isWindowEnabled(int i) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "isRecording: mCellWindowManager == null");
			return false;
		}
		return cellWindowManager.isWindowEnabled(i);
	}

	@Override
	public Player findPlayer(Matchable playSource) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "getPlayer: mCellWindowManager == null");
			return null;
		}
		return this.playerManager.findByMatcher(playSource);
	}

	/**
	 * Moves selection forward one position when isCirculating is true, or forward one page
	 * otherwise. Its guards mirror slideLastPage, but the end checked is the last index, and
	 * reaching it only allows the move when isCirculating is true.
	 */
	public void slideNextPage() {
		if (circulatePlay){
			if(this.playerManager.size() == 1) {
				return;
			}
			if(!isCirculating() && this.getCurPageIndex() >= getPageSize()){
				return;
			}
		}else{
			if (this.getCurPageIndex() >= getPageSize())
				return;
		}
		this.stopPage();
		int desWinID = this.getSelectedWinID();
		// 递增选中按钮的位置
		if (isCirculating()) {
			if (AttributeUtils.isNull(this.getSelectedWindow())) {
				Logger2.e(TAG, "slideNextPage: getSelectedCellWindow == null");
				return;
			}
			int windowLimit = this.getWindowLimit();
			// Moves to the next position and wraps. For example, position 3 with a limit of 4
			// gives 0.
			int desWinPos = (this.getSelectedWindow().getWinPos() + 1)
					% windowLimit;
			if (circulatePlay) {
				// Moves to the next page either from the last window position or from the last
				// index. The last index wraps to page 1 through advancePage, and selection goes to
				// window 0.
				if (this.getSelectedWindow().getWinPos() == windowLimit
						- 1
						|| this.getCurPageIndex() == this.getPageSize()) {
					if (this.getCurPageIndex() == this.getPageSize())
						desWinPos = 0;
					this.advancePage();
				}
			} else {
				if (this.getSelectedWindow().getWinPos() == windowLimit
						- 1) {
					this.advancePage();
				}
			}
			desWinID = this.getWindowType(desWinPos);
			this.focusWindow(desWinID);
		} else {
			if (this.circulatePlay) {
				// Selects the first window unless this is already the last page. At the last page
				// advancePage leaves curPage unchanged.
				if (this.getCurPageIndex() < this.getPageSize())
					desWinID = this.getWindowType(0);
			}
			this.advancePage();
		}
		this.dispatch(new CellWindowEvent(EventID.WINDOW_SELECTED, desWinID));
		this.sendPageChangeEvent(EventID.PAGE_CHANGE_END, desWinID, PageChange.NextPage);
		this.selectWindow(this.getSelectedWinID());
	}

	@Override
	public int getCurTalkWinID() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "getCurTalkWinID: mCellWindowManager == null");
			return -1;
		}
		return cellWindowManager.getCurTalkWinID();
	}

	@Override
	public int getPageSize() {
		if (AttributeUtils.isNull(playerManager)) {
			Logger2.e(TAG, "getPageSize: mPlayerManager == null");
			return 0;
		}
		int maxPlayerPos = playerManager.size();
		for (int i = 255; i >= 0; i--) {
			if (playerIdByWinPos[i] == -1)
				continue;
			maxPlayerPos = i;
			break;
		}
		int curPageIndex = getCurPageIndex();
		int playIndexDiff = isCirculating() ? this.getWindowLimit()
				: 1;
		int pageSize = (maxPlayerPos / this.getWindowLimit() + 1)
				* playIndexDiff;
		// Keeps the count from falling below the current index, adding one more step when the
		// index has moved past it.
		if (curPageIndex > pageSize) {
			pageSize += playIndexDiff;
		}
		if (circulatePlay && isCirculating()) {
			return maxPlayerPos + 1;
		} else {
			return pageSize;
		}
	}

	@Override
	public EventDispatcher getParentDispatcher() {
		if (AttributeUtils.isNull(dispatcher)) {
			Logger2.e(TAG, "getParentDispatcher returned: mDispatcher == null");
			return null;
		}
		return this.dispatcher.getParentDispatcher();
	}

	@Override
	public int getSelectedWinID() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "getSelectedWinID: mCellWindowManager == null");
			return -1;
		}
		return cellWindowManager.getSelectedWinID();
	}

	@Override
	public boolean isWindowMuted(int win_global_pos) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "hasPlayer: mCellWindowManager == null");
			return false;
		}
		return this.cellWindowManager.isWindowMuted(win_global_pos);
	}

	@Override
	public boolean isWindowCapturing(int win_global_pos) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "isSoundOpened: mCellWindowManager == null");
			return false;
		}
		return this.cellWindowManager.isWindowCapturing(win_global_pos);
	}

	/**
	 * Returns curPage when nothing is selected. When isCirculating is true, it counts positions
	 * across pages. For example, curPage 2, a limit of 4 and selected position 1 give 1 + 1 + 4 =
	 * 6.
	 */
	public int getCurPageIndex() {
		if (AttributeUtils.isNull(this.getSelectedWindow())) {
			Logger2.e(TAG, "getCurPageIndex returned: getSelectedCellWindow() == null");
			return this.curPage;
		}
		return isCirculating() ? this.getSelectedWindow().getWinPos() + 1
				+ (this.curPage - 1) * this.getWindowLimit() : this.curPage;
	}

	@Override
	public void muteWindow(int win_global_pos) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "onCellWindowMaxized: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.muteWindow(win_global_pos);
	}

	@Override
	public void unmuteWindow(int win_global_pos) {
		this.pendingMaxWinID = win_global_pos;
		this.hasPendingMax = true;
	}

	@Override
	public Player getWindowInfo(int win_global_pos) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "getPlayer: mCellWindowManager == null");
			return null;
		}
		return this.cellWindowManager.getWindowInfo(win_global_pos);
	}

	@Override
	public CellWindow2 getWindowView(int win_local_pos) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "getCellWindowByWinPos: mCellWindowManager == null");
			return null;
		}
		return cellWindowManager.getWindowView(win_local_pos);
	}

	@Override
	public void playOtherWindowsOfCurPage(int win_global_pos) {
		if (AttributeUtils.isNull(this.getWindows())) {
			Logger2.e(TAG, "playOtherWindowsOfCurPage: getCellWindows == null");
			return;
		}
		for (CellWindow2 cellWindow : this.getWindows()) {
			if (win_global_pos == cellWindow.getWinID()) {
				continue;
			}
			deselectWindow(cellWindow.getWinID());
		}
	}

	@Override
	public void destroy() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "uninit: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.destroy();
		// A static call, so it is not limited to this instance's windows.
		AbstractCellWindow.resetWinIdCreator();
	}

	/**
	 * The stride used to turn a page index into a logical slot in replacePlayer, setWindowInfo,
	 * setWindowMode and addPlayers.
	 */
	public int getWindowsPerPage() {
		return isCirculating() ? 1 : getWindowLimit();
	}

	@Override
	public void rebindWindow(int win_global_pos) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "pausePlay: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.rebindWindow(win_global_pos);
	}

	@Override
	public PlayState getPlayState(int win_global_pos) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "getPlayState: mCellWindowManager == null");
			return null;
		}
		return this.cellWindowManager.getPlayState(win_global_pos);
	}

	@Override
	public void updateWindowInfo(int win_global_pos, Player player_vm) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "removePlayer: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.updateWindowInfo(win_global_pos, player_vm);
	}

	@Override
	public boolean isCirculating() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "isMaximized: mCellWindowManager == null");
			return false;
		}
		return this.cellWindowManager.isCirculating();
	}

	@Override
	public void setWindowSound(int win_global_pos, boolean isMuted) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "showDesSwapWindowBorder: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.setWindowSound(win_global_pos, isMuted);
	}

	@Override
	public ChannelInfo getPlayerByName(String playerName) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "playPage: mCellWindowManager == null");
			return null;
		}
		return this.playerManager.findChannel(playerName);
	}

	@Override
	public int getWindowLimit() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "getCellWindowSize: mCellWindowManager == null");
			return 0;
		}
		return this.cellWindowManager.getWindowLimit();
	}

	@Override
	public void setAudioEnabled(boolean enabled) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "refreshAllCellWindowLayout: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.setAudioEnabled(enabled);
	}

	@Override
	public void setCirculatePlay(boolean isCirculatePlay) {
		this.circulatePlay = isCirculatePlay;
		this.cellWindowManager.setCirculatePlay(isCirculatePlay);
	}

	@Override
	public void setCoverViewAdapter(ViewProvider adapter) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "setCoverViewAdapter: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.setCoverViewAdapter(adapter);
	}

	@Override
	public void setParentDispatcher(EventDispatcher parent) {
		if (AttributeUtils.isNull(dispatcher)) {
			Logger2.e(TAG, "setParentDispatcher returned: mDispatcher == null");
			return;
		}
		this.dispatcher.setParentDispatcher(parent);
	}

	@Override
	public void stopPage() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "stopPage: mCellWindowManager == null");
			return;
		}
		if (this.cellWindowManager.isCirculating())
			this.cellWindowManager.enableWindow(this.cellWindowManager
					.getMaxWindowCount());
		else
			this.cellWindowManager.refreshWindows();
	}

	@Override
	public boolean isPlaying() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "isCurPageRecording: mCellWindowManager == null");
			return false;
		}

		return this.cellWindowManager.isPlaying();

	}

	@Override
	public void refreshPage(int page_index) {
		this.addPageToCellWindows(page_index);
	}

	@Override
	public CellWindow2 getCurrentWindow() {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "getDraggingCellWindow: mCellWindowManager == null");
			return null;
		}
		return cellWindowManager.getCurrentWindow();
	}

	@Override
	public boolean dispatchEvent(DispatchableEvent event) {
		if (event instanceof CellWindowEvent)
			handlePageEvent((CellWindowEvent) event);
		if (AttributeUtils.isNull(dispatcher)) {
			Logger2.e(TAG, "dispatchEvent returned: mDispatcher == null");
			return true;
		}
		return this.dispatcher.dispatchEvent(event);
	}

	@Override
	public void removeChild(EventDispatcher watchdog) {
		if (AttributeUtils.isNull(dispatcher)) {
			Logger2.e(TAG, "removeChildDispatcher returned: mDispatcher == null");
			return;
		}
		this.dispatcher.removeChild(watchdog);
	}

	@Override
	public void addChild(EventDispatcher watchdog) {
		if (AttributeUtils.isNull(dispatcher)) {
			Logger2.e(TAG, "addChildDispatcher returned: mDispatcher == null");
			return;
		}
		this.dispatcher.addChild(watchdog);
	}

	@Override
	public void setWindowAdapter(int index, Matchable playSrc) {
		if (AttributeUtils.isNull(cellWindowManager)) {
			Logger2.e(TAG, "startRecord: mCellWindowManager == null");
			return;
		}
		this.cellWindowManager.setWindowAdapter(index, playSrc);
	}
}
