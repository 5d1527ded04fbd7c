/*
 * Checks that the About screen's version line is its label text followed directly by the version
 * name read from the package manager.
 */
package com.mm.android.easy4ip.me.settings;

import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.usermodule.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** About shows the app's version name from its package. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsTheVersionName() throws Exception {
        UserTestSupport.start();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The expected value is read at run time, so the test follows whatever version the build
        // declares.
        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals(activity.getString(R.string.me_settings_about_version_code) + versionName,
                ((TextView) activity.findViewById(R.id.me_settings_about_version)).getText().toString());
    }
}
