/*
 * Runs after a collection point is added and scrolls the ScrollView two levels above favAddView to
 * its top. The add button's grandparent must be a ScrollView, otherwise the cast throws a
 * ClassCastException.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

class ScrollFavToTopTask implements Runnable {
    final CollectionSaveMessageListener saveListener;

    ScrollFavToTopTask(CollectionSaveMessageListener collectionSaveMessageListener) {
        this.saveListener = collectionSaveMessageListener;
    }

    @Override
    public void run() {
        ((ScrollView) ((ViewGroup) this.saveListener.clickListener.fragment.favAddView.getParent()).getParent()).fullScroll(View.FOCUS_UP);
    }
}
