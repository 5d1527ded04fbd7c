package com.lorreno.videoview;

import java.util.List;

/**
 * Manages the players shown in cell windows together with paging state, meaning the page size and
 * the current page.
 */
interface CellWindowDispatcher extends VideoWindowManager {

    /**
     * Insert Player at some position of players.
     */
    void insertPlayer(int insertPosition, Player player, BundleStore extraParameters);

    int getCurrentPage();

    void refresh();

    /**
     * Set players that will be played.
     *
     * @param players players to play
     */
    void setPlayers(List<Player> players);

    /**
     * Get players from playing list.
     */
    List<Player> getPlayers();

    /**
     * Remove Player at some position of players
     *
     * @param removedPosition position of removed player
     */
    void removePlayer(int removedPosition);

    /**
     * Find player who match certain condition
     *
     * @param source some Condition
     */
    Player findPlayer(Matchable source);

    int getPageSize();


    void setCurrentPage(int currentPage);

    ChannelInfo findChannel(String channelGuid);


    void clearPlayers();

    void setPageSize(int pageSize);

}
