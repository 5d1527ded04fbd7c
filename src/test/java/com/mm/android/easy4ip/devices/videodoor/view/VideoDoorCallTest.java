package com.mm.android.easy4ip.devices.videodoor.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.waitFor;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/** The call screen of a ringing video doorbell shows the doorbell's live picture. */
@RunWith(RobolectricTestRunner.class)
public class VideoDoorCallTest {
    private static boolean liveRequestedFor(String sn) {
        List<LCSDK_PlayWindow> created = LCSDK_PlayWindow.getCreated();
        for (LCSDK_PlayWindow window : created) {
            LCSDK_PlayWindow.Request r = window.getLastRequest();
            if (r != null && r.kind.contains("RTStream") && sn.equals(r.args.get(0))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ringingDoorbellsLivePictureIsOpened() {
        signIn();
        // the ring tone plays as any sound the player knows
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Device door = device(SN, 0);
        door.setDeviceType(AppConstant.DEVICE_TYPE_DOORBELL);
        DeviceManager.getInstance().updateDevice(door);

        start(VideoDoorCallActivity.class, intent(VideoDoorCallActivity.class, SN).putExtra("callId", "call-1"));

        waitFor(() -> liveRequestedFor(SN));
    }
}
