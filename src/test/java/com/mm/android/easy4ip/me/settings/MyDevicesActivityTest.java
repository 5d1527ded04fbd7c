package com.mm.android.easy4ip.me.settings;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.SettingActivity;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.usermodule.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My devices: the account's devices are listed, searched by name, and open their settings. */
@RunWith(RobolectricTestRunner.class)
public class MyDevicesActivityTest {
    private static void device(String sn, String name) {
        Device device = new Device();
        device.setSN(sn);
        device.setDeviceName(name);
        device.setDevPlatform(1);
        device.setChannelCount(1);
        device.setIsShared(0);
        DeviceManager.getInstance().addDevice(device);
    }

    @Test
    public void searchByNameOpensTheDeviceSettings() {
        UserTestSupport.start();
        UserTestSupport.signIn("ann@example.com", "Secret123");
        device("SN0001", "Front Door");
        device("SN0002", "Garden");
        MyDevicesActivity activity = Robolectric.buildActivity(MyDevicesActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.me_my_devices_show_list);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        // the first row of the list is the search box
        list.performItemClick(list.getChildAt(0), 0, 0);
        ((EditText) activity.findViewById(R.id.me_my_devices_search_edit)).setText("front");
        ExpandableListView found = activity.findViewById(R.id.me_my_devices_search_list);
        assertEquals(1, found.getExpandableListAdapter().getGroupCount());
        found.performItemClick(null, 0, 0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("SN0001", settings.getStringExtra("devSN"));
    }
}
