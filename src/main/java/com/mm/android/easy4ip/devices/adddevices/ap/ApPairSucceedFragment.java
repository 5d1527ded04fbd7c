/*
 * Shows a successful accessory pairing and lets the user rename the accessory before leaving. The
 * AddApResult from newInstance supplies the current name. AddDeviceCache supplies the gateway and
 * device serial numbers used by every rename call and result event. Keeping the name, or closing
 * from the title, posts a successful rename result and finishes the activity. A changed name is
 * sent through the AP provider, and the handler callback posts the real outcome and then finishes.
 * The callback is cancelled and dropped in onDestroy.
 */
package com.mm.android.easy4ip.devices.adddevices.ap;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.AddDevBaseFragment;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.base.CancelableHandler;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.io.UnsupportedEncodingException;

/**
 * 子设备添加成功 UI
 */
public class ApPairSucceedFragment extends AddDevBaseFragment implements View.OnClickListener, CommonTitle.TitleClickListener {

    @ViewInject(R.id.ap_pair_succeed_title)
    private CommonTitle titleBar;

    @ViewInject(R.id.ap_pair_succeed_ap_name)
    private ClearEditText apNameInput;

    @ViewInject(R.id.ap_pair_succeed_ok)
    private TextView okButton;

    @ViewInject(R.id.accessory_gateway_name)
    private TextView gatewayNameText;

    private AddApResult apResult;

    /**
     * Runs when the rename request answers. A msg.what of 1 is posted as success and any other
     * value as failure. The result is posted only while a gateway is cached, and the activity
     * finishes either way.
     */
    private CancelableHandler callback = new ToastMessageHandler() {
        @Override
        public void onMessage(Message msg) {
            ApPairSucceedFragment.this.dismissLoadingDialog();

            Device accessoryGateway = AddDeviceCache.instance().getAccessoryGateway();
            if (accessoryGateway != null) {
                boolean isTrue = 1 == msg.what;
                AddDeviceNavigator.postRenameResult(accessoryGateway.getSN(), AddDeviceCache.instance().getDeviceInfo().getDeviceSN(), isTrue);
            }

            ApPairSucceedFragment.this.quit();
        }
    };

    public static ApPairSucceedFragment newInstance(AddApResult result) {
        ApPairSucceedFragment fragment = new ApPairSucceedFragment();
        Bundle args = new Bundle();
        args.putSerializable("addApResult", result);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AddDeviceNavigator.postHideTitleBarEvent();
        return inflater.inflate(R.layout.device_add_ap_pair_succeed, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设备添加成功页面,点击Title取消按钮显示叉号,整个大界面点击退出按钮只处理添加流程相关事情,不做设置网关名称操作
        titleBar.setVisibleLeft(View.GONE);
        // initView below repeats the right icon and title set by these separate setters, with 0 as
        // its left value.
        titleBar.setTitleRight(R.drawable.common_title_close);
        titleBar.setTitleTextCenter(R.string.add_accessory);
        titleBar.initView(0, R.drawable.common_title_close, R.string.add_accessory);
        titleBar.setOnTitleClickListener(this);

        // Without a result nothing below is set up, so the OK button never gets this fragment as
        // listener and onClick never reads a null apResult.
        apResult = (AddApResult) getArguments().getSerializable("addApResult");
        if (apResult == null) {
            return;
        }
        okButton.setOnClickListener(this);
        Device accessoryGateway = AddDeviceCache.instance().getAccessoryGateway();
        if (accessoryGateway != null) {
            // The prefix string is joined directly to the gateway name. With no cached gateway the
            // label keeps its layout text.
            gatewayNameText.setText(getResources().getString(R.string.add_device_ap_pair_succeed) + accessoryGateway.getDeviceName());
        }

        apNameInput.setFocusable(true);
        apNameInput.setText(apResult.getApName());
        // Re-checks the name after each edit. A blank trimmed name disables OK. Otherwise invalid
        // name characters are stripped and the result is written back with the caret at the end.
        // Writing back fires this watcher again with text that is already filtered, so the strings
        // match on that pass and it stops.
        apNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String inputResult = s.toString().trim();
                if (inputResult.length() == 0) {
                    ClickUtils.setEnabled(false, okButton);
                } else {
                    ClickUtils.setEnabled(true, okButton);
                    //过滤掉名称中的特殊字符
                    String filterResult = StringUtils.removeInvalidNameChars(inputResult);
                    if (!inputResult.equals(filterResult)) {
                        apNameInput.setText(filterResult);
                        apNameInput.setSelection(filterResult.length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public void onTitleClick(final int type) {
        // Type 2 treats closing as keeping the current name: it reports success without sending
        // any rename and finishes.
        if (type == 2) {
            Device accessoryGateway = AddDeviceCache.instance().getAccessoryGateway();
            if (accessoryGateway != null) {
                AddDeviceNavigator.postRenameResult(accessoryGateway.getSN(), AddDeviceCache.instance().getDeviceInfo().getDeviceSN(), true);
            }
            quit();
        }
    }

    private void quit() {
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ap_pair_succeed_ok) {
            // Trimmed before comparing, so added outer spaces alone count as no rename.
            String apName = apNameInput.getText().toString().trim();
            if (apName.equals(apResult.getApName())) { // 没有重命名
                Device accessoryGateway = AddDeviceCache.instance().getAccessoryGateway();
                if (accessoryGateway != null) {
                    AddDeviceNavigator.postRenameResult(accessoryGateway.getSN(), AddDeviceCache.instance().getDeviceInfo().getDeviceSN(), true);
                }
                quit();
            } else {
                try {
                    // The limit counts UTF-8 bytes, not characters. A name of 17 three-byte
                    // characters (51 bytes) is refused, while 50 ASCII letters pass.
                    if (apName.getBytes("utf-8").length > 50) {//最多50个字节
                        showToastRes(R.string.common_over_limit);
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported on the JVM, so this branch only satisfies the
                    // checked exception.
                    e.printStackTrace();
                    return;
                }
                // The loading dialog is dismissed in callback, which also finishes the activity,
                // so after a rename request the screen never returns to editing.
                showLoadingDialog("", false);
                // The trimmed text is read from the field again rather than reusing apName; both
                // hold the same value here.
                UnifiedApiProviders.getApProvider().renameApName(AddDeviceCache.instance().getAccessoryGateway().getSN(),
                        AddDeviceCache.instance().getDeviceInfo().getDeviceSN(), apNameInput.getText().toString().trim(), callback);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending handler before dropping the reference; the null check makes a
        // repeated call do nothing.
        if (callback != null) {
            callback.cancel();
            callback = null;
        }
    }
}
