/*
 * Shows the four hub setup guide pages by replacing the content of the preview_hub_guide_frame
 * container in the given activity. Each method builds a new page fragment, swaps it in and records
 * the swap on the back stack, so pressing back returns to the page shown before. Callers choose
 * the order; nothing here enforces first to fourth.
 */
package com.mm.android.easy4ip.preview.guide;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.hubdevice.view.HubGuideFirstFragment;
import com.mm.android.easy4ip.devices.hubdevice.view.HubGuideFourthFragment;
import com.mm.android.easy4ip.devices.hubdevice.view.HubGuideSecondFragment;
import com.mm.android.easy4ip.devices.hubdevice.view.HubGuideThirdFragment;

public class GuideSwitcher {
    public static void showFirstGuide(FragmentActivity activity) {
        HubGuideFirstFragment first = new HubGuideFirstFragment();
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // Replace removes whatever fragment currently sits in the frame before adding the new
        // page.
        ft.replace(R.id.preview_hub_guide_frame, first);
        // A null name lets back pop this one step without any way to pop to it by name.
        ft.addToBackStack(null);
        // Commit only schedules the transaction, and like any fragment commit it throws if the
        // activity has already saved its state.
        ft.commit();
    }

    public static void showSecondGuide(FragmentActivity activity) {
        HubGuideSecondFragment second = new HubGuideSecondFragment();
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.preview_hub_guide_frame, second);
        ft.addToBackStack(null);
        ft.commit();
    }

    public static void showThirdGuide(FragmentActivity activity) {
        HubGuideThirdFragment Third = new HubGuideThirdFragment();
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.preview_hub_guide_frame, Third);
        ft.addToBackStack(null);
        ft.commit();
    }

    public static void showFourthGuide(FragmentActivity activity) {
        HubGuideFourthFragment guideFourthFragment = new HubGuideFourthFragment();
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.preview_hub_guide_frame, guideFourthFragment);
        ft.addToBackStack(null);
        ft.commit();
    }
}
