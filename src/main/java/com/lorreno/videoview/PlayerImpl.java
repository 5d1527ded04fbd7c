/*
 * Keeps one player's state as keyed properties in a lazily created Bundle and routes events
 * through a DefaultEventDispatcher, which holds the parent and child links. Each instance takes a
 * sequential id from a static counter shared by all players. dispatchEvent handles SourceEvent and
 * PlayerEvent itself when their player id matches this one, turning playback results into stop
 * commands, PLAY_STATE updates and new PlayerEvents sent out through dispatch. Any other event
 * goes to the dispatcher. The commands read and write the same properties, such as PLAY_STATE and
 * the PTZ flags, through the put and get methods.
 */
package com.lorreno.videoview;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.videoview.callbacks.PlayCommand;
import com.lorreno.videoview.commands.SourceInfo;
import com.lorreno.videoview.commands.StopCommand;

import java.io.Serializable;

public class PlayerImpl implements Player {
    /**
     * Next id to hand out. It is static, so it counts across every PlayerImpl, and only
     * resetPlayerIndex sets it back to 0.
     */
    private static int playerIndex = 0;
    /**
     * Property store, created on first access by getBundle and replaceable through setBundle.
     */
    private Bundle bundle;
    private int playerId;
    /**
     * Source this player plays. PlayCommand reads it, and handlePlayerResult checks it for
     * SourceInfo to look up a device error number.
     */
    private Matchable playerSource;
    /**
     * Holds the parent and child links; dispatch, addChild, removeChild and the parent accessors
     * all delegate to it.
     */
    private DefaultEventDispatcher dispatcher;

    /**
     * An absent key and a key stored as false both give false.
     */
    @Override
    public boolean getBoolean(String key) {
        return getBundle().getBoolean(key);
    }

    @Override
    public int getPlayerId() {
        return this.playerId;
    }

    /**
     * A missing key gives null.
     */
    @Override
    public String getString(String key) {
        return getBundle().getString(key);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        getBundle().putBoolean(key, value);
    }

    /**
     * A missing key gives 0, as Bundle.getInt does.
     */
    @Override
    public int getInt(String key) {
        return getBundle().getInt(key);
    }

