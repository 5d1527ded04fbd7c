/*
 * Presents one video cell: a play window that fills the cell, with an overlay image above it that
 * is shown only while no player is bound. Touch callbacks become either digital zoom and pan on
 * playWindow, when the player's EPTZ flag is set, or CellWindowEvent objects dispatched upward for
 * PTZ control, paging, selection and dragging. Play-window listener callbacks are reposted through
 * uiHandler, and each re-checks that a player is still bound before it changes player properties
 * or dispatches player events. The player's property store holds the shared state: scale,
 * translation, play state and feature flags are written here and read back when playback begins.
 */
package com.lorreno.videoview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorreno.lcsdk.LCSDK_PlayListener;
import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.callbacks.PlayCommand;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 单个播放窗口的view
 */
public class LCCellWindow extends AbstractCellWindow implements LCSDK_PlayListener {
    /**
     * Field initializers run after super(context) returns, so getContext() already holds the
     * context. The handler's implicit no-argument Handler constructor binds it to the Looper of
     * the thread that constructs this view, and the listener runnables below run on that thread.
     */
    private final Handler uiHandler = new LCCellWindow.WeakContextHandler(getContext());
    /**
     * Added as the first child, so it draws beneath openView.
     */
    private LCSDK_PlayWindow playWindow;
    //其它装饰用的View
    private final ImageView openView;

    /**
     * Derived from the cell height in updateMinimizedState; setPlayer(null) uses it to pick the
     * small or the large add icon.
     */
    private boolean minimized = false;
    /**
     * Side, in dp, of the centered square where a tap on the visible overlay counts as "add
     * camera". At density 2 it gives a 120 px square.
     */
    private float hitSize = 60f;

    public LCCellWindow(Context context) {
        super(context);
        playWindow = new LCSDK_PlayWindow(context, true);
        // Registers this cell for the play window's callbacks, which are handled in the on*
        // listener methods further down.
        playWindow.setListener(this);
        addView(playWindow);
        openView = new ImageView(context);
        FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        openView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightParams.gravity = Gravity.CENTER;
        openView.setLayoutParams(rightParams);
        // Added after playWindow so the overlay sits on top when it is visible.
        addView(openView);
        openView.setImageResource(R.mipmap.small_add);
        try {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            // Catching it lets construction finish with no overlay background.
            openView.setBackgroundColor(Color.parseColor(ColorTheme.darkBackground));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Hidden until setPlayer(null) unbinds the player.
        openView.setVisibility(GONE);
    }

    /**
     * 播放中或暂停中
     */
    private boolean isPlayingOrPaused() {
        // getPlayState() returns null when no player is bound, and then both comparisons are
        // false.
        return getPlayState() == PlayState.PLAYING || getPlayState() == PlayState.PAUSE;
    }

    //平移事件prePosition---curPosition
    float lastTouchX = 0, lastTouchY = 0;

    /**
     * <注释>：单指单次平移事件
     */
    private boolean processTranslate(float moveX, float moveY) {

        // moveX and moveY are the normalized deltas computed in onTranslate.
        if (AttributeUtils.isNull(playWindow)) {
            Logger2.log("apptest.LCCellWindow", "processTranslate returned: mPlayWindow == null");
            return false;
        }

        float scale = playWindow.getScale();
        float border = scale - 1;
        // border is how far the zoomed image can shift. At scale 1, which means no zoom, there is
        // nothing to pan, and this check also keeps border from being zero in the divisions below.
        if (border < 0.0001) {
            Logger2.log("apptest.LCCellWindow", "processTranslate returned: scale-1.0f<0.0001");
            return false;
        }

        // Applies the delta to the play window. On every path this method returns false to
        // onTranslate.
        playWindow.doTranslating(moveX, moveY);
        float translateX = playWindow.getTranslateX();
        float translateY = playWindow.getTranslateY();
        float fixTx = Math.abs(translateX);
        float fixTy = Math.abs(translateY);
        float percentX = ((fixTx > border) ? border : fixTx) / border * 100;
        float percentY = ((fixTy > border) ? border : fixTy) / border * 100;
        int xdir = (translateX < 0) ? -1 : ((translateX == 0) ? 0 : 1);
        int ydir = (translateY < 0) ? -1 : ((translateY == 0) ? 0 : 1);
        return false;
    }

    /**
     * 根据滑动方向发送翻页事件
     *
     * @param flag 滑动方向
     */
    private void sendSlideEvent(Direction flag) {
        CellWindowEvent event;
        // Any rightward swipe, including its diagonals, asks for the previous page, and any
        // leftward swipe asks for the next page. Purely vertical or other directions dispatch
        // nothing.
        if (flag == Direction.Right || flag == Direction.Right_up || flag == Direction.Right_down) {
            event = new CellWindowEvent(EventID.SLIDE_LAST_PAGE, getWinID(), PageChange.PrePage);
        } else if (flag == Direction.Left || flag == Direction.Left_up || flag == Direction.Left_down) {
            event = new CellWindowEvent(EventID.SLIDE_NEXT_PAGE, getWinID(), PageChange.NextPage);
        } else {
            return;
        }
        dispatch(event);
    }

    /**
     * 设置最小化图标
     */
    private void setSmallAddIcon() {
        // Does nothing when no overlay exists.
        if (AttributeUtils.isNull(openView)) {
            Logger2.log("apptest.LCCellWindow", "setMinimizedIcon() returned: mOpenView == null");
            return;
        }
        // When circulatePlay is set, resource id 0 clears the image, so the overlay shows only its
        // background.
        openView.setImageResource(circulatePlay ? 0 : R.mipmap.small_add);
    }

    /**
     * <注释>：设置视频窗口video_icon_h_add
     */
    private void setVideoIconAdd() {
        if (AttributeUtils.isNull(openView)) {
            Logger2.log("apptest.LCCellWindow", "setMinimizedIcon() returned: mOpenView == null");
            return;
        }
        // Same rule as setSmallAddIcon, using the large icon when circulatePlay is off.
        openView.setImageResource(circulatePlay ? 0 : R.mipmap.video_icon_h_add);
    }

    /**
     * 点击范围是否在中心
     */
    private boolean isTouchInCenter(float r, float x, float y) {
        // r is the full side of a square centered on the view, converted to px and halved.
        // Example: r 60 at density 2 gives 60 px; on a 400x300 view centered at (200,150), taps
        // are accepted for x in 140..260 and y in 90..210, bounds inclusive.
        int dpRadius = dp2px(r) / 2;
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        if (x >= cx - dpRadius && x <= cx + dpRadius && y >= cy - dpRadius && y <= cy + dpRadius) {
            return true;
        }
        return false;
    }

    /**
     * 更新最小化状态
     *
     * @param height
     */
    private void updateMinimizedState(int height) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // lab is half of the smaller screen dimension. Example: a 1080x2340 screen gives lab 540,
        // so a cell is minimized when its height is under 490 px.
        int lab = Math.min(dm.heightPixels, screenWidth) / 2;
        minimized = height < lab - 50;
        // The icon is updated even while the overlay is hidden, so it is already right when
        // setPlayer(null) shows it.
        if (minimized) {
            setSmallAddIcon();
        } else {
            setVideoIconAdd();
        }
    }

