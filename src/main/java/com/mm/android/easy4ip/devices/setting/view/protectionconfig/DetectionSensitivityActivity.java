/*
 * Lets the user pick a detection sensitivity level from 1 to 6 and submit it through a
 * MotionDetectPresenter. The content stays hidden behind a progress bar until setVisible is
 * called, and onLevelLoaded and selectLevel set the loaded level. The activity keeps both the
 * loaded level and the tapped level. The save title button is enabled only while they differ, and
 * leaving with a difference prompts to save. returnLevel hands a level back to the caller as the
 * result.
 */
package com.mm.android.easy4ip.devices.setting.view.protectionconfig;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.base.BaseManagerFragmentActivity;
import com.mm.android.easy4ip.devices.setting.view.contract.ConfigView;
import com.mm.android.easy4ip.devices.setting.view.contract.SwitchView;
import com.mm.android.easy4ip.devices.setting.view.protectionconfig.presenter.MotionDetectPresenter;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

public class DetectionSensitivityActivity<T extends ConfigView> extends BaseManagerFragmentActivity<T> implements SwitchView, CommonTitle.TitleClickListener, View.OnClickListener {
    protected ImageButton level1Button;
    protected ImageButton level2Button;
    protected ImageButton level3Button;
    protected ImageButton level4Button;
    protected ImageButton level5Button;
    protected ImageButton level6Button;
    protected TextView distanceText;

    protected FrameLayout level6Layout;
    protected FrameLayout distanceTextLayout;

    protected CommonTitle titleBar;
    /**
     * initialLevel is the value last passed to onLevelLoaded and selectedLevel the one currently
     * chosen; both start at 0, and the save paths never send a level outside 1 to 6.
     */
    protected int initialLevel;
    protected int selectedLevel;
    protected ProgressBar progressBar;
    /**
     * Set to false by setTitleButtonsEnabled; while false, both the back key and the title back
     * button are ignored.
     */
    private boolean exitEnabled = true;

    /**
     * True while the choice differs from the loaded value, for example loaded 3 and tapped 5.
     */
    private boolean isLevelChanged() {
        return this.initialLevel != this.selectedLevel;
    }

    /**
     * Records a statistics event on every call but forwards only levels 1 to 6 to the presenter,
     * so with nothing loaded yet (level 0) the event is logged and nothing is submitted.
     */
    private void saveSensitivity() {
        UnifiedApiProviders.getStatisticsProvider().onEvent(this, "E18_device_deviceDetail_setRemindSensibility", "E18_device_deviceDetail_setRemindSensibility");
        if (this.selectedLevel >= 1 && this.selectedLevel <= 6) {
            ((ConfigView) this.presenter).setStatus(this.selectedLevel);
        }
    }

    /**
     * Shared by the title back button and the hardware back key. It does nothing while exitEnabled
     * is false, finishes directly when nothing changed, and otherwise asks first.
     */
    private void handleBack() {
        if (this.exitEnabled) {
            if (this.isLevelChanged()) {
                this.showSaveDialog();
            } else {
                this.finish();
            }
        }
    }

    /**
     * The left button discards the change by finishing. The right button logs the same event and
     * submits the level as saveSensitivity does, and it does not finish the activity itself.
     */
    private void showSaveDialog() {
        new AlertDialog2.Builder(this.context).setTitle(R.string.device_manager_pir_range_save_hint_dialog).setLeftButton(R.string.ap_pair_succeed_goto_linkage_no, new AlertDialog2.OnButtonClickListener() {
            @Override
            public void onButtonClick(AlertDialog2 dialog, int id, boolean isChecked) {
                DetectionSensitivityActivity.this.finish();
            }
        }).setRightButton(R.string.ap_pair_succeed_goto_linkage_yes, new AlertDialog2.OnButtonClickListener() {
            @Override
            public void onButtonClick(AlertDialog2 dialog, int id, boolean isChecked) {
                UnifiedApiProviders.getStatisticsProvider().onEvent(DetectionSensitivityActivity.this, "E18_device_deviceDetail_setRemindSensibility", "E18_device_deviceDetail_setRemindSensibility");
                if (DetectionSensitivityActivity.this.selectedLevel >= 1 && DetectionSensitivityActivity.this.selectedLevel <= 6) {
                    ((ConfigView) DetectionSensitivityActivity.this.presenter).setStatus(DetectionSensitivityActivity.this.selectedLevel);
                }
            }
        }).build().show(getSupportFragmentManager(), null);
    }

    @Override
    public void selectLevel(int level) {
        // Clears every button first so exactly one stays selected; values outside 1 to 6 leave the
        // current selection untouched.
        if (level >= 1 && level <= 6) {
            this.level1Button.setSelected(false);
            this.level2Button.setSelected(false);
            this.level3Button.setSelected(false);
            this.level4Button.setSelected(false);
            this.level5Button.setSelected(false);
            this.level6Button.setSelected(false);
            ImageButton selectedButton = level == 1 ? this.level1Button : (level == 2 ? this.level2Button : (level == 3 ? this.level3Button : (level == 4 ? this.level4Button : (level == 5 ? this.level5Button : this.level6Button))));
            selectedButton.setSelected(true);
        }
    }

    /**
     * Also gates back navigation through exitEnabled, so the screen cannot be left while the title
     * buttons are disabled.
     */
    @Override
    public void setTitleButtonsEnabled(boolean enabled) {
        this.titleBar.setTitleEnabled(enabled, 2);
        this.titleBar.setTitleEnabled(enabled, 0);
        this.exitEnabled = enabled;
    }

    @Override
    protected void initParams() {
        ((ConfigView) this.presenter).onNewIntent(this.getIntent());
    }

