/*
 * Runs the device-list download path by hand, step for step as the list screen's model does: sign
 * in through the account provider, log the device SDK in, request the first page, parse it, then
 * rewrite the device and channel tables. The second test strips optional parts from the reply and
 * from an accessory to check the parser still yields the device. The static await and logInAsBob
 * helpers must run on a cloud already reset and holding the bob account.
 */
package com.mm.android.logic.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.logic.easy4ip.Easy4IpManager;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import lib.component.ComponentManager;

/**
 * The device list the cloud keeps for the signed-in account is fetched and stored the way the
 * device list screen's model does it (GetDeviceList page, DeviceJsonParser, then DeviceManager
 * for the devices and ChannelManager for their channels).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListFetchTest {

    /**
     * Polls up to 500 rounds, running pending main-looper work and sleeping 10 ms each, so it
     * gives up after at least five seconds and may return null.
     */
    private static <T> T await(AtomicReference<T> box) {
        for (int i = 0; i < 500 && box.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        return box.get();
    }

    /** Signs in as bob, as the login screen does, and logs the device SDK in. */
    private static void logInAsBob() {
        final AtomicReference<Message> login = new AtomicReference<Message>();
        UnifiedApiProviders.getAccountProvider().loginWithCredentials("bob@example.com", "secret", 0, 0, true,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // The handled message is copied because the looper recycles it once
                        // handleMessage returns.
                        login.set(Message.obtain(msg));
                    }
                });
        // The login callback's what must be 1 for the test to go on.
        assertEquals(1, await(login).what);
        // The device SDK is logged in only after the account sign-in has answered.
        Easy4IpManager.getInstance().login(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void boundDevicesArriveInTheDatabase() {
        ComponentManager.init(RuntimeEnvironment.getApplication());
        Easy4IpCloud cloud = Easy4IpCloud.get();
        // Reset clears accounts and devices left by other tests on the shared cloud singleton.
        cloud.reset();
        Easy4IpCloud.Account bob = cloud.registerAccount("bob@example.com", HashUtils.hash("secret"));
        cloud.bindDevice(bob, "6F02B3DPAZ00001", "admin", "");
        cloud.findDevice("6F02B3DPAZ00001").name = "Porch";
        cloud.bindDevice(bob, "6F02B3DPAZ00002", "admin", "");
        Easy4IpCloud.Device nvr = cloud.findDevice("6F02B3DPAZ00002");
        nvr.name = "Garage";
        // Only the second device gets a channel count; the first keeps the cloud's default.
        nvr.channelCount = 4;

        logInAsBob();

        List<Device> devices = new ArrayList<Device>();
        List<Channel> channels = new ArrayList<Channel>();
        String reply = Easy4IpComponentApi.instance().GetDeviceList(0, 20);
        try {
            // The parser's return value must be 20000; a JSON error is rethrown with the raw reply
            // as its message so the failing input is visible.
            assertEquals(20000, DeviceJsonParser.parseDeviceList(reply, devices, channels));
        } catch (org.json.JSONException e) {
            throw new AssertionError(reply, e);
        }
        assertEquals(2, devices.size());
        // Same order as the screen's model: wipe devices, store the new ones, rebuild their
        // channels, then save the parsed channel rows.
        DeviceManager.getInstance().deleteAll();
        DeviceManager.getInstance().addDevices(devices);
        ChannelManager.getInstance().refreshChannels(devices);
        ChannelManager.getInstance().saveChannels(channels);

        Device porch = DeviceManager.getInstance().getDeviceBySN("6F02B3DPAZ00001");
        assertNotNull(porch);
        assertEquals("Porch", porch.getDeviceName());
        assertEquals("Garage", DeviceManager.getInstance().getDeviceBySN("6F02B3DPAZ00002").getDeviceName());
        assertEquals(4, ChannelManager.getInstance().getChannels("6F02B3DPAZ00002").size());
        // The device with no channel count set still stores exactly one channel.
        assertEquals(1, ChannelManager.getInstance().getChannels("6F02B3DPAZ00001").size());
        // A serial never bound to bob must not appear.
        assertNull(DeviceManager.getInstance().getDeviceBySN("6F02B3DPAZ00003"));
    }

    @Test
    public void aDeviceWithoutItsOptionalListsStillLoads() throws Exception {
        ComponentManager.init(RuntimeEnvironment.getApplication());
        Easy4IpCloud cloud = Easy4IpCloud.get();
        cloud.reset();
        Easy4IpCloud.Account bob = cloud.registerAccount("bob@example.com", HashUtils.hash("secret"));
        cloud.bindDevice(bob, "6F02B3DPAZ00001", "admin", "");
        // an accessory of the hub that lists no capacities
        Easy4IpComponentApi.instance().addAccessory("6F02B3DPAZ00001", "AP01", "alarmPIR", 90).remove("apCapacity");

        logInAsBob();

        // a device of platform 2 that comes without its channel abilities
        org.json.JSONObject reply = new org.json.JSONObject(Easy4IpComponentApi.instance().GetDeviceList(0, 20));
        // Drops the channel abilities from the first device of the reply before parsing.
        reply.getJSONArray("Devices").getJSONObject(0).remove("Channels-CS");
        List<Device> devices = new ArrayList<Device>();
        assertEquals(20000, DeviceJsonParser.parseDeviceList(reply.toString(), devices, new ArrayList<Channel>()));
        assertEquals(1, devices.size());
        // The accessory still loads with its serial despite the missing lists.
        assertEquals("AP01", devices.get(0).getApList().get(0).getApSn());
    }
}
