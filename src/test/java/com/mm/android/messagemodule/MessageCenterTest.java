package com.mm.android.messagemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.messagemodule.ui.activity.AlarmMessageActivity;
import com.mm.android.messagemodule.ui.activity.AlarmMessageFragment;
import com.mm.android.messagemodule.ui.activity.CommonMessageListActivity;
import com.mm.android.messagemodule.ui.activity.MessageCenterFragment;
import com.mm.android.messagemodule.util.MessageManager;
import com.mm.android.mobilecommon.widget.swipe.SwipeLayout;
import com.mm.easy4IpApi.Easy4IpCloud;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TabHost;

import com.google.firebase.messaging.RemoteMessage;
import com.mm.android.easy4ip.MainActivity;
import com.mm.android.easy4ip.services.ReceivePushMsgService;

import lib.component.Finger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;


/**
 * The message tab: a catalog opens its list through the router, whose interceptor asks a logged
 * out user to log in instead; each channel shows its latest alarm and opens its alarm list.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    private static final String SN = "5J0A1B2PAZ00004";

    @Before
    public void setUp() {
        MessageTestSupport.start();
    }

    @After
    public void tearDown() {
        MessageTestSupport.stop();
    }

    /** Routed navigation runs the interceptors off the main thread; waits for the started activity. */
    static Intent nextStarted(ShadowActivity shadow) {
        final Intent[] next = new Intent[1];
        MessageTestSupport.waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void personalMessagesShowTheLoginButtonWhenLoggedOut() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageCenterFragment center = new MessageCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).commitNow();

        center.getView().findViewById(R.id.personal_news).performClick();
        Intent list = nextStarted(shadowOf(host));
        assertNotNull(list);
        assertEquals(CommonMessageListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra("personal_no_login_message", false));

        CommonMessageListActivity shown = Robolectric.buildActivity(CommonMessageListActivity.class, list).setup().get();
        View login = shown.findViewById(R.id.tv_login_button);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        // the login screen is started for a result, which brings the user back to the list
        final ShadowActivity.IntentForResult[] loginScreen = new ShadowActivity.IntentForResult[1];
        MessageTestSupport.waitFor(() -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(shown).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent().getClassName().endsWith("UserLoginActivity")) {
                    loginScreen[0] = next;
                }
            }
            return loginScreen[0] != null;
        });
        assertEquals(10086, loginScreen[0].requestCode);
    }

    /** At a phone's density: the host's plain text metrics make any line 35 px tall, too tall for an mdpi badge. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void channelsShowTheirLatestAlarmAndUnreadCountAndOpenTheirAlarms() {
        MessageTestSupport.logIn();
        Easy4IpCloud.get().bindDevice(SN);
        Device device = new Device();
        device.setSN(SN);
        device.setDeviceName("Hall");
        DeviceManager.getInstance().addDevice(device);
        ChannelManager.getInstance().setChannelNames(SN, new String[]{"Door"});
        long now = System.currentTimeMillis();
        Easy4IpCloud.get().addAlarm(SN, 0, "human", now - 60_000);
        Easy4IpCloud.get().addAlarm(SN, 0, "human", now - 45_000);
        Easy4IpCloud.get().addAlarm(SN, 0, "alarmPIR", now - 30_000);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageCenterFragment center = new MessageCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).commitNow();
        ListView channels = center.getView().findViewById(R.id.channel_message_list);
        MessageTestSupport.waitFor(() -> channels.getAdapter().getCount() == 1 && channels.getChildCount() == 1);
        View row = channels.getChildAt(0);
        assertEquals("Motion was detected by the PIR sensor", ((TextView) row.findViewById(R.id.message_tv)).getText().toString());
        // the unread count sits whole on the thumbnail's top right corner, inside its clipping frame
        View thumbnail = row.findViewById(R.id.icon_badge_view);
        TextView badge = (TextView) thumbnail.getTag();
        assertEquals("3", badge.getText().toString());
        assertTrue(badge.isShown());
        Rect frame = new Rect();
        Rect seen = new Rect();
        assertTrue(thumbnail.getGlobalVisibleRect(frame));
        assertTrue(badge.getGlobalVisibleRect(seen));
        assertEquals(badge.getWidth() + "x" + badge.getHeight(), seen.width() + "x" + seen.height());
        assertTrue(seen + " outside " + frame, frame.contains(seen));
        assertTrue(seen + " is not at the top right of " + frame, seen.centerX() > frame.centerX() && seen.centerY() < frame.centerY());

        SwipeLayout shown = (SwipeLayout) row;
        // the time at the row's end lies over the Delete the closed row covers
        Finger.tap(shown.findViewById(R.id.time_tv));
        Intent alarms = shadowOf(host).getNextStartedActivity();
        assertEquals(AlarmMessageActivity.class.getName(), alarms.getComponent().getClassName());
        assertEquals(SN, alarms.getStringExtra(AlarmMessageFragment.KEY_DEVICE_ID));
        assertEquals("0", alarms.getStringExtra(AlarmMessageFragment.KEY_CHILD_ID));

        // a drag to the left slides the row off its Delete (child 0) and opens nothing
        View delete = shown.getChildAt(0);
        View surface = shown.getChildAt(1);
        drag(shown, -delete.getWidth() - 20);
        MessageTestSupport.waitFor(() -> surface.getTranslationX() == -delete.getWidth());
        assertTrue(shown.isOpen());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** A finger drag by dx from the middle of the view, sent to its window. */
    private static void drag(View v, float dx) {
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** Signed in with no device list on the phone yet: the tab opened after the list arrives shows its channels. */
    @Test
    public void theMessageTabOpenedAfterSignInShowsTheLatestAlarmOfEachChannel() {
        MessageTestSupport.logIn();
        Easy4IpCloud.get().bindDevice(SN);
        Easy4IpCloud.get().addAlarm(SN, 0, "alarmPIR", 1_780_000_000_000L);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageTestSupport.waitFor(() -> DeviceManager.getInstance().getDeviceBySN(SN) != null);
        ((androidx.viewpager.widget.ViewPager) main.findViewById(com.mm.android.ISeeVideoHD.R.id.pager)).setCurrentItem(1);
        ListView channels = main.findViewById(R.id.channel_message_list);
        MessageTestSupport.waitFor(() -> channels.getAdapter().getCount() == 1);
        View row = channels.getAdapter().getView(0, null, channels);
        assertEquals("Motion was detected by the PIR sensor", ((TextView) row.findViewById(R.id.message_tv)).getText().toString());
    }

    @Test
    public void theMainScreensMessageTabShowsUnreadForNewAlarmsAndPushes() {
        MessageTestSupport.logIn();
        Easy4IpCloud.get().bindDevice(SN);
        // the device list of an earlier session is on the phone
        Device device = new Device();
        device.setSN(SN);
        device.setDeviceName("Hall");
        DeviceManager.getInstance().addDevice(device);
        ChannelManager.getInstance().setChannelNames(SN, new String[]{"Door"});

        Easy4IpCloud.get().addAlarm(SN, 0, "alarmPIR", System.currentTimeMillis() - 30_000);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // the message tab's indicator (Robolectric keeps the tabs' indicators with their specs)
        ImageView tab = shadowOf(shadowOf(tabs).getSpecByTag("1")).getIndicatorAsView()
                .findViewById(com.mm.android.ISeeVideoHD.R.id.tab_img);
        // counted from the channels' latest alarms, which the count asks the cloud for
        MessageTestSupport.waitFor(() -> shadowOf(tab.getDrawable()).getCreatedFromResId()
                == com.mm.android.ISeeVideoHD.R.drawable.message_tab_unread_selector);
        assertEquals(1, MessageManager.getUnreadCount());

        // a personal push adds its kind
        Bundle data = new Bundle();
        data.putString("alarmtype", "deviceShare");
        data.putString("msgType", "deviceShare");
        data.putString("did", SN);
        data.putString("cid", "0");
        data.putString("messageID", "55");
        data.putString("time", String.valueOf(System.currentTimeMillis() / 1000));
        Robolectric.setupService(ReceivePushMsgService.class).onMessageReceived(new RemoteMessage(data));
        MessageTestSupport.waitFor(() -> MessageManager.getUnreadCount() == 2);
    }
}
