/*
 * Exercises live-view features of MediaPlayActivity that the cloud serves, on a camera bound with
 * chosen capabilities. cloudCamera signs in, binds SN and waits for the app's device list fetch,
 * so the camera is in the app's database before openLive starts its live stream. openPanel goes on
 * from there to a tab of the PTZ panel. Actions use clicks or Finger taps with pauseBetweenTaps
 * between successive taps, and dialogs are found by view id through dialogView, which walks
 * fragments and their child managers. Results are checked on the cloud's liveState for the camera
 * and on SimulatedCamera's PTZ position for channel 0.
 */
package com.mm.android.playmodule.liveplaybackmix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.easy4ip.device.model.DeviceModel;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.PlayTestSupport;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.ui.PanoramaView;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;

import lib.component.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

/**
 * The live view's jobs the cloud serves for a camera of the cloud with the capabilities they need:
 * the siren and the light, PTZ favourites, live sharing and the panorama.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewCloudJobsTest {
    /**
     * One serial serves the cloud binding, the simulated camera lookup and the live view's channel
     * uuid, SN + "$0$0".
     */
    private static final String SN = "6F02B3DPAZJOBS1";

    @Test
    public void sirenSoundsUntilStoppedAndTheLightShowsItsState() {
        Application app = PlayTestSupport.start();
        Easy4IpCloud.Device camera = cloudCamera("Siren", "WhiteLight");
        // The whiteLight ability is set on, so the live view should show the light as selected as
        // soon as it loads.
        camera.abilities.put("whiteLight", true);
        MediaPlayActivity activity = openLive(app);
        View siren = activity.findViewById(R.id.iv_sirn);
        View light = activity.findViewById(R.id.iv_light);
        // The siren must be shown, enabled and not yet sounding before the test taps it.
        PlayTestSupport.waitFor(() -> siren.isShown() && siren.isEnabled() && light.isSelected());
        assertTrue(!siren.isSelected());

        // sounded after the warning: it counts down the cloud's seconds
        PlayTestSupport.pauseBetweenTaps();
        siren.performClick();
        // Sounding goes through a warning dialog; its right button confirms.
        PlayTestSupport.waitFor(() -> dialogView(activity, R.id.tv_right_btn) != null);
        dialogView(activity, R.id.tv_right_btn).performClick();
        PlayTestSupport.waitFor(siren::isSelected);
        // left is the siren's remaining time in ms. It must be above 50 000 and at most the
        // cloud's full siren length, which allows for time spent between sounding and this check.
        long left = Easy4IpCloud.get().liveState(camera).sirenEndsMs - System.currentTimeMillis();
        assertTrue(left > 50_000 && left <= Easy4IpCloud.SIREN_SECONDS * 1000L);

        // tapped again, it falls silent
        PlayTestSupport.pauseBetweenTaps();
        siren.performClick();
        PlayTestSupport.waitFor(() -> !siren.isSelected());
        // Stopping resets the cloud's end time to 0, not just the icon.
        assertEquals(0, Easy4IpCloud.get().liveState(camera).sirenEndsMs);
    }

    @Test
    public void favouritesAreAddedRenamedListedTurnedToAndDeleted() {
        Application app = PlayTestSupport.start();
        Easy4IpCloud.Device camera = cloudCamera("CollectionPoint");
        // The camera is turned to {12, -3, 1} on channel 0 before the favourite is added, so the
        // stored position must equal exactly this array.
        int[] gate = {12, -3, 1};
        SimulatedCamera.find(SN).turnTo(0, gate);
        MediaPlayActivity live = openPanel(app, R.id.ll_collection_view);
        // With no favourites, the empty notice shows and the list stays hidden.
        PlayTestSupport.waitFor(() -> live.findViewById(R.id.tv_fav_none).isShown() && !live.findViewById(R.id.rv_fav_point_list).isShown());

        // added where the camera looks, with the picture taken there
        live.findViewById(R.id.tv_fav_add).performClick();
        PlayTestSupport.waitFor(() -> dialogView(live, R.id.et_user_input) != null);
        ((EditText) dialogView(live, R.id.et_user_input)).setText("Gate");
        dialogView(live, R.id.tv_confirm).performClick();
        RecyclerView added = live.findViewById(R.id.rv_fav_point_list);
        // Waits for both the cloud to hold one favourite and the panel's first row to read Gate.
        PlayTestSupport.waitFor(() -> favourites(camera).size() == 1 && added.getChildCount() > 0
                && "Gate".contentEquals(((TextView) added.getChildAt(0).findViewById(R.id.tv_name)).getText()));
        List<Easy4IpCloud.Favourite> kept = favourites(camera);
        assertEquals("Gate", kept.get(0).name);
        assertArrayEquals(gate, kept.get(0).position);
        // picUrl is a URI; File(URI) accepts only the file scheme. A length above 0 shows the
        // picture was written.
        assertTrue(new File(URI.create(kept.get(0).picUrl)).length() > 0);

        // renamed in the favourites' settings
        PlayTestSupport.pauseBetweenTaps();
        live.findViewById(R.id.tv_fav_more).performClick();
        // The "more" control starts the settings activity, which is built from the intent the live
        // view just started.
        CollectionPointSettingActivity settings = Robolectric.buildActivity(CollectionPointSettingActivity.class,
                shadowOf(live).getNextStartedActivity()).setup().get();
        ListView rows = settings.findViewById(R.id.list_view);
        PlayTestSupport.waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        PlayTestSupport.waitFor(() -> dialogView(settings, R.id.tv_rename) != null);
        PlayTestSupport.pauseBetweenTaps();
        dialogView(settings, R.id.tv_rename).performClick();
        PlayTestSupport.waitFor(() -> dialogView(settings, R.id.et_user_input) != null);
        ((EditText) dialogView(settings, R.id.et_user_input)).setText("Door");
        dialogView(settings, R.id.tv_confirm).performClick();
        // kept is the list object held in the cloud state, so the rename shows up in it directly.
        // The wait also covers the input dialog closing.
        PlayTestSupport.waitFor(() -> "Door".equals(kept.get(0).name) && dialogView(settings, R.id.et_user_input) == null);

        // a new live view lists it from the cloud; a tap turns the camera back there
        SimulatedCamera.find(SN).turnTo(0, new int[3]);
        MediaPlayActivity again = openPanel(app, R.id.ll_collection_view);
        RecyclerView list = again.findViewById(R.id.rv_fav_point_list);
        PlayTestSupport.waitFor(() -> list.getChildCount() > 0
                && "Door".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText()));
        // A tap on the row's root layout asks the camera to go back to the favourite's stored
        // position.
        list.getChildAt(0).findViewById(R.id.root_layout).performClick();
        PlayTestSupport.waitFor(() -> Arrays.equals(gate, SimulatedCamera.find(SN).getPtzPosition(0)));

        // deleted in the settings
        rows.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        PlayTestSupport.waitFor(() -> dialogView(settings, R.id.tv_delete) != null);
        dialogView(settings, R.id.tv_delete).performClick();
        for (int i = 0; i < 2; i++) { // the last ones are confirmed twice
            PlayTestSupport.waitFor(() -> dialogView(settings, R.id.tv_right_btn) != null);
            dialogView(settings, R.id.tv_right_btn).performClick();
        }
        // The favourite is gone once the cloud's list object, still referenced by kept, is empty.
        PlayTestSupport.waitFor(kept::isEmpty);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void liveShareIsOpenedGivenMoreTimeAndClosed() {
        Application app = PlayTestSupport.start();
        Easy4IpCloud.Device camera = cloudCamera("MT");
        MediaPlayActivity activity = openLive(app);
        // The live-sharing label is later looked for in the window to tell whether the live view
        // shows itself as shared.
        String sharing = app.getString(R.string.play_module_video_menu_live_sharing);

        // opened for the period picked (half an hour at first): the window tells it is shared
        shareLive(activity);
        // Either the period picker appears at once or a prompt comes first, whose right button
        // leads to the picker.
        PlayTestSupport.waitFor(() -> dialogView(activity, R.id.confirm_btn) != null || dialogView(activity, R.id.tv_right_btn) != null);
        if (dialogView(activity, R.id.tv_right_btn) != null) { // set a valid period first
            dialogView(activity, R.id.tv_right_btn).performClick();
            PlayTestSupport.waitFor(() -> dialogView(activity, R.id.confirm_btn) != null);
        }
        dialogView(activity, R.id.confirm_btn).performClick();
        PlayTestSupport.waitFor(() -> share(camera) != null && withText(activity.getWindow().getDecorView(), sharing) != null);
        Easy4IpCloud.LiveShare share = share(camera);
        // expire is in seconds: 1800 is half an hour from now, within 5 seconds.
        assertEquals(System.currentTimeMillis() / 1000 + 1800, share.expire, 5);
        // The share page must carry the share token.
        assertTrue(share.page.contains(share.token));
        // the share panel that follows copies the share page
        PopupWindow panel = shadowOf(app).getLatestPopupWindow();
        // The share_link entry of the popup that follows must put exactly the share page on the
        // clipboard.
        Finger.tap(panel.getContentView().findViewById(R.id.share_link));
        assertEquals(share.page, ((android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        // live time set to two and a half hours from now
        shareLive(activity);
        PlayTestSupport.waitFor(() -> dialogMenu(activity, R.string.play_module_live_share_set_live_time_menu) != null);
        dialogMenu(activity, R.string.play_module_live_share_set_live_time_menu).performClick();
        PlayTestSupport.waitFor(() -> dialogView(activity, R.id.hour_wheel) != null);
        ((AbstractWheel) dialogView(activity, R.id.hour_wheel)).setCurrentItem(2);
        dialogView(activity, R.id.confirm_btn).performClick();
        // Waiting until expire passes two hours from now shows the update has reached the cloud
        // before the exact value is checked.
        PlayTestSupport.waitFor(() -> share.expire > System.currentTimeMillis() / 1000 + 2 * 3600);
        assertEquals(System.currentTimeMillis() / 1000 + 9000, share.expire, 5);

        // closed
        shareLive(activity);
        PlayTestSupport.waitFor(() -> dialogMenu(activity, R.string.play_module_live_share_close_live_share_menu) != null);
        dialogMenu(activity, R.string.play_module_live_share_close_live_share_menu).performClick();
        PlayTestSupport.waitFor(() -> dialogView(activity, R.id.tv_right_btn) != null);
        dialogView(activity, R.id.tv_right_btn).performClick();
        // Closing sets expire to 0, and the sharing label leaves the window.
        PlayTestSupport.waitFor(() -> share.expire == 0 && withText(activity.getWindow().getDecorView(), sharing) == null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void panoramaBuildIsCancelledThenBuiltAndShown() {
        Application app = PlayTestSupport.start();
        Easy4IpCloud.Device camera = cloudCamera("Panorama");
        MediaPlayActivity activity = openPanel(app, R.id.ll_pano_view);
        PanoramaView panorama = activity.findViewById(R.id.panorama_view);
        // The panorama view's first child holds the picture and its third holds the control bar;
        // the bar's first control starts a build and its second cancels it.
        ImageView picture = (ImageView) panorama.getChildAt(0);
        ViewGroup bar = (ViewGroup) panorama.getChildAt(2);
        PlayTestSupport.waitFor(() -> !panorama.isLoading() && bar.getChildAt(0).isShown());

        // a running build is cancelled through the control beside its progress
        Finger.tap(bar.getChildAt(0));
        // Cancelling while the cloud reports 25 percent checks a build that is really under way.
        PlayTestSupport.waitFor(() -> Easy4IpCloud.get().liveState(camera).panoramaProgress == 25);
        Finger.tap(bar.getChildAt(1));
        PlayTestSupport.waitFor(() -> dialogView(activity, R.id.tv_right_btn) != null);
        Finger.tap(dialogView(activity, R.id.tv_right_btn));
        // After cancelling, the cloud reports progress -1 and the view stops loading.
        PlayTestSupport.waitFor(() -> Easy4IpCloud.get().liveState(camera).panoramaProgress == -1 && !panorama.isLoading());

        // built again as the app polls its progress, then shown
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(bar.getChildAt(0));
        // The shown panorama is recognised by a Bitmap set as the picture's tag; the cloud must by
        // then report 100.
        PlayTestSupport.waitFor(() -> picture.getTag() instanceof Bitmap);
        assertEquals(100, Easy4IpCloud.get().liveState(camera).panoramaProgress);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void panoramaTheCloudHoldsIsShownAndATapTurnsTheCameraThere() {
        Application app = PlayTestSupport.start();
        Easy4IpCloud.Device camera = cloudCamera("Panorama");
        // Giving the cloud a stored panorama means the panel shows it without any build.
        Easy4IpCloud.get().liveState(camera).panoramaUrl = Easy4IpCloud.panoramaPicture(SN);
        MediaPlayActivity activity = openPanel(app, R.id.ll_pano_view);
        ImageView picture = (ImageView) ((PanoramaView) activity.findViewById(R.id.panorama_view)).getChildAt(0);
        PlayTestSupport.waitFor(() -> picture.getTag() instanceof Bitmap);

        // a tap in the middle of the picture: the camera turns to the middle of the turn, 45° down
        Finger.tap(picture);
        // The tap is done once the tilt leaves 0; the full position is then checked.
        PlayTestSupport.waitFor(() -> SimulatedCamera.find(SN).getPtzPosition(0)[1] != 0);
        assertArrayEquals(new int[]{0, -45, 0}, SimulatedCamera.find(SN).getPtzPosition(0));
    }

    private static Easy4IpCloud.LiveShare share(Easy4IpCloud.Device camera) {
        // The first live share is read while holding the camera object's monitor.
        synchronized (camera) {
            return Easy4IpCloud.get().liveState(camera).liveShares.get(0);
        }
    }

    /** The title's share icon, then "Live sharing" in its menu. */
    private static void shareLive(MediaPlayActivity activity) {
        // Taps are spaced, the title icon opens a popup menu, and the entry is picked by its text.
        PlayTestSupport.pauseBetweenTaps();
        activity.findViewById(R.id.title_right2).performClick();
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        withText(menu.getContentView(), activity.getString(R.string.play_module_video_menu_live_sharing)).performClick();
    }

    /** The menu entry of a bottom menu shown over the screen, or null. */
    private static View dialogMenu(FragmentActivity activity, int text) {
        // A bottom menu is a shown dialog containing the view R.id.comm; its entry is matched by
        // text prefix.
        View menu = dialogView(activity, R.id.comm);
        return menu == null ? null : withText(menu, activity.getString(text));
    }

    /** The first shown view under root whose text starts with this, or null. */
    private static View withText(View root, String text) {
        // The search is depth first: a view is checked before its children, only shown TextViews
        // match, and matching is on a prefix of the text.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().startsWith(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<Easy4IpCloud.Favourite> favourites(Easy4IpCloud.Device camera) {
        // Favourites are held per key, here 0. A missing list reads as empty, so size checks work
        // before anything is added.
        List<Easy4IpCloud.Favourite> list = Easy4IpCloud.get().liveState(camera).favourites.get(0);
        return list == null ? Collections.emptyList() : list;
    }

    /** The live view of the camera, on a page (its tab) of the PTZ panel, scrolled there as the screen is drawn. */
    private static MediaPlayActivity openPanel(Application app, int tab) {
        MediaPlayActivity activity = openLive(app);
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(R.id.iv_ptz));
        PlayTestSupport.waitFor(() -> activity.findViewById(tab) != null && activity.findViewById(tab).isShown());
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(tab));
        PlayTestSupport.pauseBetweenTaps();
        View screen = activity.getWindow().getDecorView();
        // Each pass renders the whole decor view into a throwaway ARGB_8888 bitmap the size of the
        // screen; the loop draws twice.
        for (int i = 0; i < 2; i++) {
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        return activity;
    }

    /**
     * Signed in, a camera bound to the account on the cloud with these capabilities, in the app's
     * database as the device list fetches it.
     */
    private static Easy4IpCloud.Device cloudCamera(String... capabilities) {
        PlayTestSupport.signIn();
        PlayTestSupport.addCameras(SN);
        Easy4IpCloud.Device camera = Easy4IpCloud.get().bindDevice(SN);
        camera.capabilities.addAll(Arrays.asList(capabilities));
        // The flag is set only when a response's result is 20000. onError does nothing, so a
        // failed fetch leaves the flag false and the wait below never sees it set.
        boolean[] fetched = new boolean[1];
        new DeviceModel().loadDeviceListFromNetwork(new Subscriber<BaseResponse<List<Device>>>() {
            @Override
            public void onNext(BaseResponse<List<Device>> response) {
                fetched[0] = response.getResult() == 20000;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        PlayTestSupport.waitFor(() -> fetched[0]);
        return camera;
    }

    private static MediaPlayActivity openLive(Application app) {
        Intent intent = new Intent(app, MediaPlayActivity.class)
                .putExtra("IS_VIDEO_ONLINE", true)
                .putExtra("CHANNEL_UUID", SN + "$0$0");
        MediaPlayActivity activity = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
        // The live view is ready when the play window for SN reports playing.
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(SN) != null && PlayTestSupport.liveOf(SN).isPlaying());
        return activity;
    }

    /** The view of a dialog shown over the screen, or null. */
    private static View dialogView(FragmentActivity activity, int id) {
        return dialogView(activity.getSupportFragmentManager(), id);
    }

    private static View dialogView(FragmentManager manager, int id) {
        for (Fragment f : manager.getFragments()) {
            // Only a DialogFragment whose dialog is showing is searched by id. A fragment that is
            // added and did not match has its child manager searched recursively, and the first
            // match found wins.
            View found = f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing() ? ((DialogFragment) f).getDialog().findViewById(id) : null;
            if (found == null && f.isAdded()) {
                found = dialogView(f.getChildFragmentManager(), id);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
