package com.mm.android.easy4ip.me.config;

import android.app.Activity;
import android.content.Intent;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.share.views.spinner.CommonSpinnerActivity;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.usermodule.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Function config: the PTZ step picked in the spinner is stored one above its index. */
@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {
    @Test
    public void pickedPtzStepIsStored() {
        AppConfig.newConfig("", UserTestSupport.start());
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        activity.findViewById(R.id.ptz_length).performClick();
        Intent spinner = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CommonSpinnerActivity.class.getName(), spinner.getComponent().getClassName());

        Intent picked = new Intent().putExtra("eventId", spinner.getStringExtra("eventId"))
                .putExtra("item_selected_ids", 3);
        shadowOf(activity).receiveResult(spinner, Activity.RESULT_OK, picked);
        assertEquals(4, AppConfig.getPtzStep());
    }
}
