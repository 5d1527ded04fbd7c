/*
 * A PlayerImpl built from a BundleStore; dispatchEvent forwards to the superclass, and toString
 * adds the boolean that getBoolean reads for the PTZ-support property key.
 */
package com.lorreno.videoview;

/**
 * 发送端的消息，这里无UI逻辑和耗时操作，可同步在UI线程执行 ，在子线程(非UI线程)，可开启异步*
 */
public class PtzEventHandler extends PlayerImpl {

    private final String tag = PtzEventHandler.class.getSimpleName();

    public PtzEventHandler(BundleStore bundleStore) {
        super(bundleStore);
    }

    @Override
    public String toString() {
        return super.toString() + ";<IsEnablePTZ> : " + getBoolean("lc.player.property.PTZ_IS_SUPPORTED");
    }

    @Override
    public boolean dispatchEvent(DispatchableEvent event) {
        return super.dispatchEvent(event);
    }
}
