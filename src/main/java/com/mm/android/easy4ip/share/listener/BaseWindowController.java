/*
 * Base for window controllers: it provides an empty click handler to override and collects Rx
 * subscriptions added through addSubscription in one CompositeSubscription.
 */
package com.mm.android.easy4ip.share.listener;

import android.view.View;

import com.mm.android.common.title.OnTitleLeftClickListener;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseWindowController implements View.OnClickListener, OnTitleLeftClickListener {
    private CompositeSubscription subscriptions;

    @Override
    public void onClick(View v) {
    }

    /**
     * The composite is created on first use, so a controller that never subscribes allocates none.
     */
    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

}
