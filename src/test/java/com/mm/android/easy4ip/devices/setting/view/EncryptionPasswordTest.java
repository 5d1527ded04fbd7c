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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.encryption.EncryptionPasswordActivity;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;

/** The video password of a device: set, refused when weak, and reset with a code sent by mail. */
@RunWith(RobolectricTestRunner.class)
public class EncryptionPasswordTest {
    private Easy4IpCloud.Device cloudDevice;

    @Before
    public void setUp() {
        Easy4IpCloud.Account account = signIn();
        account.email = USER;
        device(SN, 2);
        cloudDevice = Easy4IpCloud.get().findDevice(SN);
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    private static void enter(Activity screen, String password, String again) {
        ((EditText) screen.findViewById(R.id.et_input_psw)).setText(password);
        ((EditText) screen.findViewById(R.id.et_input_psw_again)).setText(again);
        screen.findViewById(R.id.title).findViewById(R.id.title_right).performClick();
        idle();
    }

    @Test
    public void setPasswordBecomesTheDeviceKey() throws Exception {
        EncryptionPasswordActivity screen = start(EncryptionPasswordActivity.class,
                intent(EncryptionPasswordActivity.class, SN).putExtra("IS_SETTING_PASSWORD", true));

        enter(screen, "Video2024", "Video2025");
        assertEquals(string(R.string.me_myprofile_password_different), lastToast());
        enter(screen, SN, SN);
        assertEquals(string(R.string.device_modify_password_rule_no_sn), lastToast());
        assertEquals("", cloudDevice.cryptKeyMd5);

        enter(screen, "Video2024", "Video2024");
        assertTrue(md5("Video2024").equalsIgnoreCase(cloudDevice.cryptKeyMd5));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgottenPasswordIsReplacedAfterTheMailedCode() throws Exception {
        EncryptionPasswordActivity screen = start(EncryptionPasswordActivity.class,
                intent(EncryptionPasswordActivity.class, SN).putExtra("IS_FORGET_PASSWORD", true));

        screen.findViewById(R.id.register_code_count_down).performClick();
        idle();
        String code = Easy4IpCloud.get().getSentCode(USER);
        ((EditText) screen.findViewById(R.id.register_code)).setText(code);
        screen.findViewById(R.id.register_code_next).performClick();
        idle();
        enter(screen, "NewVideo1", "NewVideo1");

        assertTrue(md5("NewVideo1").equalsIgnoreCase(cloudDevice.cryptKeyMd5));
    }
}
