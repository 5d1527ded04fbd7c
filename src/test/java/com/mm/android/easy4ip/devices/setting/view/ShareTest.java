/*
 * Tests the device share flow against the simulated cloud: adding a share by account name, the
 * checks that refuse a share, and cancelling a share from the share list. shareWith opens the
 * add-share screen, types an account and taps save. confirm presses the right button of the latest
 * dialog, and only after it is an accepted share on the cloud. Case is ignored when an account is
 * compared with the user's own or with existing shares, and a device is refused a seventh share.
 */
package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.USER;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.idle;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.lastToast;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.string;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sharing a device with another account, and the list of shares with its cancel. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Cloud record of SN, set in setUp so that tests seed and check its shares list directly.
     */
    private Easy4IpCloud.Device cloudDevice;

    @Before
    public void setUp() {
        signIn();
        device(SN, 2);
        cloudDevice = Easy4IpCloud.get().findDevice(SN);
    }

    private AddShareActivity shareWith(String account) {
        AddShareActivity screen = start(AddShareActivity.class, intent(AddShareActivity.class, SN));
        ((EditText) screen.findViewById(R.id.common_edit_text_content)).setText(account);
        screen.findViewById(R.id.common_edit_text_title).findViewById(R.id.title_right).performClick();
        // Lets the main looper show the toast or confirm dialog before the caller looks for it.
        idle();
        return screen;
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The right button of the common dialog is the confirm action.
        dialog.findViewById(R.id.common_dialog_right_button).performClick();
        idle();
    }

    @Test
    public void confirmedShareIsKeptByTheCloud() {
        Easy4IpCloud.get().registerAccount("bob@example.com", "Other123");
        AddShareActivity screen = shareWith("bob@example.com");
        confirm();

        // The confirmed account is in the cloud share list, and the add screen has closed.
        assertTrue(cloudDevice.shares.contains("bob@example.com"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void selfAndUnknownAccountsAreRefused() {
        // The user's own account in upper case is still refused, and no confirm step is needed
        // because the refusal comes right after save.
        shareWith(USER.toUpperCase());
        assertEquals(string(R.string.device_settings_share_not_to_self), lastToast());

        shareWith("nobody@example.com");
        // An unknown account gets past the first checks and is refused only after confirming,
        // leaving the share list empty.
        confirm();
        assertEquals(string(R.string.device_settings_share_user_not_exist), lastToast());
        assertTrue(cloudDevice.shares.isEmpty());
    }

    @Test
    public void listedShareIsCancelledOnTheCloud() {
        Easy4IpCloud.get().registerAccount("bob@example.com", "Other123");
        cloudDevice.shares.add("bob@example.com");
        ShareListActivity screen = start(ShareListActivity.class, intent(ShareListActivity.class, SN));
        ListView list = screen.findViewById(R.id.share_list);
        // The list loads asynchronously, so the test waits for the single seeded share before
        // reading its row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("bob@example.com", ((TextView) row.findViewById(R.id.share_list_item_to_account)).getText().toString());

        row.findViewById(R.id.share_list_item_cancel).performClick();
        confirm();

        // Cancelling and then confirming removes the share from the cloud; the test polls because
        // the call is asynchronous.
        waitFor(() -> cloudDevice.shares.isEmpty());
    }

    @Test
    public void repeatedAndOverLimitSharesAreRefused() {
        // Seven accounts are registered: user0 is already shared, user1 to user5 fill the list to
        // six, and user6 is the one that goes over the limit.
        for (int i = 0; i < 7; i++) {
            Easy4IpCloud.get().registerAccount("user" + i + "@example.com", "Other123");
        }
        cloudDevice.shares.add("user0@example.com");
        // the share list keeps the device's shares, which the add page checks first
        ShareListActivity list = start(ShareListActivity.class, intent(ShareListActivity.class, SN));
        waitFor(() -> ((ListView) list.findViewById(R.id.share_list)).getAdapter().getCount() == 1);

        // The upper-case form of an already shared account is refused as shared, without a confirm
        // dialog.
        shareWith("USER0@example.com");
        assertEquals(string(R.string.device_settings_shared_account), lastToast());

        for (int i = 1; i < 6; i++) {
            cloudDevice.shares.add("user" + i + "@example.com");
        }
        // With six shares in place, user6 is refused with the limit message after confirming, and
        // the count stays at six.
        shareWith("user6@example.com");
        confirm();
        assertEquals(string(R.string.device_settings_share_max), lastToast());
        assertEquals(6, cloudDevice.shares.size());
    }
}
