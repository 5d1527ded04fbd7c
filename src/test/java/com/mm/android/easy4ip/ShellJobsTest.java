/*
 * Checks the shell's background jobs under Robolectric: each test starts the app through
 * UserTestSupport, most sign in first, then triggers one service, receiver or screen and checks
 * its visible effect. The effects are a dialog, a started screen, a requested permission, a static
 * flag, stored preferences and the cleared token. Most checks wait by polling the main looper with
 * UserTestSupport.waitFor, because these jobs answer from posted messages or other threads and an
 * assertion right after the trigger would race them.
 */
package com.mm.android.easy4ip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.receiver.Easy4ipToolsReceiver;
import com.mm.android.easy4ip.services.CheckUpgradeService;
import com.mm.android.easy4ip.services.MultiLoginListenerService;
import com.mm.android.mobilecommon.eventbus.event.DownloadConfig;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.UserTestSupport;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The shell's services and receivers: guide, upgrade offer, forced logout, network change, server switch. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    /**
     * Set again before every test; string lookups and started-activity checks below go through it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = UserTestSupport.start();
    }

    @Test
    public void anOfferedUpgradeShowsTheUpgradeDialog() {
        // The cloud offers an upgrade before the service exists; creating the service runs its
        // check, and the dialog comes later, hence the wait before reading it.
        Easy4IpCloud.get().setAppUpgrade("99.0.0", "market://details", "", false);
        Robolectric.buildService(CheckUpgradeService.class).create();
        UserTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.app_upgrade_hint),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void theGuidesLoginButtonOpensTheLoginScreen() {
        // The guide's own shadow records the login screen it starts; the same click must also
        // finish the guide.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.guide_one_login).performClick();
        assertEquals("com.mm.android.usermodule.login.UserLoginActivity",
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void signingInElsewhereLogsOutToTheLoginScreen() {
        UserTestSupport.signIn("ann@example.com", "Secret123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildService(MultiLoginListenerService.class).create();
        // The status is pushed through the component API to the listener service created on the
        // line above; the test then waits for the application to queue a start of the login screen
        // and expects the stored token to be the empty string.
        Easy4IpComponentApi.instance().notifyStatus(40004);
        // peekNextStartedActivity leaves the intent queued, so the condition can be checked again
        // on every turn of waitFor.
        UserTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && shadowOf(app).peekNextStartedActivity().getComponent().getClassName().endsWith("UserLoginActivity"));
        assertEquals("", UnifiedApiProviders.getAccountProvider().getToken());
    }

    /** A push that could not bring the app to the front stores false under this key; the main screen then asks for the overlay. */
    @Test
    public void aFailedMoveToTheFrontMakesTheMainScreenAskForTheOverlay() {
        UserTestSupport.signIn("ann@example.com", "Secret123");
        // With notifications already granted, the test expects the overlay permission to be the
        // last one the main screen requests.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        // Stored before the main screen is built, because the check under test runs while that
        // screen starts.
        PreferenceUtils.getInstance(app).putBoolean(
                com.mm.android.mobilecommon.common.LCConfiguration.BG_START_PERMISSION_KEY, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A request can carry several permissions; only the first of the last request is compared.
        UserTestSupport.waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        assertEquals(android.Manifest.permission.SYSTEM_ALERT_WINDOW,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aMobileNetworkAfterNoneAsksDownloadsToRefresh() {
        UserTestSupport.signIn("ann@example.com", "Secret123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The flag is static and outlives tests, so it is cleared first; the wait below then
        // passes only if handling this broadcast sets it again.
        DownloadConfig.needRefresh = false;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so the name is written into the field by reflection.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(cm).setActiveNetworkInfo(mobile);
        // Sent as the system sends a connectivity change; nothing is returned, so the wait polls
        // the static flag.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        UserTestSupport.waitFor(() -> DownloadConfig.needRefresh);
    }

    @Test
    public void theToolsReceiverSwitchesTheServerAndLogsOut() {
        UserTestSupport.signIn("ann@example.com", "Secret123");
        // The receiver reads the address and the request mode; the test expects mode 1 to store
        // the TESTING launch pad, kept as its ordinal.
        Intent intent = new Intent("EASY4IP_TOOLS_ACTION_ADDRESS_CONFIG")
                .putExtra("utp_address", "app-testing.videocloud.example").putExtra("server_request_mode", 1);
        // onReceive is called directly, so it runs on this thread and the assertions need no wait.
        new Easy4ipToolsReceiver().onReceive(app, intent);
        PreferenceUtils prefs = PreferenceUtils.getInstance(app);
        assertEquals("app-testing.videocloud.example", prefs.getString("easy4ipLaunchServerAddress"));
        assertEquals(AppConstant.AppLaunchPad.TESTING.ordinal(), prefs.getInt("easy4ipLaunchPad", -1));
        // The empty token shows that switching the server also logged the user out.
        assertEquals("", UnifiedApiProviders.getAccountProvider().getToken());
    }
}
