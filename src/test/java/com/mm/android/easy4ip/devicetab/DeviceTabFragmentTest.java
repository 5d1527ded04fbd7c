package com.mm.android.easy4ip.devicetab;

import static com.mm.android.easy4ip.devices.adddevices.DevicesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.easy4ip.devices.adddevices.AddDevActivity;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.logic.db.Device;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device tab: cards from the cloud, the empty panel, a failed refresh, and what a card opens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabFragmentTest {

    private static View start() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceTabFragment tab = new DeviceTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        return tab.getView();
    }

    private static void pullDown() {
        EventBus.getDefault().post(new ArgumentHolder(AppConstant.pullDownRefreshAction) {
        });
    }

    @Test
    public void cardsEmptyPanelAndRefreshFailure() {
        signIn();
        final View tab = start();
        waitFor(() -> tab.findViewById(R.id.no_device_info).getVisibility() == View.VISIBLE);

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
        View tab = start();
        final RecyclerView list = tab.findViewById(R.id.device_list);
        waitFor(() -> list.getChildCount() == 1);
        View card = list.getChildAt(0);

        card.findViewById(R.id.cover).performClick();
        idle();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(play);

        card.findViewById(R.id.alarm_btn).performClick();
        waitFor(() -> lastToast() != null && lastToast().startsWith(string(R.string.device_settings_push_google_error)));

        card.findViewById(R.id.shink_arrow_iv).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.ap_list_rl).getVisibility());
        RecyclerView aps = card.findViewById(R.id.rv_ap_list_rv);
        aps.measure(0, 0);
        aps.layout(0, 0, 1000, 300);
        aps.getChildAt(aps.getChildCount() - 1).findViewById(R.id.iv_ap).performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddDevActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("5G0123ABCD0201", ((Device) add.getSerializableExtra("device")).getSN());
        assertTrue(play.getComponent() != null || play.getAction() != null);
    }
}
