/*
 * Stores players in a map keyed by player id. It finds them by id, by a Matchable checked against
 * each player's source, or by channel id among sources that are PlayChannels. Its EventDispatcher
 * methods delegate to an embedded DefaultEventDispatcher whose owner is this registry, so parent
 * links set by another dispatcher's addChild land in that helper, and dispatch climbs from here.
 */
package com.lorreno.videoview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerRegistryImpl implements PlayerRegistry {

    private Map<Integer, Player> playersById = new HashMap<Integer, Player>();

    private DefaultEventDispatcher dispatcher = new DefaultEventDispatcher(this);

    @Override
    public int size() {
        return playersById.size();
    }

    @Override
    public Player getById(int playerId) {
        return playersById.get(playerId);
    }

    @Override
    public Player findByMatcher(Matchable matcher) {
        // HashMap iteration order is unspecified, so when several sources match, which player
        // comes back is not fixed.
        for (Player p : playersById.values()) {
            if (p.getPlayerSource().matches(matcher)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public ChannelInfo findChannel(String deviceId) {

        for (Player player : playersById.values()) {

            if (player.getPlayerSource() != null
                    && player.getPlayerSource() instanceof PlayChannel) {
                if (deviceId.equals(((PlayChannel) player.getPlayerSource()).getChannelId())) {
                    return ((PlayChannel) player.getPlayerSource()).getChannel();
                }
            }
        }

        return null;
    }

    @Override
    public void add(Player player) {
        // A player whose id is already stored is ignored, so the first one added with an id keeps
        // its slot; a null player is skipped.
        if (player != null && !playersById.containsKey(player.getPlayerId())) {
            playersById.put(player.getPlayerId(), player);
        }
    }

    @Override
    public boolean contains(Player player) {
        // Compares stored players with equals, unlike add and remove, which work by id.
        return playersById.containsValue(player);
    }

    @Override
    public void addAll(List<Player> players) {
        for (Player player : players) {
            add(player);
        }
    }

    @Override
    public List<Player> getAll() {
        // Returns a fresh list, so callers can change it without changing the map.
        List<Player> players = new ArrayList<Player>();
        for (Player player : playersById.values()) {
            players.add(player);
        }
        return players;
    }

    @Override
    public void remove(Player player) {
        playersById.remove(player.getPlayerId());
    }

    @Override
    public void setParentDispatcher(EventDispatcher dispatcher) {
        this.dispatcher.setParentDispatcher(dispatcher);
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        return this.dispatcher.getParentDispatcher();
    }

    @Override
    public void dispatch(DispatchableEvent event) {
        dispatcher.dispatch(event);
    }

    @Override
    public void removeChild(EventDispatcher child) {
        dispatcher.removeChild(child);
    }

    @Override
    public void addChild(EventDispatcher child) {
        dispatcher.addChild(child);
    }

    @Override
    public boolean dispatchEvent(DispatchableEvent event) {
        return dispatcher.dispatchEvent(event);
    }
}
