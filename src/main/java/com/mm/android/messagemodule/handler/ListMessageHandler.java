/*
 * Turns paged list results into callbacks. A message with what 1 carries a page List in obj, and
 * what 2 reports a failed load. Cancelled handlers ignore every message.
 */
package com.mm.android.messagemodule.handler;

import android.os.Message;

import java.util.List;

public abstract class ListMessageHandler<T> extends BaseMessageHandler {
    /**
     * Checked after onItems, so a subclass can update its paging state in onItems before it is
     * read.
     */
    public abstract boolean isEnd();

    public abstract void onEnd();

    public abstract void onItems(List<T> list);

    public abstract void onLoaded(boolean failed, Message message);

    @Override // com.mm.android.mobilecommon.base.CancelableHandler
    public void onMessage(Message message) {
        if (isCancelled()) {
            return;
        }
        boolean failed = true;
        switch (message.what) {
            case 1:
                List<T> list = (List) message.obj;
                failed = false;
                // A null or empty page still counts as success: when isEnd() is false it reaches
                // onLoaded with failed set to false.
                if (list != null && !list.isEmpty()) {
                    onItems(list);
                    if (isEnd()) {
                        onEnd();
                        return;
                    }
                } else if (isEnd()) {
                    onEnd();
                    return;
                }
                // not at the end yet: falls through and reports the load
            case 2:
                onLoaded(failed, message);
                return;
            default:
                return;
        }
    }
}
