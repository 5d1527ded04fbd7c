/*
 * Hosts a grid of video cell windows inside an AbsoluteLayout and routes player and window events
 * to registered PlayerCallback listeners. Most public methods are thin pass-throughs to the
 * PageManager held in mPageWindowManager, and each of these logs and returns a default such as
 * false, -1, 0 or null when that manager is null. Events enter through dispatchEvent and are first
 * offered to processWindowEvent or processPlayerEvent, which call listeners and decide whether the
 * event is consumed; anything not consumed goes on to the DefaultEventDispatcher. Single-finger
 * touches pass through processMoveCellWinEvent, which drags the current cell window using
 * mLastRawX, mLastRawY and the offsets as shared state, with -1 meaning no move yet, and ends the
 * drag by deleting, swapping or snapping the window back. Talk is started and stopped through
 * LCSDK_Talk with parameters read from the window's PlayChannel source.
 */
package com.lorreno.videoview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.videoview.commands.LocalFileSource;
import com.lorreno.videoview.commands.SecureSource;
import com.lorreno.videoview.commands.UrlPlayerSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LCVideoView extends AbsoluteLayout implements PlayWindowHost, CellWindowProvider, EventDispatcher {
    /**
     * Returned by isFullScreen. When true, processWindowEvent passes the touch point carried by a
     * WINDOW_SELECTED event to listeners; when false it passes -1, -1.
     */
    private boolean mNeedSelectedPoint = false;
    /**
     * Returned by isSoundEnabled. While true, maximizeOrResume and resumeCurPage only log, and
     * endLongClickMove leaves a released drag unfinished.
     */
    private boolean mFreezeMode = false;
    /**
     * Height-to-width factor used by getWindowHeight outside landscape: a screen 1080 px wide
     * gives a view height of (int)(1080 * 0.5625) = 607 px.
     */
    private float mWindowAspectRatio = 0.5625F;
    /**
     * Listeners notified by the event branches, in the order they were added. The list is created
     * in init and only appended to by addWindowListener.
     */
    private List<PlayerCallback> mWindowListeners;
    /**
     * Distance in dp below the view's top edge that counts as dragging out. isDragOutOfBounds
     * converts it with dp2px, so at density 2 it becomes 70 px.
     */
    private int mDragThresholdDp = 35;
    /**
     * Scratch buffer refilled by getLocationOnScreen on each bounds check; index 1 holds the
     * view's top edge in screen coordinates.
     */
    int[] mLocationOnScreen = new int[2];
    /**
     * Screen position of the last move event in a drag. Together with the offsets below, -1 marks
     * that no move has been recorded yet; moveCellWindow sets them on the first move and
     * resetDragState puts them back to -1.
     */
    private int mLastRawX = -1;
    private int mLastRawY = -1;
    /**
     * Distance from the touch point to the dragged window's top-left corner, fixed on the first
     * move so the window follows the finger without jumping.
     */
    private int mOffsetX = -1;
    private int mOffsetY = -1;
    /**
     * A bare View added as a child in init. It stays GONE except during a drag, when
     * onStartDragging gives it a 2 px stroke and places it over the selected window's grid cell.
     */
    private View mDraggingBorderView;
    /**
     * When false, onConfigurationChanged skips cancelling the drag and calling
     * setAudioEnabled(false) on a change to portrait.
     */
    private boolean mNeedRefreshAllCellWindowLayout = true;
    /**
     * Orientation seen at the last configuration change, starting from the one read in init, so
     * onConfigurationChanged can tell whether it changed.
     */
    private int mOrientation = -1;
    /**
     * Cached display metrics, refreshed on each configuration change and read through
     * getDisplayMetrics.
     */
    private DisplayMetrics mDisplayMetrics;
    /**
     * Cached configuration. getWindowWidth and onConfigurationChanged overwrite it;
     * getWindowHeight and onLayout read its orientation.
     */
    private Configuration mConfiguration;
    /**
     * Holds the dispatcher links. dispatch, dispatchEvent, addChild, removeChild and the parent
     * and child getters all forward to it.
     */
    private DefaultEventDispatcher mDispatcher;
    /**
     * The PageManager created in init with this view as its host; it owns the windows, players and
     * pages that most public methods forward to.
     */
    private CellWindowDispatcher mPageWindowManager;

    /**
     * Each constructor loads attributes before init runs, so attribute handling is done before
     * init applies the background colour; attrs is null when the view is built from code.
     */
    public LCVideoView(Context context) {
        super(context);
        this.setAttribute(null);
        this.init();
    }

    public LCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setAttribute(attrs);
        this.init();
    }

    public LCVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setAttribute(attrs);
        this.init();
    }

    private void init() {
        // Runs before any cell window exists for this view, ahead of creating the PageManager
        // below.
        AbstractCellWindow.resetWinIdCreator();
        this.mWindowListeners = new ArrayList<>();
        // The border view is added and hidden before the PageManager is attached, so it is an
        // early child and starts out invisible.
        this.mDraggingBorderView = new View(this.getContext());
        this.addView(this.mDraggingBorderView);
        this.hideDraggingBorderView();
        this.mConfiguration = this.getResources().getConfiguration();
        this.mOrientation = this.mConfiguration.orientation;
        this.mDisplayMetrics = this.getResources().getDisplayMetrics();
        // The dispatcher must be created before addChild and dispatch run, because both only log
        // an error while mDispatcher is null.
        this.mDispatcher = new DefaultEventDispatcher(this);
        this.mPageWindowManager = new PageManager(this);
        this.addChild(this.mPageWindowManager);
        // Marks window 0 as selected at start-up; addChannels sends the same event after adding
        // players.
        this.dispatch(new CellWindowEvent(EventID.WINDOW_SELECTED, 0));

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
        // exception is printed and the default background is kept.
        try {
            this.setBackgroundColor(Color.parseColor(ColorTheme.darkBackground));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles PLAYER_BEGIN before listeners receive onOpenWindow. The window is looked up by the
     * event's window id and cast to LCCellWindow; nothing happens unless it exists and is movable.
     */
    private void handlePlayerBegin(PlayerEvent event) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "processCellWindowEvent: mPageWindowManager == null");
        } else {
            LCCellWindow win = (LCCellWindow)this.mPageWindowManager.getWindowAt(event.getWinId());
            if (win != null && win.isMovable()) {
                // An unselected window takes focus. For the selected window a zoom level of -1
                // triggers a PLAYER_SOUND_CHANGED event carrying the same player and window ids.
                if (win.getWinID() != this.mPageWindowManager.getSelectedWinID()) {
                    win.onFocus();
                } else if (-1 == win.getZoomLevel()) {
                    this.dispatch(new PlayerEvent(EventID.PLAYER_SOUND_CHANGED, event.getPlayerId(), event.getWinId()));
                }

            }
        }
    }

    /**
     * Runs at the end of every drag through resetDragState: each listener gets onBufferStart with
     * the window id, then the border view is hidden. The null check covers uninit having cleared
     * the border view.
     */
    private void onWindowDragEnd(int winID) {
        if (!AttributeUtils.isNull(this.mWindowListeners)) {
            Iterator iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                PlayerCallback listener = (PlayerCallback)iterator.next();
                listener.onBufferStart(winID);
            }
        }

        if (this.mDraggingBorderView != null) {
            this.mDraggingBorderView.setVisibility(View.GONE);
        }

    }

    /**
     * Called on ACTION_UP or ACTION_CANCEL with the current window. The drag is finished only when
     * freeze mode is off and the PageManager reports ready; every path returns false.
     */
    private boolean endLongClickMove(CellWindow2 win, float rawX, float rawY) {
        if (win == null) {
            Logger2.debug("apptest.VideoView", "onLongClickMoveEnd returned: win == null");
            return false;
        } else if (!this.isSoundEnabled() && this.isLayoutReady()) {
            this.finishWindowDrag(win);
            return false;
        } else {
            Logger2.debug("apptest.VideoView", "onLongClickMoveEnd returned: isFreezeMode == true && isDragging == false");
            return false;
        }
    }

    /**
     * Reacts to WINDOW_DRAGING_START. Listeners get onRecordStop, then the border view is shown
     * with a 2 px stroke in the accent colour over the selected window's cell.
     */
    private void onStartDragging(int winID) {
        if (!AttributeUtils.isNull(this.mWindowListeners)) {
            Iterator iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                PlayerCallback listener = (PlayerCallback)iterator.next();
                listener.onRecordStop(winID);
            }
        }

        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "onStartDragging: mPageWindowManager == null");
        } else if (this.mDraggingBorderView != null) {
            this.mDraggingBorderView.setVisibility(View.VISIBLE);

            try {
                // If the accent colour cannot be parsed, the new drawable is never set and the
                // previous background stays, but the view is still shown and positioned.
                this.mDraggingBorderView.setPadding(2, 2, 2, 2);
                GradientDrawable gDraw = new GradientDrawable();
                gDraw.setStroke(2, Color.parseColor(ColorTheme.accentColor));
                this.mDraggingBorderView.setBackgroundDrawable(gDraw);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            // The position comes from the selected window, not from the id in the event. Because
            // the view extends AbsoluteLayout the params are absolute: a cell rect of (540, 0,
            // 1080, 303) puts the border at x 540, y 0, sized 540 by 303 px.
            int win_pos = this.mPageWindowManager.getSelectedWindow().getWinPos();
            LayoutParams layoutParams = (LayoutParams)this.mDraggingBorderView.getLayoutParams();
            Rect r = this.getWindowRect(win_pos);
            // With a null rect the previous params are applied again unchanged.
            if (r != null) {
                layoutParams.x = r.left;
                layoutParams.y = r.top;
                layoutParams.width = r.right - r.left;
                layoutParams.height = r.bottom - r.top;
            }

            this.mDraggingBorderView.setLayoutParams(layoutParams);
        }
    }

    // A drag that reaches the top threshold of this view means the dragged window is deleted.
    private boolean isDragOutOfBounds() {
        // Both sides of the comparison are screen coordinates, so mLastRawY must already have been
        // updated by moveCellWindow when this runs.
        this.getLocationOnScreen(this.mLocationOnScreen);
        // Example: the view's top at 200 px on screen and density 2 give a limit of 270, so a last
        // touch y of 270 or less counts as out of bounds, including positions above the view.
        boolean isDragOutOfBounds = this.mLocationOnScreen[1] + this.dp2px(this.mDragThresholdDp) >= this.mLastRawY;
        return isDragOutOfBounds;
    }

    /**
     * Reached from processPlayerEvent for PlayerDataBackEvent instances whose id matched no
     * earlier branch. Data arrival is reported for any window; play time and file time only when
     * the event's player id equals getPlayerID of the selected window id. A false return lets
     * dispatchEvent forward the event to the dispatcher.
     */
    private boolean processPlayerDataEvent(PlayerDataBackEvent event) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "processCellWindowEvent: mPageWindowManager == null");
            return false;
        } else if (event.getEventId() == EventID.PLAYER_ON_RECEIVE_DATA) {
            // processPlayerEvent returns early when the listener list is null, so the list is
            // present here.
            Iterator iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                PlayerCallback listener = (PlayerCallback)iterator.next();
                listener.onReceiveData(event.getWinId(), event.getSourceType());
            }

            return true;
        } else if (event.getEventId() != EventID.PLAYER_TIME) {
            // PLAYER_ON_FILE_TIME reaches listeners with start and end times only for the selected
            // window's player; file times from other players return false.
            if (event.getEventId() == EventID.PLAYER_ON_FILE_TIME && event.getPlayerId() == this.getPlayerID(this.mPageWindowManager.getSelectedWinID())) {
                Iterator iterator = this.mWindowListeners.iterator();

                while(iterator.hasNext()) {
                    PlayerCallback listener = (PlayerCallback)iterator.next();
                    listener.onFileTime(event.getWinId(), event.getStartTime(), event.getEndTime());
                }

                return true;
            } else {
                return false;
            }
        } else if (event.getPlayerId() == this.getPlayerID(this.mPageWindowManager.getSelectedWinID())) {
            // PLAYER_TIME: the duration goes to listeners only for the selected window's player.
            Iterator iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                PlayerCallback listener = (PlayerCallback)iterator.next();
                listener.onPlayerTime(event.getWinId(), event.getDuration());
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps each player event id to one listener callback and returns true to consume it. For sound
     * change, PTZ state, pause-or-resume and seek start, only events from the selected window's
     * player reach listeners; the rest return false and travel on to the dispatcher. When the
     * PageManager is missing in those branches, the event is consumed without notifying anyone.
     */
    private boolean processPlayerEvent(PlayerEvent event) {
        if (AttributeUtils.isNull(this.mWindowListeners)) {
            Logger2.error("apptest.VideoView", "processPlayerEvent: mWindowListeners == null");
            return false;
        } else if (event.getEventId() == EventID.PLAYER_LOADING) {
            // PLAYER_LOADING is reported through onPlayStop with the window id.
            Iterator iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                PlayerCallback listener = (PlayerCallback)iterator.next();
                listener.onPlayStop(event.getWinId());
            }

            return true;
        } else if (event.getEventId() == EventID.PLAYER_BEGIN) {
            // Focus and the possible sound-change dispatch happen before listeners receive
            // onOpenWindow for the same window.
            this.handlePlayerBegin(event);
            Iterator iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                PlayerCallback listener = (PlayerCallback)iterator.next();
                listener.onOpenWindow(event.getWinId());
            }

            return true;
        } else if (event.getEventId() == EventID.PLAYER_ERROR) {
            Iterator iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                PlayerCallback listener = (PlayerCallback)iterator.next();
                // onError receives the event's url and index besides the window id.
                listener.onError(event.getWinId(), event.getUrl(), event.getIndex());
            }

            return true;
        } else if (event.getEventId() == EventID.PLAYER_ERROR_CALL_BACK) {
            Iterator iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                PlayerCallback listener = (PlayerCallback)iterator.next();
                // PLAYER_ERROR_CALL_BACK passes the event id itself, so listeners can tell the
                // kind apart.
                listener.onEvent(event.getEventId(), event.getWinId(), event.getIndex(), event.getUrl());
            }

            return true;
        } else if (event.getEventId() == EventID.PLAYER_FINISHED) {
            Iterator iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                PlayerCallback listener = (PlayerCallback)iterator.next();
                listener.onPlayFinished(event.getWinId());
            }

            return true;
        } else if (event.getEventId() == EventID.PLAYER_STOPPED) {
            Iterator iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                PlayerCallback listener = (PlayerCallback)iterator.next();
                listener.onSoundChanged(event.getWinId());
            }

            return true;
        } else if (event.getEventId() == EventID.PLAYER_BAD_FILE) {
            Iterator iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                PlayerCallback listener = (PlayerCallback)iterator.next();
                listener.onBadFile(event.getWinId());
            }

            return true;
        } else if (event.getEventId() == EventID.PLAYER_KEY_MISMATCH) {
            Iterator iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                PlayerCallback listener = (PlayerCallback)iterator.next();
                // PLAYER_KEY_MISMATCH and PLAYER_RTSP_AUTHORIZATION_FAIL share onFullScreen and
                // differ only in the flag: false here, true for the authorization failure.
                listener.onFullScreen(event.getWinId(), false);
            }

            return true;
        } else if (event.getEventId() == EventID.PLAYER_RTSP_AUTHORIZATION_FAIL) {
            Iterator iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                PlayerCallback listener = (PlayerCallback)iterator.next();
                // Logs once per listener, not once per event.
                Log.i("32752", "player_rtsp_authorization_fail");
                listener.onFullScreen(event.getWinId(), true);
            }

            return true;
        } else if (event.getEventId() == EventID.PLAYER_SEEK_FAILED) {
            Iterator iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                PlayerCallback listener = (PlayerCallback)iterator.next();
                listener.onStreamStopped(event.getWinId());
            }

            return true;
        } else {
            PlayerCallback listener;
            Iterator iterator;
            // Seek success, record state change, record failure and the two snapshot results reach
            // every listener without a player check.
            if (event.getEventId() == EventID.PLAYER_SEEK_SUCCESS) {
                iterator = this.mWindowListeners.iterator();

                while(iterator.hasNext()) {
                    listener = (PlayerCallback)iterator.next();
                    listener.onRecordFinish(event.getWinId());
                }

                return true;
            } else if (event.getEventId() == EventID.PLAYER_SOUND_CHANGED) {
                if (AttributeUtils.isNull(this.mPageWindowManager)) {
                    Logger2.error("apptest.VideoView", "processCellWindowEvent: mPageWindowManager == null");
                    return true;
                } else if (event.getPlayerId() == this.getPlayerID(this.mPageWindowManager.getSelectedWinID())) {
                    // Sound changes reach listeners through onFinish only when the player id
                    // matches the selected window's player.
                    iterator = this.mWindowListeners.iterator();

                    while(iterator.hasNext()) {
                        listener = (PlayerCallback)iterator.next();
                        listener.onFinish(event.getWinId());
                    }

                    return true;
                } else {
                    return false;
                }
            } else if (event.getEventId() == EventID.PLAYER_RECORD_STATE_CHANGED) {
                iterator = this.mWindowListeners.iterator();

                while(iterator.hasNext()) {
                    listener = (PlayerCallback)iterator.next();
                    listener.onDisconnect(event.getWinId());
                }

                return true;
            } else if (event.getEventId() == EventID.PLAYER_RECORD_FAILED) {
                iterator = this.mWindowListeners.iterator();

                while(iterator.hasNext()) {
                    listener = (PlayerCallback)iterator.next();
                    listener.onVideoSizeChanged(event.getWinId());
                }

                return true;
            } else if (event.getEventId() == EventID.PLAYER_PTZ_STATE_CHANGED) {
                if (AttributeUtils.isNull(this.mPageWindowManager)) {
                    Logger2.error("apptest.VideoView", "processCellWindowEvent: mPageWindowManager == null");
                    return true;
                } else if (event.getPlayerId() == this.getPlayerID(this.mPageWindowManager.getSelectedWinID())) {
                    iterator = this.mWindowListeners.iterator();

                    while(iterator.hasNext()) {
                        listener = (PlayerCallback)iterator.next();
                        listener.onReconnect(event.getWinId());
                    }

                    return true;
                } else {
                    return false;
                }
            } else if (event.getEventId() == EventID.PLAYER_SNAP_PIC_SUCCESS) {
                iterator = this.mWindowListeners.iterator();

                while(iterator.hasNext()) {
                    listener = (PlayerCallback)iterator.next();
                    listener.onStreamStart(event.getWinId());
                }

                return true;
            } else if (event.getEventId() == EventID.PLAYER_SNAP_PIC_FAILED) {
                iterator = this.mWindowListeners.iterator();

                while(iterator.hasNext()) {
                    listener = (PlayerCallback)iterator.next();
                    listener.onTimeout(event.getWinId());
                }

                return true;
            } else if (event.getEventId() == EventID.PLAYER_PAUSE_OR_RESUME) {
                if (AttributeUtils.isNull(this.mPageWindowManager)) {
                    Logger2.error("apptest.VideoView", "processCellWindowEvent: mPageWindowManager == null");
                    return true;
                } else {
                    if (event.getPlayerId() == this.getPlayerID(this.mPageWindowManager.getSelectedWinID())) {
                        iterator = this.mWindowListeners.iterator();

                        while(iterator.hasNext()) {
                            listener = (PlayerCallback)iterator.next();
                            listener.onPlayStart(event.getWinId());
                        }

                        return true;
                    }

                    return false;
                }
            } else if (event.getEventId() == EventID.PLAYER_SEEK_START) {
                if (AttributeUtils.isNull(this.mPageWindowManager)) {
                    Logger2.error("apptest.VideoView", "processCellWindowEvent: mPageWindowManager == null");
                    return true;
                } else {
                    if (event.getPlayerId() == this.getPlayerID(this.mPageWindowManager.getSelectedWinID())) {
                        iterator = this.mWindowListeners.iterator();

                        while(iterator.hasNext()) {
                            listener = (PlayerCallback)iterator.next();
                            listener.onCloseWindow(event.getWinId());
                        }

                        return true;
                    }

                    return false;
                }
            } else {
                // Any id left over is tried as a data event; other event types return false so
                // dispatchEvent forwards them.
                return event instanceof PlayerDataBackEvent ? this.processPlayerDataEvent((PlayerDataBackEvent)event) : false;
            }
        }
    }

    /**
     * Static, so it can run before any view exists; it only resets the player index kept by
     * PlayerImpl.
     */
    public static void initPlayerSdk() {
        PlayerImpl.resetPlayerIndex();
    }

    /**
     * Runs on every move event. The PageManager's getWindowCount result is taken as the suggested
     * swap target and passed to setWindowSound with the out-of-bounds flag; the border view is
     * then recoloured with the light surface colour.
     */
    private void updateSwapWindowBorder(boolean isDragOutOfBounds) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "showDesSwapWindowBorder: mPageWindowManager == null");
        } else {
            int suggestSwapWinID = this.mPageWindowManager.getWindowCount();
            this.mPageWindowManager.setWindowSound(suggestSwapWinID, isDragOutOfBounds);
            this.setDraggingCopyWindowBorderColor(ColorTheme.lightSurface);
        }
    }

    /**
     * Ends a drag. If a move was recorded, the window is deleted when dragged out of bounds,
     * otherwise swapped with the suggested target unless maximized, and WINDOW_DRAGING_END is
     * dispatched with window id -1. A press released without moving only dispatches the end event.
     * Either way resetDragState then clears the drag and snaps the window to its cell.
     */
    private void finishWindowDrag(CellWindow2 win) {
        int win_id = win.getWinID();
        int suggestSwapWinID = -1;
        boolean needResetRect;
        // moveCellWindow sets both coordinates together, so either one differing from -1 means at
        // least one move event arrived.
        if (this.mLastRawX != -1 || this.mLastRawY != -1) {
            if (this.isDragOutOfBounds()) {
                this.onWindowDeleted(win_id);
            } else if (!win.isMaximized()) {
                // A maximized window is never swapped, so its suggested id stays -1.
                suggestSwapWinID = this.trySwapWindow(win);
            }

            this.dispatch(new CellWindowEvent(EventID.WINDOW_DRAGING_END, -1));
            needResetRect = false;
            // needResetRect is true whenever no swap partner was taken, including after a delete.
            // resetDragState reapplies the grid rect whatever the flag.
            if (suggestSwapWinID == -1) {
                needResetRect = true;
            }
        } else {
            // No movement means there is nothing to delete or swap.
            needResetRect = false;
            if (!AttributeUtils.isNull(this.mWindowListeners)) {
                this.dispatch(new CellWindowEvent(EventID.WINDOW_DRAGING_END, -1));
            }
        }

        this.resetDragState(win, needResetRect);
    }

    /**
     * Reloads the metrics only if the cache is empty; init and onConfigurationChanged normally
     * keep it filled.
     */
    private DisplayMetrics getDisplayMetrics() {
        if (this.mDisplayMetrics == null) {
            this.mDisplayMetrics = this.getResources().getDisplayMetrics();
        }

        return this.mDisplayMetrics;
    }

    /**
     * The first move only records the anchor: the touch's raw position and its offset from the
     * window's current left and top. Later moves place the window at the touch minus that offset.
     * Example: window left 100 and first touch x 160 give offset 60; a later touch at x 200 lays
     * the window out at left 140. Since the offset mixes raw screen coordinates with parent
     * coordinates, the gap between the two frames is absorbed into it.
     */
    private void moveCellWindow(LCCellWindow win, float rawX, float rawY) {
        if (this.mLastRawX != -1 && this.mLastRawY != -1) {
            int originX = (int)rawX;
            int x = originX - this.mOffsetX;
            int originY = (int)rawY;
            int y = originY - this.mOffsetY;
            // layout is called directly, leaving the window's layout params as they were;
            // resetDragState sets the grid rect again when the drag ends.
            win.layout(x, y, x + win.getWidth(), y + win.getHeight());
            this.mLastRawX = originX;
            this.mLastRawY = originY;
        } else {
            this.mLastRawX = (int)rawX;
            this.mLastRawY = (int)rawY;
            this.mOffsetX = this.mLastRawX - win.getLeft();
            this.mOffsetY = this.mLastRawY - win.getTop();
        }

        // The bounds state is recomputed from the just-updated mLastRawY and sent both to the
        // PageManager and to listeners.
        boolean isDragOutOfBounds = this.isDragOutOfBounds();
        this.updateSwapWindowBorder(isDragOutOfBounds);
        if (AttributeUtils.isNull(this.mWindowListeners)) {
            Logger2.error("apptest.VideoView", "doingMoveCellWinEvent: mWindowListeners == null");
        } else {
            Iterator iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                PlayerCallback listener = (PlayerCallback)iterator.next();
                // Each listener gets onMuteChanged with the out-of-bounds flag, then onScroll with
                // the raw position just stored.
                listener.onMuteChanged(win.getWinID(), isDragOutOfBounds);
                listener.onScroll(win.getWinID(), this.mLastRawX, this.mLastRawY);
            }

        }
    }

    /**
     * Falls back to a density of 1.5 when resources or metrics are missing. Adding 0.5 before
     * truncation rounds positive values to the nearest pixel: 35 dp at 1.5 gives 52.5 + 0.5 = 53
     * px.
     */
    private int dp2px(float dpValue) {
        float scale;
        if (!AttributeUtils.isNull(this.getResources()) && !AttributeUtils.isNull(this.getResources().getDisplayMetrics())) {
            scale = this.getResources().getDisplayMetrics().density;
        } else {
            scale = 1.5F;
            Logger2.debug("apptest.VideoView", "dp2px: default value scale = 1.5f");
        }

        return (int)(dpValue * scale + 0.5F);
    }

    /**
     * Clears the drag anchors so the next move starts a new drag, restores the window's border
     * colour, moves it back onto its computed cell and lets onWindowDragEnd notify listeners and
     * hide the border view.
     */
    private void resetDragState(CellWindow2 win, boolean needResetRect) {
        this.mLastRawX = -1;
        this.mLastRawY = -1;
        this.mOffsetX = -1;
        this.mOffsetY = -1;
        // A maximized window gets the maxed border colour; any other gets the accent colour.
        win.setWindowBorder(win.isMaximized() ? ColorTheme.secondaryText : ColorTheme.accentColor);
        // The rect is recomputed from the window's current position, undoing the direct layout
        // calls made while moving.
        Rect r = this.getWindowRect(win.getWinPos());
        if (r != null) {
            win.setWindowRect(r);
        }

        this.onWindowDragEnd(win.getWinID());
    }

    /**
     * Abandons any drag in progress on the selected window without deleting or swapping it. Does
     * nothing unless isLayoutReady returns true.
     */
    private void cancelDragging() {
        if (this.isLayoutReady()) {
            if (!AttributeUtils.isNull(this.mWindowListeners)) {
                this.dispatch(new CellWindowEvent(EventID.WINDOW_DRAGING_END, -1));
            }

            // resetDragState runs even when no drag was active, so listeners still receive
            // onBufferStart for the selected window, and its border and rect are reset.
            this.resetDragState(this.mPageWindowManager.getSelectedWindow(), false);
        }
    }

    /**
     * attrs is null for the code-only constructor and is passed on as is.
     */
    private void setAttribute(AttributeSet attrs) {
        ColorAttrLoader.loadColorAttrs(attrs);
    }

    /**
     * Builds a fresh GradientDrawable on each call. If the colour string fails to parse, the
     * drawable is still set but without a stroke, so the border view shows no outline.
     */
    private void setDraggingCopyWindowBorderColor(String color) {
        if (this.mDraggingBorderView != null) {
            this.mDraggingBorderView.setPadding(2, 2, 2, 2);
            GradientDrawable gDraw = new GradientDrawable();

            try {
                gDraw.setStroke(2, Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            this.mDraggingBorderView.setBackgroundDrawable(gDraw);
        }

    }

    /**
     * Starts from the full view area given by getWindowWidth and getWindowHeight. In grid mode
     * RectSplitter cuts out the cell for winPos; when maximized every position gets a copy of the
     * full area.
     */
    private Rect getWindowRect(int winPos) {
        // Width is computed first, and getWindowWidth refreshes mConfiguration, so the height call
        // sees the current orientation.
        Rect r = new Rect(0, 0, this.getWindowWidth(), this.getWindowHeight());
        return !this.isMaximized() ? RectSplitter.splitRect(winPos, r) : RectSplitter.copyRect(r);
    }

    private void hideDraggingBorderView() {
        if (this.mDraggingBorderView != null) {
            this.mDraggingBorderView.setVisibility(View.GONE);
        }

    }

    /**
     * Sends an event through the DefaultEventDispatcher; without one the event is dropped with a
     * log line.
     */
    @Override
    public void dispatch(DispatchableEvent event) {
        if (AttributeUtils.isNull(this.mDispatcher)) {
            Logger2.error("apptest.VideoView", "sendEvent returned: mDispatcher == null");
        } else {
            this.mDispatcher.dispatch(event);
        }
    }

    /**
     * Answered by the PageManager's isWindowMuted for the given position.
     */
    public boolean isCameraExist(int winPos) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "isCameraExist: mPageWindowManager == null");
            return false;
        } else {
            return this.mPageWindowManager.isWindowMuted(winPos);
        }
    }

    /**
     * Wraps each channel in a PtzEventHandler, adds them all to the PageManager and reselects
     * window 0. srcList is iterated before the manager check, so it must not be null; an empty
     * list still triggers the reselection.
     */
    public void addChannels(List<PlayChannel> srcList) {
        List<Player> players = new ArrayList<Player>();
        Iterator iterator = srcList.iterator();

        while(iterator.hasNext()) {
            PlayChannel item = (PlayChannel)iterator.next();
            players.add(new PtzEventHandler(item));
        }

        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "addChannels: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.addPlayers(players);
            this.dispatch(new CellWindowEvent(EventID.WINDOW_SELECTED, 0));
        }
    }

    /**
     * Returns true as soon as one window on the current page is not playing and may play. A window
     * qualifies if its channel is online and its source is a SecureSource with a non-empty token
     * or not marked secure, in which case CAN_PLAY is also set to true; otherwise its stored
     * CAN_PLAY flag decides. Windows with no player or no source are skipped.
     */
    public boolean isCurPageNeedToPlay() {
        Player player = null;
        int curPageCellCount = this.getCurPageCellCount();

        for(int i = 0; i < curPageCellCount; ++i) {
            if (AttributeUtils.isNull(this.mPageWindowManager)) {
                Logger2.error("apptest.VideoView", "isCurPageNeedToPlay returned: mPageWindowManager == null");
                return false;
            }

            // With one cell, the loop index is replaced by the selected window id. After that pass
            // the index is at least 1 for any id of 0 or more, so only that window is checked.
            if (curPageCellCount == 1) {
                i = this.getSelectedWinID();
            }

            player = this.mPageWindowManager.getWindowInfo(i);
            if (AttributeUtils.isNull(player)) {
                Logger2.error("apptest.VideoView", "isCurPageNeedToPlay returned: player == null");
                continue;
            }

            Matchable source = player.getPlayerSource();
            if (AttributeUtils.isNull(source)) {
                Logger2.error("apptest.VideoView", "isCurPageNeedToPlay returned: source == null");
                continue;
            }

            // PLAY_STATE is compared by reference with PlayState.PLAYING; windows already playing
            // are passed over.
            if (player.getSerializable("lc.player.property.PLAY_STATE") != PlayState.PLAYING) {
                if (player.getBoolean("lc.player.property.PROPERTY_CHANNEL_ONLINE") && source instanceof SecureSource) {
                    SecureSource ss = (SecureSource)source;
                    // A non-empty token, or a source not marked secure, is enough to play; the
                    // result is written back as CAN_PLAY so later checks see it.
                    if (!TextUtils.isEmpty(ss.getToken()) || !ss.isSecure()) {
                        player.putBoolean("lc.player.property.CAN_PLAY", true);
                        return true;
                    }
                }

                // The flag is read again through getBooleanProperty, which looks the player up by
                // the same index.
                boolean canPlay = this.getBooleanProperty(i, "lc.player.property.CAN_PLAY");
                if (canPlay) {
                    return true;
                }
            }
        }

        // Also returned when the page has no cells, including the count of 0 that
        // getCurPageCellCount gives without a manager.
        return false;
    }

    /**
     * Maps to the PageManager's stopWindow for the position.
     */
    public void stopWindow(int winPos) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "stop: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.stopWindow(winPos);
        }
    }

    /**
     * Any drag is cancelled first, even in freeze mode; only then does freeze mode skip the
     * startAll call.
     */
    public void maximizeOrResume() {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "maximizeOrResume: mPageWindowManager == null");
        } else {
            this.cancelDragging();
            if (this.isSoundEnabled()) {
                Logger2.debug("apptest.VideoView", "maximizeOrResume: isFreezeMode = true");
            } else {
                this.mPageWindowManager.startAll();
            }
        }
    }

    /**
     * Reports the window's isZoomable result; an id with no window gives false.
     */
    public boolean isRunP2p(int winPos) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "isRunP2p: mPageWindowManager == null");
            return false;
        } else {
            CellWindow2 cellWindow = this.mPageWindowManager.getWindowAt(winPos);
            if (AttributeUtils.isNull(cellWindow)) {
                Logger2.error("apptest.VideoView", "isRunP2p returned: cellWindow == null");
                return false;
            } else {
                return cellWindow.isZoomable();
            }
        }
    }

    /**
     * Maps to setWindowParams with the given source.
     */
    public void snapPic(int winPos, PlayerSource source) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "snapPic: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.setWindowParams(winPos, source);
        }
    }

    /**
     * Checks freeze mode before cancelling the drag, so in freeze mode a drag in progress is left
     * alone, unlike in maximizeOrResume. Otherwise it cancels the drag and calls stopAllWindows.
     */
    public void resumeCurPage() {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "maximizeOrResume: mPageWindowManager == null");
        } else if (this.isSoundEnabled()) {
            Logger2.debug("apptest.VideoView", "maximizeOrResume: isFreezeMode = true");
        } else {
            this.cancelDragging();
            this.mPageWindowManager.stopAllWindows();
        }
    }

    /**
     * Adds the channels as addChannels does, then selects and focuses the cell that should hold
     * the entry at storeIndex, turning the page forward when that index lies past the current
     * page.
     */
    public void addChannelsAt(List<PlayChannel> srcList, int storeIndex) {
        List<Player> players = new ArrayList<Player>();
        Iterator iterator = srcList.iterator();

        while(iterator.hasNext()) {
            PlayChannel item = (PlayChannel)iterator.next();
            players.add(new PtzEventHandler(item));
        }

        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "addChannels: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.addPlayers(players);
            // listIndex is the 1-based count, so the page turns only when storeIndex is at least
            // the per-page limit: with 4 per page, storeIndex 3 stays on the page and 4 turns it.
            int listIndex = storeIndex + 1;
            if (listIndex > this.mPageWindowManager.getWindowLimit()) {
                // Example with 4 cells per page: storeIndex 5 gives listIndex 6 and pageCount 1,
                // so storeIndex becomes 1 and the current page moves forward by one. The
                // subtraction uses the number of cells per page.
                int pageCount = (int)Math.floor((double)storeIndex / (double)this.mPageWindowManager.getWindowLimit());
                storeIndex -= this.mPageWindowManager.getWindowLimit() * pageCount;
                // The turn is relative to the current page. With 4 per page, storeIndex 9 gives
                // pageCount 2, an in-page index of 1 and a move two pages ahead.
                this.mPageWindowManager.setCurPage(this.mPageWindowManager.getCurPageIndex() + pageCount);
                // refreshPage reloads the page just set before the cell is looked up.
                this.mPageWindowManager.refreshPage(this.mPageWindowManager.getCurPageIndex());
            }

            // The in-page index is mapped through getWindowType to the position that is then
            // selected, announced with WINDOW_SELECTED and focused, in that order.
            int store_pos = this.mPageWindowManager.getWindowType(storeIndex);
            this.mPageWindowManager.selectWindow(store_pos);
            this.dispatch(new CellWindowEvent(EventID.WINDOW_SELECTED, store_pos));
            this.mPageWindowManager.focusWindow(store_pos);
        }
    }

    /**
     * Also reached from finishWindowDrag when a window is dragged out of bounds. Listeners hear
     * onPause2 first, then the PageManager's unlockWindow runs for the same id.
     */
    public void onWindowDeleted(int winID) {
        if (!AttributeUtils.isNull(this.mWindowListeners)) {
            Iterator iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                PlayerCallback listener = (PlayerCallback)iterator.next();
                listener.onPause2(winID);
            }
        }

        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "onDelete: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.unlockWindow(winID);
        }
    }

    /**
     * Maps to the PageManager's isWindowOpened for the position.
     */
    public boolean isPTZOpened(int winPos) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "isPTZOpened: mPageWindowManager == null");
            return false;
        } else {
            return this.mPageWindowManager.isWindowOpened(winPos);
        }
    }

    /**
     * Maps to isWindowSelected on the PageManager.
     */
    public boolean isTalkEnabled(int winPos) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "isTalkEnabled: mPageWindowManager == null");
            return false;
        } else {
            return this.mPageWindowManager.isWindowSelected(winPos);
        }
    }

    /**
     * Maps to getWindowStatus and gives -1 without a manager. The event filters pass the selected
     * window id here and compare the result with an event's player id.
     */
    public int getPlayerID(int winPos) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "getPlayerID: mPageWindowManager == null");
            return -1;
        } else {
            return this.mPageWindowManager.getWindowStatus(winPos);
        }
    }

    /**
     * Maps to rebindWindow on the PageManager.
     */
    public void pauseWindow(int winPos) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "pause: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.rebindWindow(winPos);
        }
    }

    /**
     * Maps to playPage on the PageManager.
     */
    public void playCurPage() {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "playCurPage: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.playPage();
        }
    }

    /**
     * Maps to closeAllWindows on the PageManager.
     */
    public void resumeSound() {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "resumeSound: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.closeAllWindows();
        }
    }

    /**
     * Maps each window event id to listener callbacks. WINDOW_SELECTED, WINDOW_MAX, WINDOW_RESUME
     * and WINDOW_DRAGING_START return false so dispatchEvent also forwards them to the dispatcher;
     * the other handled ids return true and stop there, and unknown ids return false.
     */
    boolean processWindowEvent(CellWindowEvent event) {
        PlayerCallback listener;
        Iterator iterator;
        if (AttributeUtils.isNull(this.mWindowListeners)) {
            Logger2.error("apptest.VideoView", "processCellWindowEvent: mWindowListeners == null");
            return false;
        } else if (event.getEventId() == EventID.WINDOW_SELECTED) {
            if (AttributeUtils.isNull(this.mPageWindowManager)) {
                Logger2.error("apptest.VideoView", "processCellWindowEvent: mPageWindowManager == null");
                return false;
            } else {
                // The PageManager's lockWindow runs for the selected id before listeners are told.
                this.mPageWindowManager.lockWindow(event.getWinId());
                float[] point;
                Iterator pointIterator;
                // In full-screen mode the point comes from the event's Bundle under
                // SELECTED_POINT, which must then hold a float array of at least two values; a
                // missing Bundle gives (0, 0). Outside full-screen mode listeners get (-1, -1).
                if (this.isFullScreen()) {
                    Bundle bundle = (Bundle)event.getPayload();
                    if (bundle == null) {
                        point = new float[]{0.0F, 0.0F};
                    } else {
                        point = (float[])bundle.getSerializable("SELECTED_POINT");
                    }

                    pointIterator = this.mWindowListeners.iterator();

                    while(pointIterator.hasNext()) {
                        listener = (PlayerCallback)pointIterator.next();
                        listener.onPositionChanged(event.getWinId(), point[0], point[1]);
                    }
                } else {
                    pointIterator = this.mWindowListeners.iterator();

                    while(pointIterator.hasNext()) {
                        listener = (PlayerCallback)pointIterator.next();
                        listener.onPositionChanged(event.getWinId(), -1.0F, -1.0F);
                    }
                }

                return false;
            }
        } else if (event.getEventId() == EventID.WINDOW_MAX) {
            iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                listener = (PlayerCallback)iterator.next();
                // WINDOW_MAX and WINDOW_RESUME share onPreCheck: 1 for maximize, 0 for resume.
                listener.onPreCheck(event.getWinId(), 1);
            }

            return false;
        } else if (event.getEventId() == EventID.WINDOW_RESUME) {
            iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                listener = (PlayerCallback)iterator.next();
                listener.onPreCheck(event.getWinId(), 0);
            }

            return false;
        } else if (event.getEventId() == EventID.EZOOM_BEGIN) {
            iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                listener = (PlayerCallback)iterator.next();
                listener.onSnapshot(event.getWinId());
            }

            return true;
        } else if (event.getEventId() == EventID.EZOOMING) {
            iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                listener = (PlayerCallback)iterator.next();
                // The payload must be a non-null Float for the unboxing to succeed; the same holds
                // for PTZ_ZOOMING.
                listener.onSpeedChanged(event.getWinId(), (Float)event.getPayload());
            }

            return true;
        } else if (event.getEventId() == EventID.EZOOM_END) {
            iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                listener = (PlayerCallback)iterator.next();
                listener.onRecordStart(event.getWinId());
            }

            return true;
        } else if (event.getEventId() == EventID.SLIPPING_BEGIN) {
            iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                listener = (PlayerCallback)iterator.next();
                // SLIPPING_BEGIN, FlINGING and SLIPPING_END each carry a Direction payload, passed
                // to onStartMove, onStopMove and onMove in turn.
                listener.onStartMove(event.getWinId(), (Direction)event.getPayload());
            }

            return true;
        } else if (event.getEventId() == EventID.FlINGING) {
            iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                listener = (PlayerCallback)iterator.next();
                listener.onStopMove(event.getWinId(), (Direction)event.getPayload());
            }

            return true;
        } else if (event.getEventId() == EventID.SLIPPING_END) {
            iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                listener = (PlayerCallback)iterator.next();
                listener.onMove(event.getWinId(), (Direction)event.getPayload());
            }

            return true;
        } else if (event.getEventId() == EventID.PTZ_ZOOM_BEGIN) {
            iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                listener = (PlayerCallback)iterator.next();
                listener.onLoadStart(event.getWinId());
            }

            return true;
        } else if (event.getEventId() == EventID.PTZ_ZOOMING) {
            iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                listener = (PlayerCallback)iterator.next();
                listener.onScaleChanged(event.getWinId(), (Float)event.getPayload());
            }

            return true;
        } else if (event.getEventId() == EventID.PTZ_ZOOM_END) {
            iterator = this.mWindowListeners.iterator();

            while(iterator.hasNext()) {
                listener = (PlayerCallback)iterator.next();
                // PTZ_ZOOM_END carries a ZoomType payload.
                listener.onZoomChanged(event.getWinId(), (ZoomType)event.getPayload());
            }

            return true;
        } else {
            Iterator listenerIterator;
            if (event.getEventId() == EventID.WINDOW_DRAGING_START) {
                // The border is set up here, and false lets the start event continue to the
                // dispatcher as well.
                this.onStartDragging(event.getWinId());
                return false;
            } else if (event.getEventId() == EventID.PAGE_CHANGE_END) {
                Logger2.debug("apptest.VideoView", "processCellWindowEvent:  == " + event.toString());
                listenerIterator = this.mWindowListeners.iterator();

                while(listenerIterator.hasNext()) {
                    listener = (PlayerCallback)listenerIterator.next();
                    // The Bundle is read again for each listener and must carry cur_page_index,
                    // page_size and page_change_dir. PAGE_CHANGE_END goes to onPageTurning and
                    // PAGE_CHANGE_START to onPageTurned.
                    Bundle bundle = (Bundle)event.getPayload();
                    listener.onPageTurning(event.getWinId(), bundle.getInt("cur_page_index"), bundle.getInt("page_size"), (PageChange)bundle.getSerializable("page_change_dir"));
                }

                return true;
            } else if (event.getEventId() == EventID.PAGE_CHANGE_START) {
                Logger2.debug("apptest.VideoView", "processCellWindowEvent:  == " + event.toString());
                listenerIterator = this.mWindowListeners.iterator();

                while(listenerIterator.hasNext()) {
                    listener = (PlayerCallback)listenerIterator.next();
                    Bundle bundle = (Bundle)event.getPayload();
                    listener.onPageTurned(event.getWinId(), bundle.getInt("cur_page_index"), bundle.getInt("page_size"), (PageChange)bundle.getSerializable("page_change_dir"));
                }

                return true;
            } else if (event.getEventId() == EventID.ADD_CAMERA) {
                Iterator cameraIterator = this.mWindowListeners.iterator();

                while(cameraIterator.hasNext()) {
                    listener = (PlayerCallback)cameraIterator.next();
                    listener.onPlayPause(event.getWinId());
                }

                return true;
            } else if (event.getEventId() == EventID.WINDOW_SIZE_CHANGED) {
                listenerIterator = this.mWindowListeners.iterator();

                while(listenerIterator.hasNext()) {
                    listener = (PlayerCallback)listenerIterator.next();
                    Bundle bundle = (Bundle)event.getPayload();
                    // WINDOW_SIZE_CHANGED passes the cell width and height from its Bundle to
                    // onSeek.
                    listener.onSeek(event.getWinId(), bundle.getInt("cell_window_width"), bundle.getInt("cell_window_height"));
                }

                return true;
            } else if (event.getEventId() == EventID.ADD_CAMERA_SUCCESS) {
                listenerIterator = this.mWindowListeners.iterator();

                while(listenerIterator.hasNext()) {
                    listener = (PlayerCallback)listenerIterator.next();
                    listener.onBufferEnd(event.getWinId());
                }

                return true;
            } else if (event.getEventId() == EventID.REMOVE_CAMERA_SUCCESS) {
                listenerIterator = this.mWindowListeners.iterator();

                while(listenerIterator.hasNext()) {
                    listener = (PlayerCallback)listenerIterator.next();
                    listener.onPlayResume(event.getWinId());
                }

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Drives dragging of the current window from touch input. ACTION_MOVE (2) moves it and
     * ACTION_UP (1) or ACTION_CANCEL (3) ends the drag, both consuming the event; any other
     * action, such as ACTION_DOWN, returns false so normal dispatch runs. Nothing is handled until
     * isLayoutReady is true.
     */
    boolean processMoveCellWinEvent(MotionEvent moveEvent) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "processMoveCellWinEvent: mPageWindowManager == null");
            return false;
        } else if (!this.isLayoutReady()) {
            return false;
        } else {
            // The current window is cast to LCCellWindow, the type getCellWindow creates.
            LCCellWindow win = (LCCellWindow)this.mPageWindowManager.getCurrentWindow();
            if (AttributeUtils.isNull(win)) {
                Logger2.error("apptest.VideoView", "processMoveCellWinEvent: win == null");
                return false;
            } else {
                if (moveEvent.getAction() == 2) {
                    this.moveCellWindow(win, moveEvent.getRawX(), moveEvent.getRawY());
                    return true;
                } else if (moveEvent.getAction() != 1 && moveEvent.getAction() != 3) {
                    return false;
                } else {
                    // The up or cancel event is consumed whatever endLongClickMove returns.
                    this.endLongClickMove(win, moveEvent.getRawX(), moveEvent.getRawY());
                    return true;
                }
            }
        }
    }

    /**
     * Maps to the PageManager's pauseWindow.
     */
    public void openSound(int winPos) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "openSound: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.pauseWindow(winPos);
        }
    }

    /**
     * Stores the value on the player at the given position; a position without a player is skipped
     * silently, as in the other put methods below.
     */
    public void putBooleanProperty(int winPos, String key, boolean value) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "putBooleanProperty: mPageWindowManager == null");
        } else {
            Player player = this.mPageWindowManager.getWindowInfo(winPos);
            if (player != null) {
                player.putBoolean(key, value);
            }
        }
    }

    /**
     * Maps to the PageManager's closeSound without a position.
     */
    public void closeSound() {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "closeSound: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.closeSound();
        }
    }

    public void putIntProperty(int winPos, String key, int value) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "putIntProperty: mPageWindowManager == null");
        } else {
            Player player = this.mPageWindowManager.getWindowInfo(winPos);
            if (player != null) {
                player.putInt(key, value);
            }
        }
    }

    public void putSerializableProperty(int winPos, String key, Serializable value) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "putSerializableProperty: mPageWindowManager == null");
        } else {
            Player player = this.mPageWindowManager.getWindowInfo(winPos);
            if (player != null) {
                player.putSerializable(key, value);
            }
        }
    }

    public void putStringProperty(int winPos, String key, String value) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "putStringProperty: mPageWindowManager == null");
        } else {
            Player player = this.mPageWindowManager.getWindowInfo(winPos);
            if (player != null) {
                player.putString(key, value);
            }
        }
    }

    /**
     * Maps to swapWindows with the position and seekPos.
     */
    public void seek(int winPos, int seekPos) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "seek: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.swapWindows(winPos, seekPos);
        }
    }

    /**
     * Calls onBufferEnd for windows the PageManager reports through isWindowMuted. When maximized
     * only the selected window is checked; otherwise every window from getWindows is, giving one
     * call per listener for each matching window.
     */
    public void refreshCurPagePlayersAndPlay() {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "refreshCurPagePlayersAndPlay: mPageWindowManager == null");
        } else if (!AttributeUtils.isNull(this.mWindowListeners)) {
            Iterator iterator;
            PlayerCallback listener;
            if (this.isMaximized()) {
                iterator = this.mWindowListeners.iterator();

                while(iterator.hasNext()) {
                    listener = (PlayerCallback)iterator.next();
                    // The check does not depend on the listener, so it gives the same answer on
                    // each pass of this loop.
                    if (this.mPageWindowManager.isWindowMuted(this.mPageWindowManager.getSelectedWinID())) {
                        listener.onBufferEnd(this.mPageWindowManager.getSelectedWinID());
                    }
                }
            } else {
                iterator = this.mPageWindowManager.getWindows().iterator();

                while(iterator.hasNext()) {
                    CellWindow2 cellWindow = (CellWindow2)iterator.next();
                    Iterator listenerIterator = this.mWindowListeners.iterator();

                    while(listenerIterator.hasNext()) {
                        listener = (PlayerCallback)listenerIterator.next();
                        if (this.mPageWindowManager.isWindowMuted(cellWindow.getWinID())) {
                            listener.onBufferEnd(cellWindow.getWinID());
                        }
                    }
                }
            }

        } else {
            Logger2.error("apptest.VideoView", "refreshCurPagePlayersAndPlay: mWindowListeners == null");
        }
    }

    public boolean isCurPageTalkOpened() {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "isCurPageTalkOpened: mPageWindowManager == null");
            return false;
        } else {
            return this.mPageWindowManager.isFullScreen();
        }
    }

    /**
     * Looks up the player now at the position and hands it with the bundle to replacePlayer; a
     * null player is passed on as is.
     */
    public void addCloudRecordCamera(int winPos, BundleStore bundle) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "addCloudRecordCamera: mPageWindowManager == null");
        } else {
            Player player = this.mPageWindowManager.getWindowInfo(winPos);
            this.mPageWindowManager.replacePlayer(winPos, player, bundle);
        }
    }

    /**
     * open maps to hideWindow and false to closeWindow.
     */
    public void openPTZ(int winPos, boolean open) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "openPTZ: mPageWindowManager == null");
        } else if (open) {
            this.mPageWindowManager.hideWindow(winPos);
        } else {
            this.mPageWindowManager.closeWindow(winPos);
        }
    }

    /**
     * Maps to stopTalk on the PageManager.
     */
    public void resume(int winPos) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "resume: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.stopTalk(winPos);
        }
    }

    /**
     * Maps to startTalk on the PageManager.
     */
    public void closeSound(int winPos) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "closeSound: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.startTalk(winPos);
        }
    }

    /**
     * Maps to startCapture on the PageManager.
     */
    public void stopRecord(int winPos) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "stopRecord: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.startCapture(winPos);
        }
    }

    /**
     * Sets the token on the window's source when it is a SecureSource; instanceof is false for
     * null, so a position without a source is skipped.
     */
    public void setLocalPlayerString(int winPos, String str) {
        Matchable playerSource = this.getPlayerSource(winPos);
        if (playerSource != null && playerSource instanceof SecureSource) {
            ((SecureSource)playerSource).setToken(str);
        }

    }

    /**
     * Sets the device uuid when the source is a PlayChannel; other sources are left alone.
     */
    public void setChannelString(int winPos, String str) {
        Matchable playerSource = this.getPlayerSource(winPos);
        if (playerSource != null && playerSource instanceof PlayChannel) {
            ((PlayChannel)playerSource).setDeviceUuid(str);
        }

    }

    /**
     * Ready state comes from the PageManager; drag handling and cancelDragging do nothing until it
     * is true.
     */
    @Override
    public boolean isLayoutReady() {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "isDragging: mPageWindowManager == null");
            return false;
        } else {
            return this.mPageWindowManager.isReady();
        }
    }

    /**
     * Records whether talk targets the channel and whether it is open; sources that are not
     * PlayChannel are ignored.
     */
    public void setTalkState(int winPos, boolean isTalkToChannel, boolean isOpened) {
        Matchable playerSource = this.getPlayerSource(winPos);
        if (playerSource != null && playerSource instanceof PlayChannel) {
            PlayChannel playChannelSource = (PlayChannel)playerSource;
            this.putBooleanProperty(winPos, "lc.player.property.IS_TALK_TO_CHANNEL", isTalkToChannel);
            // Channel talk state is stored on the window's player. Device talk state goes into the
            // channel's ChannelInfo, which addChannel may share between channels whose infos
            // match.
            if (isTalkToChannel) {
                this.putBooleanProperty(winPos, "lc.player.property.TALK_STATE", isOpened);
            } else {
                // Writing to the ChannelInfo makes the device talk state visible to every
                // PlayChannel holding that same ChannelInfo.
                ChannelInfo ps = playChannelSource.getChannel();
                ps.putFlag("lc.player.property.TALK_STATE", isOpened);
            }

        }
    }

    /**
     * Maps to getWindowData; null without a manager.
     */
    @Override
    public Matchable getPlayerSource(int winPos) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "getPlayerSource: mPageWindowManager == null");
            return null;
        } else {
            return this.mPageWindowManager.getWindowData(winPos);
        }
    }

    /**
     * Maps to setWindowAdapter with the URL source.
     */
    public void startRecord(int winPos, UrlPlayerSource source) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "startRecord: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.setWindowAdapter(winPos, source);
        }
    }

    /**
     * Same check as isCurPageRecordingOn: both return the PageManager's isPlaying.
     */
    public boolean isCurPageRecordingCloud() {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "isCurPageRecording: mPageWindowManager == null");
            return false;
        } else {
            return this.mPageWindowManager.isPlaying();
        }
    }

    /**
     * Starts talk for the window's PlayChannel source; other sources do nothing. Low stream levels
     * use the direct call and return, and the rest build the parameter list for
     * LCSDK_Talk.startTalk.
     */
    public void startTalk(int winPos, boolean isTransfer, boolean isTalkToChannel, boolean isP2p) {
        Matchable playerSource = this.getPlayerSource(winPos);
        if (playerSource != null && playerSource instanceof PlayChannel) {
            PlayChannel playChannelSource = (PlayChannel)playerSource;
            // Stream levels below 2 (P2P) go through the direct talk call
            if (playChannelSource.getStreamLevel() < 2) {
                // The device id and channel number are passed with fixed false and true flags;
                // isTransfer, isTalkToChannel and isP2p play no part on this path.
                LCSDK_Talk.startDHTalk(playChannelSource.getDeviceId(), playChannelSource.getChannelNo(), false, true);
                return;
            }

            String dev = playChannelSource.getChannelId();
            // Device talk uses channel 0 and channel talk the source's channel number. The same
            // stream type fills both stream arguments.
            int talkChannel = isTalkToChannel ? playChannelSource.getChannelNo() : 0;
            int tStreamType = playChannelSource.getStreamType();
            int streamType = playChannelSource.getStreamType();
            // Transfer selects a rate value of 5, otherwise 0; a source not marked secure sets
            // noNeedEncrypt to 1.
            int rate = isTransfer ? 5 : 0;
            int noNeedEncrypt = !playChannelSource.isSecure() ? 1 : 0;
            // The token is passed as is when Md5Util.isSameOrEmpty accepts it for this device id, and
            // converted otherwise. A relayed channel always uses the signature conversion and turns
            // clearFrame off.
            String vendor_cloud = Md5Util.isSameOrEmpty(playChannelSource.getToken(), playChannelSource.getDeviceId()) ? playChannelSource.getToken() : Md5Util.md5Lower(playChannelSource.getToken());
            boolean clearFrame = true;
            // This overwrites the token value chosen above.
            if (playChannelSource.isUseRelay()) {
                vendor_cloud = Md5Util.buildSignature(playChannelSource.getToken());
                clearFrame = false;
            }

            // isTalkToChannel also picks the talk type string, and isP2p picks the mode, call or
            // talk.
            String talkType = isTalkToChannel ? "channel" : "device";
            String talkMode = isP2p ? "call" : "talk";
            int direction = 0;
            int pri = 0;
            boolean isDig = false;
            boolean isTest = false;
            String mac = "";
            boolean noEncode = false;
            // The remaining arguments are fixed: direction and priority 0, the boolean flags
            // false, an empty mac and null in the slot before it.
            LCSDK_Talk.startTalk(dev, talkChannel, tStreamType, streamType, rate, noNeedEncrypt, vendor_cloud, clearFrame, talkType, talkMode, direction, pri, isDig, isTest, null, mac, noEncode);
        }

    }

    /**
     * A single-pointer event is offered to the drag handler first; if it declines, or there are
     * several pointers, the children get it. The result is true in every case, so this view keeps
     * receiving the rest of each gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent moveEvent) {
        if (moveEvent.getPointerCount() == 1 && this.processMoveCellWinEvent(moveEvent)) {
            return true;
        } else {
            super.dispatchTouchEvent(moveEvent);
            return true;
        }
    }

    /**
     * Maps to deselectWindow on the PageManager.
     */
    public void play(int winPos) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "play: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.deselectWindow(winPos);
        }
    }

    /**
     * Stops sound, sample audio and talk through LCSDK_Talk, then marks talk as closed. The source
     * is cast to PlayChannel, so the position must hold a PlayChannel source or none.
     */
    public void closeTalk(int winPos) {
        Log.i("info", "closeTalk=" + winPos);
        PlayChannel playChannelSource = (PlayChannel)this.getPlayerSource(winPos);
        LCSDK_Talk.stopSound();
        LCSDK_Talk.stopSampleAudio();
        LCSDK_Talk.stopTalk();

        // Reuses the stored IS_TALK_TO_CHANNEL flag so the closed state goes where setTalkState
        // wrote the open state: the player property or the ChannelInfo.
        this.setTalkState(winPos, this.getBooleanProperty(winPos, "lc.player.property.IS_TALK_TO_CHANNEL"), false);
    }

    /**
     * Maps to stopPage on the PageManager.
     */
    public void stopCurPage() {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "stopCurPage: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.stopPage();
        }
    }

    /**
     * Maps to enableWindow on the PageManager.
     */
    public void stopPlayer(int winPos) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "stop: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.enableWindow(winPos);
        }
    }

    /**
     * Maps to isWindowEnabled on the PageManager.
     */
    public boolean isRecording(int winPos) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "isRecording: mPageWindowManager == null");
            return false;
        } else {
            return this.mPageWindowManager.isWindowEnabled(winPos);
        }
    }

    /**
     * Asks the PageManager for a swap target through getWindowCount and, unless it is -1, calls
     * setWindowMode with the dragged window id and that target. The target is returned, and
     * finishWindowDrag reads -1 as no swap.
     */
    int trySwapWindow(CellWindow2 source) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "trySwapWindow: mPageWindowManager == null");
            return -1;
        } else {
            int suggestSwapWinID = this.mPageWindowManager.getWindowCount();
            if (suggestSwapWinID != -1) {
                this.mPageWindowManager.setWindowMode(source.getWinID(), suggestSwapWinID);
            }

            return suggestSwapWinID;
        }
    }

    /**
     * Children of the DefaultEventDispatcher, or null without it.
     */
    public List<EventDispatcher> getChildDispatchers() {
        if (AttributeUtils.isNull(this.mDispatcher)) {
            Logger2.error("apptest.VideoView", "getChildDispatchers returned: mDispatcher == null");
            return null;
        } else {
            return this.mDispatcher.getChildren();
        }
    }

    /**
     * One cell while maximized, otherwise the PageManager's window limit; isCurPageNeedToPlay
     * loops over this count.
     */
    public int getCurPageCellCount() {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "isMaximized: mPlayerManager == null");
            return 0;
        } else {
            return this.isMaximized() ? 1 : this.mPageWindowManager.getWindowLimit();
        }
    }

    /**
     * Maps to getCurTalkWinID; -1 without a manager.
     */
    public int getCurTalkWinID() {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "getCurTalkWinID: mPageWindowManager == null");
            return -1;
        } else {
            return this.mPageWindowManager.getCurTalkWinID();
        }
    }

    public int getPageSize() {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "getPageSize: mPageWindowManager == null");
            return 0;
        } else {
            return this.mPageWindowManager.getPageSize();
        }
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        if (AttributeUtils.isNull(this.mDispatcher)) {
            Logger2.error("apptest.VideoView", "getParentDispatcher returned: mDispatcher == null");
            return null;
        } else {
            return this.mDispatcher.getParentDispatcher();
        }
    }

    /**
     * -1 when there is no manager.
     */
    public int getSelectedWinID() {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "getSelectedWinID: mPageWindowManager == null");
            return -1;
        } else {
            return this.mPageWindowManager.getSelectedWinID();
        }
    }

    /**
     * In landscape (orientation 2) the height is the screen height minus vertical padding, so the
     * view fills the screen; otherwise it is the screen width times mWindowAspectRatio, 1080 px
     * wide giving 607 px.
     */
    @Override
    public int getWindowHeight() {
        // Refills the configuration only if missing; getWindowWidth normally refreshes it first.
        if (this.mConfiguration == null) {
            this.mConfiguration = this.getResources().getConfiguration();
        }

        DisplayMetrics displayMetrics = this.getDisplayMetrics();
        int screenWidthPixels = displayMetrics.widthPixels;
        int screenHeightPixels = displayMetrics.heightPixels;
        return this.mConfiguration.orientation == 2 ? screenHeightPixels - (this.getPaddingBottom() + this.getPaddingTop()) : (int)((float)screenWidthPixels * this.mWindowAspectRatio);
    }

    /**
     * Re-reads the configuration on every call. In landscape the width comes from fresh
     * default-display metrics minus horizontal padding, for example 2400 - (16 + 16) = 2368 px;
     * otherwise it is the cached metrics' full width.
     */
    @Override
    public int getWindowWidth() {
        this.mConfiguration = this.getResources().getConfiguration();
        if (this.mConfiguration.orientation == 2) {
            int padding = this.getPaddingLeft() + this.getPaddingRight();
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels - padding;
        } else {
            return this.getDisplayMetrics().widthPixels;
        }
    }

    /**
     * Exposes freeze mode through this interface method.
     */
    @Override
    public boolean isSoundEnabled() {
        return this.mFreezeMode;
    }

    /**
     * Each call creates a new LCCellWindow and adds it as a child of this layout before returning
     * it.
     */
    @Override
    public CellWindow2 getCellWindow() {
        LCCellWindow win = new LCCellWindow(this.getContext());
        this.addView(win);
        return win;
    }

    /**
     * Reuses a player already matching the bundle, otherwise wraps the bundle in a new
     * RecordEventHandler, and sets the result at the position.
     */
    public void addCloudCamera(int winPos, BundleStore bundle) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "addCloudRecordCamera: mPageWindowManager == null");
        } else {
            Player player = this.mPageWindowManager.findPlayer(bundle);
            if (player == null) {
                this.mPageWindowManager.setWindowInfo(winPos, new RecordEventHandler(bundle));
            } else {
                this.mPageWindowManager.setWindowInfo(winPos, player);
            }

        }
    }

    /**
     * Maps to isWindowCapturing on the PageManager.
     */
    public boolean isSoundOpened(int winPos) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "isSoundOpened: mPageWindowManager == null");
            return false;
        } else {
            return this.mPageWindowManager.isWindowCapturing(winPos);
        }
    }

    /**
     * Returns mNeedSelectedPoint, set by setNeedSelectedPoint.
     */
    @Override
    public boolean isFullScreen() {
        return this.mNeedSelectedPoint;
    }

    /**
     * Maps to playOtherWindowsOfCurPage with the given position.
     */
    public void playOtherWindows(int winPos) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "playOtherWindowsOfCurPage: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.playOtherWindowsOfCurPage(winPos);
        }
    }

    /**
     * Clears the border view reference, so later border updates meet the null checks and do
     * nothing, then destroys the PageManager. The listeners and dispatcher stay in place.
     */
    public void uninit() {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "uninit: mPageWindowManager == null");
        } else {
            this.mDraggingBorderView = null;
            this.mPageWindowManager.destroy();
        }
    }

    /**
     * Same reuse rule as addCloudCamera, creating a CellWindowWrapper for a local file source with
     * no matching player.
     */
    public void addLocalCamera(int winPos, LocalFileSource source) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "addLocalCamera: mPageWindowManager == null");
        } else {
            Player player = this.mPageWindowManager.findPlayer(source);
            if (player == null) {
                this.mPageWindowManager.setWindowInfo(winPos, new CellWindowWrapper(source));
            } else {
                this.mPageWindowManager.setWindowInfo(winPos, player);
            }

        }
    }

    /**
     * null without a manager.
     */
    @Override
    public PlayState getPlayState(int winPos) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "getPlayState: mPageWindowManager == null");
            return null;
        } else {
            return this.mPageWindowManager.getPlayState(winPos);
        }
    }

    /**
     * Refreshes the cached metrics and configuration, then cancels any drag and calls
     * setAudioEnabled(false) when refresh is enabled, the new orientation is portrait (1) and the
     * view is shown or the orientation changed. The new orientation is stored afterwards in every
     * case, and the superclass is called last.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        Logger2.debug("apptest.VideoView", "onConfigurationChanged: newConfig" + newConfig);
        this.mDisplayMetrics = this.getResources().getDisplayMetrics();
        this.mConfiguration = newConfig;
        // Computed before mOrientation is overwritten below.
        boolean isOrientationChanged = this.mOrientation != newConfig.orientation;
        if (this.mNeedRefreshAllCellWindowLayout && newConfig.orientation == 1 && (this.isShown() || isOrientationChanged)) {
            if (AttributeUtils.isNull(this.mPageWindowManager)) {
                Logger2.error("apptest.VideoView", "onConfigurationChanged: mPageWindowManager == null");
            } else {
                this.cancelDragging();
                this.mPageWindowManager.setAudioEnabled(false);
            }
        }

        this.mOrientation = newConfig.orientation;
        super.onConfigurationChanged(newConfig);
    }

    /**
     * After the superclass lays out the children, a changed layout in landscape while the view is
     * shown cancels any drag and calls setAudioEnabled(false).
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size clause is true for every bottom and right value, so only the changed flag,
        // landscape orientation and isShown decide.
        if (changed && this.mConfiguration.orientation == 2 && (bottom == this.getDisplayMetrics().heightPixels && right == this.getDisplayMetrics().widthPixels || bottom != this.getDisplayMetrics().heightPixels || right != this.getDisplayMetrics().widthPixels) && this.isShown()) {
            if (AttributeUtils.isNull(this.mPageWindowManager)) {
                Logger2.error("apptest.VideoView", "onLayout: mPageWindowManager == null");
            } else {
                this.cancelDragging();
                this.mPageWindowManager.setAudioEnabled(false);
            }
        }

    }

    /**
     * Reuses a player already matching the source. Otherwise the new channel first adopts the
     * ChannelInfo of an existing matching channel, then gets a new PtzEventHandler at the
     * position.
     */
    public void addChannel(int winPos, PlayChannel source) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "addChannel: mPageWindowManager == null");
        } else {
            Player player = this.mPageWindowManager.findPlayer(source);
            if (player == null) {
                // A null player list skips the sharing step, and the channel keeps its own
                // ChannelInfo.
                List<Player> players = this.mPageWindowManager.getPlayers();
                if (players != null) {
                    Iterator iterator = players.iterator();

                    // Share the ChannelInfo of an already added channel of the same device
                    while(iterator.hasNext()) {
                        Player item = (Player)iterator.next();
                        if (!(item.getPlayerSource() instanceof PlayChannel)) {
                            continue;
                        }
                        PlayChannel psource = (PlayChannel)item.getPlayerSource();
                        // The first matching set wins, so the new channel shares it instead of
                        // keeping its own. Only players whose source is a PlayChannel are
                        // compared here.
                        if (psource.getChannel().matches(source.getChannel())) {
                            source.setChannel(psource.getChannel());
                            break;
                        }
                    }
                }

                this.mPageWindowManager.setWindowInfo(winPos, new PtzEventHandler(source));
            } else {
                this.mPageWindowManager.setWindowInfo(winPos, player);
            }

        }
    }

    /**
     * Maximized state is the PageManager's isCirculating; false without a manager, which makes
     * getWindowRect split the area.
     */
    public boolean isMaximized() {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "isMaximized: mPlayerManager == null");
            return false;
        } else {
            return this.mPageWindowManager.isCirculating();
        }
    }

    /**
     * Looks up a ChannelInfo by the given path through getPlayerByName; null without a manager.
     */
    public ChannelInfo takePicture(String absPath) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "snapPic: mPageWindowManager == null");
            return null;
        } else {
            return this.mPageWindowManager.getPlayerByName(absPath);
        }
    }

    /**
     * isCurPageNeedToPlay and closeTalk read flags through this.
     */
    public boolean getBooleanProperty(int winPos, String key) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "getBooleanProperty: mPageWindowManager == null");
            return false;
        } else {
            Player player = this.mPageWindowManager.getWindowInfo(winPos);
            // A missing player reads as false.
            return player != null ? player.getBoolean(key) : false;
        }
    }

    public void setCoverViewAdapter(ViewProvider viewProvider) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "setCoverViewAdapter: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.setCoverViewAdapter(viewProvider);
        }
    }

    /**
     * Read back through isSoundEnabled; nothing else changes when it is set.
     */
    public void setFreezeMode(boolean freezeMode) {
        this.mFreezeMode = freezeMode;
    }

    /**
     * Maps to setCirculatePlay on the PageManager.
     */
    public void setIsCirculate(boolean isCirculate) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "onDelete: mPageWindowManager == null");
        } else {
            this.mPageWindowManager.setCirculatePlay(isCirculate);
        }
    }

    /**
     * Only read by onConfigurationChanged.
     */
    public void setNeedRefreshAllCellWindowLayout(boolean need) {
        this.mNeedRefreshAllCellWindowLayout = need;
    }

    /**
     * Read through isFullScreen when a WINDOW_SELECTED event is handled.
     */
    public void setNeedSelectedPoint(boolean need) {
        this.mNeedSelectedPoint = need;
    }

    /**
     * Forwarded to the DefaultEventDispatcher.
     */
    @Override
    public void setParentDispatcher(EventDispatcher dispatcher) {
        if (AttributeUtils.isNull(this.mDispatcher)) {
            Logger2.error("apptest.VideoView", "setParentDispatcher returned: mDispatcher == null");
        } else {
            this.mDispatcher.setParentDispatcher(dispatcher);
        }
    }

    public boolean isCurPageRecordingOn() {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "isCurPageRecording: mPageWindowManager == null");
            return false;
        } else {
            return this.mPageWindowManager.isPlaying();
        }
    }

    /**
     * Same reuse rule as addCloudCamera, with a new PlayEventHandler for a bundle with no matching
     * player.
     */
    public void addRecordCamera(int winPos, BundleStore bundle) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "addRecordCamera: mPageWindowManager == null");
        } else {
            Player player = this.mPageWindowManager.findPlayer(bundle);
            if (player == null) {
                this.mPageWindowManager.setWindowInfo(winPos, new PlayEventHandler(bundle));
            } else {
                this.mPageWindowManager.setWindowInfo(winPos, player);
            }

        }
    }

    /**
     * 0 when there is no manager or no player at the position.
     */
    public int getIntProperty(int winPos, String key) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "getIntProperty: mPageWindowManager == null");
            return 0;
        } else {
            Player player = this.mPageWindowManager.getWindowInfo(winPos);
            return player != null ? player.getInt(key) : 0;
        }
    }

    /**
     * null when there is no manager or no player at the position.
     */
    public Serializable getSerializableProperty(int winPos, String key) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "getSerializableProperty: mPageWindowManager == null");
            return null;
        } else {
            Player player = this.mPageWindowManager.getWindowInfo(winPos);
            return player != null ? player.getSerializable(key) : null;
        }
    }

    /**
     * Duplicates are not filtered, so a listener added twice receives every callback twice.
     */
    public void addWindowListener(PlayerCallback listener) {
        if (AttributeUtils.isNull(this.mWindowListeners)) {
            Logger2.error("apptest.VideoView", "addWindowListener: mWindowListeners == null");
        } else {
            this.mWindowListeners.add(listener);
        }
    }

    /**
     * Collects the sources of players whose value under key, converted with toString, equals
     * value; a null value matches only players with no value under key. A missing or empty player
     * list gives null, while a list with no matches gives an empty list.
     */
    public ArrayList<Matchable> getPlayersByProperty(String key, String value) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "isStateTrue: mPageWindowManager == null");
            return null;
        } else {
            List<Player> players = this.mPageWindowManager.getPlayers();
            if (!AttributeUtils.isNull(players) && players.size() != 0) {
                ArrayList<Matchable> ret = new ArrayList<Matchable>();
                Logger2.debug("apptest.VideoView", "isStateTrue: for begin ");
                Iterator iterator = players.iterator();

                while(true) {
                    Player player;
                    // The inner loop skips players that do not match; it leaves either with a
                    // match or by returning the collected list once the iterator runs out.
                    do {
                        if (!iterator.hasNext()) {
                            Logger2.debug("apptest.VideoView", "isStateTrue: for end");
                            return ret;
                        }

                        player = (Player)iterator.next();
                    } while(player.getSerializable(key) == null ? value != null : !player.getSerializable(key).toString().equals(value));

                    if (player.getSerializable(key) != null) {
                        Logger2.debug("apptest.VideoView", "isStateTrue: value.toString == " + player.getSerializable(key).toString());
                    }

                    ret.add(player.getPlayerSource());
                }
            } else {
                Logger2.error("apptest.VideoView", "isStateTrue: players == null");
                return null;
            }
        }
    }

    /**
     * null when there is no manager or no player at the position.
     */
    public String getStringProperty(int winPos, String key) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "getStringProperty: mPageWindowManager == null");
            return null;
        } else {
            Player player = this.mPageWindowManager.getWindowInfo(winPos);
            return player != null ? player.getString(key) : null;
        }
    }

    /**
     * Offers the event to the local handlers first and stops when one consumes it; otherwise, and
     * for other event types, it goes to the DefaultEventDispatcher, whose result is returned.
     */
    @Override
    public boolean dispatchEvent(DispatchableEvent event) {
        if (event instanceof CellWindowEvent) {
            if (this.processWindowEvent((CellWindowEvent)event)) {
                return true;
            }
        } else if (event instanceof PlayerEvent && this.processPlayerEvent((PlayerEvent)event)) {
            return true;
        }

        if (AttributeUtils.isNull(this.mDispatcher)) {
            Logger2.error("apptest.VideoView", "dispatchEvent returned: mDispatcher == null");
            // Without a dispatcher the event is reported as handled.
            return true;
        } else {
            return this.mDispatcher.dispatchEvent(event);
        }
    }

    /**
     * Looks the window up by id and returns its position, or -1 when there is no such window or no
     * manager.
     */
    public int getWinPosByWinID(int winID) {
        if (AttributeUtils.isNull(this.mPageWindowManager)) {
            Logger2.error("apptest.VideoView", "getWindowPosByWinID: mPageWindowManager == null");
            return -1;
        } else {
            return this.mPageWindowManager.getWindowAt(winID) != null ? this.mPageWindowManager.getWindowAt(winID).getWinPos() : -1;
        }
    }

    /**
     * init registers the PageManager through this, so mDispatcher must be created before that
     * call.
     */
    @Override
    public void addChild(EventDispatcher child) {
        if (AttributeUtils.isNull(this.mDispatcher)) {
            Logger2.error("apptest.VideoView", "addChildDispatcher returned: mDispatcher == null");
        } else {
            this.mDispatcher.addChild(child);
        }
    }

    @Override
    public void removeChild(EventDispatcher child) {
        if (AttributeUtils.isNull(this.mDispatcher)) {
            Logger2.error("apptest.VideoView", "removeChildDispatcher returned: mDispatcher == null");
        } else {
            this.mDispatcher.removeChild(child);
        }
    }
}
