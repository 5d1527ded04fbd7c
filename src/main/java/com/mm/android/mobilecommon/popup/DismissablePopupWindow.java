/*
 * Provides a PopupWindow that closes itself when a PopupDismissEvent is posted on the default
 * EventBus. Each instance registers on construction and unregisters after it is dismissed. One
 * event therefore closes every instance of this class that is showing.
 */
package com.mm.android.mobilecommon.popup;

import android.widget.PopupWindow;

import com.mm.android.mobilecommon.eventbus.event.PopupDismissEvent;
import com.mm.android.mobilecommon.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DismissablePopupWindow extends PopupWindow {

    public DismissablePopupWindow() {
        super();
        setup();
    }

    public DismissablePopupWindow(int width, int height) {
        super(width, height);
        setup();
    }

    private void setup() {
        EventBus.getDefault().register(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Unregistering is posted to the content view's queue, so it runs after the
                // dismiss callback finishes. Calling setOnDismissListener again would replace this
                // listener, and the window would stay registered.
                getContentView().post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug("getContentView","onDismiss");
                        EventBus.getDefault().unregister(DismissablePopupWindow.this);
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopupWindowDismissEvent(PopupDismissEvent event) {
        if (isShowing()) {
            dismiss();
        }
    }
}
