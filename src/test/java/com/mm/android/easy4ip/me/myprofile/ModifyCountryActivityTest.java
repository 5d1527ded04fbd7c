/*
 * Checks the country picker in its two uses. When signed in, an account without a country is asked
 * for one as the main screen opens; the country picked and saved there must reach the local user
 * info and the cloud account. When opened for registration, a single tap returns the country's
 * code and name to the caller without saving. positionOf finds a country's row so taps do not
 * depend on the list order.
 */
package com.mm.android.easy4ip.me.myprofile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.MainActivity;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.UserTestSupport;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Country: the one picked when the app asks for it is saved on the cloud; registration gets it back. */
@RunWith(RobolectricTestRunner.class)
public class ModifyCountryActivityTest {
    @Before
    public void setUp() {
        // Every test needs the started app before it signs in or builds a screen.
        UserTestSupport.start();
    }

    /**
     * Looks through the adapter's rows, each a map, for the one whose "name" matches, returning
     * its position.
     */
    private static int positionOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("name"))) {
                return i;
            }
        }
        // An unlisted name fails the test with that name in the message.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void countryAskedForAtStartIsSavedOnTheCloud() {
        UserTestSupport.signIn("ann@example.com", "Secret123");
        // an account without a country is asked for one when the main screen opens
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The dialog's positive button is expected to open the picker for a result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity activity = Robolectric.buildActivity(ModifyCountryActivity.class, pick).setup().get();
        ListView list = activity.findViewById(R.id.country_list);
        int germany = positionOf(list, "Germany");
        list.performItemClick(null, germany, germany);
        // Selecting a row alone does not save; the title bar's right button does.
        activity.findViewById(R.id.title_right).performClick();
        UserTestSupport.waitFor(activity::isFinishing);

        assertEquals("Germany", shadowOf(activity).getResultIntent().getStringExtra("countryName"));
        // The country is stored by code, so Germany is expected as "DE" locally and on the cloud.
        assertEquals("DE", UnifiedApiProviders.getAccountProvider().getUserInfo().getCountry());
        assertEquals("DE", Easy4IpCloud.get().findAccount("ann@example.com").country);
    }

    @Test
    public void registrationGetsThePickedCountryBack() {
        Activity activity = Robolectric.buildActivity(ModifyCountryActivity.class,
                new Intent().putExtra("IS_USER_REGISTER", true)).setup().get();
        ListView list = activity.findViewById(R.id.country_list);
        // names are searched by their start, in any case
        EditText search = activity.findViewById(R.id.country_input);
        search.performClick();
        // "fra" filters the list so France is the first row.
        search.setText("fra");
        assertEquals(0, positionOf(list, "France"));
        // In registration mode this single tap ends the picker with its result.
        list.performItemClick(null, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("FR", shadowOf(activity).getResultIntent().getStringExtra("ACCOUNT_COUNTRY_CODE"));
        assertEquals("France", shadowOf(activity).getResultIntent().getStringExtra("ACCOUNT_COUNTRY"));
    }
}
