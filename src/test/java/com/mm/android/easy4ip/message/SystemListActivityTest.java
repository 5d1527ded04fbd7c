/*
 * Adds one single-mode notice on the cloud and opens the notice list for that mode, waiting for
 * one row. It then lays the RecyclerView out by hand and clicks the first row. The detail screen
 * is built from the intent that click started, and it must show the notice's title and content.
 */
package com.mm.android.easy4ip.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.messagemodule.MessageTestSupport;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older notice list (SystemListActivity) and its detail screen, on the cloud component's notices. */
@RunWith(RobolectricTestRunner.class)
public class SystemListActivityTest {

    @Before
    public void setUp() {
        MessageTestSupport.start();
        MessageTestSupport.logIn();
    }

    @Test
    public void noticesAreListedAndOpenTheirDetail() {
        // The list is opened with the same mode as the notice, passed in the notifyMsgType extra,
        // so this notice is the one listed.
        Easy4IpCloud.get().addSystemMessage(AppConstant.modeSingle, "Firmware 2.1", "Faster live view", System.currentTimeMillis());
        SystemListActivity list = Robolectric.buildActivity(SystemListActivity.class,
                new Intent().putExtra("notifyMsgType", AppConstant.modeSingle)).setup().get();
        RecyclerView rows = list.findViewById(R.id.me_notify_list);
        MessageTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);

        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null. This gives it a 480 by 800 frame.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SystemDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The detail screen is built from the exact intent the row click started, so its title and
        // content come from that launch.
        SystemDetailActivity shown = Robolectric.buildActivity(SystemDetailActivity.class, detail).setup().get();
        assertEquals("Firmware 2.1", ((TextView) shown.findViewById(R.id.me_notify_detail_notify_title)).getText().toString());
        assertEquals("Faster live view", ((TextView) shown.findViewById(R.id.me_notify_detail_content)).getText().toString());
    }
}
