/*
 * Drives the gateway accessory screens under Robolectric against the simulated cloud. Each test
 * starts from a signed-in account with one gateway and one accessory, which is registered both on
 * the cloud and in the local ApInfo store. The test walks the screens as a user would, starting
 * each next screen from the activity the previous one launched. It then checks the result on the
 * gateway's cloud record and, where it applies, in the local store. Helpers open the rename page,
 * type and save a name, and accept the latest dialog.
 */
package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.click;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.idle;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.lastToast;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.string;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.linkagevideo.ApLinkageListActivity;
import com.mm.android.easy4ip.devices.setting.view.linkagevideo.ConfigLinkageVideoActivity;
import com.mm.android.easy4ip.devices.setting.view.linkagevideo.LinkageCameraActivity;
import com.mm.android.easy4ip.devices.setting.view.protectionconfig.ProtectionConfigActivity;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

/** An accessory (AP) of a gateway: its list, settings, info and rename, and the cameras linked to it. */
@RunWith(RobolectricTestRunner.class)
public class AccessoriesTest {
    /**
     * Serial of the one accessory every test works on. blankAndOverLongNamesAreRefused expects the
     * cloud name to still equal this value after refused saves.
     */
    private static final String AP = "AP0DOOR1";
    /**
     * Cloud-side record of the gateway, looked up again in setUp for each test and read back to
     * see what the screens saved.
     */
    private Easy4IpCloud.Device gateway;

    @Before
    public void setUp() {
        signIn();
        device(SN, 2);
        gateway = Easy4IpCloud.get().findDevice(SN);
        // The accessory is added on the cloud first, and its cloud name is copied into the local
        // record so both sides start with the same name.
        JSONObject ap = Easy4IpComponentApi.instance().addAccessory(SN, AP, "magnetomer", 100);
        ApInfo info = new ApInfo();
        info.setParentSn(SN);
        info.setApSn(AP);
        info.setApName(ap.optString("apName"));
        info.setApType("magnetomer");
        info.setApModel("magnetomer");
        info.setApStatus(1);
        info.setApEnable("on");
        // Stored locally with status 1 and enabled, so the delete and clear tests can also check
        // that the local copy goes away.
        ApInfoManager.getInstance().addApInfo(info);
    }

