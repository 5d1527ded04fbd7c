/*
 * Drives the hub detail screen end to end against the in-process cloud: a stored device is turned
 * into a hub, its cloud record gets two channels, and the screen's camera list must show both.
 * Tapping the second row must start the player with the online flag set. Once that player activity
 * is built, both hub channels must be playing live in two different windows, as found by scanning
 * every created play window.
 */
package com.mm.android.easy4ip.preview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.hubdevice.view.HubDetailPageActivity;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.PlayTestSupport;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hub screen: its cameras are listed from the cloud, and a tap on one plays the hub's cameras live. */
@RunWith(RobolectricTestRunner.class)
public class HubChannelPlayTest {
    /**
     * Serial used for the local device row, the cloud binding and the match in playing(), so all
     * three refer to the same hub.
     */
    private static final String HUB = "6F02B3DPAZHUB01";

    @Test
    public void tappedHubCameraOpensTheHubsCamerasLive() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.signIn();
        PlayTestSupport.addCameras(HUB);
        Device hub = DeviceManager.getInstance().getDeviceBySN(HUB);
        // The device row from addCameras is switched to the hub type and written back before the
        // screen opens, since the screen reads it from the intent extra.
        hub.setDeviceType(AppConstant.DEVICE_TYPE_HUB);
        DeviceManager.getInstance().updateDevice(hub);
        Easy4IpCloud.Device cloudHub = Easy4IpCloud.get().bindDevice(HUB);
        cloudHub.channelCount = 2;
        // Two channels need two names; one extra name is appended so the list can reach the two
        // rows the wait below expects.
        cloudHub.channelNames.add(cloudHub.name + "-2");
        Intent intent = new Intent(app, HubDetailPageActivity.class).putExtra("device", DeviceManager.getInstance().getDeviceBySN(HUB));
        HubDetailPageActivity screen = Robolectric.buildActivity(HubDetailPageActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.preview_hub_device_list);
        PlayTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Clicks row index 1, the hub's second camera.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        // One-element array so the polling lambda can hand the started intent back out.
        Intent[] started = new Intent[1];
        PlayTestSupport.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertTrue(started[0].getBooleanExtra("IS_VIDEO_ONLINE", false));

        // the player opens on the hub's cameras, each live in its own window
        Robolectric.buildActivity(MediaPlayActivity.class, started[0]).setup();
        PlayTestSupport.waitFor(() -> playing(0) != null && playing(1) != null);
        // Compares references: the two channels must be in separate window objects.
        assertTrue(playing(0) != playing(1));
    }

    /** The player window playing the hub's camera (channel) live, or null. */
    private static LCSDK_PlayWindow playing(int channel) {
        for (LCSDK_PlayWindow w : LCSDK_PlayWindow.getCreated()) {
            LCSDK_PlayWindow.Request r = w.getLastRequest();
            // A request matches when its kind looks like "play…RTStream", its first argument is
            // the hub serial and its second equals the boxed channel; the window must also still
            // be playing.
            if (r != null && r.kind.startsWith("play") && r.kind.endsWith("RTStream") && HUB.equals(r.args.get(0))
                    && Integer.valueOf(channel).equals(r.args.get(1)) && w.isPlaying()) {
                return w;
            }
        }
        // Null keeps the caller's waitFor polling.
        return null;
    }
}
