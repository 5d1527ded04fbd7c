/*
 * Checks that the linkage list for a hub accessory's alarm shows the camera alarm linked to it,
 * named from the local device store. setUp logs in, binds both a hub and a camera on the cloud,
 * and stores only the camera, named Garage, in the local device manager. The test adds a camera
 * PIR alarm and a hub accessory alarm that links to it. It then passes an accessory alarm message
 * matching the hub alarm in the intent and waits for exactly one row.
 */
package com.mm.android.easy4ip.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.logic.db.ApAlarmMessage;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.messagemodule.MessageTestSupport;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An accessory's alarm (a door contact on a hub) lists the camera alarms linked to it
 * (AlarmLinkageListActivity, through the message provider's accessory alarm query).
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmLinkageListActivityTest {
    /**
     * This is the gateway serial; the message's accessory gateway id must equal it for the query
     * to find the door alarm.
     */
    private static final String HUB = "5J0A1B2PAZ00021";
    private static final String CAMERA = "5J0A1B2PAZ00022";

    @Before
    public void setUp() {
        MessageTestSupport.start();
        MessageTestSupport.logIn();
        Easy4IpCloud.get().bindDevice(HUB);
        Easy4IpCloud.get().bindDevice(CAMERA);
        Device camera = new Device();
        camera.setSN(CAMERA);
        camera.setDeviceName("Garage");
        // Only the camera goes into the local store, and the linked row takes its name, Garage,
        // from there.
        DeviceManager.getInstance().addDevice(camera);
    }

    @Test
    public void theCameraAlarmsLinkedToAnAccessoryAlarmAreListed() {
        // Both alarms sit just before now: the camera alarm 20 s back and the door alarm 21 s
        // back, linked to the camera alarm.
        long now = System.currentTimeMillis();
        Easy4IpCloud.Alarm linked = Easy4IpCloud.get().addAlarm(CAMERA, 0, "alarmPIR", now - 20_000);
        Easy4IpCloud.Alarm door = Easy4IpCloud.get().addApAlarm(HUB, "AP0001", "8", now - 21_000, linked);

        ApAlarmMessage message = new ApAlarmMessage();
        message.setAccessoryGatewayId(HUB);
        message.setAlarmDeviceId("AP0001");
        message.setAlarmDeviceName("Front door");
        // The message id ties this message to the cloud's door alarm, whose links the screen
        // queries. hasLinkage 1 marks the message as having links.
        message.setAlarmMessageId(door.id);
        message.setAlarmType(8);
        message.setHasLinkage(1);
        AlarmLinkageListActivity activity = Robolectric.buildActivity(AlarmLinkageListActivity.class,
                new Intent().putExtra("apAlarmMessage", message)).setup().get();

        ListView cameras = activity.findViewById(R.id.linkage_camera_list);
        // The adapter exists only after the query answers, so the wait checks it for null before
        // counting rows.
        MessageTestSupport.waitFor(() -> cameras.getAdapter() != null && cameras.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, cameras.getVisibility());
        // Row 0 is inflated straight from the adapter, with no layout pass, to read the linked
        // device's name.
        View row = cameras.getAdapter().getView(0, null, cameras);
        assertEquals("Garage", ((TextView) row.findViewById(R.id.ap_linkage_device_name)).getText().toString());
    }
}
