/*
 * Lets the user pick the "main" or "extra1" stream for a device and saves the choice through a
 * StreamTypePresenter. The factory calls setDeviceSn, bindActivity and setStreamType before
 * initView. bindActivity builds the presenter from the serial held at that moment and attaches the
 * activity as its TimeTableView. Choosing either button saves and dismisses; cancel only
 * dismisses.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.presenter.StreamTypePresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.TimeTableView;

public class StreamTypePopWindow extends BasePopWindow {
    private String streamType;
    private String deviceSn;
    private Activity activity;
    private StreamTypePresenter streamPresenter;

    public StreamTypePopWindow(View view, int width, int height) {
        super(view, width, height);
    }

    @Override
    public void initView(final Activity context) {
        View contentView = getContentView();

        final RadioButton mainRb = (RadioButton) contentView.findViewById(R.id.main_stream_rb);
        final RadioButton extraRb = (RadioButton) contentView.findViewById(R.id.sub_stream_rb);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.cancel);

        // Any other value, including null, leaves the buttons as the layout inflated them.
        if ("main".equals(streamType)) {
            mainRb.setChecked(true);
            extraRb.setChecked(false);
        } else if ("extra1".equals(streamType)) {
            mainRb.setChecked(false);
            extraRb.setChecked(true);
        }

        mainRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainRb.setChecked(true);
                // streamPresenter exists only after bindActivity; a click before that throws a
                // NullPointerException.
                streamPresenter.saveStreamType("main");
                dismiss();
            }
        });

        extraRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extraRb.setChecked(true);
                streamPresenter.saveStreamType("extra1");
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
        // deviceSn must already be set: the presenter receives its value here, and later
        // setDeviceSn calls do not reach it.
        streamPresenter = new StreamTypePresenter(activity, deviceSn);
        streamPresenter.setView((TimeTableView) this.activity);
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }
}
