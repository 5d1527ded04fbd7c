package com.mm.android.messagemodule.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.messagemodule.MessageTestSupport;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.ui.widget.MessageDateView;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.easy4IpApi.Easy4IpCloud;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A channel's alarm messages of one day (AlarmMessageActivity with one AlarmMessageFragment per
 * day): loaded from the cloud into the phone's store, shown newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessageActivityTest {
    private static final String SN = "5J0A1B2PAZ00001";
    private AlarmMessageActivity activity;

    @Before
    public void setUp() {
        MessageTestSupport.start();
        MessageTestSupport.logIn();
        Easy4IpCloud.get().bindDevice(SN);
    }

    private void open() {
        Intent intent = new Intent()
                .putExtra(AlarmMessageFragment.KEY_CHILD_ID, "0")
                .putExtra(AlarmMessageFragment.KEY_DEVICE_ID, SN)
                .putExtra("CHANNEL_NAME", "Hall");
        activity = Robolectric.buildActivity(AlarmMessageActivity.class, intent).setup().get();
    }

    /** The page of the day picked (today is the last of the seven days). */
    private ListView list() {
        ViewPager pager = activity.findViewById(R.id.alarm_message_viewpager);
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        if (page == null || page.getView() == null) {
            return null;
        }
        return ((PullToRefreshListView) page.getView().findViewById(R.id.refresh_layout)).getRefreshableView();
    }

    private int rows() {
        ListView list = list();
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void todaysAlarmsOfTheChannelAreListedNewestFirst() {
        long now = System.currentTimeMillis();
        Easy4IpCloud.get().addAlarm(SN, 0, "alarmPIR", now - 60_000);
        Easy4IpCloud.get().addAlarm(SN, 0, "human", now - 30_000);
        Easy4IpCloud.get().addAlarm(SN, 1, "alarmPIR", now - 20_000);
        open();

        MessageTestSupport.waitFor(() -> rows() == 2);
        View first = list().getAdapter().getView(list().getHeaderViewsCount(), null, list());
        // a human alarm reads as motion with the human note appended
        assertEquals("Motion was detected (human)", ((TextView) first.findViewById(R.id.message_tv)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.title_center)).getText().toString().contains("Hall"));
    }

    @Test
    public void pickingYesterdayListsOnlyYesterdaysAlarms() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 12);
        Easy4IpCloud.get().addAlarm(SN, 0, "alarmPIR", yesterday.getTimeInMillis());
        Easy4IpCloud.get().addAlarm(SN, 0, "human", System.currentTimeMillis() - 30_000);
        open();
        MessageTestSupport.waitFor(() -> rows() == 1);

        MessageDateView days = activity.findViewById(R.id.alarm_message_date_view);
        days.getChildAt(5).performClick();
        ViewPager pager = activity.findViewById(R.id.alarm_message_viewpager);
        assertEquals(5, pager.getCurrentItem());
        MessageTestSupport.waitFor(() -> list() != null && rows() == 1);
        View only = list().getAdapter().getView(list().getHeaderViewsCount(), null, list());
        assertEquals("Motion was detected by the PIR sensor", ((TextView) only.findViewById(R.id.message_tv)).getText().toString());
    }

    @Test
    public void selectedAlarmsAreDeletedAndTheEmptyViewShows() {
        long now = System.currentTimeMillis();
        Easy4IpCloud.get().addAlarm(SN, 0, "alarmPIR", now - 60_000);
        Easy4IpCloud.get().addAlarm(SN, 0, "human", now - 30_000);
        open();
        MessageTestSupport.waitFor(() -> rows() == 2);

        activity.findViewById(R.id.title_right_txt).performClick();   // edit
        activity.findViewById(R.id.title_back).performClick();        // select all
        activity.findViewById(R.id.menu_delete_btn).performClick();
        MessageTestSupport.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(BottomMenuDialog.class.getSimpleName()) != null);
        BottomMenuDialog menu = (BottomMenuDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(BottomMenuDialog.class.getSimpleName());
        clickText(menu.getDialog().getWindow().getDecorView(), activity.getString(R.string.message_message_deletemsg));

        MessageTestSupport.waitFor(() -> rows() == 0
                && Easy4IpCloud.get().alarmsOf(SN, 0, 0, Long.MAX_VALUE).isEmpty());
        ViewPager pager = activity.findViewById(R.id.alarm_message_viewpager);
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.null_message_lv).getVisibility());
    }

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
