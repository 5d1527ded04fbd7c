/*
 * Tests the cloud storage page for a camera whose channel 0 is set to the inactive cloud state.
 * The list row must show the not-opened text, and tapping it must start an activity whose URL
 * extra carries the device serial, channel 0 and a state.
 */
package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cloud storage of a camera: an unpaid channel says so and leads to the purchase page. */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageTest {
    /**
     * Reads the state label of row 0 as the adapter builds it, so the check does not depend on the
     * list having been laid out.
     */
    private static String state(ListView list) {
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.channel_state_list_item_state)).getText().toString();
    }

    @Test
    public void unpaidChannelIsShownAndOpensThePurchasePage() {
        signIn();
        device(SN, 2);
        Channel channel = ChannelManager.getInstance().findChannel(SN, 0);
        // The inactive state is saved on the local channel before the page starts.
        channel.setCloudState(AppConstant.CLOUD_STATE_INACTIVE);
        ChannelManager.getInstance().updateChannel(channel);
        CloudStorageActivity screen = start(CloudStorageActivity.class, intent(CloudStorageActivity.class, SN));
        ListView list = screen.findViewById(R.id.device_settings_cloud_storage_list);
        assertEquals(string(R.string.device_settings_cloud_not_open), state(list));

        // Tapping row 0 fires the list's item listener, which starts the next activity.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        // Only the query part of the URL is checked, with device, channel and state in that order.
        String url = shadowOf(screen).getNextStartedActivity().getStringExtra("URL");
        assertTrue(url.contains("device=" + SN + "&channel=0&state=01"));
    }
}
