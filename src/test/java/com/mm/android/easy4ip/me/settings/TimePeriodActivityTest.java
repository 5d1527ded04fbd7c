/*
 * Opens the notify period picker with both from and to extras at 08:00, a zero-length period, and
 * presses the title's save button. The picker must answer with the time-set tip toast and stay
 * open rather than finish.
 */
package com.mm.android.easy4ip.me.settings;

import android.content.Intent;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.usermodule.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;

/** Notify period: a period that starts where it ends is refused with a tip. */
@RunWith(RobolectricTestRunner.class)
public class TimePeriodActivityTest {
    @Test
    public void equalStartAndEndIsRefused() {
        UserTestSupport.start();
        TimePeriodActivity activity = Robolectric.buildActivity(TimePeriodActivity.class,
                new Intent().putExtra("fromPeriod", "08:00").putExtra("toPeriod", "08:00")).setup().get();
        activity.findViewById(R.id.title_right).performClick();
        UserTestSupport.waitFor(() -> activity.getString(R.string.message_pushconfig_timesettip)
                .equals(ShadowToast.getTextOfLatestToast()));
        // Because the picker is not finishing, the refused period is not handed back and the user
        // stays on the picker.
        assertFalse(activity.isFinishing());
    }
}
