/*
 * Drives the doorbell and bell setting pages against the simulated cloud. setUp registers SN as a
 * doorbell and BELL as a bell, both locally and on the cloud, and keeps their cloud records. Each
 * test can then wait until a saved setting, a link or an unbinding shows up there. Pages are
 * started directly with the serial of the device they configure. confirm() accepts the latest
 * common dialog for the saves and removals that ask first.
 */
package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.click;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.idle;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A video doorbell (the door) and a bell linked to it, both on the cloud. */
@RunWith(RobolectricTestRunner.class)
public class BellsTest {
    /**
     * Serial of the bell device; the door uses the shared SN.
     */
    private static final String BELL = "6F02B3DPAZBELL1";
    private Easy4IpCloud.Device door;
    private Easy4IpCloud.Device bell;

    @Before
    public void setUp() {
        signIn();
        Device doorDevice = device(SN, 2);
        // Each type change is saved back through DeviceManager after device() has created the
        // record.
        doorDevice.setDeviceType(AppConstant.DEVICE_TYPE_DOORBELL);
        DeviceManager.getInstance().updateDevice(doorDevice);
        Device bellDevice = device(BELL, 2);
        bellDevice.setDeviceType(AppConstant.BELL_DEVICE_TYPE);
        DeviceManager.getInstance().updateDevice(bellDevice);
        // Cloud records of both devices, read later to see what the pages saved.
        door = Easy4IpCloud.get().findDevice(SN);
        bell = Easy4IpCloud.get().findDevice(BELL);
    }

    /** The row of a list as its adapter draws it (the adapters set their click listeners there). */
    private static View row(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        // Waits until the adapter is set and has more than position rows; position 2, for example,
        // needs at least 3 rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The right button of the newest dialog accepts it, and idle() follows before the caller
        // waits or asserts.
        dialog.findViewById(R.id.common_dialog_right_button).performClick();
        idle();
    }

    @Test
    public void ringToneIsSavedOnTheDoorbell() {
        RingConfigActivity screen = start(RingConfigActivity.class, intent(RingConfigActivity.class, SN));

        // Picks the ring at position 2 and saves with the title button. The door's bell setting
        // must then hold ringIndex 2.
        row(screen, R.id.doorbell_ring_config_list, 2).findViewById(R.id.rings_list_rl).performClick();
        click(screen, R.id.title_right);

        waitFor(() -> door.setting("bell").optInt("ringIndex") == 2);
    }

    @Test
    public void volumeIsSavedOnTheBell() {
        BellVolumeSettingActivity screen = start(BellVolumeSettingActivity.class, intent(BellVolumeSettingActivity.class, BELL));

        // Selects high volume and saves; the save asks first. The bell's ringSize setting must
        // then reach percent 100.
        click(screen, R.id.volume_high_rl);
        click(screen, R.id.title_right);
        confirm();

        waitFor(() -> bell.setting("ringSize").optInt("percent") == 100);
    }

    @Test
    public void backAfterAVolumeChangeAsksBeforeLeaving() {
        BellVolumeSettingActivity screen = start(BellVolumeSettingActivity.class, intent(BellVolumeSettingActivity.class, BELL));

        click(screen, R.id.volume_high_rl);
        // A full back press, key down then key up. With an unsaved change, the page shows a dialog
        // and does not finish.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void pickedBellIsLinkedToTheDoor() {
        AddBellActivity screen = start(AddBellActivity.class, intent(AddBellActivity.class, SN));

        // The first offered bell is picked and saved. After confirming, the door's linked list
        // must contain BELL.
        row(screen, R.id.doorbell_add_bells_list, 0).findViewById(R.id.rings_list_rl).performClick();
        click(screen, R.id.title_right);
        confirm();

        waitFor(() -> door.linked.contains(BELL));
    }

    @Test
    public void linkedBellIsCancelled() {
        // Linked straight on the cloud record so the page lists the bell. Cancelling its row and
        // confirming must empty the links.
        door.linked.add(BELL);
        ConnectBellActivity screen = start(ConnectBellActivity.class, intent(ConnectBellActivity.class, SN));

        row(screen, R.id.doorbell_bells_list, 0).findViewById(R.id.bell_list_item_cancel).performClick();
        confirm();

        waitFor(() -> door.linked.isEmpty());
    }

    @Test
    public void bellDeletedOnItsSettingsPageIsUnbound() {
        BellSettingActivity screen = start(BellSettingActivity.class, intent(BellSettingActivity.class, BELL));

        click(screen, R.id.bell_settings_delete_dev);
        // This page asks with a platform AlertDialog, so its positive button is pressed rather
        // than the common dialog's right button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The bell counts as unbound only once the cloud no longer finds it and the local store no
        // longer contains it.
        waitFor(() -> Easy4IpCloud.get().findDevice(BELL) == null);
        waitFor(() -> !DeviceManager.getInstance().containsDevice(BELL));
    }

    @Test
    public void bellListsTheDoorsItIsRelatedTo() {
        door.linked.add(BELL);
        Relate2BellActivity screen = start(Relate2BellActivity.class, intent(Relate2BellActivity.class, BELL));

        View first = row(screen, R.id.relative_bell_lv, 0);

        // The bell's page must list the linked door under the door's cloud name.
        assertEquals(door.name, ((TextView) first.findViewById(R.id.bell_item_name)).getText().toString());
    }

    @Test
    public void thirdPartyBellTypeIsTheLastPicked() {
        AddBellActivity screen = start(AddBellActivity.class, intent(AddBellActivity.class, SN));
        click(screen, R.id.doorbell_add_third_party_bell);
        // The third-party bell choice opens in a popup window, whose content view holds the radio
        // buttons and the confirm button.
        View pop = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();

        // Mechanical is picked, then electronic, then confirm. Only the last pick must be saved,
        // expected as type 2 under thirdRing.
        pop.findViewById(R.id.mechanical_bell_rb).performClick();
        pop.findViewById(R.id.electronic_bell_rb).performClick();
        pop.findViewById(R.id.third_party_bell_confirm_btn).performClick();

        waitFor(() -> door.settings.containsKey("thirdRing"));
        assertEquals(2, door.setting("thirdRing").optInt("type"));
    }
}
