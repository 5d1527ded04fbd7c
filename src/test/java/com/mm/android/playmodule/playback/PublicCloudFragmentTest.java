/*
 * Plays a cloud-kept alarm record, then pauses, downloads, shares and deletes it, checking each
 * step on the screen and on the cloud. The record passed to the player is built from an alarm the
 * cloud creates, so its id and cloud path match what the cloud holds. The steps depend on their
 * order: sharing is refused until the download is complete, and the share then expects the
 * downloaded file. Delete comes last because it closes the screen. Taps that follow one another
 * are spaced by PlayTestSupport.pauseBetweenTaps.
 */
package com.mm.android.playmodule.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.lorreno.lcsdk.LCSDK_Download;
import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.PlayTestSupport;
import com.mm.android.playmodule.R;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import lib.component.Finger;

/**
 * Cloud record playback on a phone: a record the cloud keeps plays from its cloud path and pauses;
 * it is downloaded to a file from the download bar, whose progress shows until the finished state
 * replaces it, shared from that file, and deleted from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PublicCloudFragmentTest {
    /**
     * Serial shared by the camera, the cloud binding, the alarm and the channel id.
     */
    private static final String SN = "6F02B3DPAZPLAY4";

    @Test
    public void cloudRecordPlaysPausesDownloadsSharesAndIsDeleted() {
        Application app = PlayTestSupport.start();
        // Cloud playback needs a signed-in account and a bound device, so both are set up before
        // the alarm is added.
        PlayTestSupport.signIn();
        PlayTestSupport.addCameras(SN);
        Easy4IpCloud.get().bindDevice(SN);
        long start = 1700000000000L;
        Easy4IpCloud.Alarm alarm = Easy4IpCloud.get().addAlarm(SN, 0, "motion", start);
        // The alarm's record window is 300000 ms (five minutes) from its start, and the record
        // below is given the same window.
        alarm.recordBeginMs = start;
        alarm.recordEndMs = start + 300000;
        RecordInfo record = new RecordInfo();
        record.setId(alarm.id);
        record.setDeviceSnCode(SN);
        record.setChannelIndex("0");
        record.setType(RecordInfo.RecordType.PublicCloud);
        record.setEventType(RecordInfo.RecordEventType.All);
        // The record points at the cloud path the alarm was given, which the stream request must
        // carry.
        record.setCloudUrl(alarm.recordPath);
        record.setStartTime(start);
        record.setEndTime(start + 300000);
        Intent intent = new Intent(app, MediaPlayActivity.class)
                .putExtra("IS_RECORD_PLAY_BACK", true)
                .putExtra("MediaPlayBackRecordItem", record)
                .putExtra("CHANNEL_UUID", SN + "$0$0");
        MediaPlayActivity activity = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();

        View play = activity.findViewById(R.id.vertical_tool_bar).findViewById(R.id.play);
        Finger.tap(play);
        PlayTestSupport.waitFor(() -> PlayTestSupport.asked("playCloudRecordStream") != null);
        LCSDK_PlayWindow window = PlayTestSupport.asked("playCloudRecordStream");
        // The cloud path is expected as the sixth argument (index 5) of the stream request.
        assertEquals(alarm.recordPath, window.getLastRequest().args.get(5));
        PlayTestSupport.waitFor(window::isPlaying);
        PlayTestSupport.pauseBetweenTaps();
        // The second tap on play is the pause; the wait passes once the window has stopped.
        Finger.tap(play);
        PlayTestSupport.waitFor(() -> !window.isPlaying());

        // not downloaded yet: sharing is refused with a word why
        Finger.tap(activity.findViewById(R.id.iv_third_icon));
        // No activity is started for a refused share; only the toast text explains why.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.play_module_download_record_first), ShadowToast.getTextOfLatestToast());

        // download from the bar: its progress shows and moves, then the finished state takes its
        // place, and the record is written to a file in the download folder
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(R.id.rl_center_state));
        android.widget.ProgressBar progress = activity.findViewById(R.id.download_progressbar);
        // The bar counts as shown only while it has a visible area on screen and its progress is
        // above zero.
        PlayTestSupport.waitFor(() -> progress.getGlobalVisibleRect(new android.graphics.Rect()) && progress.getProgress() > 0);
        PlayTestSupport.waitFor(() -> activity.findViewById(R.id.rl_center_state).isShown());
        assertEquals(activity.getString(R.string.play_module_download_finished),
                ((android.widget.TextView) activity.findViewById(R.id.tv_center_state)).getText().toString());
        // Once the finished state is shown, the progress bar no longer has any visible area.
        assertFalse(progress.getGlobalVisibleRect(new android.graphics.Rect()));
        // The file must have content and the provider must have stopped downloading before
        // sharing, so the share picks up the complete file.
        PlayTestSupport.waitFor(() -> LCSDK_Download.getLastFile() != null && new File(LCSDK_Download.getLastFile()).length() > 0
                && !com.mm.android.unifiedapimodule.UnifiedApiProviders.getCloudRecordDownloadProvider().isDownloading(record));
        File downloaded = new File(LCSDK_Download.getLastFile());

        // share: the downloaded file goes to the chooser
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(R.id.iv_third_icon));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT; the attached stream's last
        // path segment must be the downloaded file's name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(downloaded.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        // delete, confirmed: the cloud no longer keeps the record and the screen closes
        PlayTestSupport.pauseBetweenTaps();
        // The delete button only opens a confirmation dialog; nothing is removed until the right
        // button of that dialog is pressed.
        activity.findViewById(R.id.title_right).performClick();
        PlayTestSupport.waitFor(() -> dialog(activity) != null);
        dialog(activity).getDialog().findViewById(R.id.tv_right_btn).performClick();
        PlayTestSupport.waitFor(activity::isFinishing);
        // Finishing alone does not prove the delete, so the cloud is also asked whether the alarm
        // is gone.
        assertNull(Easy4IpCloud.get().findAlarm(alarm.id));
        assertFalse(window.isPlaying());
    }

    /**
     * Returns the first fragment that is a DialogFragment and has a dialog, or null before one is
     * shown. Fragments without a dialog are skipped.
     */
    private static DialogFragment dialog(MediaPlayActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return (DialogFragment) f;
            }
        }
        return null;
    }
}
