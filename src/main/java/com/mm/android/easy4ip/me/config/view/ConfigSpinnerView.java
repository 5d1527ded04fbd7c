/*
 * Receives each built or updated choice list from ConfigDataManager; ConfigClickHandler implements
 * it by keeping the list reference for the next chooser launch.
 */
package com.mm.android.easy4ip.me.config.view;

import com.mm.android.easy4ip.share.views.spinner.CommonSpinnerItem;

import java.util.ArrayList;

public interface ConfigSpinnerView {
    void setPtzItems(ArrayList<CommonSpinnerItem> ptzItems);

    void setPushTimeItems(ArrayList<CommonSpinnerItem> pushTimeItems);

    void setCaptureModeItems(ArrayList<CommonSpinnerItem> captureModeItems);
}
