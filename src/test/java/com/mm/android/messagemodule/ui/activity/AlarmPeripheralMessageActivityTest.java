/*
 * Tests that opening an accessory alarm lists the camera alarm linked to it. The setup logs in,
 * binds a hub in Easy4IpCloud and stores a matching Device record through DeviceManager. Each test
 * then binds a camera, records a camera alarm and an accessory alarm that names the camera alarm
 * as linked. It opens AlarmPeripheralMessageActivity on a message built for the accessory alarm
 * and checks that the one row's title is the camera's first channel name. The second test empties
 * the linked alarm's pictures first, so a linked alarm without a picture must still make a row.
 */
package com.mm.android.messagemodule.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.messagemodule.MessageTestSupport;
import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An accessory alarm opened from the message list shows the camera alarms linked to it
 * (AlarmPeripheralMessageActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmPeripheralMessageActivityTest {
    private static final String HUB = "5J0A1B2PAZ00031";
    private static final String CAMERA = "5J0A1B2PAZ00032";

    @Before
    public void setUp() {
        // The test environment is started before logging in, and both happen before any device is
        // bound.
        MessageTestSupport.start();
        MessageTestSupport.logIn();
        Easy4IpCloud.get().bindDevice(HUB);
        Device hub = new Device();
        hub.setSN(HUB);
        hub.setDeviceName("Hub");
        hub.setIsOnline("true");
        // The hub exists both as a cloud binding and as a local Device record with its online flag
        // set to the string "true".
        DeviceManager.getInstance().addDevice(hub);
    }

    @Test
    public void linkedCameraAlarmsAreListed() {
        Easy4IpCloud.Device camera = Easy4IpCloud.get().bindDevice(CAMERA);
        long now = System.currentTimeMillis();
        // The camera alarm is on channel 0 and is 20 s old; the door alarm is 1 s older (now − 21
        // 000 ms) and carries the camera alarm as its linked alarm.
        Easy4IpCloud.Alarm linked = Easy4IpCloud.get().addAlarm(CAMERA, 0, "alarmPIR", now - 20_000);
        Easy4IpCloud.Alarm door = Easy4IpCloud.get().addApAlarm(HUB, "AP0001", "8", now - 21_000, linked);

        // The expected title is the name of channel 0, the channel the linked alarm was added on.
        assertEquals(camera.channelNames.get(0), onlyLinkedCamera(door, now - 21_000));
    }

    @Test
    public void aLinkedAlarmWithoutPicturesIsListed() {
        Easy4IpCloud.Device camera = Easy4IpCloud.get().bindDevice(CAMERA);
        long now = System.currentTimeMillis();
        Easy4IpCloud.Alarm linked = Easy4IpCloud.get().addAlarm(CAMERA, 0, "alarmPIR", now - 20_000);
        // Emptying the picture list checks that the row does not depend on the alarm having a
        // picture.
        linked.pictures.clear();
        Easy4IpCloud.Alarm door = Easy4IpCloud.get().addApAlarm(HUB, "AP0001", "8", now - 21_000, linked);

        assertEquals(camera.channelNames.get(0), onlyLinkedCamera(door, now - 21_000));
    }

    /** Opens the door alarm's screen and gives the title of its one linked camera. */
    private static String onlyLinkedCamera(Easy4IpCloud.Alarm door, long time) {
        // The message mirrors the door alarm: same id, the hub as device, AP0001 as child and type
        // "8"; callers pass the door alarm's own time.
        UniAlarmMessageInfo message = new UniAlarmMessageInfo();
        message.setId(door.id);
        message.setDeviceId(HUB);
        message.setChildId("AP0001");
        message.setName("Front door");
        message.setAlarmMessageType("8");
        message.setTime(time);
        message.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
        // The message travels as the MESSAGE_INFO extra with deviceType "Ap"; setup() runs the
        // activity through create, start and resume.
        AlarmPeripheralMessageActivity activity = Robolectric.buildActivity(AlarmPeripheralMessageActivity.class,
                new Intent().putExtra("MESSAGE_INFO", message).putExtra("deviceType", "Ap")).setup().get();

        ListView cameras = activity.findViewById(R.id.linkage_camera_list);
        // The linked alarms load after the screen opens, so the wait lasts until an adapter exists
        // and holds exactly one row.
        MessageTestSupport.waitFor(() -> cameras.getAdapter() != null && cameras.getAdapter().getCount() == 1);
        // A null convertView makes the adapter build a fresh row view to read the title from.
        View row = cameras.getAdapter().getView(0, null, cameras);
        return ((TextView) row.findViewById(R.id.title_tv)).getText().toString();
    }
}
