package com.mm.android.easy4ip.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.play.cloud.PlaybackDialogFragment;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.messagemodule.MessageTestSupport;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older alarm screen (AlarmViewPagerActivity): a day's alarms of the device, newest first with
 * their pictures, from the cloud component; tapping one marks it read and opens its playback: the clip on the video
 * tab, the picture on the image tab, and a prompt for the record password the phone lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmViewPagerActivityTest {
    private static final String SN = "5J0A1B2PAZ00011";

    @Before
    public void setUp() {
        MessageTestSupport.start();
        MessageTestSupport.logIn();
        // the camera's records are encrypted with its record password, which the phone keeps
        Easy4IpCloud.get().bindDevice(SN).cryptKeyMd5 = Easy4IpCloud.md5("Video2024");
        Device device = new Device();
        device.setSN(SN);
        device.setDeviceName("Porch");
        device.setChannelCount(1);
        device.setDevPlatform(2);   // a cloud device: its alarm's pictures and record are on the cloud
        device.setIsOnline("true");
        device.setUserName("admin");
        // stored as the app stores it: encrypted with the account's password key
        device.setPassWord(Easy4IpComponentApi.instance().AesEncrypt256(
                UnifiedApiProviders.getAccountProvider().getPasswordKey(), "Cam-pass9"));
        device.setPort("37777");
        device.setDeviceEncryptPwd(Easy4IpComponentApi.instance().AesEncrypt256(
                UnifiedApiProviders.getAccountProvider().getEncryptKey(), "Video2024"));
        DeviceManager.getInstance().addDevice(device);
        ChannelManager.getInstance().setChannelNames(SN, new String[]{"Door"});
    }

    @Test
    public void todaysAlarmsAreListedAndOneOpensItsPlayback() {
        long now = twoMinutesIntoToday();
        Easy4IpCloud.get().addAlarm(SN, 0, "alarmPIR", now - 90_000);
        Easy4IpCloud.Alarm newest = Easy4IpCloud.get().addAlarm(SN, 0, "human", now - 30_000);
        newest.recordBeginMs = now - 40_000;   // its clip on the cloud
        newest.recordEndMs = now - 10_000;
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
        // the row shows the alarm's picture, which this list loads only from an http address
        ImageView thumb = list.getChildAt(top).findViewById(R.id.message_list_item_img);
        MessageTestSupport.waitFor(() -> first.getAlarmThumb() != null && first.getAlarmThumb().startsWith("http")
                && thumb.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(first.getAlarmThumb(),
                ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) thumb.getDrawable()).getBitmap()));

        View row = list.getAdapter().getView(top, null, list);
        row.findViewById(R.id.message_list_item_parent).performClick();
        MessageTestSupport.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.message_alarm_playback) instanceof PlaybackMessageFragment);
        assertEquals(1, first.getChecked());
        Fragment playback = activity.getSupportFragmentManager().findFragmentById(R.id.message_alarm_playback);
        assertNotNull(playback.getView());

        // an alarm with a clip opens on the video tab, which plays the clip from the cloud
        View imageTab = playback.getView().findViewById(R.id.message_playback_image);
        View videoTab = playback.getView().findViewById(R.id.message_playback_video);
        MessageTestSupport.waitFor(() -> shown(playback) instanceof AlarmVideoFragment);
        assertTrue(videoTab.isSelected());
        TextView total = shown(playback).getView().findViewById(R.id.message_video_total_time);
        MessageTestSupport.waitFor(() -> "00:30".equals(total.getText().toString()));

        // the image tab shows the alarm's picture
        imageTab.performClick();
        MessageTestSupport.waitFor(() -> shown(playback) instanceof ImageMessageFragment);
        assertTrue(imageTab.isSelected());
        View pictures = shown(playback).getView().findViewById(R.id.message_image_playback);
        MessageTestSupport.waitFor(() -> pictures.getVisibility() == View.VISIBLE);
        androidx.viewpager.widget.ViewPager pager = shown(playback).getView().findViewById(R.id.message_image_viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(!videoTab.isSelected());
    }

    @Test
    public void aClipWhoseRecordPasswordThePhoneLacksAsksForIt() {
        Device device = DeviceManager.getInstance().getDeviceBySN(SN);
        device.setDeviceEncryptPwd("");
        DeviceManager.getInstance().updateDevice(device);
        long now = twoMinutesIntoToday();
        Easy4IpCloud.Alarm alarm = Easy4IpCloud.get().addAlarm(SN, 0, "alarmPIR", now - 30_000);
        alarm.recordBeginMs = now - 40_000;
        alarm.recordEndMs = now - 10_000;
        GeneralAlarmMessage message = new GeneralAlarmMessage();
        message.setAlarmDeviceId(SN);
        message.setAlarmChannelId(0);
        AlarmViewPagerActivity activity = Robolectric.buildActivity(AlarmViewPagerActivity.class,
                new Intent().putExtra("message", message)).setup().get();
        MessageTestSupport.waitFor(() -> rows(list(activity)) == 1);
        ListView list = list(activity);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.message_list_item_parent).performClick();
        MessageTestSupport.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.message_alarm_playback) instanceof PlaybackMessageFragment);
        Fragment playback = activity.getSupportFragmentManager().findFragmentById(R.id.message_alarm_playback);
        MessageTestSupport.waitFor(() -> playback.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PlaybackDialogFragment));

        // the video tab still shows the clip, though without the password it can't be decrypted
        playback.getView().findViewById(R.id.message_playback_video).performClick();
        MessageTestSupport.waitFor(() -> shown(playback) instanceof AlarmVideoFragment);
        TextView total = shown(playback).getView().findViewById(R.id.message_video_total_time);
        MessageTestSupport.waitFor(() -> "00:30".equals(total.getText().toString()));
    }

    /** A fixed moment of today: the alarms placed up to 90 s before it are today's whenever the test runs. */
    private static long twoMinutesIntoToday() {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 2);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** The child of the playback screen that is shown. */
    private static Fragment shown(Fragment playback) {
        for (Fragment f : playback.getChildFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null && !(f instanceof PlaybackDialogFragment)) {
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
