/*
 * Opens MediaPlayActivity in message playback for one alarm the cloud holds, then follows it from
 * video to picture to the local files screen. The test signs in, binds SN and adds an alarm with a
 * 20-second record that starts an hour ago. It passes a UniAlarmMessageInfo built from that alarm
 * in the intent, together with a one-item message list. It then checks the record's end time, the
 * cloud path the play window was asked for, the first picture's URI, the save toast, and finally
 * that MainActivity's Me page leads to LocalFileActivity listing exactly one photo.
 */
package com.mm.android.playmodule.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.mm.android.easy4ip.me.localfile.LocalFileActivity;
import com.mm.android.logic.media.MediaSaver;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.PlayTestSupport;
import com.mm.android.playmodule.R;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import lib.component.Finger;

/**
 * Alarm message playback: the alarm's cloud video plays, and the cover's picture button shows the
 * alarm's picture, whose Save control saves it where Me › Local files lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessagePlaybackFragmentTest {
    private static final String SN = "6F02B3DPAZPLAY6";

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void alarmVideoPlaysAndItsPictureIsShown() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.signIn();
        PlayTestSupport.addCameras(SN);
        Easy4IpCloud.get().bindDevice(SN);
        long time = System.currentTimeMillis() - 3600_000L;
        // The time is cut to a whole second, so the end-time label in HH:mm:ss matches the
        // formatted record end. For example, ...456789 ms becomes ...456000.
        time -= time % 1000;
        // Channel 0 on the cloud matches the message's child id "0".
        Easy4IpCloud.Alarm alarm = Easy4IpCloud.get().addAlarm(SN, 0, "motion", time);
        alarm.recordBeginMs = time;
        alarm.recordEndMs = time + 20000;
        // the message as the alarm list hands it over
        UniAlarmMessageInfo message = new UniAlarmMessageInfo();
        message.setId(alarm.id);
        message.setDeviceId(SN);
        message.setChildId("0");
        message.setTime(time);
        message.setName("Camera " + SN);
        // The message carries the alarm's token and a copy of its picture URLs, as an entry from
        // the alarm list would.
        message.setToken(alarm.token);
        message.setPicurlArray(new ArrayList<>(alarm.pictures));
        Intent intent = new Intent(app, MediaPlayActivity.class)
                .putExtra("IS_MESSAGE_PLAY_BACK", true)
                .putExtra("MESSAGE_INFO", message)
                .putExtra("ALARM_MESSAGE_LIST", new ArrayList<>(Collections.singletonList(message)))
                .putExtra("is_message_switch_support", true);
        MediaPlayActivity activity = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();

        // the alarm's record is found around the alarm time and plays from its cloud path
        String recordEnd = new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.US).format(alarm.recordEndMs);
        android.widget.TextView endTime = activity.findViewById(R.id.vertical_tool_bar).findViewById(R.id.tv_end_time);
        PlayTestSupport.waitFor(() -> recordEnd.contentEquals(endTime.getText()));
        activity.findViewById(R.id.vertical_tool_bar).findViewById(R.id.play).performClick();
        PlayTestSupport.waitFor(() -> PlayTestSupport.asked("playCloudRecordStream") != null);
        LCSDK_PlayWindow window = PlayTestSupport.asked("playCloudRecordStream");
        // The sixth argument of the window's last request must be the alarm's record path.
        assertEquals(alarm.recordPath, window.getLastRequest().args.get(5));
        PlayTestSupport.waitFor(window::isPlaying);

        // the picture button on the window's cover shows the alarm's picture
        PlayTestSupport.pauseBetweenTaps();
        activity.findViewById(R.id.iv_image_check).performClick();
        PlayTestSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        PopupWindow pictures = shadowOf(app).getLatestPopupWindow();
        ViewGroup pager = pictures.getContentView().findViewById(R.id.img_pager);
        PlayTestSupport.waitFor(() -> pager.getChildCount() > 0);
        // ImageLoader reports the URI it loads into the pager's first image; startsWith allows
        // text after the picture's URL.
        String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) pager.getChildAt(0));
        assertTrue(loading, loading.startsWith(alarm.pictures.get(0)));

        // the control that saves the picture shows Save, and a finger's tap on it saves the picture
        ImageView save = pictures.getContentView().findViewById(R.id.tv_download);
        // The control is recognised as Save by the resource its drawable was created from.
        assertEquals(R.drawable.common_icon_save_selector, shadowOf(save.getDrawable()).getCreatedFromResId());
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(save);
        String saved = app.getString(R.string.play_module_message_big_pic_save);
        // The picture counts as saved when the latest toast shows the save message.
        PlayTestSupport.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));

        // Me › Local files lists the saved picture under its photos
        com.mm.android.easy4ip.MainActivity main = Robolectric.buildActivity(com.mm.android.easy4ip.MainActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) main.findViewById(com.mm.android.ISeeVideoHD.R.id.pager)).setCurrentItem(2);
        // Page 2 of the main pager is the Me page. The wait confirms that MediaSaver's photo paths
        // include one under SN before Local files opens.
        PlayTestSupport.waitFor(() -> MediaSaver.getInstance(null).getPhotoPaths().toString().contains(SN));
        Finger.tap(main.findViewById(com.mm.android.ISeeVideoHD.R.id.me_local_file));
        LocalFileActivity files = Robolectric.buildActivity(LocalFileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(files.findViewById(com.mm.android.ISeeVideoHD.R.id.settings_localfile_tagphoto));
        PlayTestSupport.waitFor(() -> true);
        GridView photos = files.findViewById(com.mm.android.ISeeVideoHD.R.id.grid);
        // The photo tab must list exactly one photo, and its item text must contain SN.
        assertEquals(1, photos.getAdapter().getCount());
        assertTrue(String.valueOf(photos.getAdapter().getItem(0)).contains(SN));
    }
}
