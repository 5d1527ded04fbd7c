/*
 * Drives the motion-region grid of a camera set up with device(SN, 0) from start to end. It opens
 * the region screen, waits until the grid has its 18 areas, taps one point next to the grid's
 * origin, presses the save button, and then reads the camera's stored "MotionDetect" config back
 * as JSON. The order matters: a tap made before the areas arrive would land on an empty grid, and
 * the config is parsed only after waitFor sees that it has been stored.
 */
package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.click;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.idle;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.share.views.motionareaview.MotionAreaView;
import com.company.NetSDK.SimulatedCamera;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The motion region grid of a LAN camera: a cell drawn on the grid is saved in the camera's config. */
@RunWith(RobolectricTestRunner.class)
public class MotionRegionTest {
    @Test
    public void drawnCellIsSavedOnTheCamera() throws Exception {
        signIn();
        device(SN, 0);
        SimulatedCamera camera = SimulatedCamera.find(SN);
        // The screen's intent names the device by SN. The camera was looked up beforehand so that
        // the saved config can be read from the same simulated camera afterwards.
        SectionConfigActivity screen = start(SectionConfigActivity.class, intent(SectionConfigActivity.class, SN));
        MotionAreaView grid = screen.findViewById(R.id.motion_areaView);
        // the grid is read from the camera once its live picture plays
        waitFor(() -> grid.getAreas().length == 18);

        // a touch in the top left corner marks the first cell
        long t = SystemClock.uptimeMillis();
        // The down and up events share downTime t and the point (1, 1), so the grid sees one tap
        // in a single cell rather than a drag across cells.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        click(screen, R.id.motion_edit);

        // Saving runs asynchronously, so the test polls until the config exists before parsing it.
        waitFor(() -> camera.getConfig("MotionDetect", 0) != null);
        JSONArray firstRow = new JSONObject(camera.getConfig("MotionDetect", 0)).getJSONArray("byRegion").getJSONArray(0);
        // Cell (0,0) must be 1 and its neighbour (0,1) must stay 0, which shows that the tap
        // marked the touched cell and not the next one.
        assertEquals(1, firstRow.getInt(0));
        assertEquals(0, firstRow.getInt(1));
    }
}
