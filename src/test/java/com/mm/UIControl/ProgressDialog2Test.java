/*
 * Robolectric test that shows ProgressDialog2 over a plain activity and checks that its layout
 * inflated, through the message view and the loading ProgressBar.
 */
package com.mm.UIControl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ProgressBar;

import com.mm.android.ISeeVideoHD.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dialog finds its layout and style by the numbers its R$ classes hold (public.xml pins them). */
@RunWith(RobolectricTestRunner.class)
public class ProgressDialog2Test {
    @Test
    public void showsTheCommonProgressLayout() {
        // setup drives the activity through create, start and resume, so the dialog has a live
        // activity to show over.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog2 dialog = new ProgressDialog2(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.dialog_massage));
        // instanceof is false for null, so a missing view also fails here.
        assertTrue(dialog.findViewById(R.id.loading) instanceof ProgressBar);
    }
}
