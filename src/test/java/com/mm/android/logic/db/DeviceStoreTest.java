/*
 * Writes devices and channels through the DeviceManager and ChannelManager singletons and reads
 * them back. The first test covers storing, replacing by serial without a row id, and removing;
 * the second covers channel names driving the device's channel count while per-channel alarm types
 * survive a rename. setUp deletes any rows for SN first, because the database outlives a single
 * test.
 */
package com.mm.android.logic.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import lib.component.ComponentManager;

/**
 * Devices and their channels kept in the account's database through DeviceManager and
 * ChannelManager, as the device list and the settings pages use them.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceStoreTest {
    private static final String SN = "4K0A7B1PAZ12345";

    @Before
    public void setUp() {
        // The component manager must be set up before either manager touches the database.
        ComponentManager.init(RuntimeEnvironment.getApplication());
        DeviceManager.getInstance().delDeviceBySN(SN);
        ChannelManager.getInstance().deleteDeviceChannels(SN);
    }

    @Test
    public void deviceIsStoredUpdatedBySnAndRemoved() {
        Device device = new Device();
        device.setSN(SN);
        device.setDeviceName("Hall");
        device.setIsOnline("true");
        device.setAbility(Arrays.asList("PTZ", "AudioTalk"));
        // Stored through the list form of add, as a device list download would.
        DeviceManager.getInstance().addDevices(Collections.singletonList(device));

        Device stored = DeviceManager.getInstance().getDeviceBySN(SN);
        assertEquals("Hall", stored.getDeviceName());
        // The ability list and the "true" online string must both read back as given.
        assertEquals(Arrays.asList("PTZ", "AudioTalk"), stored.getAbility());
        assertTrue(stored.isOnline());

        // A device written again without its row id replaces the row of the same SN.
        Device renamed = new Device();
        renamed.setSN(SN);
        renamed.setDeviceName("Garden");
        DeviceManager.getInstance().updateDevice(renamed);
        // Counting rows with SN shows the second write replaced the row instead of adding one.
        int rows = 0;
        for (Device d : DeviceManager.getInstance().getDevices()) {
            rows += SN.equals(d.getSN()) ? 1 : 0;
        }
        assertEquals(1, rows);
        assertEquals("Garden", DeviceManager.getInstance().getDeviceBySN(SN).getDeviceName());

        assertTrue(DeviceManager.getInstance().delDeviceBySN(SN));
        assertNull(DeviceManager.getInstance().getDeviceBySN(SN));
        // Deleting again reports false because no row is left.
        assertFalse(DeviceManager.getInstance().delDeviceBySN(SN));
    }

    @Test
    public void channelNamesFollowTheDeviceAndKeepAlarmTypes() {
        Device device = new Device();
        device.setSN(SN);
        DeviceManager.getInstance().addDevice(device);
        ChannelManager channels = ChannelManager.getInstance();

        channels.setChannelNames(SN, new String[]{"Door", "Yard", "Back"});
        assertEquals(Arrays.asList("Door", "Yard", "Back"), channels.getChannelNames(SN));
        // Setting three names makes the stored device's channel count three.
        assertEquals(3, DeviceManager.getInstance().getDeviceBySN(SN).getChannelCount());

        // Alarm types are saved on channel 0 before the names shrink to one.
        channels.saveChannelAlarmTypes(SN, 0, Arrays.asList("motion", "pir"));
        channels.setChannelNames(SN, new String[]{"Front"});
        assertEquals(Collections.singletonList("Front"), channels.getChannelNames(SN));
        assertEquals(1, DeviceManager.getInstance().getDeviceBySN(SN).getChannelCount());
        // Channel 0 keeps its alarm types through the rename to a single name.
        assertEquals(Arrays.asList("motion", "pir"), channels.findChannel(SN, 0).getAlarmTypes());
        // Channel 2 is gone once only one name remains.
        assertNull(channels.findChannel(SN, 2));
    }
}
