/*
 * Checks the my devices screen against two devices added straight to the local device store, one
 * of them a gateway with a single accessory. The list should show both, and its first row opens a
 * search list. A search by an accessory's serial should find its gateway, a search by part of a
 * name should find the device in any case, and tapping a result should open that device's settings
 * with its serial.
 */
package com.mm.android.easy4ip.me.settings;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.SettingActivity;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.usermodule.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My devices: the account's devices are listed, searched by name or accessory, and open their settings. */
@RunWith(RobolectricTestRunner.class)
public class MyDevicesActivityTest {
    /**
     * Adds a device with one channel, not shared, to the local store under the given serial and
     * name, and returns it so a test can change it.
     */
    private static Device device(String sn, String name) {
        Device device = new Device();
        device.setSN(sn);
        device.setDeviceName(name);
        device.setDevPlatform(1);
        device.setChannelCount(1);
        device.setIsShared(0);
        DeviceManager.getInstance().addDevice(device);
        return device;
    }

    @Test
    public void searchByNameOpensTheDeviceSettings() {
        UserTestSupport.start();
        UserTestSupport.signIn("ann@example.com", "Secret123");
        device("SN0001", "Front Door");
        Device gateway = device("SN0002", "Garden");
        gateway.setAbility(Collections.singletonList("AGW"));
        // The gateway is added again after its ability is set, so the stored record carries it.
        DeviceManager.getInstance().addDevice(gateway);
        ApInfo accessory = new ApInfo();
        accessory.setParentSn("SN0002");
        accessory.setApSn("AP7SIREN");
        // The accessory is linked to the gateway only by the parent serial.
        ApInfoManager.getInstance().addApInfo(accessory);
        MyDevicesActivity activity = Robolectric.buildActivity(MyDevicesActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.me_my_devices_show_list);
        // Each device is one group.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        // the first row of the list is the search box
        list.performItemClick(list.getChildAt(0), 0, 0);
        ExpandableListView found = activity.findViewById(R.id.me_my_devices_search_list);
        // an accessory's serial number, as printed on it, finds its gateway
        ((EditText) activity.findViewById(R.id.me_my_devices_search_edit)).setText("AP7");
        // "AP7" starts the accessory's serial, so the search shows the gateway with the accessory
        // as its one child.
        assertEquals(1, found.getExpandableListAdapter().getGroupCount());
        assertEquals(1, found.getExpandableListAdapter().getChildrenCount(0));
        ((EditText) activity.findViewById(R.id.me_my_devices_search_edit)).setText("front");
        assertEquals(1, found.getExpandableListAdapter().getGroupCount());
        found.performItemClick(null, 0, 0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen gets the tapped device's serial in devSN.
        assertEquals("SN0001", settings.getStringExtra("devSN"));
    }
}
