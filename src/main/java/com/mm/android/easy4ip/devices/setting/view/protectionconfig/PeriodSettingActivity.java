/*
 * Edits one schedule in one of three modes, work/weekend, every day or custom, each held by its
 * own fragment. All three fragments are added once, and switchFragment shows the active one. The
 * incoming TIME_SLICES_LIST and PERIOD_POS decide the starting mode and data. The save button
 * passes the active fragment's slices to the presenter, and showPeriodList returns the result.
 * Leaving with unsaved changes asks for confirmation, and subclasses only supply the presenter.
 */
package com.mm.android.easy4ip.devices.setting.view.protectionconfig;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devicestatus.OnlineChecker;
import com.mm.android.easy4ip.devices.base.BaseManagerFragmentActivity;
import com.mm.android.easy4ip.devices.setting.view.contract.PeriodListView2;
import com.mm.android.easy4ip.devices.setting.view.contract.PeriodSettingView2;
import com.mm.android.easy4ip.devices.setting.view.fragment.CustomPeriodFragment;
import com.mm.android.easy4ip.devices.setting.view.fragment.EverydayPeriodFragment;
import com.mm.android.easy4ip.devices.setting.view.fragment.WorkWeekendFragment;
import com.mm.android.easy4ip.share.AppConstant.PeriodSettingMode;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public abstract class PeriodSettingActivity<T extends PeriodSettingView2> extends BaseManagerFragmentActivity<T> implements PeriodListView2, CommonTitle.TitleClickListener, RadioGroup.OnCheckedChangeListener {

    protected RadioGroup modeGroup;
    protected WorkWeekendFragment workFragment;
    protected CustomPeriodFragment customFragment;
    protected EverydayPeriodFragment commonFragment;
    /**
     * initialMode is fixed at startup; activeMode follows switchFragment and is what the save and
     * exit checks read.
     */
    protected PeriodSettingMode initialMode;
    protected PeriodSettingMode activeMode;

    /**
     * A mode change alone counts as a change, for example entering in common and switching to
     * work. Only when the mode is unchanged is the active fragment's isModified consulted, so
     * edits in fragments that are not active are not counted.
     */
    protected void confirmExit() {
        boolean changed = initialMode.name().equalsIgnoreCase(activeMode.name())
                ? false : true;

        // Same mode as on entry: ask the visible fragment whether its periods were edited
        if (!changed) {
            changed = ((activeMode == PeriodSettingMode.work
                    ? workFragment : activeMode == PeriodSettingMode.common
                    ? commonFragment : customFragment)).isModified();
        }

        if (!changed) {
            this.finish();
        } else {
            // Cancel has no listener and only closes the dialog; only Exit finishes.
            new AlertDialog2.Builder(this).setTitle(R.string.device_manager_period_no_save_tip).setLeftButton(R.string.common_cancel, (AlertDialog2.OnButtonClickListener) null).setRightButton(R.string.device_manager_exit, new AlertDialog2.OnButtonClickListener() {
                @Override
                public void onButtonClick(AlertDialog2 dialog, int id, boolean isChecked) {
                    PeriodSettingActivity.this.finish();
                }
            }).build().show(this.getSupportFragmentManager(), (String) null);
        }
    }

    @Override
    protected void initParams() {
        ((PeriodSettingView2) this.presenter).onNewIntent(this.getIntent());
    }

    @Override
    protected void initViews() {
        this.setContentView(R.layout.activity_period_setting);
    }

    @Override
    public void initListeners() {
        this.presenter = (T) createPresenter2();
    }

    @Override
    protected void initData() {
        super.initData();
        // Saving sends the slices of whichever mode is currently shown; the other fragments'
        // slices are not sent.
        this.findViewById(R.id.period_setting_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PeriodSettingMode mode = PeriodSettingActivity.this.activeMode;
                List timeSlices = (mode == PeriodSettingMode.work
                        ? workFragment : mode == PeriodSettingMode.common
                        ? commonFragment : customFragment)
                        .getTimeSlices();
                ((PeriodSettingView2) PeriodSettingActivity.this.presenter).showTimeSlices(timeSlices);
            }
        });
        this.modeGroup = (RadioGroup) this.findViewById(R.id.period_setting_type_rg);
        this.modeGroup.setOnCheckedChangeListener(this);
        List timeSlices = null;
        int pos = 0;
        // Missing extras leave timeSlices null and pos 0, which closes the screen below.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            timeSlices = (List) this.getIntent().getExtras().getSerializable("TIME_SLICES_LIST");
            pos = this.getIntent().getExtras().getInt("PERIOD_POS");
        }

        if (timeSlices == null) {
            this.finishActivity();
        } else {
            // When OnlineChecker reports online, the mode is forced to custom and the mode chooser
            // is hidden; otherwise the presenter infers the mode from the slices.
            if (OnlineChecker.isOnline()) {
                initialMode = PeriodSettingMode.custom;
                modeGroup.setVisibility(View.GONE);
                findViewById(R.id.choose_type_title).setVisibility(View.GONE);
            } else {
                initialMode = ((PeriodSettingView2) presenter).checkPeriodMode(timeSlices);
            }

            // Order matters: the fragments must exist before switchFragment shows and hides them.
            // Checking the radio button afterwards fires onCheckedChanged when the checked id
            // changes, which switches to the same mode again.
            showFragments(initialMode, timeSlices, pos);
            switchFragment(initialMode);
            checkModeButton(initialMode);
        }
    }

    @Override
    protected View createPopupContentView() {
        CommonTitle titleBar = (CommonTitle) this.findViewById(R.id.period_setting_title);
        // The right icon is 0, so onTitleClick handles only the back id 0.
        titleBar.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_schedule_setting);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    /**
     * Only the fragment for the given mode receives the incoming slices, and the other two start
     * empty. pos reaches only the custom fragment, and the cast needs timeSlices to be an
     * ArrayList. All three share one container, so switchFragment decides which one is visible.
     */
    public void showFragments(PeriodSettingMode mode, List<TimeSlice> timeSlices, int pos) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        if (mode == PeriodSettingMode.work) {
            this.workFragment = WorkWeekendFragment.newInstance((ArrayList) timeSlices);
            this.commonFragment = EverydayPeriodFragment.newInstance(new ArrayList());
            this.customFragment = CustomPeriodFragment.newInstance(new ArrayList(), pos);
        } else if (mode == PeriodSettingMode.common) {
            this.workFragment = WorkWeekendFragment.newInstance(new ArrayList());
            this.commonFragment = EverydayPeriodFragment.newInstance((ArrayList) timeSlices);
            this.customFragment = CustomPeriodFragment.newInstance(new ArrayList(), pos);
        } else {
            this.workFragment = WorkWeekendFragment.newInstance(new ArrayList());
            this.commonFragment = EverydayPeriodFragment.newInstance(new ArrayList());
            this.customFragment = CustomPeriodFragment.newInstance((ArrayList) timeSlices, pos);
        }

        transaction.add(R.id.period_setting_fragment, this.workFragment);
        transaction.add(R.id.period_setting_fragment, this.commonFragment);
        transaction.add(R.id.period_setting_fragment, this.customFragment);
        // commitAllowingStateLoss lets the commit proceed even after state has been saved, at the
        // risk of losing it on restore.
        transaction.commitAllowingStateLoss();
    }

    public abstract PeriodSettingView2 createPresenter2();

    public void checkModeButton(PeriodSettingMode mode) {
        // Anything other than work or common maps to the custom button.
        this.modeGroup.check(mode == PeriodSettingMode.work ? R.id.work_btn : (mode == PeriodSettingMode.common ? R.id.common_btn : R.id.custom_btn));
    }

    @Override
    public void onTitleClick(int id) {
        if (id == 0) {
            this.confirmExit();
        }

    }

    public void switchFragment(PeriodSettingMode mode) {
        // Set before the transaction so the save and exit checks see the new mode at once.
        this.activeMode = mode;
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        if (mode == PeriodSettingMode.work) {
            transaction.show(this.workFragment);
            transaction.hide(this.commonFragment);
            transaction.hide(this.customFragment);
        } else if (mode == PeriodSettingMode.common) {
            transaction.show(this.commonFragment);
            transaction.hide(this.workFragment);
            transaction.hide(this.customFragment);
        } else {
            transaction.show(this.customFragment);
            transaction.hide(this.commonFragment);
            transaction.hide(this.workFragment);
        }

        transaction.commitAllowingStateLoss();
    }

    public void finishActivity() {
        this.finish();
    }

    @Override
    public void showPeriodList(List<TimeSlice> planList) {
        Intent intent = new Intent();
        intent.putExtra("TIME_SLICES_LIST", (ArrayList) planList);
        this.setResult(-1, intent);
        this.finishActivity();
    }

    @Override
    public void onBackPressed() {
        this.confirmExit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        // An unknown id falls back to work mode.
        PeriodSettingMode mode = PeriodSettingMode.work;
        if (id == R.id.work_btn) {
            mode = PeriodSettingMode.work;
        } else if (id == R.id.common_btn) {
            mode = PeriodSettingMode.common;
        } else if (id == R.id.custom_btn) {
            mode = PeriodSettingMode.custom;
        }

        this.switchFragment(mode);
    }
}
