/*
 * Drives DeviceInterfaceManager.changePassword against a simulated camera and the cloud, changing
 * only the device's platform value to show which path the manager takes. A helper turns the Rx
 * callback into a plain return code by polling the main looper until onNext has delivered it. The
 * camera's stored password then shows whether the change reached the device.
 */
package com.mm.android.easy4ip.devicemanager;

import static com.mm.android.easy4ip.devices.adddevices.DevicesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.logic.db.Device;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscriber;

/**
 * The front over the two ways to a device: platform-two devices go through the cloud (which must
 * know the device), the others straight to the device SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInterfaceManagerTest {
    private static final String SN = "5G0123ABCD1001";

    private static int changePassword(Device device, String from, String to) {
        // A one-element array lets the anonymous subscriber hand its code out; null means no
        // answer yet.
        final Integer[] result = new Integer[1];
        new DeviceInterfaceManager(device).changePassword(device, from, to, new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // An error turns into an AssertionError instead of a code.
                throw new AssertionError(e);
            }

            @Override
            public void onNext(Integer code) {
                result[0] = code;
            }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void platformChoosesThePath() {
        signIn();
        SimulatedCamera camera = SimulatedCamera.add(SN, "192.168.7.101").setAccount("admin", "Cam-pass9");
        Device device = AddDeviceNavigator.createDefaultDevice(SN, "Cam-pass9");

        // Platform 1 goes straight to the camera: the code is 0 and the camera's password changes.
        device.setDevPlatform(1);
        assertEquals(0, changePassword(device, "Cam-pass9", "Cam-pass10"));
        assertEquals("Cam-pass10", camera.getPassword());

        // Platform 2 goes through the cloud, which has not bound this serial yet: the code is not
        // 20000 and the camera keeps its password.
        device.setDevPlatform(2);
        assertNotEquals(20000, changePassword(device, "Cam-pass10", "Cam-pass11"));
        assertEquals("Cam-pass10", camera.getPassword());
        // Once the cloud has the device bound, the same change returns 20000 and reaches the
        // camera.
        Easy4IpCloud.get().bindDevice(SN);
        assertEquals(20000, changePassword(device, "Cam-pass10", "Cam-pass11"));
        assertEquals("Cam-pass11", camera.getPassword());
    }
}
