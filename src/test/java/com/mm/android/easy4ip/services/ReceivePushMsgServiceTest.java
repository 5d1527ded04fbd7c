/*
 * Feeds push payloads straight into the push service and checks what the app does with each. Alarm
 * and system pushes post a notification (id 2001) and a MessageEvent, which onEvent collects from
 * the shared EventBus. Doorbell calls either post a ringing notification (id 1002) or, with a main
 * screen already built, start the call screen directly. Tapped notifications are followed through
 * the dispatcher and the main screen with started(), which drains recorded activity starts. setUp
 * must run before every test: it signs in, stores the one device whose name and channel appear in
 * the titles, and registers on the bus before the service exists.
 */
package com.mm.android.easy4ip.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.mm.android.easy4ip.MainActivity;
import com.mm.android.easy4ip.message.PushDispatcherActivity;
import com.mm.android.easy4ip.receiver.NotificationClickReceiver;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.messagemodule.MessageTestSupport;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pushes as the push service receives them: each kind gives its notification and tells the open
 * message lists, and a tapped notification opens the message's screen through the main screen; a
 * doorbell call rings in the background and opens the call screen in front; pushes that can't be
 * placed are dropped; a new push token is kept and sent to the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivePushMsgServiceTest {
    private static final String SN = "5J0A1B2PAZ00002";
    /**
     * Filled only by onEvent; tests search it with event(code).
     */
    private final List<MessageEvent> events = new ArrayList<>();
    private ReceivePushMsgService service;
    private NotificationManager notifications;

    /**
     * Takes every BaseEvent posted on the default bus while registered and keeps only
     * MessageEvents.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event instanceof MessageEvent) {
            events.add((MessageEvent) event);
        }
    }

    @Before
    public void setUp() {
        MessageTestSupport.start();
        MessageTestSupport.logIn();
        // The device and channel name set here ("Hall", "Door") are what the notification titles
        // below spell out.
        Device device = new Device();
        device.setSN(SN);
        device.setDeviceName("Hall");
        device.setIsOnline("true");
        DeviceManager.getInstance().addDevice(device);
        ChannelManager.getInstance().setChannelNames(SN, new String[]{"Door"});
        // Registered before the service is created so no event from a push is missed.
        EventBus.getDefault().register(this);
        service = Robolectric.setupService(ReceivePushMsgService.class);
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        // The default bus outlives the test, so this instance must leave it or later tests would
        // still deliver into its list.
        EventBus.getDefault().unregister(this);
        MessageTestSupport.stop();
    }

    /**
     * Builds the FCM data bundle from alternating key/value arguments; the i + 1 < length bound
     * drops a trailing key with no value, e.g. ("a", "1", "b") gives only a=1.
     */
    private static RemoteMessage push(String... keyValues) {
        Bundle data = new Bundle();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            data.putString(keyValues[i], keyValues[i + 1]);
        }
        return new RemoteMessage(data);
    }

    private String title(int id) {
        // Fails with the id in the message when no notification with that id was posted.
        Notification n = shadowOf(notifications).getNotification(id);
        assertNotNull("notification " + id, n);
        return shadowOf(n).getContentTitle().toString();
    }

    /**
     * First collected event with the code, or null when none was posted.
     */
    private MessageEvent event(String code) {
        for (MessageEvent e : events) {
            if (code.equals(e.getCode())) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void alarmPushNotifiesAndTellsTheOpenLists() throws Exception {
        // Push times are in seconds, hence the division of the millisecond clock.
        service.onMessageReceived(push("alarmtype", "alarmPIR", "msgType", "alarmPIR", "did", SN, "cid", "0",
                "messageID", "901", "id", "a901", "time", String.valueOf(System.currentTimeMillis() / 1000)));

        // With cid "0" the title reads "Channel 1", so the channel shown is one more than the
        // pushed index.
        assertEquals("Motion was detected    Hall Channel 1", title(2001));
        MessageEvent newAlarm = event("event_message_new_alarm_message");
        assertNotNull(newAlarm);
        // The event data is a JSON string carrying the pushed device serial.
        assertEquals(SN, new JSONObject((String) newAlarm.getData()).getString("did"));
    }

    @Test
    public void tappingTheAlarmNotificationOpensItsPlaybackThroughTheMainScreen() {
        service.onMessageReceived(push("alarmtype", "alarmPIR", "msgType", "alarmPIR", "did", SN, "cid", "0",
                "messageID", "903", "id", "a903", "time", String.valueOf(System.currentTimeMillis() / 1000)));
        Notification n = shadowOf(notifications).getNotification(2001);
        // The saved intent of the notification's PendingIntent is what a tap would deliver.
        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PushDispatcherActivity.class.getName(), tapped.getComponent().getClassName());

        // no task of the app is alive: the main screen starts with the push extras
        PushDispatcherActivity dispatcher = Robolectric.buildActivity(PushDispatcherActivity.class, tapped).setup().get();
        // the router runs its interceptors off the main thread
        Intent main = started(dispatcher, "MainActivity");
        assertTrue(main.getBooleanExtra("isPush", false));
        // The message id comes from the pushed "messageID" string parsed as a number.
        UniMessageInfo message = (UniMessageInfo) main.getSerializableExtra("message");
        assertEquals(903, message.getId());

        // the main screen opens the alarm's playback
        MainActivity shown = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent playback = started(shown, "MediaPlayActivity");
        assertEquals(903, ((UniMessageInfo) playback.getSerializableExtra("MESSAGE_INFO")).getId());
    }

    /** Waits for an activity whose class name ends with the given name, started by the app or the screen. */
    private static Intent started(android.app.Activity from, String name) {
        // One-element array so the polling lambda can keep the match.
        final Intent[] found = new Intent[1];
        MessageTestSupport.waitFor(() -> {
            Intent next;
            // Drains the application's start queue and then the given activity's; with from null
            // only the application queue is read, since the && guard short-circuits.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    || from != null && (next = shadowOf(from).getNextStartedActivity()) != null) {
                // Non-matching starts are consumed and discarded; if several match, the last one
                // drained is kept.
                if (next.getComponent() != null && next.getComponent().getClassName().endsWith(name)) {
                    found[0] = next;
                }
            }
            // False makes waitFor poll again after the looper has run.
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void systemPushNotifiesWithItsTitle() {
        service.onMessageReceived(push("msgSource", "SYSTEM", "messageID", "77", "title", "Service window tonight",
                "time", String.valueOf(System.currentTimeMillis() / 1000)));

        // System pushes use the pushed title as is, with no device name.
        assertEquals("Service window tonight", title(2001));
        assertNotNull(event("event_message_new_system_message"));
    }

    @Test
    public void offlinePushMarksTheDeviceOfflineAndNotifiesWhenItAlerts() {
        // The "alert" flag is what the test relies on for an offline push to post a notification
        // at all.
        service.onMessageReceived(push("alarmtype", "offline", "msgType", "offline", "did", SN, "alert", "1",
                "time", String.valueOf(System.currentTimeMillis() / 1000)));

        // The offline push also rewrites the stored device's online state.
        assertFalse(DeviceManager.getInstance().getDeviceBySN(SN).isOnline());
        assertTrue(title(2001).startsWith("offline"));
    }

    @Test
    public void doorbellCallRingsWhenTheAppIsInTheBackground() {
        service.onMessageReceived(push("alarmtype", "CallBellEvent", "msgType", "CallBellEvent", "did", SN, "cid", "0",
                "messageID", "902", "time", String.valueOf(System.currentTimeMillis() / 1000)));

        // Doorbell calls use their own notification id, 1002, and name the channel ("Door") rather
        // than its number.
        assertEquals("Someone is at your door   Hall Door", title(1002));

        // tapped with no task of the app alive: the receiver starts the dispatcher, which starts
        // the main screen, which opens the call screen
        Intent tapped = shadowOf(shadowOf(notifications).getNotification(1002).contentIntent).getSavedIntent();
        // The tap goes through the click receiver, which starts the dispatcher from the
        // application context.
        new NotificationClickReceiver().onReceive(RuntimeEnvironment.getApplication(), tapped);
        // No activity exists yet, so only the application's start queue is searched.
        Intent dispatch = started(null, "PushDispatcherActivity");
        PushDispatcherActivity dispatcher = Robolectric.buildActivity(PushDispatcherActivity.class, dispatch).setup().get();
        Intent main = started(dispatcher, "MainActivity");
        MainActivity shown = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(SN, started(shown, "VideoDoorCallActivity").getStringExtra("devSN"));
    }

    @Test
    public void tappedSecondDoorbellCallOpensThatCallOnce() {
        // One clock value so the second call is exactly five seconds after the first.
        long now = System.currentTimeMillis() / 1000;
        service.onMessageReceived(push("alarmtype", "CallBellEvent", "msgType", "CallBellEvent", "did", SN, "cid", "0",
                "messageID", "906", "time", String.valueOf(now)));
        service.onMessageReceived(push("alarmtype", "CallBellEvent", "msgType", "CallBellEvent", "did", SN, "cid", "0",
                "messageID", "907", "time", String.valueOf(now + 5)));
        // Both calls post under id 1002, so the later one replaces the first and its intent
        // carries message 907.
        Intent tapped = shadowOf(shadowOf(notifications).getNotification(1002).contentIntent).getSavedIntent();
        assertEquals(907, ((UniMessageInfo) tapped.getSerializableExtra("message")).getId());
        // Builds the main screen the way the dispatcher would, by copying the tapped extras into a
        // new intent.
        Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtras(tapped)).setup();
        List<Intent> calls = new ArrayList<>();
        MessageTestSupport.waitFor(() -> {
            // Each poll drains the whole queue, so two call-screen starts recorded before the wait
            // ends would both be counted.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().endsWith("VideoDoorCallActivity")) {
                    calls.add(next);
                }
            }
            return !calls.isEmpty();
        });
        assertEquals(1, calls.size());
    }

    @Test
    public void doorbellCallOpensTheCallScreenWhenTheAppIsInFront() {
        // Main screen is built first so the app counts as in front when the call arrives.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        service.onMessageReceived(push("alarmtype", "CallBellEvent", "msgType", "CallBellEvent", "did", SN, "cid", "0",
                "messageID", "905", "time", String.valueOf(System.currentTimeMillis() / 1000)));

        assertEquals(SN, started(main, "VideoDoorCallActivity").getStringExtra("devSN"));
        // With the app in front no ringing notification is posted.
        assertNull(shadowOf(notifications).getNotification(1002));
    }

    @Test
    public void pushesOfUnknownDevicesBadIdsOrLoggedOutUsersAreDropped() {
        long now = System.currentTimeMillis() / 1000;
        // Serial not stored on this phone.
        service.onMessageReceived(push("alarmtype", "alarmPIR", "msgType", "alarmPIR", "did", "5J0A1B2PAZ00098", "cid", "0",
                "messageID", "904", "time", String.valueOf(now)));
        // Message id that is not a number.
        service.onMessageReceived(push("alarmtype", "alarmPIR", "msgType", "alarmPIR", "did", SN, "cid", "0",
                "messageID", "not-a-number", "time", String.valueOf(now)));
        // Message id missing entirely.
        service.onMessageReceived(push("alarmtype", "alarmPIR", "msgType", "alarmPIR", "did", SN, "cid", "0", "time", String.valueOf(now)));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // None of the three pushes above may post a notification or reach the open lists.
        assertNull(event("event_message_new_alarm_message"));

        // After logout even a well-formed system push is dropped.
        UnifiedApiProviders.getAccountProvider().logout(null);
        service.onMessageReceived(push("msgSource", "SYSTEM", "messageID", "78", "title", "Hello", "time", String.valueOf(now)));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void newTokenIsKeptAndSentToTheCloud() {
        service.onNewToken("tok-123");
        // The token is stored under this preference key right after onNewToken returns, while the
        // cloud update below is awaited.
        assertEquals("tok-123", PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).getString("google_push_token"));
        Easy4IpCloud.Account account = Easy4IpCloud.get().findAccount(MessageTestSupport.USER);
        MessageTestSupport.waitFor(() -> "tok-123".equals(account.getPushToken()));
    }
}
