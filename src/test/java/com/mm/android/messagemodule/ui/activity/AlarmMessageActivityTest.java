/*
 * Drives AlarmMessageActivity for channel 0 of one serial against the simulated cloud. setUp logs
 * in and binds the serial, each test seeds alarms with todayAt or another day, and open() starts
 * the activity. waitFor then pumps the main looper until rows() on the shown day's page reaches
 * the expected count. The shown page is found by the ViewPager's fragment tag, and rows() leaves
 * out the list's header and footer views so it counts alarms only. Gestures are either real taps
 * through Finger or direct calls on the fragment's handlers.
 */
package com.mm.android.messagemodule.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.messagemodule.MessageTestSupport;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.ui.widget.MessageDateView;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.Calendar;

import android.os.Bundle;
import android.view.ViewGroup;

import com.google.firebase.messaging.RemoteMessage;
import com.mm.android.easy4ip.services.ReceivePushMsgService;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;

import org.robolectric.shadows.ShadowToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lib.component.Finger;

/**
 * A channel's alarm messages of one day (AlarmMessageActivity with one AlarmMessageFragment per
 * day): loaded from the cloud into the phone's store, shown newest first with their pictures; a
 * push of the channel offers the newer ones, a pull up the older pages; rows are selected, marked
 * read and deleted; refusals show the error page or keep the rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessageActivityTest {
    private static final String SN = "5J0A1B2PAZ00001";
    /**
     * Each open() replaces this, and list(), page() and the title checks read whatever open()
     * created last.
     */
    private AlarmMessageActivity activity;

    @Before
    public void setUp() {
        MessageTestSupport.start();
        MessageTestSupport.logIn();
        // Only this serial is bound, which is why the other serial in the refused-load test is
        // unknown to the cloud.
        Easy4IpCloud.get().bindDevice(SN);
    }

    private void open() {
        open(SN);
    }

    private void open(String sn) {
        // Child id "0" selects channel 0, so alarms added on channel 1 never appear. CHANNEL_NAME
        // is the text the title check looks for.
        Intent intent = new Intent()
                .putExtra(AlarmMessageFragment.KEY_CHILD_ID, "0")
                .putExtra(AlarmMessageFragment.KEY_DEVICE_ID, sn)
                .putExtra("CHANNEL_NAME", "Hall");
        activity = Robolectric.buildActivity(AlarmMessageActivity.class, intent).setup().get();
    }

    /** The page of the day picked (today is the last of the seven days). */
    private ListView list() {
        ViewPager pager = activity.findViewById(R.id.alarm_message_viewpager);
        // The pager tags its fragments "android:switcher:<pager id>:<position>". The lookup
        // returns null before the page or its view exists, so waitFor conditions can poll it.
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        if (page == null || page.getView() == null) {
            return null;
        }
        // The pull-to-refresh wrapper holds the actual ListView.
        return ((PullToRefreshListView) page.getView().findViewById(R.id.refresh_layout)).getRefreshableView();
    }

    private int rows() {
        ListView list = list();
        // This is the adapter count minus header and footer views, or 0 while the page or adapter
        // is missing. For example, one header and two alarms give 3 - 1 - 0 = 2.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void todaysAlarmsOfTheChannelAreListedNewestFirst() {
        // Two alarms are on channel 0 and one is on channel 1, so only two rows list, with the one
        // at second 20 first.
        Easy4IpCloud.get().addAlarm(SN, 0, "alarmPIR", todayAt(10));
        Easy4IpCloud.Alarm newest = Easy4IpCloud.get().addAlarm(SN, 0, "human", todayAt(20));
        Easy4IpCloud.get().addAlarm(SN, 1, "alarmPIR", todayAt(30));
        open();

        MessageTestSupport.waitFor(() -> rows() == 2);
        // The first position after the headers is the newest alarm.
        View first = list().getAdapter().getView(list().getHeaderViewsCount(), null, list());
        // a human alarm reads as motion with the human note appended
        assertEquals("Motion was detected (human)", ((TextView) first.findViewById(R.id.message_tv)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.title_center)).getText().toString().contains("Hall"));

        // a finger tap on the newest row plays that message
        ListView list = list();
        // A tap needs laid-out children, so the test waits until the list has a child past its
        // headers.
        MessageTestSupport.waitFor(() -> list.getChildCount() > list.getHeaderViewsCount());
        // The adapter position minus the first visible position gives the on-screen child index of
        // the newest row.
        Finger.tap(list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()));
        final Intent[] play = new Intent[1];
        // The player is started from the application context, so the application's shadow is
        // polled.
        MessageTestSupport.waitFor(() -> (play[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue(play[0].getComponent().getClassName().endsWith("MediaPlayActivity"));
        // The player receives the tapped message, matched by the cloud alarm's id.
        assertEquals(newest.id, ((UniAlarmMessageInfo) play[0].getSerializableExtra("MESSAGE_INFO")).getId());
    }

    @Test
    public void theAlarmsPictureShowsInItsRow() {
        Easy4IpCloud.Alarm alarm = Easy4IpCloud.get().addAlarm(SN, 0, "alarmPIR", todayAt(10));
        open();
        MessageTestSupport.waitFor(() -> rows() == 1);

        ImageView picture = list().getAdapter().getView(list().getHeaderViewsCount(), null, list()).findViewById(R.id.icon_view);
        // The bitmap shown must be one of those the image loader cached for this alarm's thumbnail
        // URL, so the row shows the alarm's own picture.
        MessageTestSupport.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(
                alarm.thumbUrl, ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) picture.getDrawable()).getBitmap()));
    }

    @Test
    public void pickingYesterdayListsOnlyYesterdaysAlarms() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Noon of yesterday keeps the alarm well inside that day.
        yesterday.set(Calendar.HOUR_OF_DAY, 12);
        Easy4IpCloud.get().addAlarm(SN, 0, "alarmPIR", yesterday.getTimeInMillis());
        Easy4IpCloud.get().addAlarm(SN, 0, "human", todayAt(20));
        open();
        MessageTestSupport.waitFor(() -> rows() == 1);

        MessageDateView days = activity.findViewById(R.id.alarm_message_date_view);
        // Child 5 of the date strip is yesterday, one before today's child 6, and clicking it
        // moves the pager to item 5.
        days.getChildAt(5).performClick();
        ViewPager pager = activity.findViewById(R.id.alarm_message_viewpager);
        assertEquals(5, pager.getCurrentItem());
        // list() is null until the new page's view exists, so that is checked before counting.
        MessageTestSupport.waitFor(() -> list() != null && rows() == 1);
        View only = list().getAdapter().getView(list().getHeaderViewsCount(), null, list());
        assertEquals("Motion was detected by the PIR sensor", ((TextView) only.findViewById(R.id.message_tv)).getText().toString());
    }

    @Test
    public void backOnTodayAfterAnEmptyDayTheEditButtonEditsTodaysAlarms() {
        Easy4IpCloud.get().addAlarm(SN, 0, "alarmPIR", todayAt(10));
        open();
        MessageTestSupport.waitFor(() -> rows() == 1);
        MessageDateView days = activity.findViewById(R.id.alarm_message_date_view);
        days.getChildAt(5).performClick();
        // Yesterday has no alarms here, so its empty view must show before the test switches back
        // to today, child 6.
        MessageTestSupport.waitFor(() -> list() != null && page().getView().findViewById(R.id.null_message_lv).getVisibility() == View.VISIBLE);
        days.getChildAt(6).performClick();
        MessageTestSupport.waitFor(() -> rows() == 1);

        activity.findViewById(R.id.title_right_txt).performClick();   // edit
        // The edit menu appearing shows that the edit button acts on today's page again after the
        // switch.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.include_menu).getVisibility());
    }

    @Test
    public void selectedAlarmsAreDeletedAndTheEmptyViewShows() {
        Easy4IpCloud.get().addAlarm(SN, 0, "alarmPIR", todayAt(10));
        Easy4IpCloud.get().addAlarm(SN, 0, "human", todayAt(20));
        open();
        MessageTestSupport.waitFor(() -> rows() == 2);

        activity.findViewById(R.id.title_right_txt).performClick();   // edit
        activity.findViewById(R.id.title_back).performClick();        // select all
        activity.findViewById(R.id.menu_delete_btn).performClick();
        // The delete confirmation is a dialog fragment tagged with its simple class name, and it
        // appears asynchronously.
        MessageTestSupport.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(BottomMenuDialog.class.getSimpleName()) != null);
        BottomMenuDialog menu = (BottomMenuDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(BottomMenuDialog.class.getSimpleName());
        clickText(menu.getDialog().getWindow().getDecorView(), activity.getString(R.string.message_message_deletemsg));

        // The test waits for both the empty list and the cloud having no channel-0 alarms over the
        // widest time range, so the delete reached the cloud.
        MessageTestSupport.waitFor(() -> rows() == 0
                && Easy4IpCloud.get().alarmsOf(SN, 0, 0, Long.MAX_VALUE).isEmpty());
        ViewPager pager = activity.findViewById(R.id.alarm_message_viewpager);
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.null_message_lv).getVisibility());
    }

    /** The fragment of the day shown. */
    private AlarmMessageFragment page() {
        ViewPager pager = activity.findViewById(R.id.alarm_message_viewpager);
        return (AlarmMessageFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
    }

    private PullToRefreshListView refreshLayout() {
        return page().getView().findViewById(R.id.refresh_layout);
    }

    /**
     * Returns midnight today plus the given seconds. Calendar is lenient by default, so second 101
     * rolls over to 00:01:41, still today.
     */
    private static long todayAt(int second) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, second);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    @Test
    public void aPushOfTheChannelShowsTheNewBarWhichLoadsTheNewerAlarm() {
        Device device = new Device();
        device.setSN(SN);
        device.setDeviceName("Hall");
        DeviceManager.getInstance().addDevice(device);
        Easy4IpCloud.get().addAlarm(SN, 0, "alarmPIR", todayAt(10));
        open();
        MessageTestSupport.waitFor(() -> rows() == 1);

        // One service instance receives both pushes.
        ReceivePushMsgService service = Robolectric.setupService(ReceivePushMsgService.class);
        // another channel's alarm leaves this list alone
        Easy4IpCloud.Alarm other = Easy4IpCloud.get().addAlarm(SN, 1, "human", todayAt(15));
        service.onMessageReceived(new RemoteMessage(push(other)));
        View bar = page().getView().findViewById(R.id.unknow_new_layout);
        // An always-true condition just runs the main looper once for 10 ms of looper time, so any
        // reaction to the push has run before the bar is checked.
        MessageTestSupport.waitFor(() -> true);
        assertEquals(View.GONE, bar.getVisibility());

        Easy4IpCloud.Alarm newer = Easy4IpCloud.get().addAlarm(SN, 0, "human", todayAt(20));
        service.onMessageReceived(new RemoteMessage(push(newer)));
        MessageTestSupport.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        // One newer alarm on this channel gives the count 1.
        assertEquals("1 new messages, tap to update",
                ((TextView) page().getView().findViewById(R.id.unknow_message_num)).getText().toString());
        bar.performClick();
        MessageTestSupport.waitFor(() -> rows() == 2);
        assertEquals(View.GONE, bar.getVisibility());
        // After the reload, the newer alarm is the first item of the fragment's adapter.
        assertEquals(newer.id, page().adapter.getItem(0).getId());
    }

    /**
     * Builds the push data from a cloud alarm: its type goes under both alarmtype and msgType,
     * along with the serial, channel and id as strings and the time in whole seconds. For example,
     * 1700000010500 ms gives "1700000010".
     */
    private static Bundle push(Easy4IpCloud.Alarm alarm) {
        Bundle data = new Bundle();
        data.putString("alarmtype", alarm.type);
        data.putString("msgType", alarm.type);
        data.putString("did", alarm.sn);
        data.putString("cid", String.valueOf(alarm.channel));
        data.putString("messageID", String.valueOf(alarm.id));
        data.putString("time", String.valueOf(alarm.timeMs / 1000));
        return data;
    }

    @Test
    public void olderPagesOfAHundredLoadOnPullUpUntilNoneAreLeft() {
        // This adds 101 alarms at seconds 1 to 101 of today, one more than the first page of 100.
        for (int i = 0; i < 101; i++) {
            Easy4IpCloud.get().addAlarm(SN, 0, "alarmPIR", todayAt(i + 1));
        }
        open();
        MessageTestSupport.waitFor(() -> rows() == 100);

        // The fragment's pull-up handler is called directly. The second page holds the one
        // remaining alarm.
        page().onPullUpToRefresh(refreshLayout());
        MessageTestSupport.waitFor(() -> rows() == 101);
        page().onPullUpToRefresh(refreshLayout());
        // The next pull finds nothing, which only a toast reports, and the row count stays at 101.
        MessageTestSupport.waitFor(() -> "No more messages".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(101, rows());
    }

    @Test
    public void selectedAlarmsAreMarkedRead() {
        Easy4IpCloud.get().addAlarm(SN, 0, "alarmPIR", todayAt(10));
        Easy4IpCloud.get().addAlarm(SN, 0, "human", todayAt(20));
        open();
        MessageTestSupport.waitFor(() -> rows() == 2);
        ListView list = list();
        // Before editing, an unread row shows its mark image.
        assertEquals(View.VISIBLE, list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.mark_img).getVisibility());

        activity.findViewById(R.id.title_right_txt).performClick();   // edit
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, (ViewGroup) list);
        // In edit mode, a click selects the first and newest row, and a selection enables the mark
        // button.
        list.performItemClick(first, list.getHeaderViewsCount(), 0);
        assertTrue(activity.findViewById(R.id.menu_mark_btn).isEnabled());
        activity.findViewById(R.id.menu_mark_btn).performClick();

        // Only the selected row loses its unread mark, while the second row keeps it.
        MessageTestSupport.waitFor(() -> list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.mark_img).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list)
                .findViewById(R.id.mark_img).getVisibility());
    }

    @Test
    public void aRefusedLoadShowsTheErrorPageAndARefusedDeleteKeepsTheRows() {
        // a device the cloud doesn't know for this user: nothing stored, the load is refused
        open("5J0A1B2PAZ00099");
        View error = page().getView().findViewById(R.id.null_message_lv);
        // The error page uses the same view as the empty page. A tip text that differs from the
        // empty message tells a refused load from an empty day.
        MessageTestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE
                && !activity.getString(R.string.message_message_emptymsg).equals(
                ((TextView) page().getView().findViewById(R.id.error_tip_tv)).getText().toString()));

        Easy4IpCloud.get().addAlarm(SN, 0, "alarmPIR", todayAt(10));
        open();
        MessageTestSupport.waitFor(() -> rows() == 1);
        // the device is unbound elsewhere: the cloud refuses to delete its alarms
        Easy4IpCloud.get().unbindDevice(Easy4IpCloud.get().findAccount(MessageTestSupport.USER), SN);
        // The handler is called directly on the fragment for row 0.
        page().onChildClick(0, 0, 0);   // swipe delete of the row
        MessageTestSupport.waitFor(() -> "Delete failed".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the row is still listed.
        assertEquals(1, rows());
    }

    /**
     * Searches the view tree depth first for the first TextView whose text equals the given
     * string, clicks it and stops. It returns false when nothing matched.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
