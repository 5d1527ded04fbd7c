/*
 * Exercises the video-encryption password screens against the cloud's record of one device. setUp
 * signs in, gives the account the mail address USER, adds the device and keeps its cloud record.
 * Each test then drives EncryptionPasswordActivity or VideoEncryptionActivity and checks
 * cryptKeyMd5, which the tests expect to hold the hex MD5 of the accepted password, or an empty
 * string after a refusal or after disabling. enter fills both password fields and taps save, the
 * step that ends every flow. openEncrypted prepares an encrypted device and confirms its current
 * password so that the tested tap can take effect.
 */
package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.USER;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.click;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.idle;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.lastToast;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.encryption.EncryptionPasswordActivity;
import com.mm.android.easy4ip.devices.setting.view.encryption.VideoEncryptionActivity;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.playmodule.dialog.CheckPasswordDialog;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;

/** The video password of a device: set, refused when weak, disabled, modified, and reset with a code sent by mail. */
@RunWith(RobolectricTestRunner.class)
public class EncryptionPasswordTest {
    /**
     * Cloud-side record of the test device, read by every test to see which key the screens saved.
     */
    private Easy4IpCloud.Device cloudDevice;

    @Before
    public void setUp() {
        Easy4IpCloud.Account account = signIn();
        // The forgotten-password flow mails its code to this address, and getSentCode(USER) reads
        // the code back.
        account.email = USER;
        device(SN, 2);
        cloudDevice = Easy4IpCloud.get().findDevice(SN);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes. %032x pads to 32 digits because BigInteger drops
     * leading zeros, so a digest starting with byte 0x0a still gives 32 characters. Sign 1 keeps
     * digests whose top bit is set positive, and callers compare with equalsIgnoreCase, so the
     * case the cloud stores does not matter.
     */
    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    private static void enter(Activity screen, String password, String again) {
        ((EditText) screen.findViewById(R.id.et_input_psw)).setText(password);
        ((EditText) screen.findViewById(R.id.et_input_psw_again)).setText(again);
        // The save action is the title bar's right button, not a button inside the page.
        screen.findViewById(R.id.title).findViewById(R.id.title_right).performClick();
        // Lets work posted by the click run, so the caller can then assert on the toast or the
        // saved key.
        idle();
    }

    @Test
    public void setPasswordBecomesTheDeviceKey() throws Exception {
        EncryptionPasswordActivity screen = start(EncryptionPasswordActivity.class,
                intent(EncryptionPasswordActivity.class, SN).putExtra("IS_SETTING_PASSWORD", true));

        // Two refusals come first: mismatched entries, then the serial number as the password. The
        // key must still be empty after both.
        enter(screen, "Video2024", "Video2025");
        assertEquals(string(R.string.me_myprofile_password_different), lastToast());
        enter(screen, SN, SN);
        assertEquals(string(R.string.device_modify_password_rule_no_sn), lastToast());
        assertEquals("", cloudDevice.cryptKeyMd5);

        // Only a matching pair that passes the rules is stored as the key, and saving it closes
        // the screen.
        enter(screen, "Video2024", "Video2024");
        assertTrue(md5("Video2024").equalsIgnoreCase(cloudDevice.cryptKeyMd5));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgottenPasswordIsReplacedAfterTheMailedCode() throws Exception {
        EncryptionPasswordActivity screen = start(EncryptionPasswordActivity.class,
                intent(EncryptionPasswordActivity.class, SN).putExtra("IS_FORGET_PASSWORD", true));

        // Requests the mailed code, reads it from the cloud, enters it and goes on; only after
        // that are the new-password fields filled by enter.
        screen.findViewById(R.id.register_code_count_down).performClick();
        idle();
        String code = Easy4IpCloud.get().getSentCode(USER);
        ((EditText) screen.findViewById(R.id.register_code)).setText(code);
        screen.findViewById(R.id.register_code_next).performClick();
        idle();
        enter(screen, "NewVideo1", "NewVideo1");

        assertTrue(md5("NewVideo1").equalsIgnoreCase(cloudDevice.cryptKeyMd5));
    }

    /** An encrypted device's switch page; the current password is confirmed in the dialog the tap opens. */
    private VideoEncryptionActivity openEncrypted(int tapped) throws Exception {
        Device device = DeviceManager.getInstance().getDeviceBySN(SN);
        // Encrypt mode 1, with empty ability strings on the device and on channel 0, gives the
        // switch page an encrypted device. Each change is written back through its manager before
        // the screen starts and reads it.
        device.setEncryptMode(1);
        device.setAbilityString("");
        DeviceManager.getInstance().updateDevice(device);
        Channel channel = ChannelManager.getInstance().findChannel(SN, 0);
        channel.setAbilityString("");
        ChannelManager.getInstance().updateChannel(channel);
        // The cloud holds the MD5 of Video2024, the same password then typed into the dialog, so
        // the check passes.
        cloudDevice.cryptKeyMd5 = md5("Video2024");
        VideoEncryptionActivity screen = start(VideoEncryptionActivity.class, intent(VideoEncryptionActivity.class, SN));
        click(screen, tapped);
        // The dialog is found by using its class name as the fragment tag.
        View dialog = ((DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(CheckPasswordDialog.class.getName())).getView();
        // typed key by key: the field takes long passwords from the first keystroke on
        for (char c : "Video2024".toCharArray()) {
            ((EditText) dialog.findViewById(R.id.et_input_psw)).append(String.valueOf(c));
        }
        // Confirming carries out the action of the tapped view: turning encryption off, or
        // starting the modify screen.
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
        return screen;
    }

    @Test
    public void disablingWithTheRightPasswordClearsTheKey() throws Exception {
        VideoEncryptionActivity screen = openEncrypted(R.id.video_encryption_img);

        // A correct password turns encryption off, clears the stored key and deselects the switch.
        assertEquals("", cloudDevice.cryptKeyMd5);
        assertFalse(screen.findViewById(R.id.video_encryption_img).isSelected());
    }

    @Test
    public void modifiedPasswordBecomesTheDeviceKey() throws Exception {
        VideoEncryptionActivity screen = openEncrypted(R.id.device_settings_modify_psw_tx);
        // The modify screen is started by hand from the intent the switch page recorded as its
        // next started activity.
        EncryptionPasswordActivity modify = start(EncryptionPasswordActivity.class, shadowOf(screen).getNextStartedActivity());

        enter(modify, "Video2030", "Video2030");

        assertTrue(md5("Video2030").equalsIgnoreCase(cloudDevice.cryptKeyMd5));
        assertTrue(modify.isFinishing());
    }
}
