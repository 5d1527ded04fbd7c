/*
 * Shows the waiting screen while an accessory pairs: a loading animation, the device's small icon,
 * and a countdown that starts at 60 seconds. The presenter moves the screen on through the
 * callbacks below. It can open the succeed or failed step, ask before quitting, or close back to
 * the previous screen. The firstShow flag tells the presenter whether pairing starts fresh or
 * resumes after the user came back to this screen.
 */
package com.mm.android.easy4ip.devices.adddevices.ap;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.ap.presenter.PairingPresenter;
import com.mm.android.easy4ip.devices.adddevices.ap.view.ApAddResultView;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Pairing wait screen. The presenter runs pairing, reports back through ApAddResultView, and also
 * handles title clicks.
 */
public class ApPairingFragment extends BaseFragment implements ApAddResultView {

    @ViewInject(R.id.ap_pairing_title)
    private CommonTitle titleBar;
    @ViewInject(R.id.ap_pairing_loading)
    private ImageView loadingImage;
    @ViewInject(R.id.ap_pairing_type_image)
    private ImageView typeImage;
    @ViewInject(R.id.ap_pairing_countdown)
    private TextView countdownText;

    private PairingPresenter presenter;
    /**
     * Lives on the fragment instance while its view is rebuilt from the back stack. onPause clears
     * it, so every later initViews passes true to startPairing.
     */
    private boolean firstShow = true;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AddDeviceNavigator.postHideTitleBarEvent();
        return inflater.inflate(R.layout.device_add_ap_pairing, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter stays null if onActivityCreated never ran. hideLoading also stops the
        // animation on destroy.
        if(presenter != null){
            presenter.release();
        }
        hideLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Fragment第一次显示完毕，设置为false
        firstShow = false;
    }

    private void initViews() {
        titleBar.initView(R.drawable.common_title_back, R.drawable.common_title_close, R.string.add_accessory);

        AddDeviceInfo addDeviceInfo = AddDeviceCache.instance().getDeviceInfo();
        typeImage.setImageResource(AddDeviceNavigator.getSmallDeviceIcon(addDeviceInfo.getmClass()));
        // Shows 60S until the presenter sends its first countdown value.
        setRemainingTime(60L);

        presenter = new PairingPresenter(this);
        // Back and close clicks go to the presenter, not to this fragment, so there is no
        // onTitleClick here.
        titleBar.setOnTitleClickListener(presenter);

        presenter.startPairing(!firstShow); // !firstShow代表从其他页面返回的
    }

    @Override
    public void close() {
        // Binds the accessory before popping this screen, whereas showPairFailed pushes a new step
        // on top.
        AddDeviceNavigator.bindAccessoryToDevice();
        getFragmentManager().popBackStack();
    }

    @Override
    public void hideLoading() {
        // The loading image's background must be an AnimationDrawable or the cast throws. A null
        // background skips stopping.
        AnimationDrawable anim = (AnimationDrawable) loadingImage.getBackground();
        if (anim != null) {
            anim.stop();
            loadingImage.clearAnimation();
        }
    }

    @Override
    public void showPairFailed(int errorCode) {
        AddDeviceNavigator.showApPairFailedStep(this, errorCode);
    }

    @Override
    public void showQuitDialog() {
        showDialogWithButtons(getActivity(),
                getResources().getString(R.string.common_cancel),
                getResources().getString(R.string.add_devices_setup_quit),
                getResources().getString(R.string.add_devices_setup_quit_hint),
                new CommonDialog.DialogClickListener() {

                    @Override
                    public void onClick(CommonDialog dialog, int id) {
                        // Confirming binds the accessory and then finishes the whole activity
                        // rather than just this step.
                        AddDeviceNavigator.bindAccessoryToDevice();
                        ApPairingFragment.this.getActivity().finish();
                    }
                });

    }

    @Override
    public void showLoading(String msg) {
        AnimationDrawable anim = (AnimationDrawable) loadingImage.getBackground();
        anim.start();
    }

    @Override
    public void setRemainingTime(long time) {
        // For example 45 shows as "45S".
        countdownText.setText(time + "S");
    }

    @Override
    public void showPairSucceeded(AddApResult addApResult) {
        AddDeviceNavigator.showApPairSucceedStep(this, addApResult);
    }

    @Override
    public void showMessage(String msg) {
        showToastAsync(msg);
    }

    @Override
    public void showResult(String msg, int code) {
        showToast(msg, code);
    }
}
