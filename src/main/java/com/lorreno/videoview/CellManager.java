/*
 * Arranges a grid of cell windows made by a provider and routes player commands and layout changes
 * to them. The windows live in one list, in the order they were added, and are found by ID through
 * getWindowAt or by grid position through getWindowView. Three references hold shared state: the
 * window being dragged, the selected window and the maximized window. Whether the maximized window
 * is set decides isCirculating, and many queries and border rules branch on that. Most per-window
 * methods look the window up, log and return when it or its player is missing, and otherwise send
 * one command object to the player's onEvent. Cell window events are handled here, and every other
 * event goes to the owned DefaultEventDispatcher.
 */
package com.lorreno.videoview;

import android.view.ViewGroup;

import com.lorreno.videoview.commands.ClosePtzCommand;
import com.lorreno.videoview.commands.OpenPtzCommand;
import com.lorreno.videoview.commands.PauseCommand;
import com.lorreno.videoview.commands.PlayAudioCommand;
import com.lorreno.videoview.commands.PlayCommand;
import com.lorreno.videoview.commands.RecordCommand;
import com.lorreno.videoview.commands.ResumeCommand;
import com.lorreno.videoview.commands.SeekCommand;
import com.lorreno.videoview.commands.SnapPicCommand;
import com.lorreno.videoview.commands.StopAudioCommand;
import com.lorreno.videoview.commands.StopCommand;
import com.lorreno.videoview.commands.StopRecordCommand;

import java.util.ArrayList;
import java.util.List;

public class CellManager implements VideoWindowManager{
    /**
     * Created in the constructor with this manager as its owner. Every dispatcher-tree method
     * below delegates to it after a null check.
     */
    private DefaultEventDispatcher dispatcher;
    private CellWindowProvider cellFactory;
    /**
     * Holds windows in insertion order, and a window's index at insertion becomes its starting
     * grid position. getWindows returns this same list, so callers that change it change the
     * manager's state.
     */
    List<CellWindow2> cellWindows;
    /**
     * desCellWindow is set by WINDOW_DRAGING_START and cleared by WINDOW_DRAGING_END.
     * mSelectedWindow is assigned only in lockWindow. mMaxCellWindow is set by focusWindow and
     * muteWindow and cleared by startWindow and destroy, and while it is set isCirculating is
     * true.
     */
    private CellWindow2 desCellWindow, mSelectedWindow, mMaxCellWindow;
    /**
     * Holds the last flag passed to setCirculatePlay.
     */
    private boolean isShowSimpleSound = false;

    /**
     * The list and dispatcher must exist before initCellWindows runs, because addCellWindow adds
     * each window to the list and registers it through addChild, which needs the dispatcher.
     */
    public CellManager(SpliteMode type, CellWindowProvider provider) {
        cellWindows = new ArrayList<>();
        dispatcher = new DefaultEventDispatcher(this);
        this.cellFactory = provider;
        initCellWindows(type);
    }

    @Override
    public void dispatch(DispatchableEvent event) {
        if (AttributeUtils.isNull(dispatcher)) {
            Logger2.debug("apptest.CellManager", "sendEvent returned: mDispatcher == null");
            return;
        }
        dispatcher.dispatch(event);
    }

    /**
     * A CellWindowEvent is handled locally and never reaches the dispatcher, and the handler
     * always returns true. With no dispatcher, other events also report true, as if they had been
     * consumed.
     */
    @Override
    public boolean dispatchEvent(DispatchableEvent event) {
        if (event instanceof CellWindowEvent) {
            return handleCellWindowEvent((CellWindowEvent) event);
        }
        if (AttributeUtils.isNull(dispatcher)) {
            Logger2.debug("apptest.CellManager", "dispatchEvent returned: mDispatcher == null");
            return true;
        }
        return dispatcher.dispatchEvent(event);
    }

    @Override
    public void addChild(EventDispatcher child) {
        if (AttributeUtils.isNull(dispatcher)) {
            Logger2.debug("apptest.CellManager", "addChildDispatcher returned: mDispatcher == null");
            return;
        }
        dispatcher.addChild(child);
    }

