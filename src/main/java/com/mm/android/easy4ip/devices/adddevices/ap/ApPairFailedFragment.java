/*
 * Shows why accessory pairing ended without success and offers two ways out. newInstance passes
 * the result code in the arguments. The code -3232, marked in the code as a search timeout, shows
 * a timeout message and a keep-waiting button. Any other code shows a failure message with the
 * code appended and a restart button. Continue then pops either this screen alone or back through
 * the gateway list entry. Quit and the title close finish the activity, binding the accessory to
 * the device first where the code asks for it.
 */
package com.mm.android.easy4ip.devices.adddevices.ap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.AddDevBaseFragment;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class ApPairFailedFragment extends AddDevBaseFragment implements View.OnClickListener, CommonTitle.TitleClickListener {

    @ViewInject(R.id.ap_pair_failed_title)
    private CommonTitle titleBar;

    @ViewInject(R.id.ap_pair_failed_type_image)
    private ImageView typeImage;

    @ViewInject(R.id.ap_pair_failed_quit)
    private TextView quitButton;
    @ViewInject(R.id.ap_pair_failed_continue)
    private TextView continueButton;

    @ViewInject(R.id.ap_pair_result_error_tip)
    private TextView errorTip;
    @ViewInject(R.id.ap_pair_result_error_image)
    private ImageView errorImage;

    private int addApResult;

    public static ApPairFailedFragment newInstance(int addApResult){
        ApPairFailedFragment fragment = new ApPairFailedFragment();
        Bundle args = new Bundle();
        args.putInt("addApResult", addApResult);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AddDeviceNavigator.postHideTitleBarEvent();
        return inflater.inflate(R.layout.device_add_ap_pair_failed, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        titleBar.initView(0, R.drawable.common_title_close, R.string.add_accessory);
        titleBar.setOnTitleClickListener(this);

        AddDeviceInfo addDeviceInfo = AddDeviceCache.instance().getDeviceInfo();
        typeImage.setImageResource(AddDeviceNavigator.getSmallDeviceIcon(addDeviceInfo.getmClass()));

        // Kept in a field because onClick and onTitleClick also branch on it. A missing argument
        // reads as 0, which counts as a failure code. For example code 5 shows the failure text
        // followed by "(5)".
        addApResult = getArguments().getInt("addApResult");
        if (addApResult != -3232) {//-3232: 搜寻超时
            errorTip.setText(getResources().getString(R.string.add_device_ap_pair_failed) + "(" +addApResult + ")");
            errorImage.setImageResource(R.drawable.adddevice_icon_fail);
            continueButton.setText(getResources().getString(R.string.add_device_ap_pair_restart));
        }else {
            errorTip.setText(getResources().getString(R.string.add_device_ap_pair_timeout));
            errorImage.setImageResource(R.drawable.adddevice_icon_overtime);
            continueButton.setText(getResources().getString(R.string.add_device_ap_keep_waiting));
        }

        quitButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ap_pair_failed_quit:
                // Quit binds the accessory to the device before closing, whatever the result code.
                AddDeviceNavigator.bindAccessoryToDevice();
                getActivity().finish();
                break;
            case R.id.ap_pair_failed_continue:
                if (addApResult == -3232) {//搜寻超时,继续搜寻
                    // On timeout only this entry is popped, returning to the screen beneath it so
                    // the search can go on.
                    getFragmentManager().popBackStack();
                }else { //配对失败,重新开始配对
                    // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named
                    // "GatewayListFragment" is popped along with everything above it.
                    getFragmentManager().popBackStack("GatewayListFragment", 1);
                }
                break;
        }
    }

    @Override
    public void onTitleClick(int type) {
        // Only type 2 is handled. Unlike the quit button, the title close binds the accessory only
        // after a timeout, not after a failure code.
        if (type == 2) {
            if (addApResult == -3232) {
                AddDeviceNavigator.bindAccessoryToDevice();
            }
            getActivity().finish();
        }
    }
}
