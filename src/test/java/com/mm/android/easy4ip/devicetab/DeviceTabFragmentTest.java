package com.mm.android.easy4ip.devicetab;

import static com.mm.android.easy4ip.devices.adddevices.DevicesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.easy4ip.devices.adddevices.AddDevActivity;
import com.mm.android.easy4ip.devices.setting.view.AlarmMessageChannelsActivity;
import com.mm.android.easy4ip.devices.setting.view.CoverSettingActivity;
import com.mm.android.easy4ip.devices.setting.view.SettingActivity;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.mobilecommon.takephoto.model.TImage;
import com.mm.android.mobilecommon.takephoto.model.TResult;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device tab: cards from the cloud (refreshed on request and by pulling the list) or, when the
 * cloud fails, from the database with a toast; the empty panel and its add button; a page a channel
 * with its kept cover, and the device's cover from the cloud; the channel names an NVR of the list
 * keeps; and what a card opens (playback, cloud storage, alarm subscription, the accessory strip's
 * add tile).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabFragmentTest {
    private static final String SN = "5G0123ABCD0111";

    private static void pullDown() {
        EventBus.getDefault().post(new ArgumentHolder(AppConstant.pullDownRefreshAction) {
        });
    }

    @Test
    public void cardsEmptyPanelAndRefreshFailure() throws Exception {
        signIn();
        final View tab = startDeviceTab();
        waitFor(() -> tab.findViewById(R.id.no_device_info).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.add_device_btn).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(AddDevActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        Easy4IpCloud.get().bindDevice("5G0123ABCD0101").name = "Garden";
        Easy4IpCloud.get().bindDevice("5G0123ABCD0102").name = "Hall";
        pullDown();
        final RecyclerView list = tab.findViewById(R.id.device_list);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);
        assertEquals("Garden", ((TextView) list.getChildAt(0).findViewById(R.id.device_name)).getText().toString());
        assertEquals("Hall", ((TextView) list.getChildAt(1).findViewById(R.id.device_name)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.no_device_info).getVisibility());

        // pulled down by hand: a third device comes
        Easy4IpCloud.get().bindDevice("5G0123ABCD0103").name = "Porch";
        pull(tab.findViewById(R.id.swipe_container));
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // the tab shown again with the cloud out of reach: the stored cards and a toast
        Easy4IpCloud.get().logout();
        final RecyclerView stored = startDeviceTab().findViewById(R.id.device_list);
        waitFor(() -> string(R.string.preview_refresh_fail).equals(lastToast()));
        assertEquals(3, stored.getAdapter().getItemCount());
        assertEquals("Garden", ((TextView) stored.getChildAt(0).findViewById(R.id.device_name)).getText().toString());
    }

    /**
     * The list pulled down: the layout calls its listener once the spinner's animation ends, which
     * needs a drawn frame (this host draws none), so the listener is called as that end calls it.
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void channelPagesAndCovers() throws Exception {
        signIn();
        Easy4IpCloud.get().bindDevice(SN).channelCount = 2;
        // the picture a live view of channel 1 left
        try (FileOutputStream out = new FileOutputStream(PathUtils.getSnapshotDir() + SN + "_1.jpg")) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        final RecyclerView list = startDeviceTab().findViewById(R.id.device_list);
        waitFor(() -> list.getChildCount() == 1);
        ViewPager pager = list.getChildAt(0).findViewById(R.id.cover_pager);
        // a page a channel, then the device's own cover
        assertEquals(3, pager.getAdapter().getCount());
        list.getChildAt(0).findViewById(R.id.cover_right_btn).performClick();
        assertEquals(1, pager.getCurrentItem());
        ImageView cover = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(1).equals(pager.getChildAt(i).findViewById(R.id.alarm_btn).getTag())) {
                cover = pager.getChildAt(i).findViewById(R.id.cover);
            }
        }
        assertEquals(8, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
        cover.performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SN + "$4$1", play.getExtras().getString("CHANNEL_UUID"));
    }

    @Test
    public void customCoverIsShownFromTheCloud() throws Exception {
        signIn();
        Easy4IpCloud.get().bindDevice(SN);
        final RecyclerView list = startDeviceTab().findViewById(R.id.device_list);
        waitFor(() -> list.getChildCount() == 1);
        // a photo picked and cropped on the cover screen is uploaded as the device's cover
        File photo = new File(PathUtils.getSnapshotDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CoverSettingActivity screen = Robolectric.buildActivity(CoverSettingActivity.class,
                new Intent().putExtra("devSN", SN)).setup().get();
        screen.takeSuccess(TResult.of(TImage.of(photo.getPath())));
        waitFor(screen::isFinishing);

        // on a phone without the copy the cover screen kept, the card's page shows the cover the
        // cloud has (a single channel's card has one page: the device's cover)
        assertTrue(new File(PathUtils.getImagePath(), SN + ".jpg").delete());
        pullDown();
        waitFor(() -> {
            ImageView cover = list.getChildAt(0).findViewById(R.id.cover);
            return cover.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 20;
        });
    }

    @Test
    public void nvrChannelsOfTheListKeepTheirNames() {
        signIn();
        Easy4IpCloud.Device nvr = Easy4IpCloud.get().bindDevice("5G0123ABCD0301");
        nvr.devType = "NVR";
        nvr.channelCount = 4;
        nvr.channelNames.clear();
        nvr.channelNames.addAll(Arrays.asList("Dock", "Aisle", "Office", "Gate"));
        final RecyclerView list = startDeviceTab().findViewById(R.id.device_list);
        waitFor(() -> list.getChildCount() == 1);

        // the NVR's settings, alarm messages: a row a channel
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("devSN", nvr.sn);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        click(settings.getWindow().getDecorView(), R.id.device_settings_alarm_message);
        AlarmMessageChannelsActivity channels = Robolectric.buildActivity(AlarmMessageChannelsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView rows = channels.findViewById(R.id.device_settings_alarm_message_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            names.add(text(rows.getAdapter().getView(i, null, rows), R.id.device_settings_alarm_message_channel_name));
        }
        assertEquals(nvr.channelNames, names);
    }

    @Test
    public void coverAlarmAndAccessoryTile() {
        signIn();
        Easy4IpCloud.Device gateway = Easy4IpCloud.get().bindDevice("5G0123ABCD0201");
        gateway.name = "Base";
        gateway.capabilities.add("AGW");
        View tab = startDeviceTab();
        final RecyclerView list = tab.findViewById(R.id.device_list);
        waitFor(() -> list.getChildCount() == 1);
        View card = list.getChildAt(0);

        card.findViewById(R.id.cover).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.mm.android.playmodule.MediaPlayActivity", play.getComponent().getClassName());
        assertEquals("5G0123ABCD0201$4$0", play.getExtras().getString("CHANNEL_UUID"));

        assertEquals(View.VISIBLE, card.findViewById(R.id.cloud_img).getVisibility());
        card.findViewById(R.id.cloud_img).performClick();
        Intent cloud = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(cloud.getStringExtra("URL"), cloud.getStringExtra("URL").contains("device=5G0123ABCD0201&channel=0"));

        // motion alarms are on (the cloud says so); the first tap finds no push token yet (it is
        // fetched meanwhile), the second switches them off
        assertTrue(card.findViewById(R.id.alarm_btn).isSelected());
        // no token kept yet (the stored preferences outlive a test in this JVM)
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).putString("google_push_token", "");
        card.findViewById(R.id.alarm_btn).performClick();
        waitFor(() -> lastToast() != null && lastToast().startsWith(string(R.string.device_settings_push_google_error)));
        waitFor(() -> !CommonHelper.getPushToken().isEmpty());
        card.findViewById(R.id.alarm_btn).performClick();
        waitFor(() -> string(R.string.preview_unsubscription_success).equals(lastToast()));

        card.findViewById(R.id.shink_arrow_iv).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.ap_list_rl).getVisibility());
        RecyclerView aps = card.findViewById(R.id.rv_ap_list_rv);
        aps.measure(0, 0);
        aps.layout(0, 0, 1000, 300);
        aps.getChildAt(aps.getChildCount() - 1).findViewById(R.id.iv_ap).performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddDevActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("5G0123ABCD0201", ((Device) add.getSerializableExtra("device")).getSN());
    }
}
