/*
 * A CellWindowWrapper built from a BundleStore; dispatchEvent passes straight to the superclass
 * with no extra handling.
 */
package com.lorreno.videoview;

/**
 * 发送端的消息，这里无UI逻辑和耗时操作，可同步在UI线程执行 ，在子线程(非UI线程)，可开启异步*
 */
public class RecordEventHandler extends CellWindowWrapper {

    private final String tag = RecordEventHandler.class.getSimpleName();

    public RecordEventHandler(BundleStore bundleStore) {
        super(bundleStore);
    }

    @Override
    public boolean dispatchEvent(DispatchableEvent event) {
        return super.dispatchEvent(event);
    }
}
