/*
 * A base video grid cell: a FrameLayout that turns touches into long-press, single-tap and
 * double-tap actions and reports its state changes as CellWindowEvents through a
 * DefaultEventDispatcher. dispatchTouchEvent feeds a GestureHandler and GestureDetector, posts a
 * delayed long-press message to CellWindowHandler, and passes the event on to child views. A
 * double tap calls maximize or resume, which mark a pending request and send WINDOW_MAX or
 * WINDOW_RESUME. The next onSizeChanged sends the matching END event and clears the request.
 * bringToFrontMaximized and restore do the layout through setWindowRect and expect a
 * PlayWindowHost parent.
 */
package com.lorreno.videoview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public abstract class AbstractCellWindow extends FrameLayout implements CellWindow2, GestureHandler.GestureListener {
    /**
     * Grid slot index; restore passes it to RectSplitter.splitRect to get this cell's rectangle.
     */
    private int winPos;
    /**
     * Counter shared by all instances; each new window takes its current value as winId, and
     * resetWinIdCreator starts it again at 0.
     */
    private static int winIdCreator;

    /**
     * Set by maximize and cleared in onSizeChanged; while it or notifyResumeFlag is set,
     * onDoubleTapReset ignores double taps.
     */
    private boolean notifyMaxFlag = false;
    private boolean notifyResumeFlag = false;
    /**
     * True from a down or pointer-down that handleMultiTouch reports as multi-touch until the next
     * ACTION_UP; meanwhile every event is swallowed.
     */
    private boolean touchConsumed = false;
    /**
     * Set only by bringToFrontMaximized and cleared only by restore; maximize and resume read it
     * but do not change it.
     */
    private boolean maximized = false;

    public boolean circulatePlay = false;

    private final GestureHandler gestureListener;
    private final GestureDetector gestureDetector;
    /**
     * Receives the delayed long-press message (what 6) scheduled from handleLongPressTouch.
     */
    private final Handler handler = new CellWindowHandler(this);
    /**
     * Time of the last accepted double tap; 0 means none yet, so the first one is always accepted.
     */
    private long lastDoubleClickTime = 0L;
    /**
     * Target of every dispatch, parent and child call below; each of those methods checks it for
     * null first.
     */
    private DefaultEventDispatcher dispatcher = new DefaultEventDispatcher(this);
    /**
     * Field initializers run before the constructor body, so its log already shows the advanced
     * counter: the first window logs winIdCreator 1 and winId 0.
     */
    private int winId = allocateWinId();
    private Player player;
    private View coverView;
    /**
     * Raw screen position of the down that scheduled the pending long press, used by
     * hasMovedBeyondSlop.
     */
    private float downRawX, downRawY;


    public AbstractCellWindow(Context context) {
        super(context);
        Logger2.log("apptest.AbstractCellWin", "resetWinID: mWinIDCreator == " + winIdCreator + " , mWinID == " + winId);
        gestureListener = new GestureHandler(this, this);
        gestureDetector = new GestureDetector(context, gestureListener);
    }


    /**
     * allocated winID
     */
    private int allocateWinId() {
        return winIdCreator++;
    }

    @Override
    public void resume() {
        // Only a maximized window can resume; the flag makes onSizeChanged send WINDOW_RESUME_END
        // later.
        if (isMaximized()) {
            notifyResumeFlag = true;
            dispatchEvents(EventID.WINDOW_RESUME);
        }
    }

    @Override
    public void dispatch(DispatchableEvent event) {
        if (AttributeUtils.isNull(dispatcher)) {
            Logger2.log("apptest.AbstractCellWin", "sendEvent returned: mDispatcher == null");
            return;
        }
        dispatcher.dispatch(event);
    }

    @Override
    public void maximize() {
        // The maximized field is not set here; only bringToFrontMaximized sets it.
        if (!isMaximized()) {
            notifyMaxFlag = true;
            dispatchEvents(EventID.WINDOW_MAX);
        }
    }

    @Override
    public void onPinchStart() {
    }

    @Override
    public boolean onGestureEnd(MotionEvent e0, MotionEvent e1, float velocityX, float velocityY, Direction direction, boolean isFling) {
        return false;
    }

    @Override
    public boolean dispatchEvent(DispatchableEvent event) {
        // Returns true with no dispatcher, so the event counts as handled.
        if (AttributeUtils.isNull(dispatcher)) {
            Logger2.log("apptest.AbstractCellWin", "dispatchEvent returned: mDispatcher == null");
            return true;
        }
        return dispatcher.dispatchEvent(event);
    }

    @Override
    public boolean hasPlayer() {
        return !AttributeUtils.isNull(getPlayer());
    }

    @Override
    public abstract PlayState getPlayState();

    @Override
    public abstract Matchable getPlayerSource();

    @Override
    public boolean onFlinging(Direction direction) {
        return false;
    }

    @Override
    public boolean onGestureMove(MotionEvent e0, MotionEvent e1, float distanceX, float distanceY, Direction direction) {
        return false;
    }

    @Override
    public void onSingleTap(MotionEvent event) {
        // Every single tap reports WINDOW_SELECTED tagged with this window's id.
        dispatchEvents(EventID.WINDOW_SELECTED);
    }

    @Override
    public void scaleZoom(float scale) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before every other step, including while touchConsumed swallows events.
        boolean isMultiTouch = (AttributeUtils.isNull(gestureListener)) ? false : gestureListener.handleMultiTouch(ev);
        // A second pointer cancels a pending long press, whatever the action.
        cancelLongPressOnMultiTouch(ev);
        int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // The up that ends a swallowed multi-touch sequence is itself swallowed and clears
                // the flag for the next gesture.
                if (touchConsumed) {
                    touchConsumed = false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // E.g. a second finger landing reports multi-touch, so later moves and the final
                // up never reach the detector or the children.
                if (isMultiTouch) {
                    touchConsumed = true;
                }
                break;
        }

        if (touchConsumed) {
            return true;
        }
        if (!circulatePlay) {
            handleLongPressTouch(ev);
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        // A single-finger up ends the gesture with zero velocity, passing the up event as both
        // start and end.
        if (!AttributeUtils.isNull(gestureListener) && ev.getAction() == MotionEvent.ACTION_UP && ev.getPointerCount() == 1) {
            gestureListener.endTask(ev, ev, 0, 0);
        }
        // Children always get the event but their result is ignored; the window claims the whole
        // stream by returning true.
        super.dispatchTouchEvent(ev);
        return true;
    }

    // Schedules the long-press message on down; cancels it on up or when the finger moves too far
    private void handleLongPressTouch(MotionEvent ev) {
        int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Only one long-press message is pending at a time, and the down position is
                // recorded only when a new one is scheduled.
                if (!handler.hasMessages(6)) {
                    Message msg = new Message();
                    msg.what = 6;
                    // Message 6 is CellWindowHandler.LONG_PRESS. onLongPress fires after 450 ms
                    // unless the finger moves too far, lifts, or a second pointer arrives.
                    handler.sendMessageDelayed(msg, 450);
                    downRawX = ev.getRawX();
                    downRawY = ev.getRawY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!AttributeUtils.isNull(handler)) {
                    // Movement past the slop cancels the long press; smaller jitter keeps it
                    // pending.
                    if (hasMovedBeyondSlop(ev) && (handler.hasMessages(6))) {
                        handler.removeMessages(6);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting before the 450 ms delay cancels the long press.
                if (!AttributeUtils.isNull(handler)) {
                    if (!handler.hasMessages(6)) {
                        break;
                    } else {
                        handler.removeMessages(6);
                    }
                }
                break;
        }
    }

    // Squared distance from the down point is greater than 300
    private boolean hasMovedBeyondSlop(MotionEvent ev) {
        float dx = ev.getRawX() - downRawX;
        float dy = ev.getRawY() - downRawY;
        // E.g. a move of 12 px right and 12 px down gives 288, still within the slop; 13 and 13
        // gives 338, beyond it. The limit is about 17.3 px in a straight line.
        float dist = dx * dx + dy * dy;
        if (dist > 300) {
            return true;
        }
        return false;
    }

    private void cancelLongPressOnMultiTouch(MotionEvent ev) {
        if (ev.getPointerCount() > 1) {
            if (!AttributeUtils.isNull(handler) && handler.hasMessages(6)) {
                handler.removeMessages(6);
            }
        }
    }

    static void resetWinIdCreator() {
        winIdCreator = 0;
    }

    /**
     * Empty hook run by CellWindowHandler when the long-press delay expires; subclasses can
     * override it.
     */
    public void onLongPress() {
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        if (AttributeUtils.isNull(dispatcher)) {
            Logger2.log("apptest.AbstractCellWin", "getParentDispatcher returned: mDispatcher == null");
            return null;
        }
        return dispatcher.getParentDispatcher();
    }

    @Override
    public boolean isMovable() {
        return false;
    }

    @Override
    public boolean isFlingEnded(Direction direction) {
        return false;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public boolean isTranslateEnd(Direction direction) {
        return false;
    }

    @Override
    public boolean canTranslate() {
        return true;
    }

    @Override
    public boolean onTranslate(float offsetX, float offsetY) {
        return false;
    }

    @Override
    public void onZoom(ZoomType zoomType) {
    }

    @Override
    public boolean onDoubleTapReset() {
        // Checks in order: no host, host sound enabled, a max or resume still pending, then a 1000
        // ms debounce; every path returns true, so the double tap is always consumed.
        String helpInfo;
        if (AttributeUtils.isNull(getVideoView())) {
            helpInfo = "onDoubleClick returned: getVideoView == null";
        } else if (getVideoView().isSoundEnabled()) {
            helpInfo = "getVideoView().isFreezeMode() == true";
        } else if (notifyMaxFlag || notifyResumeFlag) {
            helpInfo = "onDoubleClick: mNotifyMaxFlag == true || mNotifyResumeFlag == true";
        } else {
            // E.g. a tap accepted at 5000 ms stores 5000; one at 5600 is rejected and does not
            // update the time; one at 6000 is accepted again.
            if ((lastDoubleClickTime == 0) || (System.currentTimeMillis() - lastDoubleClickTime >= 1000)) {
                lastDoubleClickTime = System.currentTimeMillis();
            } else {
                helpInfo = "onDBCLick is too quick";
                Logger2.log("apptest.AbstractCellWin", helpInfo);
                return true;
            }
            // Toggles: a maximized window resumes, any other maximizes.
            if (isMaximized()) {
                resume();
            } else {
                maximize();
            }
            return true;
        }
        Logger2.log("apptest.AbstractCellWin", helpInfo);
        return true;
    }

    @Override
    public boolean onDownEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void bringToFrontMaximized() {
        // The full host window size becomes this cell's rectangle, e.g. 1920x1080 gives x 0, y 0,
        // width 1920, height 1080.
        final Rect maximisedRect = new Rect(0, 0, getVideoView().getWindowWidth(), getVideoView().getWindowHeight());
        maximized = true;
        bringToFront();
        setVisibility(View.VISIBLE);
        setWindowRect(maximisedRect);
        Logger2.log("apptest.AbstractCellWin", "maximize: videoRect = " + maximisedRect.toString() + "winID = " + getWinID());
        // Maximized windows get the secondaryText border color; hide sets it back to primaryText.
        setWindowBorder(ColorTheme.secondaryText);
    }

    @Override
    public boolean canFling(Direction direction) {
        return false;
    }

    @Override
    public String toString() {
        return "<mWinID> : " + winId + ";"
                + "<mWinPos> : " + winPos;
    }

    @Override
    public int getWinID() {
        return winId;
    }

    @Override
    public boolean isMaximized() {
        return maximized;
    }

    @Override
    public void setCoverView(View coverView) {
        // The previous cover is removed so only one is attached; the new one fills the window and,
        // added last, draws above earlier children. A null argument fails at setLayoutParams.
        if (this.coverView != null) {
            removeView(this.coverView);
        }
        coverView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(coverView);
        this.coverView = coverView;
    }

    @Override
    public void setCirculatePlay(boolean isCirculatePlay) {
        this.circulatePlay = isCirculatePlay;
    }

    @Override
    public void setParentDispatcher(EventDispatcher parent) {
        if (AttributeUtils.isNull(dispatcher)) {
            Logger2.log("apptest.AbstractCellWin", "setParentDispatcher returned: mDispatcher == null");
            return;
        }
        dispatcher.setParentDispatcher(parent);
    }

    @Override
    public void setWinPos(int pos) {
        this.winPos = pos;
    }

    @Override
    public void setWindowRect(Rect videoRect) {
        // Needs AbsoluteLayout.LayoutParams; before the view has layout params it logs and leaves
        // the layout unchanged.
        AbsoluteLayout.LayoutParams st = (AbsoluteLayout.LayoutParams) getLayoutParams();
        if (AttributeUtils.isNull(st)) {
            Logger2.log("apptest.AbstractCellWin", "setWindowRect: st == null");
            return;
        }
        st.x = videoRect.left;
        st.y = videoRect.top;
        st.width = videoRect.right - videoRect.left;
        st.height = videoRect.bottom - videoRect.top;
        setLayoutParams(st);
    }

    @Override
    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        this.setVisibility(View.INVISIBLE);
        setWindowBorder(ColorTheme.primaryText);
    }

    @Override
    public void restore() {
        // The full host size is split by winPos into this cell's rectangle.
        Rect videoRect = new Rect(0, 0, getVideoView().getWindowWidth(), getVideoView().getWindowHeight());
        maximized = false;
        if (!getVideoView().isSoundEnabled()) {
            setVisibility(View.VISIBLE);
        }
        Rect cellRect = RectSplitter.splitRect(getWinPos(), videoRect);
        setWindowRect(cellRect);
        Logger2.log("apptest.AbstractCellWin", "resume: videoRect = " + cellRect.toString() + "winID = " + getWinID());
        // The 2 px padding matches the 2 px stroke from setWindowBorder, keeping children inside
        // the border.
        setPadding(2, 2, 2, 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Maximize takes precedence if both flags are set; either branch clears both. END events
        // are sent only when the size actually changes after a request.
        if (notifyMaxFlag) {
            dispatchEvents(EventID.WINDOW_MAX_END);
            notifyMaxFlag = false;
            notifyResumeFlag = false;
        } else if (notifyResumeFlag) {
            dispatchEvents(EventID.WINDOW_RESUME_END);
            notifyResumeFlag = false;
            notifyMaxFlag = false;
        }
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    @Override
    public void setPlayer(Player player) {
        this.player = player;
        // A null player hides the cover view; a non-null player leaves it as it is.
        if (player == null) {
            if (AttributeUtils.isNull(coverView)) {
                Logger2.log("apptest.AbstractCellWin", "setPlayer returned: mCoverView == null");
                return;
            }
            coverView.setVisibility(GONE);
        }
    }

    public PlayWindowHost getVideoView() {
        // Casts the parent, so a parent of another type throws ClassCastException and no parent
        // gives null.
        return (PlayWindowHost) getParent();
    }

    @Override
    public int getWinPos() {
        return winPos;
    }

    @Override
    public abstract Object getPlayWindow();

    @Override
    public void bindPlayer(Player playwindow) {
        // Unlike setPlayer, binding never touches the cover view.
        player = playwindow;
    }

    public List<EventDispatcher> getChildDispatchers() {
        if (AttributeUtils.isNull(dispatcher)) {
            Logger2.log("apptest.AbstractCellWin", "getChildDispatchers returned: mDispatcher == null");
            return null;
        }
        return dispatcher.getChildren();
    }

    @Override
    public void addChild(EventDispatcher dispatcher) {
        if (AttributeUtils.isNull(this.dispatcher)) {
            Logger2.log("apptest.AbstractCellWin", "addChildDispatcher returned: mDispatcher == null");
            return;
        }
        this.dispatcher.addChild(dispatcher);
    }

    @Override
    public void removeChild(EventDispatcher dispatcher) {
        if (AttributeUtils.isNull(this.dispatcher)) {
            Logger2.log("apptest.AbstractCellWin", "removeChildDispatcher returned: mDispatcher == null");
            return;
        }
        this.dispatcher.removeChild(dispatcher);
    }

    /**
     * @param color format: #F8F8F8
     */
    @Override
    public void setWindowBorder(String color) {
        // An unparseable color string throws IllegalArgumentException, which is caught, leaving
        // the old background in place.
        try {
            int intColor = Color.parseColor(color);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(2, intColor);
            setBackgroundDrawable(gradientDrawable);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    protected void dispatchEvents(EventID... events) {
        for (EventID eventID : events) {
            // One event per id, in argument order, each tagged with this window's id.
            dispatch(new CellWindowEvent(eventID, winId));
        }
    }

    /**
     * Static with a weak reference, so a pending long-press message does not keep the window
     * alive.
     */
    static class CellWindowHandler extends Handler {
        Reference<AbstractCellWindow> windowRef;
        private static final int LONG_PRESS = 6;


        CellWindowHandler(AbstractCellWindow cellWindow) {
            this.windowRef = new WeakReference<AbstractCellWindow>(cellWindow);
        }

        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            switch (what) {
                case LONG_PRESS: {
                    if (AttributeUtils.isNull(windowRef)) {
                        break;
                    }
                    // If the window was collected before the delay expired, the message is
                    // ignored.
                    final AbstractCellWindow window = windowRef.get();
                    if (window != null) {
                        window.onLongPress();
                    }
                    break;
                }
            }
        }
    }
}
