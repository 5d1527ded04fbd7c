/*
 * Takes a ringing call for a doorbell record through answer, landscape and back to portrait under
 * Robolectric. A helper scans every play window the SDK wrapper has created for a live-stream
 * request naming the serial, which is how the test tells the picture was opened. Orientation is
 * driven by hand. Each tap is checked for the orientation it requests, then the qualifiers are
 * changed and a configuration change is pushed through the controller. That change must keep the
 * same activity instance.
 */
package com.mm.android.easy4ip.devices.videodoor.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import lib.component.Finger;

/**
 * The call screen of a ringing video doorbell shows the doorbell's live picture; once answered,
 * Full turns the same call to landscape and its back control turns it back.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDoorCallTest {
    private static boolean liveRequestedFor(String sn) {
        // Only each window's last request is checked, so a later request on a window hides an
        // earlier live one. A null request, a kind without RTStream, or a first argument naming
        // another serial is skipped.
        List<LCSDK_PlayWindow> created = LCSDK_PlayWindow.getCreated();
        for (LCSDK_PlayWindow window : created) {
            LCSDK_PlayWindow.Request r = window.getLastRequest();
            if (r != null && r.kind.contains("RTStream") && sn.equals(r.args.get(0))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts on a phone-sized portrait screen of 360 by 640 dp, so the later +land and +port
     * qualifiers turn from a portrait layout.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void ringingDoorbellsLivePictureIsOpened() {
        signIn();
        // the ring tone plays as any sound the player knows
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Device door = device(SN, 0);
        door.setDeviceType(AppConstant.DEVICE_TYPE_DOORBELL);
        DeviceManager.getInstance().updateDevice(door);

        ActivityController<VideoDoorCallActivity> controller = Robolectric.buildActivity(VideoDoorCallActivity.class,
                intent(VideoDoorCallActivity.class, SN).putExtra("callId", "call-1")).setup();
        VideoDoorCallActivity call = controller.get();

        // The live request can arrive after setup returns, so it is polled.
        waitFor(() -> liveRequestedFor(SN));

        // answered, the call shows Full; Full asks for landscape and the turn keeps the same call
        Finger.tap(call.findViewById(R.id.iv_answer));
        View full = call.findViewById(R.id.iv_full_screen);
        waitFor(full::isShown);
        Finger.tap(full);
        // Requesting landscape does not rotate the test host, so the qualifiers are switched and
        // the change is delivered by hand.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, call.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // ActivityController.configurationChange recreates the activity unless it handles the
        // change itself. assertSame therefore checks the call screen keeps its instance, and with
        // it the call.
        assertSame(call, controller.get());
        View topBar = call.findViewById(R.id.topbar_layout);
        waitFor(() -> topBar.isShown() && call.findViewById(R.id.iv_landscape_hang_up).isShown());
        // In landscape the Full control hides while the top bar and the landscape hang-up show.
        assertFalse(full.isShown());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, call.getRequestedOrientation());

        // its back control turns the call back to portrait
        Finger.tap(call.findViewById(R.id.left_btn));
        // The back control requests portrait instead of leaving the call.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, call.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertSame(call, controller.get());
        waitFor(full::isShown);
        // Back in portrait the top bar hides again and the portrait hang-up returns.
        assertFalse(topBar.isShown());
        assertTrue(call.findViewById(R.id.iv_hang_up).isShown());
    }
}
