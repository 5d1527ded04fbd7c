/*
 * Opens the share list screen for one device and checks where its rows come from: a row cached in
 * the database beforehand shows first, then the cloud's list replaces both the view and the cache.
 * When the device is not bound in the cloud the fetch is expected to fail, a toast says so and the
 * cached row stays. Cancelling a share goes through a confirm dialog and must empty the device's
 * shares in the cloud.
 */
package com.mm.android.easy4ip.sharing;

import static com.mm.android.easy4ip.devices.adddevices.DevicesTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.ShareListActivity;
import com.mm.android.logic.db.DbCacheManager;
import com.mm.android.logic.db.SharedAccount;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * The accounts a device is shared with: the stored list first, then the cloud's (which replaces
 * it); a failed fetch keeps the stored one and says so; cancelling a share.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedAccountsTest {
    private static final String SN = "5G0123ABCD0901";

    /**
     * Launches the screen for SN and returns its list view after setup.
     */
    private static ListView start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareListActivity.class).putExtra("devSN", SN);
        return Robolectric.buildActivity(ShareListActivity.class, intent).setup().get().findViewById(R.id.share_list);
    }

    /**
     * Builds a fresh row view through the adapter, with no view to reuse, and reads its account
     * text.
     */
    private static String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.share_list_item_to_account))
                .getText().toString();
    }

    /**
     * Puts one shared-account row for SN into the database before the screen reads it.
     */
    private static void cache(String account) {
        SharedAccount old = new SharedAccount();
        old.setDeviceSN(SN);
        old.setToAccount(account);
        DbCacheManager.getInstance().insertAll(Collections.singletonList(old));
    }

    @Test
    public void cachedThenFetchedThenCancelled() {
        Easy4IpCloud.Account me = signIn();
        Easy4IpCloud.get().registerAccount("eve@example.com", HashUtils.hash("Secret123"));
        Easy4IpCloud.get().bindDevice(SN);
        Easy4IpCloud.get().share(me, SN, "eve@example.com");
        // The cached account differs from the cloud's, so the test can tell which list is shown.
        cache("old@example.com");

        ListView list = start();
        // Count 1 with the cloud account proves the cached row was replaced, not merged.
        waitFor(() -> list.getCount() == 1 && "eve@example.com".equals(row(list, 0)));
        assertEquals("eve@example.com", DbCacheManager.getInstance().getSharedAccounts(SN).get(0).getToAccount());

        // The cancel button is clicked on a newly built row view; the test relies on its click
        // handler acting on the adapter's item.
        list.getAdapter().getView(0, null, list).findViewById(R.id.share_list_item_cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Right button of the common dialog is the confirm action the test expects.
        confirm.findViewById(R.id.common_dialog_right_button).performClick();
        waitFor(() -> Easy4IpCloud.get().findDevice(SN).shares.isEmpty());
    }

    @Test
    public void failedFetchKeepsTheStoredList() {
        // No device is bound in the cloud in this test.
        signIn();
        cache("old@example.com");
        ListView list = start();
        waitFor(() -> string(R.string.device_settings_share_list_fail).equals(lastToast()));
        assertEquals(1, list.getCount());
        assertEquals("old@example.com", row(list, 0));
    }
}