    @Override
    public void putFloat(String key, float value) {
        getBundle().putFloat(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        getBundle().putInt(key, value);
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        // Answers from the dispatcher, so it reflects whatever setParentDispatcher last stored
        // there.
        return this.dispatcher.getParentDispatcher();
    }

    @Override
    public Matchable getPlayerSource() {
        return this.playerSource;
    }

    /**
     * Forwards the marker to dispatch after casting it to the PlayCommand type from the callbacks
     * package; PlayCommand in the commands package sends its StopCommand through here.
     */
    @Override
    public void onEvent(EventMarker eventId) {
        dispatch((PlayCommand) eventId);
    }

    public PlayerImpl(Matchable mPlaySource) {
        // The id is taken first; the first player gets 0, the second 1, and so on.
        this.playerId = allocatePlayerId();
        // Logs the counter after allocation, so it reads one more than the id, e.g. index 1 with
        // id 0.
        Logger2.log("apptest.LCPlayer", "resetPlayerID: mPlayerIDIndex == " + playerIndex + " , mPlayerID == " + this.playerId);
        this.playerSource = mPlaySource;
        this.dispatcher = new DefaultEventDispatcher(this);
        // New players start with EPTZ_IS_SUPPORTED true, the same value ClosePtzCommand writes,
        // while PTZ_IS_SUPPORTED stays absent and so reads false.
        putBoolean("lc.player.property.EPTZ_IS_SUPPORTED", true);
    }

    /**
     * A missing key gives null; the commands compare the PLAY_STATE value by identity against
     * PlayState constants.
     */
    @Override
    public Serializable getSerializable(String key) {
        return getBundle().getSerializable(key);
    }

    /**
     * Source results are checked before player events, and each branch returns its handler's
     * answer. Only events of neither type reach the dispatcher, whose result is returned.
     */
    @Override
    public boolean dispatchEvent(DispatchableEvent dispatchableEvent) {
        Logger2.log("apptest.LCPlayer", "dispatchEvent: " + dispatchableEvent.getEventId());
        if (dispatchableEvent instanceof SourceEvent) {
            return handlePlayerResult((SourceEvent) dispatchableEvent);
        }
        if (dispatchableEvent instanceof PlayerEvent) {
            return handleEvent((PlayerEvent) dispatchableEvent);
        }
        return this.dispatcher.dispatchEvent(dispatchableEvent);
    }

    /**
     * Creates the Bundle on first use, so every getter and setter works without setup; after
     * setBundle(null) the next call starts an empty store.
     */
    public Bundle getBundle() {
        if (this.bundle == null) {
            this.bundle = new Bundle();
        }
        return this.bundle;
    }

    @Override
    public void putString(String key, String value) {
        getBundle().putString(key, value);
    }

    @Override
    public void putSerializable(String key, Serializable serializable) {
        getBundle().putSerializable(key, serializable);
    }

    /**
     * Replaces the whole property store, dropping any values held, including the EPTZ flag set by
     * the constructor.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void addChild(EventDispatcher child) {
        this.dispatcher.addChild(child);
    }

    @Override
    public void removeChild(EventDispatcher child) {
        this.dispatcher.removeChild(child);
    }

    @Override
    public void setParentDispatcher(EventDispatcher parentDispatcher) {
        this.dispatcher.setParentDispatcher(parentDispatcher);
    }

    /**
     * Post-increment: returns the current counter and advances it, e.g. counter 3 gives id 3 and
     * leaves 4.
     */
    private int allocatePlayerId() {
        int i = playerIndex;
        playerIndex = i + 1;
        return i;
    }

    /**
     * A missing key gives 0.0f.
     */
    @Override
    public float getFloat(String key) {
        return getBundle().getFloat(key);
    }

    @Override
    public void dispatch(DispatchableEvent dispatchableEvent) {
        this.dispatcher.dispatch(dispatchableEvent);
    }

    /**
     * After a reset, new players reuse ids from 0, so ids are unique only between resets.
     */
    static void resetPlayerIndex() {
        playerIndex = 0;
    }

    /**
     * playerIndex here is the shared counter at call time, not this player's id.
     */
    @Override
    public String toString() {
        return ";<playerID> : " + this.playerId + ";<playerIndex> : " + playerIndex + ";<playSource> : " + this.playerSource;
    }

    /**
     * Events for another player id return false untouched. PLAYER_BEGIN is accepted with no
     * action, and PLAYER_FINISHED sends a StopCommand for the event's player and returns true.
     * Every other event id returns false.
     */
    private boolean handleEvent(PlayerEvent playerEvent) {
        if (playerEvent.getPlayerId() != getPlayerId()) {
            return false;
        }
        if (playerEvent.getEventId() == EventID.PLAYER_BEGIN) {
            return true;
        } else if (playerEvent.getEventId() != EventID.PLAYER_FINISHED) {
            return false;
        } else {
            dispatchStopCommand(new StopCommand(playerEvent.getPlayerId()));
            return true;
        }
    }

    /**
     * Reads the event's index as a result category and its url as a code string, then maps each
     * known pair to an outcome. Unknown pairs change nothing, and that includes a null url, which
     * TextUtils.equals matches to none of these strings. Every path returns false, so
     * dispatchEvent reports false for any SourceEvent. Most outcomes stop playback first, then set
     * PLAY_STATE to STOPPED, then dispatch an event, so handlers of that event already see
     * STOPPED. For example, index 99 with url "13005" stops and sends
     * PLAYER_RTSP_AUTHORIZATION_FAIL.
     */
    boolean handlePlayerResult(SourceEvent sourceEvent) {
        PlayerEvent event;
        Logger2.log("apptest.LCPlayer", "processPlayerResultCallBackEvent: " + sourceEvent.getEventId());
        // Results for other players are left alone.
        if (sourceEvent.getPlayerId() != getPlayerId()) {
            return false;
        }
        String url = sourceEvent.getUrl();
        int errorType = sourceEvent.getIndex();
        if (errorType == 0) {
            if (TextUtils.equals(url, "0") || TextUtils.equals(url, "1")) {
                dispatchStopCommand(new StopCommand(sourceEvent.getPlayerId()));
                putSerializable("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                event = new PlayerEvent(EventID.PLAYER_ERROR, sourceEvent.getPlayerId(), sourceEvent.getWinId());
            } else if (TextUtils.equals(url, "7")) {
                dispatchStopCommand(new StopCommand(sourceEvent.getPlayerId()));
                putSerializable("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                event = new PlayerEvent(EventID.PLAYER_KEY_MISMATCH, sourceEvent.getPlayerId(), sourceEvent.getWinId());
            } else if (TextUtils.equals(url, "6")) {
                // Index 0 with url "6" is the only case that pauses rather than stops: it
                // announces the pause and sets PAUSE without a StopCommand.
                dispatch(new PlayerEvent(EventID.PLAYER_PAUSE_OR_RESUME, sourceEvent.getPlayerId(), sourceEvent.getWinId()));
                putSerializable("lc.player.property.PLAY_STATE", PlayState.PAUSE);
                return false;
            } else if (TextUtils.equals(url, "3")) {
                dispatchStopCommand(new StopCommand(sourceEvent.getPlayerId()));
                putSerializable("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                event = new PlayerEvent(EventID.PLAYER_RTSP_AUTHORIZATION_FAIL, sourceEvent.getPlayerId(), sourceEvent.getWinId());
            } else if (!TextUtils.equals(url, "101")) {
                return false;
            } else {
                dispatchStopCommand(new StopCommand(sourceEvent.getPlayerId()));
                putSerializable("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                // Unlike the earlier branches, this error event carries the url and index along
                // with the ids.
                PlayerEvent playerEvent = new PlayerEvent(EventID.PLAYER_ERROR, sourceEvent.getPlayerId(), sourceEvent.getWinId(), url, errorType);
                dispatch(playerEvent);
                return false;
            }
        } else if (errorType == 1) {
            if (TextUtils.equals(url, "0")) {
                dispatchStopCommand(new StopCommand(sourceEvent.getPlayerId()));
                putSerializable("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                event = new PlayerEvent(EventID.PLAYER_ERROR, sourceEvent.getPlayerId(), sourceEvent.getWinId());
            } else if (TextUtils.equals(url, "11")) {
                dispatchStopCommand(new StopCommand(sourceEvent.getPlayerId()));
                putSerializable("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                event = new PlayerEvent(EventID.PLAYER_KEY_MISMATCH, sourceEvent.getPlayerId(), sourceEvent.getWinId());
            } else if (TextUtils.equals(url, "4")) {
                dispatchStopCommand(new StopCommand(sourceEvent.getPlayerId()));
                putSerializable("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                event = new PlayerEvent(EventID.PLAYER_SEEK_FAILED, sourceEvent.getPlayerId(), sourceEvent.getWinId());
            } else if (!TextUtils.equals(url, "3")) {
                return false;
            } else {
                // Index 1 with url "3" reports PLAYER_SEEK_SUCCESS without a StopCommand and
                // without touching PLAY_STATE.
                event = new PlayerEvent(EventID.PLAYER_SEEK_SUCCESS, sourceEvent.getPlayerId(), sourceEvent.getWinId());
            }
        } else if (errorType == 2) {
            // Index 2 is handled only for url "-1"; any other code returns without action.
            if (!TextUtils.equals(url, "-1")) {
                return false;
            }
            Logger2.log("apptest.LCPlayer", "processPlayerResultCallBackEvent: " + errorType);
            dispatchStopCommand(new StopCommand(sourceEvent.getPlayerId()));
            putSerializable("lc.player.property.PLAY_STATE", PlayState.STOPPED);
            event = new PlayerEvent(EventID.PLAYER_ERROR, sourceEvent.getPlayerId(), sourceEvent.getWinId());
        } else if (errorType == 3) {
            if (!TextUtils.equals(url, "-1")) {
                return false;
            }
            dispatchStopCommand(new StopCommand(sourceEvent.getPlayerId()));
            putSerializable("lc.player.property.PLAY_STATE", PlayState.STOPPED);
            Matchable matchable = getPlayerSource();
            // Device sources report the SDK's login error number instead of the raw code
            if (matchable != null && (matchable instanceof SourceInfo)) {
                // Concatenation turns the int error number into the string sent as the code; for
                // other sources the original "-1" stays.
                url = "" + LCSDK_Login.getInstance().getErrNo(((SourceInfo) matchable).getDeviceId());
            }
            PlayerEvent playerEvent2 = new PlayerEvent(EventID.PLAYER_ERROR, sourceEvent.getPlayerId(), sourceEvent.getWinId(), url, errorType);
            dispatch(playerEvent2);
            return false;
        } else if (errorType != 99) {
            return false;
        } else {
            // Within index 99 every url counts as an error: these two codes map to an
            // authorization failure and any other code takes the generic path below.
            if (TextUtils.equals(url, "9050") || TextUtils.equals(url, "13005")) {
                dispatchStopCommand(new StopCommand(sourceEvent.getPlayerId()));
                putSerializable("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                event = new PlayerEvent(EventID.PLAYER_RTSP_AUTHORIZATION_FAIL, sourceEvent.getPlayerId(), sourceEvent.getWinId());
            } else {
                dispatchStopCommand(new StopCommand(sourceEvent.getPlayerId()));
                putSerializable("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                // The generic PLAYER_ERROR goes out first, then PLAYER_ERROR_CALL_BACK with the
                // url and index, so handlers receive two events for one result.
                dispatch(new PlayerEvent(EventID.PLAYER_ERROR, sourceEvent.getPlayerId(), sourceEvent.getWinId()));
                PlayerEvent playerEvent3 = new PlayerEvent(EventID.PLAYER_ERROR_CALL_BACK, sourceEvent.getPlayerId(), sourceEvent.getWinId(), url, errorType);
                dispatch(playerEvent3);
                return false;
            }
        }
        // Shared exit for branches that built an event without url or code; it is sent after the
        // stop and state update above.
        dispatch(event);
        return false;
    }

    /**
     * Logs, then sends the stop command through this player's dispatcher like any other event.
     */
    private void dispatchStopCommand(StopCommand stopCommand) {
        Logger2.log("apptest.LCPlayer", "processCommand  ");
        dispatch(stopCommand);
    }
}
