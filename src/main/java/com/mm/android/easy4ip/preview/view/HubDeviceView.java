/*
 * Screen callbacks the hub listener drives: back navigation, channel data display, loading state
 * and channel selection.
 */
package com.mm.android.easy4ip.preview.view;

import org.json.JSONArray;

public interface HubDeviceView {
    void onBack();

    void showHubInfo(JSONArray channelsArray, JSONArray channelsCsArray, String onlineStatus);

    void showLoading();

    void hideLoading();

    void onChannelSelected(int pos);
}
