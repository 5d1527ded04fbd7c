package com.lorreno.videoview;

/**
 * 事件分发器接口，它能分发事件、添加和删除子分发器
 */
public interface EventDispatcher {

    /**
     * 分发事件
     *
     * @param event event对象
     */
    void dispatch(DispatchableEvent event);

    /**
     * get parent dispatcher
     *
     * @return return EventDispatcher
     */
    EventDispatcher getParentDispatcher();

    /**
     * 设置父类分发器
     *
     * @param dispatcher dispatcher
     */
    void setParentDispatcher(EventDispatcher dispatcher);

    /**
     * 删除dispatcher
     *
     * @param dispatcher dispatcher
     */
    void removeChild(EventDispatcher dispatcher);

    /**
     * Returns true when the event is consumed. DefaultEventDispatcher stops at the first child
     * that returns true.
     */
    boolean dispatchEvent(DispatchableEvent event);

    /**
     * 添加dispatcher
     *
     * @param dispatcher dispatcher
     */
    void addChild(EventDispatcher dispatcher);
}
