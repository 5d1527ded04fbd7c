/*
 * Asks whether a third-party bell is electronic or mechanical and binds it through a
 * ThirdPartyBellPresenter. The constructor builds that presenter from the activity, its
 * DeviceManageView and the bell serial. The choice is tracked with the views' selected state, not
 * the radio checked state. Each button's handler selects itself and deselects the other, and
 * confirm reads isSelected to pick the type.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.presenter.ThirdPartyBellPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.DeviceManageView;

public class ThirdPartyBellPopWindow extends BasePopWindow {
    private String bellSn;
    private ThirdPartyBellPresenter bellPresenter;

    public ThirdPartyBellPopWindow(View view, int width, int height, Activity activity, DeviceManageView manageView, String bellSn) {
        super(view, width, height);
        this.bellPresenter = new ThirdPartyBellPresenter(activity, manageView, bellSn);
        this.bellSn = bellSn;
    }

    @Override
    public void initView(final Activity context) {
        View contentView = getContentView();

        final RadioButton rbElectronic = (RadioButton) contentView.findViewById(R.id.electronic_bell_rb);
        final RadioButton rbMechanical = (RadioButton) contentView.findViewById(R.id.mechanical_bell_rb);
        Button btnConfirm = (Button) contentView.findViewById(R.id.third_party_bell_confirm_btn);

        rbElectronic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected state is separate from the checked state, so each handler clears the
                // other button's flag itself to keep exactly one selected.
                rbElectronic.setSelected(true);
                rbMechanical.setSelected(false);
            }
        });

        rbMechanical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbMechanical.setSelected(true);
                rbElectronic.setSelected(false);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mechanical maps to 1 and electronic to 2. With neither selected nothing is
                // bound, but the popup still closes.
                int bellType = 0;
                if (rbMechanical.isSelected()) {
                    bellType = 1;
                    // The serial passed here is the same one the presenter was built with in the
                    // constructor.
                    bellPresenter.bindDevice(bellSn, bellType);
                } else if (rbElectronic.isSelected()) {
                    bellType = 2;
                    bellPresenter.bindDevice(bellSn, bellType);
                }

                dismiss();
            }
        });
    }
}
