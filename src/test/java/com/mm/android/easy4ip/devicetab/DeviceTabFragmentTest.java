package com.mm.android.easy4ip.devicetab;

import static com.mm.android.easy4ip.devices.adddevices.DevicesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.easy4ip.devices.adddevices.AddDevActivity;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Device;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device tab: cards from the cloud, the empty panel and its add button, a failed refresh, and
 * what a card opens (playback, cloud storage, alarm subscription, the accessory strip's add tile).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabFragmentTest {

    private static void pullDown() {
        EventBus.getDefault().post(new ArgumentHolder(AppConstant.pullDownRefreshAction) {
        });
    }

    @Test
    public void cardsEmptyPanelAndRefreshFailure() {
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

        Easy4IpCloud.get().logout();
        pullDown();
        waitFor(() -> string(R.string.preview_refresh_fail).equals(lastToast()));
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
