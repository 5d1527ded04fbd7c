/*
 * Shows the app's About page: a VersionPresenter fills in the version text and handles clicks on
 * the icon, the title bar's left button and the version line, calling back setInfoText and close
 * through InfoView.
 */
package com.mm.android.easy4ip.me.settings;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.me.settings.presenter.VersionPresenter;
import com.mm.android.easy4ip.me.settings.view.InfoView;

public class AboutActivity extends BaseActivity implements InfoView {
    @ViewInject(R.id.me_settings_about_icon)
    private ImageView iconView;
    @ViewInject(R.id.me_settings_about_title)
    private CommonTitle titleBar;
    @ViewInject(R.id.me_settings_about_version)
    private TextView versionText;

    private VersionPresenter presenter;

    private void initViews() {
        this.presenter = new VersionPresenter(this, this);

        // The version is requested before the listeners are attached; setInfoText puts the
        // localized label straight in front of the version string, with nothing added between
        // them.
        this.presenter.showAppVersion();
        this.iconView.setOnClickListener(this.presenter);
        this.titleBar.setLeftListener(this.presenter);
        this.versionText.setOnClickListener(this.presenter);
    }

    @Override
    public void setInfoText(String version) {
        this.versionText.setText(getString(R.string.me_settings_about_version_code) + version);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initViews runs last because it dereferences
        // the injected view fields.
        setContentView(R.layout.me_settings_about);
        super.onCreate(savedInstanceState);
        initViews();
    }
}
