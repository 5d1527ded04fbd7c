/*
 * Hosts the settings screen for PTZ step, capture mode and push time. It wires the title's back
 * button and the three rows to one ConfigClickHandler, which loads the current values, opens a
 * chooser screen for a tapped row, and closes this screen through close(). Chooser results come
 * back in onActivityResult and go to the same handler.
 */
package com.mm.android.easy4ip.me.config;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.me.config.view.ConfigCloseCallback;
import com.mm.android.easy4ip.me.config.presenter.ConfigClickHandler;

public class ConfigActivity extends BaseActivity implements ConfigCloseCallback {
    @ViewInject(R.id.me_function_config_title)
    private CommonTitle title;
    @ViewInject(R.id.ptz_length)
    private TextView ptzLength;
    @ViewInject(R.id.capture_mode)
    private TextView captureMode;
    @ViewInject(R.id.push_length)
    private TextView pushLength;

    private ConfigClickHandler presenter;

    private void initViews() {
        presenter = new ConfigClickHandler(this, this);
        // loadConfig runs before any listener is set, so the item lists are filled before a row
        // can be tapped.
        presenter.loadConfig();
        title.setLeftListener(presenter);
        ptzLength.setOnClickListener(presenter);
        captureMode.setOnClickListener(presenter);
        pushLength.setOnClickListener(presenter);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whatever its request code; the handler ignores codes other
        // than 118.
        presenter.onSpinnerResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.me_function_config);
        super.onCreate(savedInstanceState);
        initViews();
    }
}
