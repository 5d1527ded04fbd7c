/*
 * Tests the message-centre catalogue lists and what tapping a row opens. open starts
 * CommonMessageListActivity with a true boolean extra named after the list (system_message,
 * personal_message or video_message). The list, rows and row helpers reach the pull-to-refresh
 * ListView inside the activity's first fragment and count or index messages without its header and
 * footer views. The system and personal tests tap a row and build the DetailActivity that was
 * started. The video test checks the empty view, then the row's picture, then that a tap starts
 * the media player with the message.
 */
package com.mm.android.messagemodule.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.messagemodule.MessageTestSupport;
import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The catalog lists of the message centre (system, personal and video messages with their pictures) and their details. */
@RunWith(RobolectricTestRunner.class)
public class CommonMessageListActivityTest {
    /**
     * This is set by open, and the helpers read it, so each test calls open before using them.
     */
    private CommonMessageListActivity activity;

    @Before
    public void setUp() {
        MessageTestSupport.start();
        MessageTestSupport.logIn();
    }

    private void open(String flag) {
        activity = Robolectric.buildActivity(CommonMessageListActivity.class, new Intent().putExtra(flag, true)).setup().get();
    }

    private ListView list() {
        // The list lives in the first fragment the activity's fragment manager holds.
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        // getRefreshableView returns the plain ListView wrapped by the pull-to-refresh view.
        return ((PullToRefreshListView) page.getView().findViewById(R.id.refresh_layout)).getRefreshableView();
    }

    private int rows() {
        ListView list = list();
        // The adapter's count includes header and footer views: one header, two messages and one
        // footer give 4 − 1 − 1 = 2. With no adapter yet the count is 0, so waits can poll before
        // loading ends.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private View row(int index) {
        ListView list = list();
        // Index 0 is shifted past the header views so that it means the first message.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    @Test
    public void systemMessagesAreListedNewestFirstAndOpenTheirDetail() {
        long now = System.currentTimeMillis();
        // There are two notices, one 120 s old and one 60 s old; the newer one must come first as
        // row 0.
        Easy4IpCloud.get().addSystemMessage(0, "New app version", "Version 2 is out", now - 120_000);
        Easy4IpCloud.get().addSystemMessage(0, "Service window tonight", "The cloud rests 2-3 am", now - 60_000);
        open("system_message");

        MessageTestSupport.waitFor(() -> rows() == 2);
        assertEquals("Service window tonight", ((TextView) row(0).findViewById(R.id.system_msg_title_tv)).getText().toString());

        // The click position includes the header offset, matching the row passed in.
        list().performItemClick(row(0), list().getHeaderViewsCount(), 0);
        // The tap starts DetailActivity; its intent is taken from the activity's shadow and built
        // to check the shown title.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        DetailActivity shown = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        // The null check lets the wait poll before the detail layout is in place.
        MessageTestSupport.waitFor(() -> shown.findViewById(R.id.tv_content_title) != null
                && "Service window tonight".equals(((TextView) shown.findViewById(R.id.tv_content_title)).getText().toString()));
    }

    @Test
    public void personalMessagesAreListed() {
        // This is a "deviceShare" push message for the logged-in user; its body text is what the
        // detail screen shows.
        Easy4IpCloud.get().addPushMessage(MessageTestSupport.USER, "deviceShare", "A camera was shared with you",
                "Bob shared Garden", "", 0, System.currentTimeMillis());
        open("personal_message");

        MessageTestSupport.waitFor(() -> rows() == 1);
        assertEquals("A camera was shared with you", ((TextView) row(0).findViewById(R.id.system_msg_title_tv)).getText().toString());

        list().performItemClick(row(0), list().getHeaderViewsCount(), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        DetailActivity shown = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        MessageTestSupport.waitFor(() -> shown.findViewById(R.id.tv_content) != null
                && "Bob shared Garden".equals(((TextView) shown.findViewById(R.id.tv_content)).getText().toString()));
    }

    @Test
    public void videoMessagesAreListedAndEmptyShowsTheEmptyView() {
        // No video messages exist yet, so the empty view must appear.
        open("video_message");
        View empty = activity.findViewById(R.id.video_message_empty);
        MessageTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // The picUrl of the added message is kept to match the row's image against the image
        // cache.
        String picture = Easy4IpCloud.get().addVideoMessage(MessageTestSupport.USER, "5J0A1B2PAZ00003", 0, "Porch",
                System.currentTimeMillis()).optString("picUrl");
        // A second open builds a new activity, which loads the list again and now finds the
        // message.
        open("video_message");
        MessageTestSupport.waitFor(() -> rows() == 1);
        View shown = row(0);
        assertTrue(((TextView) shown.findViewById(R.id.video_msg_title_tv)).getText().length() > 0);
        // the row shows the message's picture, not the locked placeholder
        ImageView badge = shown.findViewById(R.id.icon_badge_view);
        // The badge counts as showing the message picture only if its bitmap is one that
        // ImageLoader's memory cache holds for that URI.
        MessageTestSupport.waitFor(() -> badge.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(
                picture, ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) badge.getDrawable()).getBitmap()));
        assertNotNull(activity.findViewById(R.id.ll_lorreno_tip));

        // a tap plays the video of the message
        list().performItemClick(row(0), list().getHeaderViewsCount(), 0);
        final Intent[] play = new Intent[1];
        // The player is started through the application, so the intent is polled from the
        // application's shadow; the assignment inside the condition stores it.
        MessageTestSupport.waitFor(() -> (play[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue(play[0].getComponent().getClassName().endsWith("MediaPlayActivity"));
        // The played message comes back as the MESSAGE_INFO extra, a UniAlarmMessageInfo with the
        // video message's device id.
        UniAlarmMessageInfo video = (UniAlarmMessageInfo) play[0].getSerializableExtra("MESSAGE_INFO");
        assertEquals("5J0A1B2PAZ00003", video.getDeviceId());
    }
}
