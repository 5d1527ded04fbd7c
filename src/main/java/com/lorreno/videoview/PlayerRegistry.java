package com.lorreno.videoview;

import java.util.List;

/**
 * 主要功能：注册监听事件接收，接收事件，根据条件查找player充当容器存储着player
 */
interface PlayerRegistry extends EventDispatcher {

    /**
     * 拥有player的个数
     *
     * @return 返回拥有player的个数
     */
    int size();

    /**
     * 根据Key获取player
     *
     * @param playerId playerKey
     * @return 返回对应的player
     */
    Player getById(int playerId);

    /**
     * 根据matcher查找
     *
     * @param matcher condition
     * @return return player
     */
    Player findByMatcher(Matchable matcher);

    /**
     * PlayerRegistryImpl compares this key with each PlayChannel's channel id and returns that
     * channel's ChannelInfo, or null. The key must not be null.
     */
    ChannelInfo findChannel(String key);

    /**
     * In PlayerRegistryImpl, null players and players whose id is already stored are ignored.
     */
    void add(Player player);

    /**
     * 判断是否存在player
     *
     * @param player player
     * @return 返回是否存在player
     */
    boolean contains(Player player);

    /**
     * 将player添加到队列中
     *
     * @param players players
     */
    void addAll(List<Player> players);

    /**
     * get all players
     *
     * @return return player
     */
    List<Player> getAll();

    /**
     * 从队列中移除player
     *
     * @param player player
     */
    void remove(Player player);
}
