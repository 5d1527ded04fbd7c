/*
 * Shared base for the period-list screens: it opens a time-range picker, validates the picked
 * range through the presenter and offers a delete menu for one row. The picker reports back to
 * onPeriodSelected because this fragment registers itself as the picker's listener. The delete
 * menu calls the abstract deletePeriod, which each subclass forwards to its presenter. The
 * presenter field of type T holds the state that every method reads, and subclasses create it.
 */
package com.mm.android.easy4ip.devices.setting.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.base.BasePopupFragment;
import com.mm.android.easy4ip.devices.setting.view.PeriodSelectDialog;
import com.mm.android.easy4ip.devices.setting.view.contract.MotionDetectView;
import com.mm.android.easy4ip.devices.setting.view.contract.PeriodSettingView;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of period setting fragments
 */
public abstract class BasePeriodListFragment
        <T extends MotionDetectView>
        extends BasePopupFragment<T>
        implements PeriodSettingView, PeriodSelectDialog.PeriodSelectListener {

    /**
     * Hands back the list the presenter holds; no copy is made here.
     */
    public List<TimeSlice> getTimeSlices(){
        return presenter.getTimeSlices();
    }

    /**
     * Reports whether the presenter's periods were edited.
     */
    public boolean isModified() {
        return presenter.isModified();
    }

    /**
     * Opens the picker with the given start and end. The four ints travel in the arguments bundle
     * under fixed keys that the dialog reads, and the child fragment manager ties the dialog to
     * this fragment.
     */
    @Override
    public void showTimeRange(int beginHour, int beginMinute, int endHour, int endMinute) {
        PeriodSelectDialog period = new PeriodSelectDialog();
        period.setListener(this);
        Bundle bundle = new Bundle();
        bundle.putInt("BEGIN_HOUR", beginHour);
        bundle.putInt("BEGIN_MINUTE", beginMinute);
        bundle.putInt("END_HOUR", endHour);
        bundle.putInt("END_MINUTE", endMinute);
        bundle.putString("commonSelectDialogTitle",getString(R.string.device_manager_period));
        period.setArguments(bundle);
        period.show(getChildFragmentManager(), "PeriodSelectDialog");
    }

    @Override
    public void onPeriodSelected(int beginHour, int beginMinute, int endHour, int endMinute, BaseDialogFragment dialog) {
        // formatTime returns a status string, and only the two error codes below keep the dialog
        // open; they are matched ignoring case. Example: a result of
        // TIME_VALIDITY_END_LESS_THAN_START shows the end-before-start toast and leaves the picker
        // up so the user can adjust the range.
        String checkResult = presenter.formatTime(beginHour, beginMinute, endHour, endMinute);
        int errorStringId;
        if ("TIME_VALIDITY_END_TOO_LITTLE".equalsIgnoreCase(checkResult)) {
            errorStringId = R.string.device_manager_time_set_tenmin_error;
        } else if ("TIME_VALIDITY_END_LESS_THAN_START".equalsIgnoreCase(checkResult)) {
            errorStringId = R.string.device_manager_end_time_less_than_start;
        } else {
            // valid, select complete
            dialog.dismiss();
            return;
        }
        showToastById(errorStringId);
    }

    /**
     * Called only from the delete menu below, with the position of the row that was long-pressed.
     */
    abstract void deletePeriod(int pos);

    /**
     * Builds a two-entry bottom menu. Only the entry whose string id is common_delete triggers
     * deletePeriod, so choosing cancel removes nothing.
     */
    public void showDeleteMenu(final int pos) {
        List<CommonMenu4Lc> buttons = new ArrayList<>();

        CommonMenu4Lc delete = new CommonMenu4Lc();
        delete.setStringId(R.string.common_delete);
        delete.setColorId(R.color.c40);
        delete.setDrawId(R.drawable.device_module_greyline_btn);
        delete.setTextSize(getResources().getDimensionPixelSize(R.dimen.t3));
        buttons.add(delete);

        CommonMenu4Lc cancel = new CommonMenu4Lc();
        cancel.setStringId(R.string.common_cancel);
        cancel.setColorId(R.color.c30);
        cancel.setDrawId(R.drawable.device_module_greyline_btn);
        cancel.setTextSize(getResources().getDimensionPixelSize(R.dimen.t3));
        // Only the cancel entry gets a top margin, which separates it from delete.
        cancel.setMargins(0,
                getResources().getDimensionPixelSize(R.dimen.mobile_common_dp_10),
                0, 0);
        buttons.add(cancel);

        BottomMenuDialog alertBottomCommonDialog = new BottomMenuDialog();
        alertBottomCommonDialog.setOnItemClickListener(
                new BottomMenuDialog.OnMenuItemClickListener() {

                    @Override
                    public void onItemClick(CommonMenu4Lc item) {
                        int contentRes = item.getStringId();
                        if (contentRes == R.string.common_delete) {
                            deletePeriod(pos);
                        }
                    }
                });

        Bundle bundle = new Bundle();
        // The raw ArrayList cast lets the typed list be passed to putParcelableArrayList.
        bundle.putParcelableArrayList("BUTTON_KEY_LIST", (ArrayList) buttons);
        alertBottomCommonDialog.setArguments(bundle);
        alertBottomCommonDialog.show(getChildFragmentManager(), BottomMenuDialog.class.getSimpleName());
    }

    /**
     * Returns no popup view; each subclass supplies its layout from onCreateView instead.
     */
    @Override
    protected View createPopupView(View contentView) {
        return null;
    }
}
