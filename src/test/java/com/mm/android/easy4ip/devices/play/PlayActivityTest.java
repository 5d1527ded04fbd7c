package com.mm.android.easy4ip.devices.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.playmodule.PlayTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    private PlayActivity open(String sn) {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCameras(sn);
        Device device = DeviceManager.getInstance().getDeviceBySN(sn);
        device.setPort("37777");
        DeviceManager.getInstance().updateDevice(device);
        Channel channel = ChannelManager.getInstance().findChannel(sn, 0);
        CommonHelper.openPlayActivity(app, device, channel);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
    }

    @Test
    public void livePreviewAsksForTheChannelStream() {
        PlayActivity activity = open("CAMP1");
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf("CAMP1") != null);
        LCSDK_PlayWindow window = PlayTestSupport.liveOf("CAMP1");
        assertNotNull(window);
        assertEquals(0, window.getLastRequest().args.get(1));
    }
}
