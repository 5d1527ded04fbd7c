/*
 * Forwards TabHost tab changes to a TabSelectListener by parsing each tab id as an integer index,
 * and keeps the click handling of its base controller.
 */
package com.mm.android.easy4ip.alarmsettings;

import android.view.View;
import android.widget.TabHost;

import com.mm.android.easy4ip.share.listener.BaseWindowController;

public class TabChangeListener  extends BaseWindowController implements TabHost.OnTabChangeListener {
    TabSelectListener listener;
    public TabChangeListener(TabSelectListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onTabChanged(String tabId) {
        // The tab id must be a decimal integer string such as "2", which becomes index 2; any
        // other id throws NumberFormatException.
        listener.onTabSelected(Integer.parseInt(tabId));
    }
}