    @Override
    public void removeChild(EventDispatcher child) {
        if (AttributeUtils.isNull(dispatcher)) {
            Logger2.debug("apptest.CellManager", "removeChildDispatcher returned: mDispatcher == null");
            return;
        }
        dispatcher.removeChild(child);
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        if (AttributeUtils.isNull(dispatcher)) {
            Logger2.debug("apptest.CellManager", "getParentDispatcher returned: mDispatcher == null");
            return null;
        }
        return dispatcher.getParentDispatcher();
    }

    @Override
    public void setParentDispatcher(EventDispatcher parent) {
        if (AttributeUtils.isNull(dispatcher)) {
            Logger2.debug("apptest.CellManager", "setParentDispatcher returned: mDispatcher == null");
            return;
        }
        dispatcher.setParentDispatcher(parent);
    }

    /**
     * When a talk is active this returns before touching either window. Otherwise the old window
     * gets onFocus if it is movable, and the new one gets getZoomLevel if it is movable and
     * playing. The zoom level's return value is not used.
     */
    private void setSelectedCellWindow(CellWindow2 newSelectedCellWindow) {
        CellWindow2 oldSelectedCellWindow = mSelectedWindow;
        if (isTalking())
            return;
        if (!AttributeUtils.isNull(oldSelectedCellWindow) && oldSelectedCellWindow.isMovable()) {
            oldSelectedCellWindow.onFocus();
        }
        if (!AttributeUtils.isNull(newSelectedCellWindow) && newSelectedCellWindow.isMovable() && newSelectedCellWindow.getPlayState() == PlayState.PLAYING) {
            newSelectedCellWindow.getZoomLevel();
        }
    }

    /**
     * Runs before lockWindow updates mSelectedWindow, so the reset applies to the previously
     * selected window. While circulating, no window is given the accent border.
     */
    void setSelectedWindowBorder(CellWindow2 cellWindow) {
        if (!AttributeUtils.isNull(mSelectedWindow))
            mSelectedWindow.setWindowBorder(ColorTheme.primaryText);
        if (isCirculating())
            return;
        cellWindow.setWindowBorder(ColorTheme.accentColor);
    }

    /**
     * A window already in the list is skipped. The position is read after the add, so the first
     * window gets position 0, the second 1, and so on.
     */
    private void addCellWindow(CellWindow2 cellWindow) {
        if (AttributeUtils.isNull(getWindows())) {
            Logger2.error("apptest.CellManager", "addCellWindow returned: getCellWindows == null");
            return;
        }
        if (!cellWindows.contains(cellWindow)) {
            cellWindows.add(cellWindow);
            cellWindow.setWinPos(getWindows().size() - 1);
            this.addChild(cellWindow);
        }
    }

    @Override
    public CellWindow2 getWindowAt(int windowId) {
        for (CellWindow2 window : getWindows()) {
            if (window.getWinID() == windowId) {
                return window;
            }
        }
        return null;
    }

    /**
     * For a mode whose count is 4, the provider is called four times, giving positions 0 to 3.
     * selectWindow(0) then takes its non-circulating branch, because no maximized window exists
     * yet, and it highlights the window whose ID is 0.
     */
    private void initCellWindows(SpliteMode type) {
        int winCount = type.getCount();
        for (int i = 0; i < winCount; i++) {
            addCellWindow(cellFactory.getCellWindow());
        }
        setAudioEnabled(true);
        selectWindow(0);
    }

    /**
     * Only grid positions are exchanged, and IDs stay with their windows. For example, a source at
     * position 1 and a destination at position 3 end up at 3 and 1.
     */
    private void swapCellWindow(CellWindow2 srcCellWindow, CellWindow2 dstCellWindow) {
        int tmpWinPos = srcCellWindow.getWinPos();
        srcCellWindow.setWinPos(dstCellWindow.getWinPos());
        dstCellWindow.setWinPos(tmpWinPos);
    }

