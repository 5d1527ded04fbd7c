/*
 * Runs the alarm push tasks against the simulated cloud and a simulated LAN camera, then checks
 * what the callbacks report and what each side stored. storeDevice binds the serial on the cloud
 * and saves a matching local Device and its first channel. Each test then runs a task and pumps
 * the main looper with MessageTestSupport.waitFor until the callback has filled a holder array.
 * The cloud test writes a channel's alarm types and reads them back. The camera test subscribes
 * the phone on the camera and then asks for its IO state.
 */
package com.mm.android.logic.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.company.NetSDK.NET_MOBILE_PUSH_NOTIFY;
import com.company.NetSDK.SimulatedCamera;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.messagemodule.MessageTestSupport;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The device push subscription tasks of the alarm settings and device list: the cloud's push
 * configuration of a device is written and read back, and a camera on the LAN is subscribed for
 * this phone's pushes (Android and iOS targets) and asked for its IO state.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSubscriptionTasksTest {
    /**
     * The one serial used throughout: it is bound on the cloud, used for the stored device and the
     * camera, and passed to every task.
     */
    private static final String SN = "5J0A1B2PAZ00009";
    /**
     * The camera account is set up with this plain password, while storeDevice saves the device's
     * copy only in encrypted form.
     */
    private static final String DEVICE_PASSWORD = "Cam-pass9";

    @Before
    public void setUp() {
        MessageTestSupport.start();
        SimulatedCamera.reset();
        MessageTestSupport.logIn();
    }

    /**
     * Builds the local device from what the cloud's bind returns: its name, and the name of
     * channel index 0, which must exist. The platform value is passed straight to setDevPlatform:
     * 2 in the cloud test, 0 in the camera test.
     */
    private Device storeDevice(int platform) {
        Easy4IpCloud.Device cloudDevice = Easy4IpCloud.get().bindDevice(SN);
        Device device = new Device();
        device.setSN(SN);
        device.setDeviceName(cloudDevice.name);
        device.setDevPlatform(platform);
        device.setChannelCount(1);
        device.setIsOnline("true");
        device.setUserName("admin");
        // stored as the app stores it: encrypted with the account's password key
        device.setPassWord(Easy4IpComponentApi.instance().AesEncrypt256(
                UnifiedApiProviders.getAccountProvider().getPasswordKey(), DEVICE_PASSWORD));
        device.setPort("37777");
        DeviceManager.getInstance().addDevice(device);
        // Channel 0 is stored under the serial, so the single channel declared by
        // setChannelCount(1) has a row.
        ChannelManager.getInstance().insertChannel(cloudDevice.channelNames.get(0), SN, 0);
        return device;
    }

    /**
     * Cuts a fixed-size, zero-padded byte buffer at its first 0 byte, or at its end if there is
     * none, and decodes it with the default charset. For example, bytes a, b, 0, 0 give "ab".
     */
    private static String text(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end);
    }

    @Test
    public void cloudPushConfigIsWrittenAndReadBack() {
        storeDevice(2);
        // result[0] is the error code, and 0 means no callback yet, which waitFor polls on.
        // result[1] is the channel, preset to -1 so that a reported channel 0 shows up as a
        // change.
        final int[] result = {0, -1};
        new AlarmPushConfigTask((error, channel, configMap) -> {
            result[0] = error;
            result[1] = channel;
        }, 0, new HashMap<>()).execute("{\"channels\":[{\"channelId\":0,\"alarmTypes\":[\"alarmPIR\"]}]}", SN);
        MessageTestSupport.waitFor(() -> result[0] != 0);
        // The callback must report this code for the channel that was written.
        assertEquals(20000, result[0]);
        assertEquals(0, result[1]);

        final String[] content = new String[1];
        new GetAlarmPushConfigTask(info -> content[0] = info).execute(SN);
        MessageTestSupport.waitFor(() -> content[0] != null);
        // The read-back content is also the assertion message, so a failure prints what came back.
        assertTrue(content[0], content[0].contains("alarmPIR"));
    }

    @Test
    public void cameraIsSubscribedForAndroidAndIosPushesAndReportsItsIoState() {
        // The camera gets the same account name and password as the stored device, and IO state 1,
        // which the IO task must report back.
        SimulatedCamera camera = SimulatedCamera.add(SN, "192.168.7.29").setAccount("admin", DEVICE_PASSWORD).setIoState(1);
        Device device = storeDevice(0);
        HashMap<String, LinkedList<Integer>> config = new HashMap<>();
        LinkedList<Integer> channels = new LinkedList<>();
        channels.add(0);
        config.put("VideoMotion", channels);

        final int[] result = {0};
        // Arguments to execute are the phone's push id, the serial and the device name. The 0 and
        // the channel map for VideoMotion on channel 0 go to the constructor.
        new AlarmPushIosConfigTask(device, (error, channel, configMap) -> result[0] = error, 0, config)
                .execute("phone-push-id", SN, device.getDeviceName());
        MessageTestSupport.waitFor(() -> result[0] != 0);
        assertEquals(20000, result[0]);
        List<NET_MOBILE_PUSH_NOTIFY> subscriptions = camera.getPushSubscriptions();
        // There is one subscription per target, in this order: the push id with _Android appended,
        // then with _IOS appended.
        assertEquals(2, subscriptions.size());
        assertEquals("phone-push-id_Android", text(subscriptions.get(0).szRegisterID));
        assertEquals("phone-push-id_IOS", text(subscriptions.get(1).szRegisterID));

        // The holders are boxed Objects, so io[0] stays null until the callback runs.
        final Object[] io = new Object[2];
        new IoControlStateTask(device, (success, state) -> {
            io[0] = success;
            io[1] = state;
        }).execute();
        MessageTestSupport.waitFor(() -> io[0] != null);
        assertEquals(Boolean.TRUE, io[0]);
        // This matches the setIoState(1) given to the camera.
        assertEquals(1, io[1]);
    }
}
