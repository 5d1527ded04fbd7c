package com.mm.android.easy4ip.me.myprofile;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.usermodule.UserTestSupport;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Country: the profile saves the picked country on the cloud; registration gets it back. */
@RunWith(RobolectricTestRunner.class)
public class ModifyCountryActivityTest {
    @Before
    public void setUp() {
        UserTestSupport.start();
    }

    private static int positionOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("name"))) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void profileSavesThePickedCountry() {
        UserTestSupport.signIn("ann@example.com", "Secret123");
        Activity activity = Robolectric.buildActivity(ModifyCountryActivity.class,
                new Intent().putExtra("countryName", "China")).setup().get();
        ListView list = activity.findViewById(R.id.country_list);
        int germany = positionOf(list, "Germany");
        list.performItemClick(null, germany, germany);
        activity.findViewById(R.id.title_right).performClick();
        UserTestSupport.waitFor(activity::isFinishing);

        assertEquals("Germany", shadowOf(activity).getResultIntent().getStringExtra("countryName"));
        assertEquals("DE", Easy4IpCloud.get().findAccount("ann@example.com").country);
    }

    @Test
    public void registrationGetsThePickedCountryBack() {
        Activity activity = Robolectric.buildActivity(ModifyCountryActivity.class,
                new Intent().putExtra("IS_USER_REGISTER", true)).setup().get();
        ListView list = activity.findViewById(R.id.country_list);
        int france = positionOf(list, "France");
        list.performItemClick(null, france, france);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("FR", shadowOf(activity).getResultIntent().getStringExtra("ACCOUNT_COUNTRY_CODE"));
        assertEquals("France", shadowOf(activity).getResultIntent().getStringExtra("ACCOUNT_COUNTRY"));
    }
}