    /**
     * Always reports the event as handled. EZOOM_BEGIN and any event ID not tested here fall
     * through without effect.
     */
    private boolean handleCellWindowEvent(CellWindowEvent event) {
        if (event.getEventId() == EventID.WINDOW_DRAGING_START) {
            // The field is overwritten even when no window matches, so a drag start with an
            // unknown ID leaves desCellWindow null.
            if (AttributeUtils.isNull(desCellWindow = getWindowAt(event.getWinId()))) {
                return true;
            }
            desCellWindow.bringToFront();
            desCellWindow.setWindowBorder(ColorTheme.lightSurface);
            // When a maximized window is dragged, every non-maximized window is hidden so that
            // only maximized ones stay visible.
            if (desCellWindow.isMaximized()) {
                for (CellWindow2 cellWindow : getWindows()) {
                    if (!cellWindow.isMaximized()) {
                        cellWindow.hide();
                    }
                }
            }
        } else if (event.getEventId() == EventID.WINDOW_DRAGING_END) {
            desCellWindow = null;
        } else if (event.getEventId() != EventID.EZOOM_BEGIN) {
            // zoom begin events are ignored here
            if (event.getEventId() == EventID.WINDOW_MAX) {
                focusWindow(event.getWinId());
            } else if (event.getEventId() == EventID.WINDOW_RESUME) {
                onMaximized(event.getWinId());
            }
        }
        return true;
    }

    /**
     * Ignores windowId and uses the selected window's ID. If nothing is selected, that ID is -1,
     * and only a window with ID -1 would be restored while all others are shown.
     */
    public void onMaximized(int windowId) {
        for (CellWindow2 cellWindow : getWindows()) {
            if (cellWindow.getWinID() == getSelectedWinID()) {
                cellWindow.restore();
                cellWindow.setWindowBorder(ColorTheme.accentColor);
            } else {
                cellWindow.show();
            }
        }
    }

    @Override
    public void setAudioEnabled(boolean isEnable) {
        if (isEnable) {
            for (CellWindow2 cellWindow : getWindows()) {
                cellWindow.restore();
            }
            return;
        }

        for (CellWindow2 cellWindow : getWindows()) {
            if (cellWindow.isMaximized()) {
                cellWindow.bringToFrontMaximized();
            } else {
                cellWindow.restore();
                // When mMaxCellWindow is set, every non-maximized window is hidden, whether or not
                // it was shown.
                if (!cellWindow.isShown() || !AttributeUtils.isNull(mMaxCellWindow)) {
                    cellWindow.hide();
                }
            }
        }
    }

    @Override
    public void focusWindow(int windowId) {
        CellWindow2 maxWindow = mMaxCellWindow = getWindowAt(windowId);
        for (CellWindow2 cellWindow : getWindows()) {
            if (cellWindow.getWinID() != windowId) {
                cellWindow.restore();
                cellWindow.hide();
            }
        }
        maxWindow.bringToFrontMaximized();
    }

    @Override
    public void stopAllWindows() {
        if (AttributeUtils.isNull(mSelectedWindow)) {
            Logger2.error("apptest.CellManager", "maximizeSelectedCellWindow: mSelectedWindow == null");
            return;
        }
        if (isCirculating()) {
            return;
        }
        mSelectedWindow.maximize();
    }

    /**
     * Called during a drag, since it reads desCellWindow. Returns -1 when the dragged window is
     * maximized or is over no other window. Otherwise it returns the first shown window, other than the
     * selected one, whose area holds its centre.
     */
    @Override
    public int getWindowCount() {
        // getCurrentWindow is null outside a drag, so the isMaximized call needs an active drag.
        CellWindow2 draggingWindow = getCurrentWindow();
        if (draggingWindow.isMaximized()) {
            return -1;
        }
        for (CellWindow2 cellWindow : getWindows()) {
            // Each candidate window serves as the area, and the dragged window's centre is tested
            // against it. Both must be ViewGroup instances for the casts to succeed.
            if (cellWindow != getSelectedWindow() && cellWindow.isShown() && ViewBounds.isCenterInside((ViewGroup) cellWindow, (ViewGroup) draggingWindow)) {
                return cellWindow.getWinID();
            }
        }
        return -1;
    }

    @Override
    public void selectWindow(int selectedWinId) {
        if (!isCirculating()) {
            for (CellWindow2 cellWindow : getWindows()) {
                cellWindow.setWindowBorder(selectedWinId == cellWindow.getWinID() ? ColorTheme.accentColor : ColorTheme.primaryText);
            }
        } else {
            getMaxCellWindow().setWindowBorder(ColorTheme.secondaryText);
        }
    }

