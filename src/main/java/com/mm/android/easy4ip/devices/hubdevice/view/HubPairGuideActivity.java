/*
 * Hosts the four HUB pairing guide fragments in one frame and moves between them. GuideSwitcher
 * puts pages into the frame. goBack and goNext pick the step from the fragment currently shown in
 * R.id.preview_hub_guide_frame rather than from a stored index. The title buttons and the next
 * button route to GuideClickListener, and the back key goes to goBack. goNext hides the next
 * button on reaching the fourth page, which has its own buttons, and skip asks for confirmation
 * before finishing.
 */
package com.mm.android.easy4ip.devices.hubdevice.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.preview.guide.GuideSwitcher;
import com.mm.android.easy4ip.preview.listener.GuideClickListener;
import com.mm.android.easy4ip.preview.view.GuideView;

/**
 * Displays the guide flow that shows users how to pair external devices with a HUB.
 */
public class HubPairGuideActivity extends BaseFragmentActivity implements GuideView {

    @ViewInject(R.id.preview_hub_guide_title)
    private CommonTitle titleBar;

    @ViewInject(R.id.preview_hub_guide_next)
    private Button nextButton;

    private GuideClickListener guideClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.preview_hub_guide);
        super.onCreate(savedInstanceState);

        initGuide();
    }

    /**
     * Resets the back stack, wires input handlers, and shows the first guide.
     */
    private void initGuide() {
        // Pops any back stack restored with the activity, synchronously, so the first guide
        // becomes the bottom page and goBack from it finishes the activity.
        while (getSupportFragmentManager().getBackStackEntryCount() > 0){
            getSupportFragmentManager().popBackStackImmediate();
        }

        guideClickListener = new GuideClickListener(this);
        titleBar.setTitleText(getResources().getString(R.string.add_devices_enter_code_setup));
        titleBar.setLeftListener(guideClickListener);
        titleBar.setRightListener(guideClickListener);
        nextButton.setOnClickListener(guideClickListener);
        GuideSwitcher.showFirstGuide(this);
    }

    /**
     * Shows or hides the next button.
     */
    public void setNextButtonVisible(boolean visible) {
        nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to goBack, so it steps back one guide page instead
        // of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void goBack() {
        // The button is shown again first, since leaving the fourth page must restore the button
        // that goNext hid.
        nextButton.setVisibility(View.VISIBLE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.preview_hub_guide_frame);
        // On the first page there is nothing to go back to, so the activity finishes; on any later
        // page one back stack entry is popped.
        if (fragment instanceof HubGuideFirstFragment) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void goNext() {
        nextButton.setVisibility(View.VISIBLE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.preview_hub_guide_frame);
        if (fragment instanceof HubGuideFirstFragment) {
            GuideSwitcher.showSecondGuide(this);
        } else if (fragment instanceof HubGuideSecondFragment) {
            GuideSwitcher.showThirdGuide(this);
        } else if (fragment instanceof HubGuideThirdFragment) {
            // The fourth page offers its own complete and add-more buttons, so next is hidden
            // there; when the fourth page is current, no branch matches and only the visibility
            // line above runs.
            GuideSwitcher.showFourthGuide(this);
            nextButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void skip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.common_msg_quit_confirm);
        builder.setPositiveButton(R.string.settings_device_share_sure_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        })
        .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            // Cancel does nothing else, and the dialog still closes because AlertDialog buttons
            // dismiss it.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        })
        .create().show();
    }
}
