package com.mm.android.easy4ip.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.messagemodule.MessageTestSupport;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older alarm screen (AlarmViewPagerActivity): a day's alarms of the device, newest first,
 * from the cloud component; tapping one marks it read and opens its playback with the picture tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmViewPagerActivityTest {
    private static final String SN = "5J0A1B2PAZ00011";

    @Before
    public void setUp() {
        MessageTestSupport.start();
        MessageTestSupport.logIn();
        Easy4IpCloud.get().bindDevice(SN);
        Device device = new Device();
        device.setSN(SN);
        device.setDeviceName("Porch");
        device.setChannelCount(1);
        device.setIsOnline("true");
        device.setUserName("admin");
        // stored as the app stores it: encrypted with the account's password key
        device.setPassWord(Easy4IpComponentApi.instance().AesEncrypt256(
                UnifiedApiProviders.getAccountProvider().getPasswordKey(), "Cam-pass9"));
        device.setPort("37777");
        DeviceManager.getInstance().addDevice(device);
        ChannelManager.getInstance().setChannelNames(SN, new String[]{"Door"});
    }

    @Test
    public void todaysAlarmsAreListedAndOneOpensItsPlayback() {
        long now = System.currentTimeMillis();
        Easy4IpCloud.get().addAlarm(SN, 0, "alarmPIR", now - 90_000);
        Easy4IpCloud.Alarm newest = Easy4IpCloud.get().addAlarm(SN, 0, "human", now - 30_000);
        GeneralAlarmMessage message = new GeneralAlarmMessage();
        message.setAlarmDeviceId(SN);
        message.setAlarmChannelId(0);
        AlarmViewPagerActivity activity = Robolectric.buildActivity(AlarmViewPagerActivity.class,
                new Intent().putExtra("message", message)).setup().get();
        assertEquals("Porch", ((TextView) activity.findViewById(R.id.title_center)).getText().toString());

        MessageTestSupport.waitFor(() -> rows(list(activity)) == 2);
        ListView list = list(activity);
        int top = list.getHeaderViewsCount();
        GeneralAlarmMessage first = (GeneralAlarmMessage) list.getAdapter().getItem(top);
        assertEquals(newest.id, (long) first.getAlarmMessageId());

        View row = list.getAdapter().getView(top, null, list);
        row.findViewById(R.id.message_list_item_parent).performClick();
        MessageTestSupport.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.message_alarm_playback) instanceof PlaybackMessageFragment);
        assertEquals(1, first.getChecked());
        Fragment playback = activity.getSupportFragmentManager().findFragmentById(R.id.message_alarm_playback);
        assertNotNull(playback.getView());

        // the image tab shows the alarm's pictures, the video tab its recording
        View imageTab = playback.getView().findViewById(R.id.message_playback_image);
        View videoTab = playback.getView().findViewById(R.id.message_playback_video);
        imageTab.performClick();
        MessageTestSupport.waitFor(() -> shown(playback) instanceof ImageMessageFragment);
        assertTrue(imageTab.isSelected());
        videoTab.performClick();
        MessageTestSupport.waitFor(() -> shown(playback) instanceof AlarmVideoFragment);
        assertTrue(videoTab.isSelected());
        assertTrue(!imageTab.isSelected());
    }

    /** The child of the playback screen that is shown. */
    private static Fragment shown(Fragment playback) {
        for (Fragment f : playback.getChildFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /** Rows without the list's header and footer (the load-more footer). */
    private static int rows(ListView list) {
        return list == null || list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static ListView list(AlarmViewPagerActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageListFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.message_list);
            }
        }
        return null;
    }
}
