package com.mm.android.mobilecommon.eventbus.event.message;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * Message module event: its code is one of the event_message_* names. It may carry a bundle, a
 * payload (the raw push text) or the selected and total counts of an edit list.
 */
public class MessageEvent extends BaseEvent {
    private Object data;
    private int selectCount;
    private int totalCount;

    public MessageEvent(String code) {
        super(code);
    }

    public MessageEvent(String code, Bundle bundle) {
        super(code, bundle);
    }

    public MessageEvent(String code, Object data) {
        super(code);
        this.data = data;
    }

    public MessageEvent(String code, int selectCount, int totalCount) {
        super(code);
        this.selectCount = selectCount;
        this.totalCount = totalCount;
    }

    public Object getData() {
        return data;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