    @Override
    public void setWindowSound(int windowId, boolean isDragEnd) {
        for (CellWindow2 cellWindow : getWindows()) {
            if (cellWindow != mSelectedWindow && cellWindow.isShown()) {
                cellWindow.setWindowBorder(cellWindow.getWinID() == windowId && !isDragEnd ? ColorTheme.lightSurface : ColorTheme.primaryText);
            }
        }
    }

    @Override
    public void setWindowInfo(int aWindowID, Player player) {
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aWindowID))) {
            Logger2.error("apptest.CellManager", "addPlayer returned: cellWindow == null");
            return;
        }
        cellWindow.setPlayer(player);
        if (player != null) {
            cellWindow.addChild(player);
            this.dispatch(new CellWindowEvent(EventID.ADD_CAMERA_SUCCESS, aWindowID));
        } else {
            Logger2.error("apptest.CellManager", "addPlayer returned: player == null");
        }
    }

    @Override
    public void setWindowMode(int aWindowID, int aFromType) {
        CellWindow2 srcCellWindow, desCellWindow;
        if (AttributeUtils.isNull(srcCellWindow = getWindowAt(aWindowID)) || AttributeUtils.isNull(desCellWindow = getWindowAt(aFromType))) {
            Logger2.error("apptest.CellManager", "swapCellWindow returned: srcCellWindow == null||desCellWindow == null");
            return;
        }
        swapCellWindow(srcCellWindow, desCellWindow);
        // When the destination was maximized, the source is maximized in its place through
        // focusWindow and announced as a new camera. Otherwise both are restored to grid size.
        if (!desCellWindow.isMaximized()) {
            srcCellWindow.restore();
            desCellWindow.restore();
            srcCellWindow.setWindowBorder(ColorTheme.accentColor);
        } else {
            focusWindow(aWindowID);
            this.dispatch(new CellWindowEvent(EventID.ADD_CAMERA_SUCCESS, srcCellWindow.getWinID()));
        }
        this.dispatch(new CellWindowEvent(EventID.WINDOW_SELECTED, srcCellWindow.getWinID()));
        // Runs last, so the destination ends with a primary border in both branches.
        desCellWindow.setWindowBorder(ColorTheme.primaryText);
    }

    @Override
    public void setWindowAdapter(int aWindowID, Matchable aRecordInfo) {
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aWindowID))) {
            Logger2.error("apptest.CellManager", "startRecord returned: cellWindow == null");
            return;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "startRecord returned: mPlayer == null");
            return;
        }
        Player player = cellWindow.getPlayer();
        RecordCommand event = new RecordCommand(player.getPlayerId());
        event.setRecordInfo(aRecordInfo);
        player.onEvent(event);
    }

    @Override
    public void releaseAll() {
        for (CellWindow2 window : this.getWindows()) {
            this.deselectWindow(window.getWinID());
        }
    }

    @Override
    public void destroy() {
        for (CellWindow2 window : getWindows()) {
            window.onBlur();
        }
        toggleFullScreen();
        mSelectedWindow = null;
        desCellWindow = null;
        mMaxCellWindow = null;
    }

    @Override
    public void unlockWindow(int aIndex) {
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aIndex))) {
            Logger2.error("apptest.CellManager", "removePlayer returned: cellWindow == null");
            return;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "removePlayer returned: mPlayer == null");
            return;
        }
        cellWindow.removeChild(cellWindow.getPlayer());
        cellWindow.stop();
        cellWindow.setPlayer(null);
    }

    @Override
    public void toggleFullScreen() {
        for (CellWindow2 cellWindow : getWindows()) {
            unlockWindow(cellWindow.getWinID());
        }
    }

    @Override
    public void closeWindow(int windowId) {
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(windowId))) {
            Logger2.error("apptest.CellManager", "closePTZ returned: cellWindow == null");
            return;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "isPTZOpened returned: mPlayer == null");
            return;
        }
        Player player = cellWindow.getPlayer();
        ClosePtzCommand closePTZEvent = new ClosePtzCommand(player.getPlayerId());
        player.onEvent(closePTZEvent);
    }


    @Override
    public void deselectWindow(int aIndex) {
        //根据winID取到指定的CellWindow
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aIndex))) {
            Logger2.error("apptest.CellManager", "play returned: cellWindow == null");
            return;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "play returned: mPlayer == null");
            return;
        }
        Player player = cellWindow.getPlayer();
        //使用事件调用播放接口
        player.onEvent(new PlayCommand(player.getPlayerId()));
    }

    @Override
    public void setWindowParams(int aIndex, PlayerSource data) {
        //根据winID取到指定的CellWindow
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aIndex))) {
            Logger2.error("apptest.CellManager", "snapPic returned: cellWindow == null");
            return;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "snapPic returned: mPlayer == null");
            return;
        }
        Player player = cellWindow.getPlayer();
        //使用事件调用播放接口
        SnapPicCommand event = new SnapPicCommand(player.getPlayerId(), data.getUrl(), data.getFlag(), data.getDecoder());
        player.onEvent(event);
    }

    @Override
    public void enableWindow(int aIndex) {
        //根据winID取到指定的CellWindow
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aIndex))) {
            Logger2.error("apptest.CellManager", "stop returned: cellWindow == null");
            return;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "stop returned: mPlayer == null");
            return;
        }
        Player player = cellWindow.getPlayer();
        //使用事件调用播放接口
        player.onEvent(new StopCommand(player.getPlayerId()));
    }

    @Override
    public void muteWindow(int windowId) {
        mMaxCellWindow = getSelectedWindow();
        for (CellWindow2 cellWindow : getWindows()) {
            if (cellWindow.getWinID() != windowId) {
                enableWindow(cellWindow.getWinID());
            }
        }
    }

    @Override
    public void closeAllWindows() {
        for (CellWindow2 cellWindow : getWindows()) {
            if (cellWindow.getWinID() == this.getSelectedWinID()) {
                if (cellWindow.isMovable()) {
                    cellWindow.getZoomLevel();
                }
            }
        }
    }

    /**
     * Closes the sound of every window whose sound is open.
     */
    @Override
    public void closeSound() {
        for (CellWindow2 cellWindow : getWindows()) {
            if (cellWindow.isMovable()) {
                cellWindow.onFocus();
            }
        }
    }

    @Override
    public void refreshWindows() {
        for (CellWindow2 cellWindow : getWindows()) {
            this.enableWindow(cellWindow.getWinID());
        }
    }

    @Override
    public void startAll() {
        if (AttributeUtils.isNull(mSelectedWindow)) {
            Logger2.error("apptest.CellManager", "maximizeOrResumeWindow: mSelectedWindow == null");
            return;
        }
        if (this.isCirculating()) {
            mSelectedWindow.resume();
        } else {
            mSelectedWindow.maximize();
        }
    }

    @Override
    public void startWindow(int aIndex) {
        mMaxCellWindow = null;
    }

    @Override
    public void swapWindows(int aIndex, int aPts) {
        //根据winID取到指定的CellWindow
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aIndex))) {
            Logger2.error("apptest.CellManager", "seek returned: cellWindow == null");
            return;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "seek returned: mPlayer == null");
            return;
        }
        Player player = cellWindow.getPlayer();
        //使用事件调用播放接口
        player.onEvent(new SeekCommand(player.getPlayerId(), aPts));
    }

    @Override
    public void stopWindow(int aIndex) {
        //根据winID取到指定的CellWindow
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aIndex))) {
            Logger2.error("apptest.CellManager", "stop returned: cellWindow == null");
            return;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "stop returned: mPlayer == null");
            return;
        }
        Player player = cellWindow.getPlayer();
        //使用事件调用播放接口
        player.onEvent(new StopCommand(player.getPlayerId(), true));
    }

    @Override
    public void startTalk(int aIndex) {
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aIndex))) {
            Logger2.error("apptest.CellManager", "closeSound returned: cellWindow == null");
            return;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "closeSound returned: mPlayer == null");
            return;
        }
        Player player = cellWindow.getPlayer();
        StopAudioCommand closeSoundEvent = new StopAudioCommand(player.getPlayerId());
        player.onEvent(closeSoundEvent);
    }

    @Override
    public void pauseWindow(int windowId) {
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(windowId))) {
            Logger2.error("apptest.CellManager", "openSound returned: cellWindow == null");
            return;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "openSound returned: mPlayer == null");
            return;
        }
        Player player = cellWindow.getPlayer();
        PlayAudioCommand openSoundEvent = new PlayAudioCommand(player.getPlayerId());
        player.onEvent(openSoundEvent);
    }

    @Override
    public void startCapture(int aIndex) {
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aIndex))) {
            Logger2.error("apptest.CellManager", "stopRecord returned: cellWindow == null");
            return;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "stopRecord returned: mPlayer == null");
            return;
        }
        Player player = cellWindow.getPlayer();
        StopRecordCommand event = new StopRecordCommand(player.getPlayerId());
        player.onEvent(event);
    }

    @Override
    public void hideWindow(int windowId) {
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(windowId))) {
            Logger2.error("apptest.CellManager", "openPTZ returned: cellWindow == null");
            return;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "openPTZ returned: mPlayer == null");
            return;
        }
        Player player = cellWindow.getPlayer();
        OpenPtzCommand openPtzEvent = new OpenPtzCommand(player.getPlayerId());
        player.onEvent(openPtzEvent);
    }

    @Override
    public void updateWindowInfo(int aWindowId, Player player) {
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aWindowId))) {
            Logger2.error("apptest.CellManager", "removePlayer returned: cellWindow == null");
            return;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "removePlayer returned: mPlayer == null");
            return;
        }
        cellWindow.removeChild(cellWindow.getPlayer());
        cellWindow.bindPlayer(player);
        cellWindow.stop();
        cellWindow.addChild(player);
        this.dispatch(new CellWindowEvent(EventID.ADD_CAMERA_SUCCESS, cellWindow.getWinID()));
    }

    @Override
    public void rebindWindow(int aIndex) {
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aIndex))) {
            Logger2.error("apptest.CellManager", "pausePlay returned: cellWindow == null");
            return;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "pausePlay returned: mPlayer == null");
            return;
        }
        Player player = cellWindow.getPlayer();
        //使用事件调用播放接口
        PauseCommand event = new PauseCommand(player.getPlayerId());
        player.onEvent(event);
    }

    @Override
    public void stopTalk(int aIndex) {
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aIndex))) {
            Logger2.error("apptest.CellManager", "resumePlay returned: cellWindow == null");
            return;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "resumePlay returned: mPlayer == null");
            return;
        }
        Player player = cellWindow.getPlayer();
        //使用事件调用播放接口
        ResumeCommand event = new ResumeCommand(player.getPlayerId());
        player.onEvent(event);
    }

    @Override
    public void lockWindow(int aIndex) {
        //根据winID取到指定的CellWindow
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aIndex))) {
            Logger2.error("apptest.CellManager", "setSelectedCellWindow returned: newSelectedCellWindow == null");
            return;
        }
        setSelectedCellWindow(cellWindow);
        setSelectedWindowBorder(cellWindow);
        mSelectedWindow = cellWindow;
    }

    @Override
    public Player getWindowInfo(int aIndex) {
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aIndex))) {
            Logger2.error("apptest.CellManager", "getPlayer returned: cellWindow == null");
            return null;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "getPlayer returned: mPlayer == null");
            return null;
        }
        return cellWindow.getPlayer();
    }

    @Override
    public Matchable getWindowData(int aIndex) {
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aIndex))) {
            Logger2.error("apptest.CellManager", "getPlayerSource returned: cellWindow == null");
            return null;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "getPlayState returned: mPlayer == null");
            return null;
        }
        return cellWindow.getPlayerSource();
    }

    @Override
    public int indexOfWindow(Matchable source) {
        for (CellWindow2 cellWindow : getWindows()) {
            if (cellWindow.hasPlayer() && !AttributeUtils.isNull(cellWindow.getPlayer().getPlayerSource()) && cellWindow.getPlayer().getPlayerSource().matches(source)) {
                return cellWindow.getWinID();
            }
        }
        return -1;
    }

    @Override
    public PlayState getPlayState(int aIndex) {
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aIndex))) {
            Logger2.error("apptest.CellManager", "getPlayState returned: cellWindow == null");
            return null;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "getPlayState returned: mPlayer == null");
            return null;
        }
        return cellWindow.getPlayState();
    }

    @Override
    public boolean isWindowMuted(int aIndex) {
        return getWindowAt(aIndex).hasPlayer();
    }

    @Override
    public boolean isWindowOpened(int aIndex) {
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aIndex))) {
            Logger2.error("apptest.CellManager", "isPTZOpened returned: cellWindow == null");
            return false;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "isPTZOpened returned: mPlayer == null");
            return false;
        }
        return cellWindow.isPTZOpened();
    }

    @Override
    public boolean isWindowEnabled(int aIndex) {
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aIndex))) {
            Logger2.error("apptest.CellManager", "isRecording returned: cellWindow == null");
            return false;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "isRecording returned: mPlayer == null");
            return false;
        }
        return cellWindow.isRecording();
    }

    @Override
    public boolean isPlaying() {
        if (isCirculating()) {
            CellWindow2 maxWindow = mMaxCellWindow;
            if (maxWindow == null && mSelectedWindow == null) {
                return false;
            }
            CellWindow2 recordWindow;
            if (maxWindow != null && maxWindow.hasPlayer()) {
                recordWindow = mMaxCellWindow;
            } else {
                CellWindow2 selectedWindow = mSelectedWindow;
                if (selectedWindow == null || !selectedWindow.hasPlayer()) {
                    return false;
                }
                recordWindow = mSelectedWindow;
            }
            return recordWindow.isRecording();
        }
        for (CellWindow2 cellWindow : getWindows()) {
            if (cellWindow.hasPlayer() && cellWindow.isRecording()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Out of circulation, the result is true only when the selected window is the one recording
     * window. For example, if only window 2 records and window 0 is selected, window 0's false
     * flag is returned. If windows 0 and 2 both record, the result is false.
     */
    public boolean isSelectedRecording() {
        CellWindow2 recordWindow;
        if (isCirculating()) {
            CellWindow2 maxWindow = mMaxCellWindow;
            if (maxWindow == null && mSelectedWindow == null) {
                return false;
            }
            if (maxWindow != null && maxWindow.hasPlayer()) {
                recordWindow = mMaxCellWindow;
            } else {
                CellWindow2 selectedWindow = mSelectedWindow;
                if (selectedWindow == null || !selectedWindow.hasPlayer()) {
                    return false;
                }
                recordWindow = mSelectedWindow;
            }
        } else {
            // only answered when exactly one window is recording
            int recordingCount = 0;
            for (CellWindow2 cellWindow : getWindows()) {
                if (cellWindow.hasPlayer() && cellWindow.isRecording()) {
                    recordingCount++;
                }
            }
            if (recordingCount != 1 || mSelectedWindow == null) {
                return false;
            }
            recordWindow = mSelectedWindow;
        }
        return recordWindow.isRecording();
    }

    @Override
    public boolean isWindowCapturing(int aIndex) {
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aIndex))) {
            Logger2.error("apptest.CellManager", "isSoundOpened returned: cellWindow == null");
            return false;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "isSoundOpened returned: mPlayer == null");
            return false;
        }
        return cellWindow.isMovable();
    }

    @Override
    public boolean isWindowSelected(int aIndex) {
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aIndex))) {
            Logger2.error("apptest.CellManager", "isTalkEnabled returned: cellWindow == null");
            return false;
        }
        if (!cellWindow.hasPlayer()) {
            Logger2.debug("apptest.CellManager", "isTalkEnabled returned: mPlayer == null");
            return false;
        }
        return cellWindow.isDraggable();
    }

    @Override
    public boolean isTalking() {
        if (isCirculating()) {
            CellWindow2 maxWindow = mMaxCellWindow;
            if (maxWindow == null && mSelectedWindow == null) {
                return false;
            }
            CellWindow2 talkWindow;
            if (maxWindow != null && maxWindow.hasPlayer()) {
                talkWindow = mMaxCellWindow;
            } else {
                CellWindow2 selectedWindow = mSelectedWindow;
                if (selectedWindow == null || !selectedWindow.hasPlayer()) {
                    return false;
                }
                talkWindow = mSelectedWindow;
            }
            return talkWindow.isDraggable();
        }
        for (CellWindow2 cellWindow : getWindows()) {
            if (cellWindow.hasPlayer() && cellWindow.isDraggable()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCurTalkWinID() {
        if (isCirculating()) {
            CellWindow2 maxWindow = mMaxCellWindow;
            if (maxWindow == null && mSelectedWindow == null) {
                return -1;
            }
            CellWindow2 talkWindow;
            if (maxWindow != null && maxWindow.hasPlayer()) {
                if (!mMaxCellWindow.isDraggable()) {
                    return -1;
                }
                talkWindow = mMaxCellWindow;
            } else {
                CellWindow2 selectedWindow = mSelectedWindow;
                if (selectedWindow == null || !selectedWindow.hasPlayer()) {
                    return -1;
                }
                if (!mSelectedWindow.isDraggable()) {
                    return -1;
                }
                talkWindow = mSelectedWindow;
            }
            return talkWindow.getWinID();
        }
        for (CellWindow2 cellWindow : getWindows()) {
            if (cellWindow.hasPlayer() && cellWindow.isDraggable()) {
                return cellWindow.getWinID();
            }
        }
        return -1;
    }

    @Override
    public int getWindowStatus(int aIndex) {
        //根据winID取到指定的CellWindow
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getWindowAt(aIndex))) {
            Logger2.debug("apptest.CellManager", "getPlayerID returned: cellWindow == null");
            return -1;
        }
        if (cellWindow.hasPlayer()) {
            Player player = cellWindow.getPlayer();
            return player.getPlayerId();
        }
        Logger2.debug("apptest.CellManager", "getPlayerID returned: mPlayer == null");
        return -1;
    }

    @Override
    public CellWindow2 getCurrentWindow() {
        return desCellWindow;
    }

    @Override
    public int getSelectedWinID() {
        if (AttributeUtils.isNull(mSelectedWindow)) {
            Logger2.error("apptest.CellManager", "getSelectedWinID returned: mSelectedWindow == null");
            return -1;
        }
        return mSelectedWindow.getWinID();
    }

    @Override
    public int getMaxWindowCount() {
        CellWindow2 cellWindow;
        if (AttributeUtils.isNull(cellWindow = getMaxCellWindow())) {
            Logger2.debug("apptest.CellManager", "getMaximizedWinID returned: cellWindow == null");
            return -1;
        }
        return cellWindow.getWinID();
    }

    @Override
    public boolean isCirculating() {
        return !AttributeUtils.isNull(mMaxCellWindow);
    }

    @Override
    public List<CellWindow2> getWindows() {
        return cellWindows;
    }

    @Override
    public int getWindowLimit() {
        return AttributeUtils.isNull(getWindows()) ? 0 : getWindows().size();
    }

    @Override
    public boolean isReady() {
        return desCellWindow != null;
    }

    public CellWindow2 getMaxCellWindow() {
        return mMaxCellWindow;
    }

    @Override
    public CellWindow2 getSelectedWindow() {
        return mSelectedWindow;
    }

    @Override
    public CellWindow2 getWindowView(int aWinPos) {
        for (CellWindow2 window : getWindows()) {
            if (window.getWinPos() == aWinPos) {
                return window;
            }
        }
        return null;
    }

    @Override
    public void setCirculatePlay(boolean isCirculatePlay) {
        isShowSimpleSound = isCirculatePlay;
        if (isCirculatePlay) {
            for (CellWindow2 cellWindow : getWindows()) {
                cellWindow.setCirculatePlay(true);
            }
        }
    }

    @Override
    public void setCoverViewAdapter(ViewProvider coverAdapter) {
        for (CellWindow2 cellWindow : getWindows()) {
            cellWindow.setCoverView(coverAdapter.getView(cellWindow.getWinID(), null, (ViewGroup) cellWindow));
        }
    }

    @Override
    public int getWindowType(int aWinPos) {
        for (CellWindow2 window : getWindows()) {
            if (window.getWinPos() == aWinPos) {
                return window.getWinID();
            }
        }
        return -1;
    }
}
