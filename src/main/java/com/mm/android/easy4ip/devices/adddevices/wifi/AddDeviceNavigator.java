/*
 * Drives the add-device wizard from static helpers. Most helpers build one step fragment and swap
 * it into the shared setup container. Others choose the next step from the Wi-Fi state and the
 * cached device family, map a family, serial or accessory type to a drawable, or post EventBus
 * events. Shared state lives in the AddDeviceCache singleton: showNextStep and
 * bindAccessoryToDevice read it, and showSoftApConfigStep writes it. Events go out either as
 * AddDeviceEvent bundles keyed by an addDevEventType int, or as AddDevicePresenter holders tagged
 * through setText with an AppConstant action. createDefaultDevice builds the Device record for a
 * new serial, with the password encrypted under the account key.
 */
package com.mm.android.easy4ip.devices.adddevices.wifi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.helper.NetworkUtils;
import com.mm.android.easy4ip.devicemanager.DeviceInterfaceManager;
import com.mm.android.easy4ip.devices.adddevices.AddDevResultFragment;
import com.mm.android.easy4ip.devices.adddevices.CaptureFragment;
import com.mm.android.easy4ip.devices.adddevices.ChooseTypeFragment;
import com.mm.android.easy4ip.devices.adddevices.DeviceBindingFragment;
import com.mm.android.easy4ip.devices.adddevices.InitPasswordFragment;
import com.mm.android.easy4ip.devices.adddevices.AddDeviceSnFragment;
import com.mm.android.easy4ip.devices.adddevices.HardwareGuideFragment;
import com.mm.android.easy4ip.devices.adddevices.DeviceSelectorFragment;
import com.mm.android.easy4ip.devices.adddevices.NetworkGuideFragment;
import com.mm.android.easy4ip.devices.adddevices.PasswordFragment;
import com.mm.android.easy4ip.devices.adddevices.TimeZoneFragment;
import com.mm.android.easy4ip.devices.adddevices.WifiGuideFragment;
import com.mm.android.easy4ip.devices.adddevices.AddWiredFragment;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.ap.ApGuideFragment;
import com.mm.android.easy4ip.devices.adddevices.ap.ApPairFailedFragment;
import com.mm.android.easy4ip.devices.adddevices.ap.ApPairSucceedFragment;
import com.mm.android.easy4ip.devices.adddevices.ap.ApPairingFragment;
import com.mm.android.easy4ip.devices.adddevices.ap.ApTypeListFragment;
import com.mm.android.easy4ip.devices.adddevices.ap.GatewayListFragment;
import com.mm.android.easy4ip.devices.adddevices.event.AddDeviceEvent;
import com.mm.android.easy4ip.devices.adddevices.setup.AddDevicePresenter;
import com.mm.android.easy4ip.devices.adddevices.apconfig.DoorbellConnectHotFragment;
import com.mm.android.easy4ip.devices.adddevices.apconfig.DoorbellConnectResultFragment;
import com.mm.android.easy4ip.devices.adddevices.apconfig.DoorbellOpenHotFragment;
import com.mm.android.easy4ip.devices.adddevices.apconfig.DoorbellWifiDetailFragment;
import com.mm.android.easy4ip.devices.adddevices.apconfig.DoorbellWifiListFragment;
import com.mm.android.easy4ip.devices.adddevices.smartconfig.SmartConfigFragment;
import com.mm.android.easy4ip.devices.adddevices.smartconfig.SmartConfigResultFragment;
import com.mm.android.easy4ip.devices.adddevices.smartconfig.WifiPasswordFragment;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * Static helpers for the add-device flow. Each show method puts a new step fragment into
 * R.id.add_device_setup through the caller's fragment manager, so the calling fragment must still
 * be attached. The steps differ in the tag passed to addToBackStack, whether animations are set,
 * and whether the transaction ends with commit or commitAllowingStateLoss.
 */
