/*
 * Tests that Ignore on an alarm from a hub's accessory turns the hub's alarm sound off. The test
 * binds a hub, sets its type to "HUB", adds an AlarmBell accessory and records an alarm for that
 * accessory. It then loads the device list through DeviceModel, the same way the app fetches it,
 * so the app knows the hub together with its accessories. Finally it opens
 * AlarmPeripheralMessageActivity on that alarm, waits for the Ignore view, clicks it and checks
 * that the hub's "alarm#" switch reads "off".
 */
package com.mm.android.messagemodule.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.mm.android.easy4ip.device.model.DeviceModel;
import com.mm.android.logic.db.Device;
import com.mm.android.messagemodule.MessageTestSupport;
import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import rx.Subscriber;

/** An accessory alarm of a hub with an alarm bell: Ignore turns the hub's alarm sound off. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSoundTest {
    private static final String HUB = "5J0A1B2PAZ00041";

    @Test
    public void ignoreTurnsTheHubsAlarmSoundOff() {
        MessageTestSupport.start();
        MessageTestSupport.logIn();
        Easy4IpCloud.Device hub = Easy4IpCloud.get().bindDevice(HUB);
        hub.devType = "HUB";
        Easy4IpComponentApi.instance().addAccessory(HUB, "AP0041", "AlarmBell", 100);
        Easy4IpCloud.Alarm door = Easy4IpCloud.get().addApAlarm(HUB, "AP0041", "8", System.currentTimeMillis() - 20_000);
        // the device list as the app fetches it (the hub with its accessories)
        boolean[] fetched = new boolean[1];
        new DeviceModel().loadDeviceListFromNetwork(new Subscriber<BaseResponse<List<Device>>>() {
            @Override
            public void onNext(BaseResponse<List<Device>> response) {
                // Only result code 20000 counts as a fetched list; any other code leaves the flag
                // false, and the wait keeps polling.
                fetched[0] = response.getResult() == 20000;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        // The activity is built only after the list has arrived.
        MessageTestSupport.waitFor(() -> fetched[0]);

        UniAlarmMessageInfo message = new UniAlarmMessageInfo();
        message.setId(door.id);
        message.setDeviceId(HUB);
        message.setChildId("AP0041");
        message.setAlarmMessageType("8");
        // The message takes the alarm's own timeMs, so it matches the stored alarm exactly.
        message.setTime(door.timeMs);
        message.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
        AlarmPeripheralMessageActivity activity = Robolectric.buildActivity(AlarmPeripheralMessageActivity.class,
                new Intent().putExtra("MESSAGE_INFO", message).putExtra("deviceType", "Ap")).setup().get();
        View ignore = activity.findViewById(R.id.ignore_tv);
        // The click comes only once Ignore has turned visible.
        MessageTestSupport.waitFor(() -> ignore.getVisibility() == View.VISIBLE);

        ignore.performClick();
        // The switch is set some time after the click, so the test first waits for the key to
        // appear and only then checks its value.
        MessageTestSupport.waitFor(() -> Easy4IpCloud.get().liveState(hub).switches.containsKey("alarm#"));
        assertEquals("off", Easy4IpCloud.get().liveState(hub).switches.get("alarm#"));
    }
}