    /**
     * dp转换为px
     */
    private int dp2px(float dpValue) {
        // Falls back to a density of 1.5 when resources or metrics are missing.
        float scale = 1.5f;
        if (!AttributeUtils.isNull(getResources()) && !AttributeUtils.isNull(getResources().getDisplayMetrics())) {
            scale = getResources().getDisplayMetrics().density;
        } else {
            Logger2.log("apptest.LCCellWindow", "dp2px: default value scale = 1.5f");
        }
        // Adding 0.5 before truncation rounds positive values to nearest. Example: 61 dp at 1.5
        // gives 91.5 + 0.5 = 92 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * One PlayerDataBackEvent instance is reused for time, file-time and receive-data events, so
     * receivers always get the same object, which the next callback overwrites. getPlayerEvent
     * resets only the event id, player id and window id; fields set by earlier uses stay as they
     * were.
     */
    PlayerDataBackEvent eventCache;

    /**
     * Calls getPlayer() without a check, so every caller tests hasPlayer() first.
     */
    private PlayerDataBackEvent getPlayerEvent(EventID p) {
        if (eventCache == null) {
            eventCache = new PlayerDataBackEvent(p, getPlayer().getPlayerId(), getWinID());
        } else {
            eventCache.setEventId(p);
            eventCache.setPlayerId(getPlayer().getPlayerId());
            eventCache.setWinId(getWinID());
        }
        return eventCache;
    }

    @Override
    public void dispatch(DispatchableEvent event) {
        // Receive-data events are not logged because onReceiveData posts one for every callback
        // from the play window.
        if (event.getEventId() != EventID.PLAYER_ON_RECEIVE_DATA) {
            Logger2.log("apptest.LCCellWindow", "sendEvent: " + event.getEventId() + "winID" + getWinID());
        }
        super.dispatch(event);
    }

    public void openEPTZ() {
        if (!hasPlayer()) {
            Logger2.log("apptest.LCCellWindow", "openEPTZ returned: mPlayer == null");
            return;
        }
        // Sets the flag that isSelectable reads, which enables digital zoom and pan. stop,
        // onPlayFinished and onBadFile clear it again.
        getPlayer().putBoolean("lc.player.property.EPTZ_IS_SUPPORTED", true);
    }

    /**
     * Runs a PlayCommand against the bound player and this cell. A true result means the command
     * was consumed, and dispatchEvent then stops routing it. Both a player and a play window are
     * required.
     */
    public boolean processPlayCommand(EventMarker p) {
        if (!hasPlayer()) {
            Logger2.log("apptest.LCCellWindow", "processPlayCommand returned: mPlayer == null");
            return false;
        }
        if (AttributeUtils.isNull(playWindow)) {
            Logger2.log("apptest.LCCellWindow", "processTranslate returned: mPlayWindow == null");
            return false;
        }
        if (p instanceof PlayCommand) {
            return ((PlayCommand) p).execute(getPlayer(), this);
        } else {
            return false;
        }
    }

    @Override
    public boolean onGestureEnd(MotionEvent down, MotionEvent mv, float tsX, float tsY, Direction dir, boolean selected) {
        // Each early exit returns true. A slide is sent only when a host exists, its
        // isSoundEnabled() is false and a direction is known, and then the method returns false.
        if (AttributeUtils.isNull(getVideoView())) {
            Logger2.log("apptest.LCCellWindow", "onCellMoveEnd() returned: getVideoView() == " + getVideoView());
            return true;
        }
        if (getVideoView().isSoundEnabled()) {
            Logger2.log("apptest.LCCellWindow", "onCellMoveEnd() returned: getVideoView().isFreezeMode() == " + getVideoView().isSoundEnabled());
            return true;
        }
        if (AttributeUtils.isNull(dir)) {
            Logger2.log("apptest.LCCellWindow", "onCellMoveEnd() returned: dir == " + dir);
            return true;
        }
        sendSlideEvent(dir);
        return false;
    }

    @Override
    public void scaleZoom(float curScaleRatio) {
        CellWindowEvent event;
        // Digital zoom takes precedence over PTZ. In digital mode the window zooms by the ratio,
        // and the event carries the resulting absolute scale from getScale(). In PTZ mode, only
        // while playing, the raw ratio is passed upward.
        if (isSelectable() && isPlayingOrPaused()) {
            Logger2.log("apptest.LCCellWindow", "doDoingZoom: isEPTZOpened() == true");
            if (AttributeUtils.isNull(playWindow)) {
                Logger2.log("apptest.LCCellWindow", "doDoingZoom returned: mPlayWindow == null");
                return;
            }
            playWindow.doEZooming(curScaleRatio);
            curScaleRatio = playWindow.getScale();
            event = new CellWindowEvent(EventID.EZOOMING, getWinID(), curScaleRatio);
        } else if (isPTZOpened() && getPlayState() == PlayState.PLAYING) {
            Logger2.log("apptest.LCCellWindow", "doDoingZoom: isPTZOpened() == true");
            event = new CellWindowEvent(EventID.PTZ_ZOOMING, getWinID(), curScaleRatio);
        } else {
            return;
        }
        dispatch(event);
    }

    @Override
    public void restore() {
        super.restore();
    }

    @Override
    public boolean onGestureMove(MotionEvent down, MotionEvent mv, float tsX, float tsY, Direction dir) {
        return false;
    }

    @Override
    public void bindPlayer(Player player) {
        super.bindPlayer(player);
    }

    @Override
    public boolean isSelectable() {
        // This is the digital-zoom test used by the scaling, pinch, fling and translate handlers.
        if (!hasPlayer()) {
            Logger2.log("apptest.LCCellWindow", "isPTZOpened() returned: mPlayer == null");
            return false;
        }
        // Reads the player's EPTZ_IS_SUPPORTED flag; an absent key or a stored false gives false.
        return getPlayer().getBoolean("lc.player.property.EPTZ_IS_SUPPORTED");
    }

    @Override
    public boolean isDraggable() {
        if (!hasPlayer()) {
            Logger2.log("apptest.LCCellWindow", "isTalkEnabled returned: mPlayer == null");
            return false;
        }
        // Returns the talk state. For a channel source it comes from the player's flag when
        // IS_TALK_TO_CHANNEL is set, and otherwise from the channel's own flag. Other sources, or
        // a missing channel, give false.
        if (getPlayer().getPlayerSource() instanceof PlayChannel) {
            if (getPlayer().getBoolean("lc.player.property.IS_TALK_TO_CHANNEL")) {
                return getPlayer().getBoolean("lc.player.property.TALK_STATE");
            } else {
                PlayChannel playChannel = (PlayChannel) getPlayer().getPlayerSource();
                if (playChannel != null && playChannel.getChannel() != null) {
                    return playChannel.getChannel().getFlag("lc.player.property.TALK_STATE");
                }
            }
        }
        return false;
    }

    @Override
    public int getZoomLevel() {
        if (AttributeUtils.isNull(playWindow)) {
            Logger2.log("apptest.LCCellWindow", "playAudio returned: mPlayWindow == null");
            return -1;
        }
        // Starts audio on the play window and returns its integer result; without a window the
        // result is -1.
        int bRet = playWindow.playAudio();
        Logger2.log("testSound", "playAudio bRet=" + bRet + " winID = " + getWinID());
        return bRet;
    }

    @Override
    public boolean isZoomable() {
        if (!hasPlayer()) {
            Logger2.log("apptest.LCCellWindow", "isRunP2p returned: mPlayer == null");
            return false;
        }
        if (AttributeUtils.isNull(playWindow)) {
            Logger2.log("apptest.LCCellWindow", "isRunP2p returned: mPlayWindow == null");
            return false;
        }
        // True only while playing with stream mode 0, as reported by the play window.
        return getPlayState() == PlayState.PLAYING && playWindow.getCurStreamMode() == 0;
    }

    @Override
    public boolean isRecording() {
        if (!hasPlayer()) {
            Logger2.log("apptest.LCCellWindow", "isRecording returned: mPlayer == null");
            return false;
        }
        boolean bPlayerRecord = getPlayer().getBoolean("lc.player.property.PLAYER_RECORD");
        return bPlayerRecord;
    }

    @Override
    public boolean onFlinging(Direction dir) {
        // When only digital zoom is on, no FlINGING event is sent. In every case the result comes
        // from the parent class.
        if (!isPTZOpened() && isSelectable()) {
            Logger2.log("apptest.LCCellWindow", "onFlingBegin: isPTZOpened() == false && isEPTZOpened() == true");
        } else {
            dispatch(new CellWindowEvent(EventID.FlINGING, getWinID(), dir));
        }
        return super.onFlinging(dir);
    }

    @Override
    public void bringToFront() {
        super.bringToFront();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the host reports its layout as ready, every touch is consumed here, so neither the
        // children nor this view's own touch handling receives it.
        if (!AttributeUtils.isNull(getVideoView()) && getVideoView().isLayoutReady()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPinchStart() {
        // A pinch on a playing or paused stream without PTZ turns digital zoom on first, so the
        // isSelectable() check below passes and the zoom begins on this same pinch.
        if (!isPTZOpened() && isPlayingOrPaused()) {
            Logger2.log("apptest.LCCellWindow", "onFlingBegin: isPTZOpened() == false");
            openEPTZ();
        }
        //双指开始事件, 并非Zoom
        dispatchEvents(EventID.WINDOW_SELECTED);
        if (isSelectable()) {
            //双指单次缩放开始事件
            Logger2.log("apptest.LCCellWindow", "onFlingBegin: isEPTZOpened() == true");
            if (AttributeUtils.isNull(playWindow)) {
                Logger2.log("apptest.LCCellWindow", "doZoomBegin returned: mPlayWindow == null");
                return;
            }
            // Starts the zoom gesture on the window before announcing EZOOM_BEGIN; scaleZoom and
            // onZoom continue it.
            playWindow.doEZoomBegin();
            dispatchEvents(EventID.EZOOM_BEGIN);
        } else {
            isPTZOpened();
        }
    }

    @Override
    public void onSingleTap(MotionEvent ev) {
        // With circulatePlay set and no player bound, taps are ignored.
        if (circulatePlay && !hasPlayer()) return;
        // A tap inside the centered hit square of the visible overlay selects the cell and asks to
        // add a camera.
        if (!AttributeUtils.isNull(openView) && openView.isShown() && isTouchInCenter(hitSize, ev.getX(), ev.getY())) {
            dispatchEvents(EventID.WINDOW_SELECTED, EventID.ADD_CAMERA);
            //全屏状态下
        } else if (getVideoView().isFullScreen()) {
            Bundle extra = new Bundle();
            // In full screen, the tap position travels with the selection as float[]{x, y} under
            // the SELECTED_POINT key.
            extra.putSerializable("SELECTED_POINT", new float[]{ev.getX(), ev.getY()});
            dispatch(new CellWindowEvent(EventID.WINDOW_SELECTED, getWinID(), extra));
        } else {
            dispatchEvents(EventID.WINDOW_SELECTED);
        }
    }

    @Override
    public PlayState getPlayState() {
        if (!hasPlayer()) {
            Logger2.log("apptest.LCCellWindow", "getPlayState returned: mPlayer == null");
            // Returns null when no player is bound. Callers compare with ==, so null matches no
            // state, and stop() treats it as nothing to stop.
            return null;
        }
        return (PlayState) getPlayer().getSerializable("lc.player.property.PLAY_STATE");
    }

    @Override
    public Object getPlayWindow() {
        return playWindow;
    }

    @Override
    public Matchable getPlayerSource() {
        if (!hasPlayer()) {
            Logger2.log("apptest.LCCellWindow", "getPlayerSource returned: mPlayer == null");
            return null;
        }
        return getPlayer().getPlayerSource();
    }

    @Override
    public PlayWindowHost getVideoView() {
        // The parent must implement PlayWindowHost or the cast throws ClassCastException. A
        // detached view gets null.
        return (PlayWindowHost) getParent();
    }

    @Override
    public boolean canTranslate() {
        // Clears the anchor, so the first onTranslate of the gesture only records a starting
        // point.
        lastTouchX = 0;
        lastTouchY = 0;

        if (!isPTZOpened() && !isSelectable()) {
            Logger2.log("apptest.LCCellWindow", "onTranslateBegin: isPTZOpened() == false && isEPTZOpened() == false");
            return false;
        }

        if (AttributeUtils.isNull(playWindow)) {
            Logger2.log("apptest.LCCellWindow", "onTranslateBegin returned: mPlayWindow == null");
            return false;
        }

        // The play window can veto the pan, and then selection is not dispatched.
        if (!playWindow.doTranslateBegin()) {
            return false;
        }

        dispatchEvents(EventID.WINDOW_SELECTED);
        return true;
    }

    /**
     * <注释>：双击事件
     */
    @Override
    public boolean onDoubleTapReset() {
        if (circulatePlay && !hasPlayer()) return true;
        if (AttributeUtils.isNull(playWindow)) {
            Logger2.log("apptest.LCCellWindow", "onDoubleClick returned: mPlayWindow == null");
            return true;
        }

        // Only a zoom more than 0.0001 above 1.0 is reset. Otherwise the double tap falls through
        // to the parent class.
        if (playWindow.getScale() - 1 > 0.0001) {
            // 缩放回1.0
            playWindow.setIdentity();

            if (!hasPlayer()) {
                Logger2.log("apptest.LCCellWindow", "onDoubleClick returned: mPlayer == null");
                return true;
            }

            // Stores scale 1 and zero translation, so onPlayBegan does not reapply the old zoom.
            getPlayer().putFloat("lc.player.property.SCALE_RATIO", 1.0f);
            getPlayer().putInt("lc.player.property.TRANSLATE_X", 0);
            getPlayer().putInt("lc.player.property.TRANSLATE_Y", 0);
            return true;
        }

        return super.onDoubleTapReset();
    }

    @Override
    public boolean isTranslateEnd(Direction flag) {
        //平移结束(边缘效果)
        if (AttributeUtils.isNull(playWindow)) {
            Logger2.log("apptest.LCCellWindow", "processTranslate returned: mPlayWindow == null");
            return false;
        }

        // Finishes the pan on the window, then stores the final translation in the player, where
        // onPlayBegan reads it to restore the pan.
        boolean bRet = playWindow.doTranslateEnd();

        float translateX = playWindow.getTranslateX();
        float translateY = playWindow.getTranslateY();

        if (hasPlayer()) {

            getPlayer().putFloat("lc.player.property.TRANSLATE_X", translateX);

            getPlayer().putFloat("lc.player.property.TRANSLATE_Y", translateY);
        }

        return bRet;
    }

    @Override
    public boolean isShown() {
        return super.isShown();
    }

    @Override
    public boolean onTranslate(float curX, float curY) {

        // Panning is ignored unless the stream is playing or paused.
        if (!isPlayingOrPaused()) {
            return false;
        }

        // (0,0) serves as the "no anchor yet" marker, so a touch exactly at the origin is also
        // treated as a new anchor.
        if (lastTouchX == 0 && lastTouchY == 0) {
            lastTouchX = curX;
            lastTouchY = curY;
            return false;
        }

        // Pixel deltas are normalized by half the view size, and Y is flipped so that dragging up
        // is positive. Example: width 400 and a 100 px move right give 0.5; height 300 and a 50 px
        // move up give 0.333.
        boolean bRet = processTranslate((curX - lastTouchX) * 2 / getWidth(), -(curY - lastTouchY) * 2 / getHeight());

        // The anchor moves on every call, so each call passes only the step since the previous
        // touch.
        lastTouchX = curX;
        lastTouchY = curY;

        return bRet;
    }

    @Override
    public void onFocus() {
        if (AttributeUtils.isNull(playWindow)) {
            Logger2.log("apptest.LCCellWindow", "stopAudio returned: mPlayWindow == null");
            return;
        }

        // Stops audio on the play window; the result is logged only.
        int bRet = playWindow.stopAudio();
        Logger2.log("testSound", "stopAudio bRet=" + bRet + "; winID = " + getWinID());
    }

    @Override
    public void onBlur() {
        // Releases the play window, then unbinds the player. Through setPlayer(null) that
        // dispatches REMOVE_CAMERA_SUCCESS and shows the add overlay.
        playWindow.uninit();
        setPlayer(null);
    }

    @Override
    public void onZoom(ZoomType quit) {
        if (isSelectable() && isPlayingOrPaused()) {
            Logger2.log("apptest.LCCellWindow", "doZoomEnd: isEPTZOpened() == true");
            if (AttributeUtils.isNull(playWindow)) {
                Logger2.log("apptest.LCCellWindow", "doZoomEnd returned: mPlayWindow == null");
                return;
            }

            // Ends the digital zoom, then stores the final scale and translation in the player so
            // onPlayBegan can restore them.
            playWindow.doEZoomEnd();
            dispatchEvents(EventID.EZOOM_END);
            float scaleRatio = playWindow.getScale();

            if (hasPlayer()) {
                getPlayer().putFloat("lc.player.property.SCALE_RATIO", scaleRatio);
            }

            float translateX = playWindow.getTranslateX();
            float translateY = playWindow.getTranslateY();

            if (hasPlayer()) {
                getPlayer().putFloat("lc.player.property.TRANSLATE_X", translateX);
                getPlayer().putFloat("lc.player.property.TRANSLATE_Y", translateY);
            }
        } else if (isPTZOpened() && getPlayState() == PlayState.PLAYING) {
            Logger2.log("apptest.LCCellWindow", "doZoomEnd: isPTZOpened() == true");
            // In PTZ mode, only while playing, the end of the zoom is forwarded with its ZoomType.
            dispatch(new CellWindowEvent(EventID.PTZ_ZOOM_END, getWinID(), quit));
        }
    }

    @Override
    public void onBadFile(int playerHandleValue) {
        Logger2.log("lcsdk.playerResult", "onBadFile PlayerID = " + (hasPlayer() ? getPlayer().getPlayerId() : -1));
        // The work is reposted to uiHandler. The runnable checks hasPlayer() again because the
        // player may be unbound before it runs.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!hasPlayer()) {
                    Logger2.log("apptest.LCCellWindow", "onBadFile run returned: mPlayer == null");
                    return;
                }
                // Order: stop the window, clear digital zoom, then dispatch PLAYER_STOPPED before
                // PLAYER_BAD_FILE.
                playWindow.stop();
                getPlayer().putBoolean("lc.player.property.EPTZ_IS_SUPPORTED", false);
                dispatch(new PlayerEvent(EventID.PLAYER_STOPPED, getPlayer().getPlayerId(), getWinID()));
                dispatch(new PlayerEvent(EventID.PLAYER_BAD_FILE, getPlayer().getPlayerId(), getWinID()));
            }
        });

    }

    @Override
    public void onDataAnalysis(int playerHandleValue, final String dataInfo) {
    }

    @Override
    public void onFileTime(int playerHandleValue, final long beginTime, final long endTime) {
        Logger2.log("lcsdk.playerResult", "onFileTime PlayerID = " + (hasPlayer() ? getPlayer().getPlayerId() : -1) + " beginTime = " + beginTime + "endTime = " + endTime);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!hasPlayer()) {
                    Logger2.log("apptest.LCCellWindow", "onFileTime run returned: mPlayer == null");
                    return;
                }
                // Reuses the cached event, filling in the file's begin and end times before
                // dispatching it.
                PlayerDataBackEvent playerEvent = getPlayerEvent(EventID.PLAYER_ON_FILE_TIME);
                playerEvent.setStartTime(beginTime);
                playerEvent.setEndTime(endTime);
                dispatch(playerEvent);
            }
        });
    }

    @Override
    public void onFrameLost(int playerHandleValue) {
        Logger2.log("lcsdk.playerResult", "onFrameLost PlayerID = " + (hasPlayer() ? getPlayer().getPlayerId() : -1));
    }

    @Override
    public void onIVSInfo(int playerHandleValue, String s, long recvDataTime, long decodeTime, long lastPktOutTime) {
    }

    @Override
    public void onIVSRawInfo(int playerHandleValue, String s, long recvDataTime, long decodeTime, long lastPktOutTime) {
    }


    @Override
    public void onNetworkDisconnected(int playerHandleValue) {
        Logger2.log("lcsdk.playerResult", "onNetworkDisconnected PlayerID = " + (hasPlayer() ? getPlayer().getPlayerId() : -1));
    }

    @Override
    public void onPlayBegan(int playerHandleValue) {
        Logger2.log("lcsdk.playerResult", "onPlayBegan PlayerID = " + (hasPlayer() ? getPlayer().getPlayerId() : -1));
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!hasPlayer()) {
                    Logger2.log("apptest.LCCellWindow", "onPlayBegan run returned: mPlayer == null");
                    return;
                }
                // When the player's CAN_PLAY flag is false, the start is ignored: the state stays
                // unchanged and no event is sent.
                if (!getPlayer().getBoolean("lc.player.property.CAN_PLAY")) return;
                // Marks the player as playing before announcing it, so receivers of PLAYER_BEGIN
                // see PLAYING.
                getPlayer().putSerializable("lc.player.property.PLAY_STATE", PlayState.PLAYING);
                dispatch(new PlayerEvent(EventID.PLAYER_BEGIN, getPlayer().getPlayerId(), getWinID()));
                float scaleRatio = getPlayer().getFloat("lc.player.property.SCALE_RATIO");
                if (AttributeUtils.isNull(playWindow)) {
                    Logger2.log("apptest.LCCellWindow", "onPlayBegan run returned: mPlayWindow == null");
                } else if (scaleRatio - 1 > 0.0001) {
                    playWindow.doEZooming(scaleRatio);
                }

                float mTx = getPlayer().getFloat("lc.player.property.TRANSLATE_X");
                float mTy = getPlayer().getFloat("lc.player.property.TRANSLATE_Y");
                if (AttributeUtils.isNull(playWindow)) {
                    Logger2.log("apptest.LCCellWindow", "onPlayBegan run returned: mPlayWindow == null");
                } else if (mTx != 0 || mTy != 0) {
                    playWindow.doTranslating(mTx, mTy);
                }
            }
        });
    }

    @Override
    public void onPlayFinished(int playerHandleValue) {
        Logger2.log("lcsdk.playerResult", "onPlayFinished PlayerID = " + (hasPlayer() ? getPlayer().getPlayerId() : -1));
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!hasPlayer()) {
                    Logger2.log("apptest.LCCellWindow", "onPlayFinished run returned: mPlayer == null");
                    return;
                }
                // PLAY_STATE becomes FINISHED only after both events are dispatched, so their
                // receivers still read the previous state.
                playWindow.stop();

                getPlayer().putBoolean("lc.player.property.EPTZ_IS_SUPPORTED", false);
                dispatch(new PlayerEvent(EventID.PLAYER_STOPPED, getPlayer().getPlayerId(), getWinID()));
                dispatch(new PlayerEvent(EventID.PLAYER_FINISHED, getPlayer().getPlayerId(), getWinID()));
                getPlayer().putSerializable("lc.player.property.PLAY_STATE", PlayState.FINISHED);
            }
        });
    }

    @Override
    public void onPlayerResult(int playerHandleValue, final String errorCode, final int playerStatus) {
        Logger2.log("lcsdk.playerResult", "onPlayerResult mPlayer.getPlayerID() = " + (hasPlayer() ? getPlayer().getPlayerId() : -1) + " code = " + errorCode + "type = " + playerStatus);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!hasPlayer()) {
                    Logger2.log("apptest.LCCellWindow", "onPlayerResult run returned: mPlayer == null");
                    return;
                }
                // Forwards the play window's error code and status as a SourceEvent for this
                // player and cell.
                dispatch(new SourceEvent(getPlayer().getPlayerId(), getWinID(), errorCode, playerStatus));
            }
        });

    }

    @Override
    public void onPlayerTime(int playerHandleValue, final long totalTime) {
        Logger2.log("lcsdk.playerResult", "onPlayerTime PlayerID = " + (hasPlayer() ? getPlayer().getPlayerId() : -1) + " time = " + totalTime);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!hasPlayer()) {
                    Logger2.log("apptest.LCCellWindow", "onPlayerTime run returned: mPlayer == null");
                    return;
                }
                PlayerDataBackEvent event = getPlayerEvent(EventID.PLAYER_TIME);
                // Carries the total play time in the shared cached event.
                event.setDuration(totalTime);
                dispatch(event);
            }
        });
    }

    @Override
    public void onProgressStatus(int playerHandleValue, String errorCode) {
    }

    @Override
    public void onReceiveData(int playerHandleValue, final int dataLen) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!hasPlayer()) {
                    Logger2.log("apptest.LCCellWindow", "onReceiveData run returned: mPlayer == null");
                    return;
                }
                PlayerDataBackEvent event = getPlayerEvent(EventID.PLAYER_ON_RECEIVE_DATA);
                // The data length travels in the event through setSourceType.
                event.setSourceType(dataLen);
                dispatch(event);
            }
        });
    }

    @Override
    public void onRecordStop(int playerHandleValue, int reason) {
    }

    @Override
    public void onResolutionChanged(int playerHandleValue, final int newWidth, final int newHeight) {
        Logger2.log("lcsdk.playerResult", "onResolutionChanged PlayerID = " + (hasPlayer() ? getPlayer().getPlayerId() : -1) + " width = " + newWidth + "height = " + newHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change, including the first layout, dispatches the new width and height under
        // the cell_window_width and cell_window_height keys.
        Bundle bundle = new Bundle();
        bundle.putInt("cell_window_width", w);
        bundle.putInt("cell_window_height", h);
        dispatch(new CellWindowEvent(EventID.WINDOW_SIZE_CHANGED, getWinID(), bundle));
        // Recomputes the minimized flag and the overlay icon from the new height.
        updateMinimizedState(h);
    }

    @Override
    public void onStreamLogInfo(int playerHandleValue, final String log) {
    }

    @Override
    public boolean onDownEvent(MotionEvent e) {

        return false;
    }

    @Override
    public void onLongPress() {
        // Selection is dispatched first, even with no player. Drag start needs a player, and the
        // host's isSoundEnabled() must be false.
        dispatchEvents(EventID.WINDOW_SELECTED);
        if (!hasPlayer()) {
            Logger2.log("apptest.LCCellWindow", "onLongClick returned: mPlayer == null");
            return;
        }
        if (getVideoView().isSoundEnabled()) {
            Logger2.log("apptest.LCCellWindow", "onLongClick: getVideoView().isFreezeMode() == true");
            return;
        }

        dispatch(new CellWindowEvent(EventID.WINDOW_DRAGING_START, getWinID()));
    }

    @Override
    public void setPlayer(Player player) {
        // Unbinding runs the parent class first, then announces REMOVE_CAMERA_SUCCESS and brings
        // the add overlay to the front, with its icon chosen by minimized.
        if (player == null) {
            super.setPlayer(null);
            dispatch(new CellWindowEvent(EventID.REMOVE_CAMERA_SUCCESS, getWinID()));
            openView.setVisibility(VISIBLE);
            bringChildToFront(openView);
            if (minimized) {
                setSmallAddIcon();
            } else {
                setVideoIconAdd();
            }
        } else {
            // Binding hides the overlay before the parent class stores the player.
            openView.setVisibility(GONE);
            super.setPlayer(player);
        }
    }

    @Override
    public void setWinPos(int winPos) {
        super.setWinPos(winPos);
    }

    @Override
    public void setWindowRect(Rect rect) {
        super.setWindowRect(rect);
    }

    @Override
    public void stop() {
        if (!hasPlayer()) {
            Logger2.log("apptest.LCCellWindow", "onPlayBegan run returned: mPlayer == null");
            return;
        }
        // Does nothing when the stream is already finished or stopped, or when its state is
        // unknown.
        if (getPlayState() == PlayState.FINISHED || getPlayState() == PlayState.STOPPED || getPlayState() == null)
            return;

        Logger2.log("apptest.LCCellWindow", " stop()");
        playWindow.stop();

        getPlayer().putBoolean("lc.player.property.EPTZ_IS_SUPPORTED", false);
        // Unlike onPlayFinished, the state changes before the event, so PLAYER_STOPPED receivers
        // already see STOPPED.
        getPlayer().putSerializable("lc.player.property.PLAY_STATE", PlayState.STOPPED);

        dispatch(new PlayerEvent(EventID.PLAYER_STOPPED, getPlayer().getPlayerId(), getWinID()));

    }

    @Override
    public String toString() {
        return "<mWinID> : " + getWinID()
                + ";<mWinPos> : " + getWinPos();
    }

    @Override
    public boolean isFlingEnded(Direction dir) {
        // In PTZ mode, a fling while playing with sound enabled ends slipping, and otherwise it
        // pages. In digital-zoom-only mode the fling is consumed with no event. With neither mode
        // on, it returns false.
        if (isPTZOpened()) {
            Logger2.log("apptest.LCCellWindow", "onFlingBegin: isPTZOpened() == true");
            if (getVideoView().isSoundEnabled() && getPlayState() == PlayState.PLAYING) {
                dispatch(new CellWindowEvent(EventID.SLIPPING_END, getWinID(), dir));
            } else {
                sendSlideEvent(dir);
            }
        } else if (isSelectable()) {
            Logger2.log("apptest.LCCellWindow", "onFlingBegin: isEPTZOpened() == true");
        } else {
            return false;
        }


        return true;
    }

    @Override
    public boolean isPTZOpened() {
        if (!hasPlayer()) {
            Logger2.log("apptest.LCCellWindow", "isPTZOpened() returned: mPlayer == null");
            return false;
        }
        // Reads the player's PTZ support flag; a missing player gives false.
        boolean bPTZOpen = getPlayer().getBoolean("lc.player.property.PTZ_IS_SUPPORTED");
        return bPTZOpen;
    }

    /**
     * 拖动滑行(Fling)开始
     *
     * @param dir 滑动方向
     * @return 是否消费了此拖动滑行事件
     */
    @Override
    public boolean canFling(Direction dir) {
        // Refused only when digital zoom is on without PTZ. Every other case, including neither
        // mode, dispatches SLIPPING_BEGIN and returns true.
        if (!isPTZOpened() && isSelectable()) {
            Logger2.log("apptest.LCCellWindow", "onFlingBegin: !isPTZOpened() && isEPTZOpened()");
            return false;
        }
        dispatch(new CellWindowEvent(EventID.SLIPPING_BEGIN, getWinID(), dir));
        return true;
    }

    @Override
    public boolean isMovable() {
        if (!hasPlayer()) {
            Logger2.log("apptest.LCCellWindow", "isSoundOpened returned: mPlayer == null");
            return false;
        }
        // Returns the player's PLAYER_AUDIO flag.
        return getPlayer().getBoolean("lc.player.property.PLAYER_AUDIO");
    }

    @Override
    public boolean dispatchEvent(DispatchableEvent event) {
        // Events that are EventMarkers are first offered as play commands; only ones not consumed
        // go on to the parent class.
        if (event instanceof EventMarker) {
            boolean consumed = processPlayCommand((EventMarker) event);
            if (consumed) return true;
        }
        return super.dispatchEvent(event);
    }

    /**
     * Handler subclass that keeps the context through a WeakReference. Being a static nested
     * class, it holds no implicit reference to the enclosing cell.
     */
    static class WeakContextHandler extends Handler {
        Reference<Context> contextRef;

        WeakContextHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }
    }
}
