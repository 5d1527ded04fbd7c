/*
 * Follows stored device passwords across a sign-out and a new sign-in. Passwords are encrypted
 * with the session token; after the second sign-in, Easy4IpManager.login must re-key them so they
 * decrypt with the new token, and the cloud list's password must decrypt the same way. On the
 * first sign-in, with no earlier token, any stored device is dropped. signIn must run after the
 * cloud holds the eve account and returns the session token it got.
 */
package com.mm.android.logic.easy4ip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lib.component.ComponentManager;

/**
 * Stored device passwords are kept under the session's key: a sign-in after a sign-out re-keys
 * them from the last session's token (Easy4IpManager.login), and the cloud's device list of the
 * new session gives the same password; with no last token the stored devices are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePasswordKeyTest {
    private static final String SN = "6F02B3DPAZ00077";

    /**
     * Signs in and idles the main looper in 10 ms steps until the callback arrives or five seconds
     * of wall time pass.
     */
    private static String signIn() {
        final Message[] result = new Message[1];
        UnifiedApiProviders.getAccountProvider().loginWithCredentials("eve@example.com", "Secret123", 0, 0, true,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        result[0] = Message.obtain(msg);
                    }
                });
        long end = System.currentTimeMillis() + 5000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The callback's what must be 1 before the token is read.
        assertEquals(1, result[0].what);
        return UnifiedApiProviders.getAccountProvider().getToken();
    }

    @Test
    public void passwordsFollowTheSessionKeyAcrossSignIns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentManager.init(app);
        Easy4IpCloud cloud = Easy4IpCloud.get();
        cloud.reset();
        Easy4IpCloud.Account eve = cloud.registerAccount("eve@example.com", HashUtils.hash("Secret123"));
        Easy4IpComponentApi api = Easy4IpComponentApi.instance();

        String first = signIn();
        Device stale = new Device();
        stale.setSN("STALE0001");
        // Stored before the first SDK login so the test can see it dropped when there is no last
        // token.
        DeviceManager.getInstance().addDevice(stale);
        Easy4IpManager.getInstance().login(app, false);
        assertNull(DeviceManager.getInstance().getDeviceBySN("STALE0001"));

        // the device as adding it stores it and sends it to the cloud
        cloud.bindDevice(eve, SN, "admin", api.AesEncrypt(first, "Admin123"));
        Device device = new Device();
        device.setSN(SN);
        device.setPassWord(api.AesEncrypt256(first, "Admin123"));
        // A cloud-free password is stored too, to check what re-keying does with it.
        device.setCloudFreePwd(api.AesEncrypt256(first, "free"));
        DeviceManager.getInstance().addDevice(device);

        // Sign-out clears the cache but must leave the last token for the next login to re-key
        // from.
        CommonHelper.logoutAndClearCache(app, "");
        String second = signIn();
        // A different token proves decrypting with it below needs the re-key.
        assertNotEquals(first, second);
        Easy4IpManager.getInstance().login(app, false);

        Device stored = DeviceManager.getInstance().getDeviceBySN(SN);
        assertEquals("Admin123", api.AesDecrypt256(second, stored.getPassWord()));
        // The cloud-free password comes back empty rather than re-keyed.
        assertEquals("", stored.getCloudFreePwd());
        List<Device> listed = new ArrayList<Device>();
        assertEquals(20000, DeviceJsonParser.parseDeviceList(api.GetDeviceList(0, 20), listed, new ArrayList<Channel>()));
        // The password in the new session's cloud list decrypts with the new token too.
        assertEquals("Admin123", api.AesDecrypt256(second, listed.get(0).getPassWord()));
    }
}
