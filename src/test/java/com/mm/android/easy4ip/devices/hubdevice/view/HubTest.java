/*
 * Drives the hub screens under Robolectric and waits on the main looper until their state shows.
 * Four tests sign in through the settings support, which resets the cloud and simulated cameras
 * first. Three of them store the hub with device(SN, 2), so it takes the cloud path with no
 * simulated camera, and then mark it as a hub. The device-list test instead binds the hub only in
 * the cloud and lets the device tab load it. The checks read views, the local device and channel
 * stores, and the cloud's accessory list.
 */
package com.mm.android.easy4ip.devices.hubdevice.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.click;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adddevices.DevicesTestSupport;
import com.mm.android.easy4ip.devices.setting.view.DeviceInfoActivity;
import com.mm.android.easy4ip.devices.setting.view.SettingActivity;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A hub: its detail page lists the cameras the cloud has on it; listed from the cloud, its cameras read online and a tapped one plays; the pair guide walks to the end; a camera shows its battery and leaves it. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
    @Test
    public void detailListsTheHubsCamerasFromTheCloud() {
        signIn();
        // device() stores the hub with a channel count of 1 and inserts only channel 0 locally,
        // under the cloud's first channel name.
        Device hub = device(SN, 2);
        // The type is set after device() has already stored the record, so the updateDevice call
        // below is what makes the screen see a hub.
        hub.setDeviceType(AppConstant.DEVICE_TYPE_HUB);
        DeviceManager.getInstance().updateDevice(hub);
        Easy4IpCloud.Device cloudHub = Easy4IpCloud.get().findDevice(SN);
        // The cloud now claims three channels, but device() left only one name. Adding two names
        // makes the names match the count.
        cloudHub.channelCount = 3;
        cloudHub.channelNames.add(cloudHub.name + "-2");
        cloudHub.channelNames.add(cloudHub.name + "-3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HubDetailPageActivity.class)
                .putExtra("device", DeviceManager.getInstance().getDeviceBySN(SN));

        HubDetailPageActivity screen = start(HubDetailPageActivity.class, intent);

        ListView list = screen.findViewById(R.id.preview_hub_device_list);
        // The list fills from the cloud after the screen starts, so this polls for up to 5 s
        // rather than checking once.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The result is three and not four: the channel 0 that device() inserted is reused, and
        // two more are added.
        assertEquals(3, ChannelManager.getInstance().getChannels(SN).size());
    }

    @Test
    public void hubOfTheDeviceListHasItsCamerasOnlineAndATappedOnePlays() {
        DevicesTestSupport.signIn();
        Easy4IpCloud.Device cloudHub = Easy4IpCloud.get().bindDevice(SN);
        // The type is given only in the cloud, so the card on the device tab must take its hub
        // look from what the cloud returns.
        cloudHub.devType = "HUB";
        cloudHub.channelCount = 2;
        cloudHub.channelNames.add(cloudHub.name + "-2");
        RecyclerView list = DevicesTestSupport.startDeviceTab().findViewById(R.id.device_list);
        // A single card means the hub's cameras are shown inside its card and are not listed as
        // separate devices.
        DevicesTestSupport.waitFor(() -> list.getChildCount() == 1);

        // a page a camera, then the hub's own: no camera page says offline, the hub's opens its detail
        ViewPager pager = list.getChildAt(0).findViewById(R.id.cover_pager);
        list.getChildAt(0).findViewById(R.id.cover_right_btn).performClick();
        View hubPage = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The alarm button's tag holds the page's position. With two cameras the positions run
            // 0 and 1, and the hub's own page is 2.
            int position = (Integer) page.findViewById(R.id.alarm_btn).getTag();
            assertEquals(View.GONE, page.findViewById(R.id.device_offline).getVisibility());
            // If no page has position 2, hubPage stays null and the click below fails with a
            // NullPointerException.
            hubPage = position == 2 ? page : hubPage;
        }
        hubPage.findViewById(R.id.cover).performClick();
        // The tap only asks to start the detail screen. The test takes the recorded Intent and
        // builds the activity itself.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HubDetailPageActivity screen = start(HubDetailPageActivity.class, detail);

        ListView cameras = screen.findViewById(R.id.preview_hub_device_list);
        // Row 1 holds the second camera, the one whose name was added above.
        assertEquals(cloudHub.name + "-2", ((TextView) cameras.getChildAt(1).findViewById(R.id.preview_hub_item_name)).getText().toString());
        cameras.performItemClick(cameras.getChildAt(1), 1, cameras.getAdapter().getItemId(1));
        Intent[] play = new Intent[1];
        // The array lets the lambda keep the Intent it polled for, since a lambda cannot assign a
        // local variable.
        DevicesTestSupport.waitFor(() -> (play[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue(play[0].getBooleanExtra("IS_VIDEO_ONLINE", false));
    }

    @Test
    public void pairGuideWalksToItsLastStepAndCloses() {
        signIn();
        HubPairGuideActivity screen = start(HubPairGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HubPairGuideActivity.class));

        // Three taps on next take the guide from its first step to its last, where next is hidden.
        for (int step = 0; step < 3; step++) {
            click(screen, R.id.preview_hub_guide_next);
        }
        assertEquals(View.GONE, screen.findViewById(R.id.preview_hub_guide_next).getVisibility());
        click(screen, R.id.preview_hub_guide_complete);

        assertTrue(screen.isFinishing());
    }

    @Test
    public void hubCameraDeletedFromItsSettingsLeavesTheHub() {
        signIn();
        Device hub = device(SN, 2);
        hub.setDeviceType(AppConstant.DEVICE_TYPE_HUB);
        DeviceManager.getInstance().updateDevice(hub);
        // The accessory reports 80. The battery test below waits for exactly this figure as "80%".
        Easy4IpComponentApi.instance().addAccessory(SN, "HUBCAM01", "camera", 80);
        SettingActivity screen = start(SettingActivity.class,
                intent(SettingActivity.class, SN).putExtra("channelNum", 0));

        click(screen, R.id.device_settings_delete_dev);
        // Deleting asks for confirmation first, so nothing is removed until the dialog's positive
        // button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> ChannelManager.getInstance().findChannel(SN, 0) == null);
        assertTrue(Easy4IpCloud.get().findDevice(SN).accessories.isEmpty());
        // Only the camera's channel and the accessory are gone. The hub itself stays stored.
        assertTrue(DeviceManager.getInstance().containsDevice(SN));
    }

    @Test
    public void hubCameraInfoShowsTheBatteryTheHubReports() {
        signIn();
        Device hub = device(SN, 2);
        hub.setDeviceType(AppConstant.DEVICE_TYPE_HUB);
        DeviceManager.getInstance().updateDevice(hub);
        Easy4IpComponentApi.instance().addAccessory(SN, "HUBCAM01", "camera", 80);
        // a battery camera: its last known charge is kept with its channel
        Channel camera = ChannelManager.getInstance().findChannel(SN, 0);
        // The stored charge is set to 50 so that a shown "80%" can only come from the hub's report
        // and not from the local record.
        camera.setElectric(50);
        ChannelManager.getInstance().updateChannel(camera);

        DeviceInfoActivity screen = start(DeviceInfoActivity.class,
                intent(DeviceInfoActivity.class, SN).putExtra("channelNum", 0));

        TextView level = screen.findViewById(R.id.device_settings_info_battery_level);
        waitFor(() -> "80%".equals(level.getText().toString()));
        // Showing the report also writes it back, so the stored charge goes from 50 to 80.
        assertEquals(80, ChannelManager.getInstance().findChannel(SN, 0).getElectric());
    }
}
