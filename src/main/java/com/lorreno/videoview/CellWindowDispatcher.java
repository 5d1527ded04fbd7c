package com.lorreno.videoview;

import java.util.List;

/**
 * Manages the players shown in cell windows together with paging state, meaning the page size and
 * the current page.
 */
interface CellWindowDispatcher extends VideoWindowManager {

    /**
     * Replace the player of the window at some position with a new player for the source.
     */
    void replacePlayer(int insertPosition, Player player, BundleStore extraParameters);

    int getCurPage();

    void playPage();

    /**
     * Set players that will be played.
     *
     * @param players players to play
     */
    void addPlayers(List<Player> players);

    /**
     * Get players from playing list.
     */
    List<Player> getPlayers();

    /**
     * Play every window of the current page except one
     *
     * @param removedPosition window left out
     */
    void playOtherWindowsOfCurPage(int removedPosition);

    /**
     * Find player who match certain condition
     *
     * @param source some Condition
     */
    Player findPlayer(Matchable source);

    int getPageSize();


    void setCurPage(int currentPage);

    ChannelInfo getPlayerByName(String channelGuid);


    void stopPage();

    int getCurPageIndex();

    boolean isFullScreen();

    void unmuteWindow(int index);

    void refreshPage(int pageIndex);

}
