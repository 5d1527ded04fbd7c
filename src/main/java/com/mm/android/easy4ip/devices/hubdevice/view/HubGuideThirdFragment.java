/*
 * Third HUB guide page. Once its view is created, tapping the red-light text opens the HUB rematch
 * popup from PopWindowFactory over the host activity.
 */
package com.mm.android.easy4ip.devices.hubdevice.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.views.popwindow.PopWindowFactory;

/**
 * Third page of the HUB pairing guide.
 * Tapping the red-light hint opens the rematch popup.
 */
public class HubGuideThirdFragment extends BaseFragment {

    @ViewInject(R.id.preview_hub_guide3_light_red)
    private TextView redLightView;

    /**
     * Opens the rematch popup when the red-light hint is tapped.
     */
    private void setupRematchClick() {
        redLightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new PopWindowFactory is created on every tap, and no reference to it or to the
                // popup is kept, so this page never dismisses the popup itself.
                new PopWindowFactory().showPopWindow(getActivity(), true,
                        AppConstant.PopWindowType.HubRematchPop, null);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRematchClick();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without being attached to the container, because the fragment
        // manager attaches the view returned here.
        return inflater.inflate(R.layout.preview_hub_guide_3, container, false);
    }
}