    /**
     * Carries the gateway serial as devSN and the accessory serial as apSN, the extras given to
     * every accessory screen the tests start directly.
     */
    private static Intent apIntent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("devSN", SN).putExtra("apSN", AP);
    }

    /**
     * Reaches the rename page the way a user does: tap the first list row, open the info page from
     * the settings cover row, check that the info page shows this accessory's serial, then tap the
     * name row.
     */
    private static ModifyDevChannelNameActivity openRename() {
        ApListActivity list = start(ApListActivity.class, apIntent(ApListActivity.class));
        ListView rows = list.findViewById(R.id.lv_ap_list);
        // performItemClick fires the list's item listener with a row view built by the adapter;
        // position 0 is the only accessory.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ApSettingsActivity settings = start(ApSettingsActivity.class, shadowOf(list).getNextStartedActivity());
        click(settings, R.id.device_settings_ap_cover_layout);
        ApInfoActivity info = start(ApInfoActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals(AP, ((TextView) info.findViewById(R.id.device_settings_ap_info_serial_sn)).getText().toString());
        click(info, R.id.device_settings_ap_info_name_ll);
        return start(ModifyDevChannelNameActivity.class, shadowOf(info).getNextStartedActivity());
    }

    private static void save(ModifyDevChannelNameActivity screen, String name) {
        ((EditText) screen.findViewById(R.id.common_edit_text_content)).setText(name);
        // The save button is the right button of the edit view's title bar. idle() runs before the
        // caller checks toasts, the cloud or finishing.
        screen.findViewById(R.id.common_edit_text_title).findViewById(R.id.title_right).performClick();
        idle();
    }

    /**
     * Presses the right button of the newest dialog, as the delete and clear taps ask before
     * removing anything.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.common_dialog_right_button).performClick();
        idle();
    }

    @Test
    public void renameFromTheListIsSavedOnTheGateway() {
        ModifyDevChannelNameActivity screen = openRename();

        save(screen, "Back-door");

        // The new name must be on both sides: the cloud accessory entry and the local ApInfo
        // record.
        assertEquals("Back-door", gateway.accessories.get(0).optString("apName"));
        assertEquals("Back-door", ApInfoManager.getInstance().getApInfo(SN, AP).getApName());
        // A successful save closes the page.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void blankAndOverLongNamesAreRefused() {
        ModifyDevChannelNameActivity screen = openRename();

        // A single space counts as blank and is refused with the enter-a-name toast.
        save(screen, " ");
        assertEquals(string(R.string.device_settings_disk_input_device_name), lastToast());
        // 17 three-byte characters are 51 UTF-8 bytes, over the 50 an accessory name may take
        save(screen, "门门门门门门门门门门门门门门门门门");
        assertEquals(string(R.string.common_over_limit), lastToast());

        // Neither refused save reached the cloud, so the name is still the one from setUp.
        assertEquals(AP, gateway.accessories.get(0).optString("apName"));
    }

    @Test
    public void protectionSwitchOfTheAccessoryIsSaved() throws Exception {
        // Protection starts off, so one tap on the icon must turn it on. The switch lives under
        // the setting key things# followed by the accessory serial.
        gateway.setting("things#" + AP).put("accessories", "off");
        ApSettingsActivity settings = start(ApSettingsActivity.class, apIntent(ApSettingsActivity.class));
        click(settings, R.id.device_settings_protection_config);
        ProtectionConfigActivity screen = start(ProtectionConfigActivity.class, shadowOf(settings).getNextStartedActivity());

        click(screen, R.id.protection_config_icon);

        assertEquals("on", gateway.setting("things#" + AP).getString("accessories"));
        // The icon's selected state must follow the saved value, not just the cloud.
        assertTrue(screen.findViewById(R.id.protection_config_icon).isSelected());
    }

    @Test
    public void protectionPageOfTheAccessoryIsNotLeftUnderTheLoadingDialog() throws Exception {
        // With protection already on, the test waits until the page shows it as selected after
        // loading, then checks that no loading dialog is left on top.
        gateway.setting("things#" + AP).put("accessories", "on");
        ApSettingsActivity settings = start(ApSettingsActivity.class, apIntent(ApSettingsActivity.class));
        click(settings, R.id.device_settings_protection_config);
        ProtectionConfigActivity screen = start(ProtectionConfigActivity.class, shadowOf(settings).getNextStartedActivity());

        waitFor(() -> screen.findViewById(R.id.protection_config_icon).isSelected());

        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes when no dialog was ever shown or the latest one is no longer showing.
        assertTrue(latest == null || !latest.isShowing());
    }

    @Test
    public void deleteOnTheSettingsPageRemovesItFromTheGateway() {
        ApSettingsActivity screen = start(ApSettingsActivity.class, apIntent(ApSettingsActivity.class));

        // Delete asks first. After confirming, the accessory must be gone from the cloud list and
        // from the local store.
        click(screen, R.id.device_settings_delete_ap);
        confirm();

        assertTrue(gateway.accessories.isEmpty());
        assertNull(ApInfoManager.getInstance().getApInfo(SN, AP));
    }

    @Test
    public void clearOnTheListRemovesEveryAccessory() {
        ApListActivity screen = start(ApListActivity.class, apIntent(ApListActivity.class));

        // Clear acts on the whole gateway: the local list for SN must come back empty, not just
        // this one record.
        click(screen, R.id.tv_ap_clear);
        confirm();

        assertTrue(gateway.accessories.isEmpty());
        assertTrue(ApInfoManager.getInstance().getApInfoList(SN).isEmpty());
    }

    @Test
    public void linkedCameraIsSavedOnTheGateway() throws Exception {
        // the gateway's own camera plays on the LAN; it can be linked when its channel is online and takes remote control
        SimulatedCamera.add(SN, "192.168.7.25");
        // Channel 0 of the gateway is marked online with the RemoteControl ability and saved back
        // before any screen opens.
        Channel channel = ChannelManager.getInstance().findChannel(SN, 0);
        channel.setOnlineStatus(1);
        channel.setAbility(Collections.singletonList("RemoteControl"));
        ChannelManager.getInstance().updateChannel(channel);
        // at home on Wi-Fi: the picture plays without the mobile-data tip
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        ApSettingsActivity settings = start(ApSettingsActivity.class, apIntent(ApSettingsActivity.class));
        click(settings, R.id.device_settings_linkage_camera);
        LinkageCameraActivity cameras = start(LinkageCameraActivity.class, shadowOf(settings).getNextStartedActivity());
        // With nothing linked yet, tapping the error tip icon opens the candidate list.
        click(cameras, R.id.error_tip_iv);
        ApLinkageListActivity candidates = start(ApLinkageListActivity.class, shadowOf(cameras).getNextStartedActivity());
        ListView list = candidates.findViewById(R.id.alarm_set_linkage_devices_listview);
        // The candidates arrive after the page starts, so the test waits until the adapter exists
        // and holds exactly one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The click is made on the row's content layout, because that view carries the listener
        // rather than the list item.
        list.getAdapter().getView(0, null, list).findViewById(R.id.content_layout).performClick();
        Activity config = start(ConfigLinkageVideoActivity.class, shadowOf(candidates).getNextStartedActivity());
        // The page is polled until the save button is present and enabled, and only then pressed.
        waitFor(() -> config.findViewById(R.id.setting_btn) != null && config.findViewById(R.id.setting_btn).isEnabled());

        click(config, R.id.setting_btn);

        // Links are saved under apLinkages# plus the accessory serial, as a list whose first entry
        // must name the gateway as linkDeviceId. After saving, the page closes.
        waitFor(() -> gateway.setting("apLinkages#" + AP).optJSONArray("list") != null);
        JSONArray links = gateway.setting("apLinkages#" + AP).getJSONArray("list");
        assertEquals(SN, links.getJSONObject(0).getString("linkDeviceId"));
        assertTrue(config.isFinishing());
    }
}
