/*
 * Drives the accessory branch of the add-device screen against gateways held in the local device
 * store. start opens the screen, optionally with a gateway as the "device" extra, and puts the
 * accessory serial in the cache. It then opens the accessory type list and picks its first entry.
 * What follows depends on setup: the gateway list when no gateway is passed, or a failed or a
 * successful pairing. A pairing succeeds only when the cloud holds a pending accessory under the
 * gateway. Each rejection is judged by a toast, a disabled button or the failure text.
 */
package com.mm.android.easy4ip.devices.adddevices.ap;

import static com.mm.android.easy4ip.devices.adddevices.DevicesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adddevices.AddDevActivity;
import com.mm.android.easy4ip.devices.adddevices.CaptureFragment;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Adding an accessory to a gateway: the gateway list (none online, a full gateway), a pairing the
 * gateway refuses, and one that succeeds followed by naming the accessory.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAccessoryTest {
    private static final String GATEWAY = "5G0123ABCD0801";
    private static final String ACCESSORY = "AP0123ABCD0801";

    /**
     * Builds an accessory-capable gateway with platform 2 and the AGW ability, adds it to the
     * local device store and returns it for start.
     */
    private static Device gateway(boolean online) {
        Device d = new Device();
        d.setSN(GATEWAY);
        d.setDeviceName("Base");
        d.setDevPlatform(2);
        d.setIsOnline(online ? "true" : "false");
        d.setAbility(new java.util.ArrayList<>(java.util.Arrays.asList("AGW")));
        DeviceManager.getInstance().addDevice(d);
        return d;
    }

    /** The add-device screen, opened as the device list's add tile opens it (or with no gateway). */
    private static AddDevActivity start(Device gateway) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDevActivity.class);
        if (gateway != null) {
            intent.putExtra("device", gateway);
        }
        AddDevActivity activity = Robolectric.buildActivity(AddDevActivity.class, intent).setup().get();
        CaptureFragment capture = waitForStep(activity, CaptureFragment.class);
        // The accessory serial is cached before the type list opens, so pairing works on
        // ACCESSORY.
        AddDeviceCache.instance().getDeviceInfo().setDeviceSN(ACCESSORY);
        // the type picker's "accessory" choice
        AddDeviceNavigator.showApTypeListStep(capture);
        ListView types = waitForStep(activity, ApTypeListFragment.class).getView().findViewById(R.id.ap_type_list);
        // Picks the first type in the list; idle() then lets the step it opens come up before
        // start returns.
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        idle();
        return activity;
    }

    @Test
    public void gatewayChoice() {
        signIn();
        gateway(false);
        View list = waitForStep(start(null), GatewayListFragment.class).getView();
        // With only an offline gateway, the list shows its empty state and cannot go on.
        assertEquals(View.VISIBLE, list.findViewById(R.id.gateway_list_no_data).getVisibility());
        assertFalse(list.findViewById(R.id.gateway_list_next).isEnabled());

        gateway(true);
        // Thirty-two accessories are recorded under the gateway, which fills it, so Next is
        // enabled but answers with the maximum toast.
        for (int i = 0; i < 32; i++) {
            ApInfo ap = new ApInfo();
            ap.setParentSn(GATEWAY);
            ap.setApSn("AP" + i);
            ap.setApName("Sensor " + i);
            ap.setApType("alarmbell");
            ApInfoManager.getInstance().addApInfo(ap);
        }
        // A new screen is opened so the list is rebuilt from the store as it now stands.
        list = waitForStep(start(null), GatewayListFragment.class).getView();
        assertTrue(list.findViewById(R.id.gateway_list_next).isEnabled());
        click(list, R.id.gateway_list_next);
        assertEquals(string(R.string.add_device_ap_maximum), lastToast());
    }

    @Test
    public void pairingRefused() {
        signIn();
        // No pending accessory is set up in the cloud here, so the gateway refuses the pairing.
        // The error text starts with the failure message and an opening bracket, and the button
        // offers to start again.
        View failed = waitForStep(start(gateway(true)), ApPairFailedFragment.class).getView();
        assertTrue(text(failed, R.id.ap_pair_result_error_tip).startsWith(string(R.string.add_device_ap_pair_failed) + "("));
        assertEquals(string(R.string.add_device_ap_pair_restart), text(failed, R.id.ap_pair_failed_continue));
    }

    @Test
    public void pairedAndRenamed() throws Exception {
        signIn();
        // The pending accessory in the cloud is what lets this pairing succeed.
        Easy4IpCloud.get().bindDevice(GATEWAY).pendingAccessory(ACCESSORY, "alarmBell");
        AddDevActivity activity = start(gateway(true));
        View paired = waitForStep(activity, ApPairSucceedFragment.class).getView();
        assertTrue(ApInfoManager.getInstance().containsAp(GATEWAY, ACCESSORY));

        type(paired, R.id.ap_pair_succeed_ap_name, "");
        // An empty name disables the confirm button.
        assertFalse(paired.findViewById(R.id.ap_pair_succeed_ok).isEnabled());
        StringBuilder tooLong = new StringBuilder();
        // A 51-character name keeps the button enabled, but confirming it gives the over-limit
        // toast.
        for (int i = 0; i < 51; i++) {
            tooLong.append('a');
        }
        type(paired, R.id.ap_pair_succeed_ap_name, tooLong.toString());
        click(paired, R.id.ap_pair_succeed_ok);
        assertEquals(string(R.string.common_over_limit), lastToast());
        type(paired, R.id.ap_pair_succeed_ap_name, "PorchSiren");
        click(paired, R.id.ap_pair_succeed_ok);
        // The screen finishes after a valid name. The cloud then holds the accessory, as the first
        // entry under the gateway, with its id and new name.
        waitFor(activity::isFinishing);
        JSONObject ap = Easy4IpCloud.get().findDevice(GATEWAY).accessories.get(0);
        assertEquals(ACCESSORY, ap.getString("apId"));
        assertEquals("PorchSiren", ap.getString("apName"));
    }
}
