/*
 * Checks that message times read back through the SaaS provider match the moment stored in the
 * cloud, even when the default time zone is not UTC. It switches the zone and signs in through the
 * account provider, waiting on the main looper for the result. It then stores a personal, an alarm
 * and a video message at the same moment and compares the time of each list's first entry with
 * that moment. The original zone is put back in all cases.
 */
package com.mm.android.saasmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.TimeZone;

/**
 * The message lists keep the moment of each message whatever the phone's zone: personal messages
 * come in the server's UTC text, alarm and video messages in local text (CloudMessageMapper).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTimesTest {
    private static final String USER = "mia@example.com";
    private static final String SN = "6F02B3DPAZ00088";

    @Test
    public void messageTimesAreTheMomentsTheCloudKeeps() throws Exception {
        // The current default zone is saved so that the finally block can restore it for later
        // tests.
        TimeZone zone = TimeZone.getDefault();
        // A zone away from UTC makes any text parsed in the wrong zone come out as a different
        // moment.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            Easy4IpCloud cloud = Easy4IpCloud.get();
            cloud.reset();
            // The cloud keeps the hash, while the login is given the plain password, as an account
            // made in the app would be.
            cloud.registerAccount(USER, HashUtils.hash("Secret123"));
            final Message[] result = new Message[1];
            UnifiedApiProviders.getAccountProvider().loginWithCredentials(USER, "Secret123", 0, 0, true,
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            // Looper recycles a message after handleMessage returns, so a copy is
                            // kept instead.
                            result[0] = Message.obtain(msg);
                        }
                    });
            // Runs the main looper in 10 ms steps until the login answers or five seconds of real
            // time pass.
            long end = System.currentTimeMillis() + 5000;
            while (result[0] == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            // A what of 1 is the successful sign-in.
            assertEquals(1, result[0].what);

            // The same moment is used for all three kinds of message, so each list can be compared
            // with one value.
            long moment = 1_700_000_123_000L;
            cloud.bindDevice(SN);
            cloud.addPushMessage(USER, "deviceShare", "Shared", "Bob shared Porch", "", 0, moment);
            cloud.addAlarm(SN, 0, "human", moment);
            cloud.addVideoMessage(USER, SN, 0, "Porch", moment);

            DeviceApi saas = UnifiedApiProviders.getSaasProvider();
            // Each list is read for its first entry, which is the only message of that kind stored
            // for this user or device.
            assertEquals(moment, saas.getUserPushMessages(-1, 10, 10000).get(0).getTime());
            assertEquals(moment, saas.getAlarmMessages(SN, "0", "", "", -1, -1, 10, 10000).get(0).getTime());
            assertEquals(moment, saas.getVideoMessages(-1, SN, "0", 10, 10000).get(0).getTime());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
