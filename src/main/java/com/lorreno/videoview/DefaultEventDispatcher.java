/*
 * Implements a tree of event dispatchers that other classes embed and delegate to. dispatch climbs
 * from the owner through getParentDispatcher links to the topmost dispatcher and delivers the
 * event there. dispatchEvent then hands the event to each child in insertion order until one
 * returns true. addChild sets the child's parent to the owner rather than to this helper, so the
 * climb passes through owners such as PlayerRegistryImpl. A Handler also delivers events posted as
 * message 1, running them on the thread whose Looper it uses.
 */
package com.lorreno.videoview;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件的分发执行队列
 */
public class DefaultEventDispatcher implements EventDispatcher {

    private final String tag = DefaultEventDispatcher.class.getSimpleName();

    /**
     * The object that embeds this helper; parents set by addChild and the search for the root both
     * start from it.
     */
    private EventDispatcher owner;

    private EventDispatcher parent;

    private List<EventDispatcher> children;

    private Handler handler;

    public DefaultEventDispatcher(EventDispatcher owner) {
        this.owner = owner;
        this.children = new ArrayList<EventDispatcher>();

        // The no-argument Handler binds to the constructing thread's Looper and throws if that
        // thread has none.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // 消息分发
                        DispatchableEvent event = (DispatchableEvent) msg.obj;
                        if (AttributeUtils.isNull(event)) {
                            Logger2.log(tag, "handleMessage returned: event == null");
                            return;
                        }
                        dispatchEvent(event);
                        break;
                }
            }
        };
    }

    // 查找最顶层的分发器
    EventDispatcher findRootDispatcher(EventDispatcher dispatcher) {
        if (dispatcher.getParentDispatcher() == null) {
            return dispatcher;
        }
        return findRootDispatcher(dispatcher.getParentDispatcher());
    }

    @Override
    public void dispatch(DispatchableEvent event) {
        // 从顶层分发
        findRootDispatcher(owner).dispatchEvent(event);
    }

    @Override
    public boolean dispatchEvent(DispatchableEvent event) {
        if (AttributeUtils.isNull(children)) {
            Logger2.warn(tag, "dispatchEvent returned: mChildDispatchers == null");
            return false;
        }
        if (!AttributeUtils.isNull(event)) {
            for (EventDispatcher eventDispatcher : children) {
                // The first child that returns true stops the loop, so children added after it
                // never see the event.
                boolean closedEvent = eventDispatcher.dispatchEvent(event);
                if (closedEvent) {
                    return true;
                }
            }
            return false;
        }
        Logger2.warn(tag, "dispatchEvent returned: event == null");
        return false;
    }

    public List<EventDispatcher> getChildren() {
        return children;
    }

    @Override
    public void addChild(EventDispatcher eventDispatcher) {
        // Duplicates are found with contains, so adding the same dispatcher twice keeps one entry
        // and one parent link.
        if (!children.contains(eventDispatcher)) {
            children.add(eventDispatcher);
            eventDispatcher.setParentDispatcher(owner);
        }
    }

    @Override
    public void removeChild(EventDispatcher dispatcher) {
        children.remove(dispatcher);
    }

    @Override
    public void setParentDispatcher(EventDispatcher dispatcher) {
        this.parent = dispatcher;
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        return this.parent;
    }
}
