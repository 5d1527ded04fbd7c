/*
 * Last HUB guide page. Once the view exists, its two buttons are wired: complete finishes the host
 * activity, and add-more restarts the guide at its first page.
 */
package com.mm.android.easy4ip.devices.hubdevice.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.preview.guide.GuideSwitcher;

/**
 * Last page of the HUB pairing guide.
 */
public class HubGuideFourthFragment extends BaseFragment {

    @ViewInject(R.id.preview_hub_guide_complete)
    private Button completeButton;

    @ViewInject(R.id.preview_hub_add_more)
    private Button addMoreButton;

    /**
     * Wires the completion and add-more actions in the last guide step.
     */
    private void setupButtons() {
        // Finishing the activity ends the whole guide, not just this page.
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The host must be HubPairGuideActivity for the cast in this handler. The next button is
        // shown again because goNext hid it on reaching this page, and the first page needs it to
        // move forward.
        addMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HubPairGuideActivity)getActivity()).setNextButtonVisible(true);
                GuideSwitcher.showFirstGuide(getActivity());
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupButtons();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.preview_hub_guide_4, container, false);
    }
}