public class AddDeviceNavigator {
    /**
     * Serial-number entry step. Plain commit throws IllegalStateException if the host's state is
     * already saved, unlike the steps that use commitAllowingStateLoss.
     */
    public static void showDeviceSnStep(Fragment fragment) {
        AddDeviceSnFragment addDeviceSnFragment = new AddDeviceSnFragment();
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, addDeviceSnFragment);
        // Only this step and showApGuideStep pass a named tag instead of null, so any lookup
        // by this tag must use this exact string.
        transaction.addToBackStack("DeviceSNFragment");
        transaction.commit();
    }

    /**
     * Gateway list step with the standard in/out animations and an unnamed back-stack entry, so
     * Back returns to whatever step pushed it.
     */
    public static void showGatewayListStep(Fragment fragment) {
        GatewayListFragment gatewayListFragment = new GatewayListFragment();
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, gatewayListFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Committed with commitAllowingStateLoss, so it still runs after onSaveInstanceState; the
     * price is that the change can be dropped if the activity is recreated.
     */
    public static void showHardwareGuideStep(Fragment fragment) {
        HardwareGuideFragment hardwareGuideFragment = new HardwareGuideFragment();
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, hardwareGuideFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * showNextStep lands here whenever the phone is not on Wi-Fi; isWireless is passed unchanged
     * to NetworkGuideFragment.newInstance.
     */
    public static void showNetworkChoiceStep(Fragment fragment, boolean isWireless) {
        NetworkGuideFragment networkGuideFragmentNewInstance = NetworkGuideFragment.newInstance(isWireless);
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, networkGuideFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Device selector step, built through its newInstance factory and committed with plain commit.
     */
    public static void showDeviceSelectorStep(Fragment fragment) {
        DeviceSelectorFragment deviceSelectorFragmentNewInstance = DeviceSelectorFragment.newInstance();
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, deviceSelectorFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Uses a state-loss-tolerant commit, as showSmartConfigStep and showWifiGuideStep also do.
     */
    public static void showWifiPasswordStep(Fragment fragment) {
        WifiPasswordFragment wifiPasswordFragmentNewInstance = WifiPasswordFragment.newInstance();
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, wifiPasswordFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * ssid and password go straight into SmartConfigFragment.newInstance; nothing here checks them
     * for null or empty.
     */
    public static void showSmartConfigStep(Fragment fragment, String ssid, String password) {
        SmartConfigFragment smartConfigFragmentNewInstance = SmartConfigFragment.newInstance(ssid, password);
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, smartConfigFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Result step after smart config; unlike the smart config step itself, it uses plain commit.
     */
    public static void showSmartConfigResultStep(Fragment fragment) {
        SmartConfigResultFragment smartConfigResultFragmentNewInstance = SmartConfigResultFragment.newInstance();
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, smartConfigResultFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Time zone step, pushed with animations, an unnamed back-stack entry and plain commit.
     */
    public static void showTimeZoneStep(Fragment fragment) {
        TimeZoneFragment timeZoneFragmentNewInstance = TimeZoneFragment.newInstance();
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, timeZoneFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * showNextStep reaches this step for a wireless device on Wi-Fi whose family is not A, C or K.
     */
    public static void showWifiGuideStep(Fragment fragment) {
        WifiGuideFragment wifiGuideFragmentNewInstance = WifiGuideFragment.newInstance();
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, wifiGuideFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * isEthernet is passed through unchanged. showNextStep routes every non-wireless add here
     * while the phone is on Wi-Fi.
     */
    public static void showWiredStep(Fragment fragment, boolean isEthernet) {
        AddWiredFragment addWiredFragmentNewInstance = AddWiredFragment.newInstance(isEthernet);
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, addWiredFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Exact, case-sensitive match against the three families A, C and K, so "a" or "K2" gives
     * false. A null family throws NullPointerException because equals is called on it.
     */
    public static boolean isSupportedDeviceFamily(String deviceFamily) {
        return deviceFamily.equals("A") || deviceFamily.equals("C") || deviceFamily.equals("K");
    }

    // Without Wi-Fi the network choice step is shown first; otherwise the wireless or wired flow continues.
    public static void showNextStep(Context context, Fragment fragment, boolean isWireless, boolean isEthernet) {
        // Decision table: on Wi-Fi and wireless, family A/C/K gets the hardware guide and any
        // other family the Wi-Fi guide. On Wi-Fi and wired, the wired step gets isEthernet. Off
        // Wi-Fi, the network choice step gets isWireless and isEthernet is not used.
        if (NetworkUtils.isWifiConnected(context)) {
            if (isWireless) {
                // AddDeviceCache must hold device info with a non-null family at this point, since
                // both are dereferenced unchecked. Example: family "C" goes to the hardware guide,
                // "SE" to the Wi-Fi guide.
                if (isSupportedDeviceFamily(AddDeviceCache.instance().getDeviceInfo().getDeviceFamily())) {
                    showHardwareGuideStep(fragment);
                    return;
                } else {
                    showWifiGuideStep(fragment);
                    return;
                }
            }
            showWiredStep(fragment, isEthernet);
            return;
        }
        showNetworkChoiceStep(fragment, isWireless);
    }

    /**
     * Lowercases both sides with the default locale before comparing, so "SN01" and "sn01" match.
     * A null argument throws NullPointerException.
     */
    public static boolean isSameIgnoringCase(String first, String second) {
        return first.toLowerCase().equals(second.toLowerCase());
    }

    /**
     * Posts to the default EventBus instance, so only subscribers registered there receive the
     * event.
     */
    public static void postAddDeviceEvent(Bundle bundle) {
        EventBus.getDefault().post(new AddDeviceEvent(bundle));
    }

    /**
     * Posts an AddDevicePresenter rather than an AddDeviceEvent, tagged through setText with
     * AppConstant.apPairSucceedAction. Both serials are Strings, so callers must keep the
     * gateway-first order; a swap would store each under the other's key without a compile error.
     */
    public static void postRenameResult(String accessoryGatewaySn, String apSn, boolean succeedRename) {
        Bundle bundle = new Bundle();
        bundle.putString("apSN", apSn);
        bundle.putString("accessoryGatewaySN", accessoryGatewaySn);
        bundle.putBoolean("isSucceedRename", succeedRename);
        ArgumentHolder addDevicePresenter = new AddDevicePresenter(bundle);
        addDevicePresenter.setText(AppConstant.apPairSucceedAction);
        EventBus.getDefault().post(addDevicePresenter);
    }

    /**
     * The next three helpers differ only in the addDevEventType value (4 here, then 3 and 2) and
     * carry no other keys.
     */
    public static void postHideTitleBarEvent() {
        Bundle bundle = new Bundle();
        bundle.putInt("addDevEventType", 4);
        postAddDeviceEvent(bundle);
    }

    public static void postDismissDialogEvent() {
        Bundle bundle = new Bundle();
        bundle.putInt("addDevEventType", 3);
        postAddDeviceEvent(bundle);
    }

    /**
     * Type 2 with no extra data; postShowAddDeviceEvent uses type 1 and adds three ints.
     */
    public static void postFinishEvent() {
        Bundle bundle = new Bundle();
        bundle.putInt("addDevEventType", 2);
        postAddDeviceEvent(bundle);
    }

    /**
     * Builds a DeviceInterfaceManager for the device and asks it to set timeZone for the device's
     * SN. Any result or error delivered to the subscriber is discarded, so the caller learns
     * neither.
     */
    public static void updateTimeZone(Context context, Device device, String timeZone) {
        new DeviceInterfaceManager(device).setTimeZone(device.getSN(), timeZone, new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Integer result) {
            }
        });
    }

    /**
     * Model serials IPC-T26E and IPC-K22 are checked first and case-insensitively, before the
     * family. Example: serial "ipc-k22" with family "C" still gets the k22n image.
     */
    public static int getDeviceBodyImage(AddDeviceInfo addDeviceInfo) {
        if ("IPC-T26E".equalsIgnoreCase(addDeviceInfo.getDeviceSerial())) {
            return R.drawable.device_body_adddevice_t26e;
        }
        if ("IPC-K22".equalsIgnoreCase(addDeviceInfo.getDeviceSerial())) {
            return R.drawable.device_body_adddevice_k22n;
        }
        // A null or empty family falls back to the s2 image, the same one the default branch
        // returns.
        String deviceFamily = addDeviceInfo.getDeviceFamily();
        if (TextUtils.isEmpty(deviceFamily)) {
            return R.drawable.device_body_adddevice_s2_n;
        }
        // The switch is case-sensitive: family "k" misses case "K" and lands on the default s2
        // image.
        switch (deviceFamily) {
            case "K":
                return R.drawable.device_body_adddevice_k_n;
            case "SE":
                return R.drawable.device_body_adddevice_s1_n;
            case "Chime":
                return R.drawable.device_body_adddevice_chime_n;
            case "Doorbell":
                // Doorbell is the only family that also checks the serial, and this check is
                // case-sensitive. Ring1XX and DB11 get their own images; any other serial returns
                // 0, which Android never assigns as a resource id.
                return "Ring1XX"
                        .equals(addDeviceInfo.getDeviceSerial())
                        ? R.drawable.device_body_adddevice_doorbell_n
                        : "DB11".equals(
                        addDeviceInfo.getDeviceSerial())
                        ? R.drawable.device_body_adddevice_db11_n :
                        0;
            case "C":
                return R.drawable.device_body_adddevice_c_n;
            case "A":
                return R.drawable.device_body_adddevice_a_n;
            case "Base Station Pro":
                return R.drawable.device_body_adddevice_hub2_n;
            case "Guardian Station":
                return R.drawable.device_body_adddevice_guardian_station_n;
            default:
                return R.drawable.device_body_adddevice_s2_n;
        }
    }

    /**
     * A null or empty type returns the generic small icon before toLowerCase could throw.
     */
    public static int getSmallDeviceIcon(String apType) {
        if (apType == null || apType.length() == 0) {
            return R.drawable.adddevice_icon_commondevice_small;
        }
        // Lowercasing lets "Defence" or "DEFENCE" hit case "defence"; any unlisted type gets the
        // generic small icon.
        String lowerCase = apType.toLowerCase();
        switch (lowerCase) {
            case "defence":
                return R.drawable.adddevice_icon_device_wp2;
            case "curtainsensor":
                return R.drawable.adddevice_icon_device_wp3;
            case "magnetomer":
                return R.drawable.adddevice_icon_device_wd1;
            case "alarmbell":
                return R.drawable.adddevice_icon_device_wr1;
            default:
                return R.drawable.adddevice_icon_commondevice_small;
        }
    }

    /**
     * The password is passed through AesEncrypt256 with the account provider's encrypt key before
     * it is stored, so the record holds only the encrypted form, not the plain argument.
     */
    public static Device createDefaultDevice(String sn, String password) {
        String encryptedPassword = Easy4IpComponentApi.instance().AesEncrypt256(UnifiedApiProviders.getAccountProvider().getEncryptKey(), password);
        Device device = new Device();
        device.setSN(sn);
        // The display name starts out as the serial itself. User name, port and the preview and
        // playback codes are fixed defaults.
        device.setDeviceName(sn);
        device.setUserName("admin");
        device.setPassWord(encryptedPassword);
        device.setPreviewType(3);
        device.setPlaybackType(2);
        device.setPort("37777");
        // Stored as the string "false", not as a boolean.
        device.setAlarmSunscription(String.valueOf(false));
        return device;
    }

    // Adds the cached accessory to the cached gateway unless it is already registered there.
    public static void bindAccessoryToDevice() {
        // Reads both halves of the pairing from AddDeviceCache; if either is null the method
        // returns without binding or reporting anything.
        AddDeviceInfo deviceInfo = AddDeviceCache.instance().getDeviceInfo();
        Device accessoryGateway = AddDeviceCache.instance().getAccessoryGateway();
        if (deviceInfo == null || accessoryGateway == null) {
            return;
        }
        // Duplicate guard: when ApInfoManager already lists this accessory serial under the
        // gateway serial, no second addAp request is sent.
        if (ApInfoManager.getInstance().containsAp(accessoryGateway.getSN(), deviceInfo.getDeviceSN())) {
            return;
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread, or the constructor throws.
        UnifiedApiProviders.getApProvider().addAp(accessoryGateway.getSN(), deviceInfo.getDeviceSN(), new Handler());
    }

    /**
     * Same AddDevicePresenter route as postRenameResult, but tagged with
     * AppConstant.devBindSucceedAction and carrying only the serial, under devSN.
     */
    public static void postDeviceSnResult(String deviceSn) {
        Bundle bundle = new Bundle();
        bundle.putString("devSN", deviceSn);
        ArgumentHolder addDevicePresenter = new AddDevicePresenter(bundle);
        addDevicePresenter.setText(AppConstant.devBindSucceedAction);
        EventBus.getDefault().post(addDevicePresenter);
    }

    /**
     * Type 1 is the only event type here that carries data: two visibility values and a title
     * resource id, under addDevLeftVisibility, addDevRightVisibility and addDeviceTitle.
     */
    public static void postShowAddDeviceEvent(int leftVisibility, int rightVisibility, int titleRes) {
        Bundle bundle = new Bundle();
        bundle.putInt("addDevEventType", 1);
        bundle.putInt("addDevLeftVisibility", leftVisibility);
        bundle.putInt("addDevRightVisibility", rightVisibility);
        bundle.putInt("addDeviceTitle", titleRes);
        postAddDeviceEvent(bundle);
    }

    /**
     * Sets the SoftAP flag in AddDeviceCache before the step is built. Nothing here clears the
     * flag, so it stays true after Back leaves this step.
     */
    public static void showSoftApConfigStep(Fragment fragment, int leftVisibility, String deviceSn) {
        AddDeviceCache.instance().setIsSoftAPConfig(true);
        DoorbellOpenHotFragment doorbellOpenHotFragmentNewInstance = DoorbellOpenHotFragment.newInstance(leftVisibility, deviceSn);
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, doorbellOpenHotFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * ssid and password are passed to DoorbellConnectHotFragment.newInstance unchanged.
     */
    public static void showSoftApStep(Fragment fragment, String ssid, String password) {
        DoorbellConnectHotFragment doorbellConnectHotFragmentNewInstance = DoorbellConnectHotFragment.newInstance(ssid, password);
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, doorbellConnectHotFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Takes only the device; the detail and connect-result steps below take the device plus a
     * WlanInfo.
     */
    public static void showDoorbellWifiListStep(Fragment fragment, Device device) {
        DoorbellWifiListFragment doorbellWifiListFragmentNewInstance = DoorbellWifiListFragment.newInstance(device);
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, doorbellWifiListFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showDoorbellWifiDetailStep(Fragment fragment, Device device, WlanInfo wlanInfo) {
        DoorbellWifiDetailFragment doorbellWifiDetailFragmentNewInstance = DoorbellWifiDetailFragment.newInstance(device, wlanInfo);
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, doorbellWifiDetailFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showDoorbellConnectResultStep(Fragment fragment, Device device, WlanInfo wlanInfo) {
        DoorbellConnectResultFragment doorbellConnectResultFragmentNewInstance = DoorbellConnectResultFragment.newInstance(device, wlanInfo);
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, doorbellConnectResultFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * type and title go to AddDevResultFragment.newInstance; showAddResultStep is the shortcut
     * that passes an empty title.
     */
    public static void showAddResultStepWithTitle(Fragment fragment, int type, String title) {
        AddDevResultFragment addDevResultFragmentNewInstance = AddDevResultFragment.newInstance(type, title);
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, addDevResultFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showAddResultStep(Fragment fragment, int type) {
        showAddResultStepWithTitle(fragment, type, "");
    }

    /**
     * The back-stack entry is named GatewayListFragment, so a popBackStack by that name targets
     * this AP guide entry, not the gateway list step, which is pushed unnamed.
     */
    public static void showApGuideStep(Fragment fragment) {
        ApGuideFragment apGuideFragment = new ApGuideFragment();
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, apGuideFragment);
        transaction.addToBackStack("GatewayListFragment");
        transaction.commit();
    }

    /**
     * The pair-failed and pair-succeeded steps replace the container without custom animations,
     * unlike the other in-flow steps. errorCode is passed through to ApPairFailedFragment.
     */
    public static void showApPairFailedStep(Fragment fragment, int errorCode) {
        ApPairFailedFragment apPairFailedFragmentNewInstance = ApPairFailedFragment.newInstance(errorCode);
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.replace(R.id.add_device_setup, apPairFailedFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * addApResult is handed to ApPairSucceedFragment.newInstance as is.
     */
    public static void showApPairSucceedStep(Fragment fragment, AddApResult addApResult) {
        ApPairSucceedFragment apPairSucceedFragmentNewInstance = ApPairSucceedFragment.newInstance(addApResult);
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.replace(R.id.add_device_setup, apPairSucceedFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Of the AP steps, this pairing step is the only one committed with commitAllowingStateLoss.
     */
    public static void showApPairingStep(Fragment fragment) {
        ApPairingFragment apPairingFragment = new ApPairingFragment();
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, apPairingFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public static void showApTypeListStep(Fragment fragment) {
        ApTypeListFragment apTypeListFragment = new ApTypeListFragment();
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, apTypeListFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Binding step for the given device, pushed through the host fragment's manager.
     */
    public static void showDeviceBindingStep(Fragment fragment, Device device) {
        DeviceBindingFragment deviceBindingFragmentNewInstance = DeviceBindingFragment.newInstance(device);
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, deviceBindingFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showDeviceBindingInActivity(FragmentActivity fragmentActivity, Device device) {
        DeviceBindingFragment deviceBindingFragmentNewInstance = DeviceBindingFragment.newInstance(device);
        // Same step as showDeviceBindingStep, but it goes through the activity's support fragment
        // manager for callers that have no host fragment.
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, deviceBindingFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Same as showCaptureInActivity with a null device.
     */
    public static void showEmptyCapture(FragmentActivity fragmentActivity) {
        showCaptureInActivity(fragmentActivity, null);
    }

    /**
     * Because no back-stack entry is added, Back does not bring back the fragment that was in the
     * container before.
     */
    public static void showCaptureInActivity(FragmentActivity fragmentActivity, Device device) {
        CaptureFragment capturePlaybackFragmentNewInstance = CaptureFragment.newInstance(device);
        // Unlike the in-flow steps, this sets no animations and makes no addToBackStack call.
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.add_device_setup, capturePlaybackFragmentNewInstance);
        transaction.commitAllowingStateLoss();
    }

    /**
     * deviceName is passed unchanged to ChooseTypeFragment.newInstance.
     */
    public static void showChooseTypeStep(Fragment fragment, String deviceName) {
        ChooseTypeFragment chooseTypeFragmentNewInstance = ChooseTypeFragment.newInstance(deviceName);
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, chooseTypeFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Password step; isEthernet is passed through, as in showWiredStep.
     */
    public static void showPasswordStep(Fragment fragment, boolean isEthernet) {
        PasswordFragment passwordFragmentNewInstance = PasswordFragment.newInstance(isEthernet);
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, passwordFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Like showPasswordStep, but it also hands the DEVICE_NET_INFO_EX value to
     * InitPasswordFragment.newInstance.
     */
    public static void showInitPasswordStep(Fragment fragment, boolean isEthernet, DEVICE_NET_INFO_EX netInfo) {
        InitPasswordFragment initPasswordFragmentNewInstance = InitPasswordFragment.newInstance(isEthernet, netInfo);
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        transaction.replace(R.id.add_device_setup, initPasswordFragmentNewInstance);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
