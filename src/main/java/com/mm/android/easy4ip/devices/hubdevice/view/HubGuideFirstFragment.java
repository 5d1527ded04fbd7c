/*
 * Inflates the first page of the HUB pairing guide. HubPairGuideActivity treats this fragment as
 * the start of the guide, so going back from it finishes that activity.
 */
package com.mm.android.easy4ip.devices.hubdevice.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;

/**
 * First page of the HUB pairing guide.
 */
public class HubGuideFirstFragment extends BaseFragment {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.preview_hub_guide_1, container, false);
    }
}
