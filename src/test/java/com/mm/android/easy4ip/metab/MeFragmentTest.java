/*
 * Hosts the me tab fragment in a bare FragmentActivity after signing in. It checks the shown name
 * and that each row's click starts its screen. Most rows start activities from the host, read with
 * getNextStartedActivity. That call removes each intent, so every check sees only the launch from
 * its own click. The avatar instead goes through a route started from the application, which the
 * test polls for. The second test signs in with an email containing a plus and checks that the
 * order page URL carries it whole as the username query parameter.
 */
package com.mm.android.easy4ip.metab;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.customview.CommonWebViewActivity;
import com.mm.android.easy4ip.me.localfile.LocalFileActivity;
import com.mm.android.easy4ip.me.liveshareconfig.LiveShareConfigActivity;
import com.mm.android.easy4ip.me.settings.MyDevicesActivity;
import com.mm.android.easy4ip.me.settings.SettingsActivity;
import com.mm.android.playmodule.downloadmanager.ui.DownloadManagerActivity;
import com.mm.android.usermodule.account.AccountInfoActivity;
import com.mm.android.usermodule.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab: the account's name, and its rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    @Test
    public void rowsOpenTheirScreens() {
        UserTestSupport.start();
        UserTestSupport.signIn("ann@example.com", "Secret123");
        // A plain FragmentActivity is enough to host the fragment, so no main page or pager is
        // built.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment into the content view before returning. The test still
        // polls for the name view, which fills in after sign-in data loads.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        UserTestSupport.waitFor(() -> host.findViewById(R.id.me_nick_name) != null);
        // The nickname shown for this account is its sign-in email.
        assertEquals("ann@example.com", ((TextView) host.findViewById(R.id.me_nick_name)).getText().toString());

        host.findViewById(R.id.me_local_file).performClick();
        assertEquals(LocalFileActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.me_settings).performClick();
        Intent settings = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        host.findViewById(R.id.me_my_devices).performClick();
        assertEquals(MyDevicesActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.me_live_share).performClick();
        assertEquals(LiveShareConfigActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.me_download_list).performClick();
        assertEquals(DownloadManagerActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        host.findViewById(R.id.me_my_order).performClick();
        Intent orders = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), orders.getComponent().getClassName());
        // Only the order page path and the start of its query are pinned; the host and parameters
        // aren't.
        assertTrue(orders.getStringExtra("URL").contains("/viewWeb/orderPage.html?"));

        // the avatar opens the account screen by its route, from the application
        host.findViewById(R.id.me_user_photo).performClick();
        // This launch is recorded on the application and appears later, so the test peeks at the
        // application's queue until it shows.
        UserTestSupport.waitFor(() -> shadowOf(host.getApplication()).peekNextStartedActivity() != null);
        assertEquals(AccountInfoActivity.class.getName(),
                shadowOf(host.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOrderPageGetsAnEmailWithAPlusWhole() {
        UserTestSupport.start();
        // Uri.getQueryParameter turns a raw plus into a space. The exact email only comes back if
        // the URL carries the plus encoded.
        UserTestSupport.signIn("ann+shop@example.com", "Secret123");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        UserTestSupport.waitFor(() -> host.findViewById(R.id.me_my_order) != null);

        host.findViewById(R.id.me_my_order).performClick();
        String url = shadowOf(host).getNextStartedActivity().getStringExtra("URL");
        assertEquals("ann+shop@example.com", Uri.parse(url).getQueryParameter("username"));
    }
}