    @Override
    protected void initViews() {
        this.setContentView(R.layout.activity_detection_sensitivity);
    }

    /**
     * With a sixth level shown, the level-5 label is plain; without it, level 5 is the last step
     * and its label marks it as the farthest.
     */
    @Override
    public void setLevel6Visible(boolean checked) {
        this.level6Layout.setVisibility(checked ? View.VISIBLE : View.GONE);
        this.distanceTextLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
        this.distanceText.setText(checked ? "5" : "5(Farthest)");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The presenter is created here. initParams and initData cast this field, so they rely on
        // it being set before they run.
        this.presenter = (T) new MotionDetectPresenter<>(this);
    }

    /**
     * Sends the index back under DETECTION_SENSITIVITY_LEVEL with result code -1
     * (Activity.RESULT_OK) and closes.
     */
    @Override
    public void returnLevel(int index) {
        Intent data = new Intent();
        data.putExtra("DETECTION_SENSITIVITY_LEVEL", index);
        this.setResult(-1, data);
        this.finish();
    }

    @Override
    protected void initData() {
        super.initData();
        // Content is hidden until setVisible reports the load outcome.
        findViewById(R.id.parent_layout).setVisibility(View.GONE);
        this.progressBar = (ProgressBar) this.findViewById(R.id.sensitivity_setting_pb);
        this.level1Button = (ImageButton) this.findViewById(R.id.device_manager_sensitivity_1);
        this.level2Button = (ImageButton) this.findViewById(R.id.device_manager_sensitivity_2);
        this.level3Button = (ImageButton) this.findViewById(R.id.device_manager_sensitivity_3);
        this.level4Button = (ImageButton) this.findViewById(R.id.device_manager_sensitivity_4);
        this.level5Button = (ImageButton) this.findViewById(R.id.device_manager_sensitivity_5);
        this.level6Button = (ImageButton) this.findViewById(R.id.device_manager_sensitivity_6);
        this.distanceText = (TextView) this.findViewById(R.id.device_manager_sensitivity_text_5);
        this.level6Layout = (FrameLayout) this.findViewById(R.id.device_manager_sensitivity_6_layout);
        this.distanceTextLayout = (FrameLayout) this.findViewById(R.id.device_manager_sensitivity_text_6_layout);
        this.level1Button.setOnClickListener(this);
        this.level2Button.setOnClickListener(this);
        this.level3Button.setOnClickListener(this);
        this.level4Button.setOnClickListener(this);
        this.level5Button.setOnClickListener(this);
        this.level6Button.setOnClickListener(this);
        // The progress bar shows while onConfirm is deferred by 100 ms. The call is skipped if the
        // activity was destroyed in the meantime.
        this.progressBar.setVisibility(View.VISIBLE);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!DetectionSensitivityActivity.this.isActivityDestroyed()) {
                        ((ConfigView) DetectionSensitivityActivity.this.presenter).onConfirm();
                }
            }
        }, 100L);
    }

    @Override
    protected View createPopupContentView() {
        this.titleBar = (CommonTitle) this.findViewById(R.id.title);
        this.titleBar.initView(R.drawable.mobile_common_nav_icon_back, R.drawable.selector_common_title_save, R.string.device_manager_pir_range);
        this.titleBar.setOnTitleClickListener(this);
        // Save stays disabled until a tap makes the level differ from the loaded one.
        this.titleBar.setTitleEnabled(false, 2);
        return this.titleBar;
    }

    @Override
    public void onTitleClick(int id) {
        // Id 0 goes to back handling and id 2 to saving; other ids are ignored.
        if (id == 0) {
            this.handleBack();
        } else if (id == 2) {
            this.saveSensitivity();
        }

    }

    /**
     * Setting both fields to the same value marks the state as unchanged, so save stays off until
     * the user picks a different level.
     */
    @Override
    public void onLevelLoaded(int level) {
        this.selectedLevel = level;
        this.initialLevel = level;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // An unrecognised view id keeps the previous selectedLevel and only refreshes the buttons.
        if (id == R.id.device_manager_sensitivity_1) {
            this.selectedLevel = 1;
        } else if (id == R.id.device_manager_sensitivity_2) {
            this.selectedLevel = 2;
        } else if (id == R.id.device_manager_sensitivity_3) {
            this.selectedLevel = 3;
        } else if (id == R.id.device_manager_sensitivity_4) {
            this.selectedLevel = 4;
        } else if (id == R.id.device_manager_sensitivity_5) {
            this.selectedLevel = 5;
        } else if (id == R.id.device_manager_sensitivity_6) {
            this.selectedLevel = 6;
        }

        this.selectLevel(this.selectedLevel);
        // Example: loaded 3, a tap on 5 enables save, and a tap on 3 again disables it. The back
        // button is re-enabled only if exitEnabled allows it.
        this.titleBar.setTitleEnabled(this.isLevelChanged(), 2);
        this.titleBar.setTitleEnabled(this.exitEnabled, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. It is consumed here, so the system never finishes
        // the activity on its own.
        if (keyCode == 4) {
            this.handleBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Ends the loading state. True shows the content and hides the failure view, and false does
     * the opposite; the progress bar hides in both cases.
     */
    @Override
    public void setVisible(boolean visible) {
        this.progressBar.setVisibility(View.GONE);
        this.findViewById(R.id.get_failed_view).setVisibility(visible ? View.GONE : View.VISIBLE);
        this.findViewById(R.id.parent_layout).setVisibility(visible ? View.VISIBLE : View.GONE);
        this.findViewById(R.id.tv_hub_pir_range_content).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
