/*
 * Hands a hand-built message to the router's message provider and checks which activity
 * openMessage starts for its kind. setUp logs in and binds the serial with one accessory on
 * channel 1 at electric 20. The low-battery test expects that value back on the battery screen.
 * The start may be recorded on the host activity or on the application, so nextStarted polls both.
 */
package com.mm.android.messagemodule.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.messagemodule.MessageTestSupport;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.ui.activity.AlarmHubIpcLowBatteryActivity;
import com.mm.android.messagemodule.ui.activity.PushDetailActivity;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A tapped notification's message opens the screen of its kind (what the main screen does with
 * the push extras): a system message its detail, a low-battery alarm the battery screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenMessageTest {
    private static final String SN = "5J0A1B2PAZ00005";
    /**
     * This is kept from start() because nextStarted also reads the application's started intents.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = MessageTestSupport.start();
        MessageTestSupport.logIn();
        // The accessory's channel 1 matches the alarm's child id "1" below. Its electric value of
        // 20 is what the battery screen must show as 20%.
        Easy4IpCloud.get().bindDevice(SN).accessories.add(new JSONObject().put("channelId", 1).put("electric", 20));
    }

    /**
     * The || short-circuits, so the application is only asked when the host has nothing. Each
     * getNextStartedActivity call consumes the intent it returns.
     */
    private Intent nextStarted(Application app, FragmentActivity host) {
        final Intent[] next = new Intent[1];
        MessageTestSupport.waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null
                || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void systemMessageOpensItsDetail() {
        // A live host activity is built so that its shadow can be polled for the started screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UniSystemMessageInfo message = new UniSystemMessageInfo();
        message.setId(77);
        message.setTitle("Service window tonight");
        // The message kind is set on the field directly; here it is a system message.
        message.mMsgType = UniMessageInfo.MsgType.SystemMessage;

        UnifiedApiProviders.getMessageProvider().openMessage(message, false);
        Intent detail = nextStarted(app, host);
        assertEquals(PushDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("system_message_push", false));
    }

    @Test
    public void lowBatteryAlarmOpensTheBatteryScreen() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UniAlarmMessageInfo alarm = new UniAlarmMessageInfo();
        alarm.setId(903);
        alarm.setDeviceId(SN);
        alarm.setChildId("1");
        alarm.setName("Hall");
        // An "electricity" alarm of the general alarm kind is the case that must open the battery
        // screen.
        alarm.setAlarmMessageType("electricity");
        alarm.setTime(System.currentTimeMillis());
        alarm.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;

        UnifiedApiProviders.getMessageProvider().openMessage(alarm, false);
        Intent battery = nextStarted(app, host);
        assertEquals(AlarmHubIpcLowBatteryActivity.class.getName(), battery.getComponent().getClassName());

        // The started intent is fed back in to build the screen, so the device and child ids it
        // carries reach it.
        AlarmHubIpcLowBatteryActivity shown = Robolectric.buildActivity(AlarmHubIpcLowBatteryActivity.class, battery).setup().get();
        TextView text = shown.findViewById(R.id.current_battery_txt);
        // The level arrives after the screen is built, so the test waits for it rather than
        // asserting at once.
        MessageTestSupport.waitFor(() -> text.getText().toString().contains("20%"));
    }
}
