package com.mm.android.messagemodule.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.messagemodule.MessageTestSupport;
import com.mm.android.messagemodule.R;
import com.mm.easy4IpApi.Easy4IpCloud;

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

    private ListView list() {
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        return ((PullToRefreshListView) page.getView().findViewById(R.id.refresh_layout)).getRefreshableView();
    }

    private int rows() {
        ListView list = list();
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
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
}
