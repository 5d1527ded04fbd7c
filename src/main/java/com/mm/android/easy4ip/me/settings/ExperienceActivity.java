/*
 * Shows the user-experience setting page and passes clicks on its title back button and its
 * checkbox to a SimpleBackPresenter, which finishes the page through the ClearableView close
 * callback.
 */
package com.mm.android.easy4ip.me.settings;

import android.os.Bundle;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.me.settings.presenter.SimpleBackPresenter;
import com.mm.android.easy4ip.me.settings.view.ClearableView;

/**
 * User experience setting page. The presenter handles both the back button and the checkbox.
 */
public class ExperienceActivity extends BaseActivity implements ClearableView {
    private SimpleBackPresenter presenter;
    @ViewInject(R.id.me_settings_user_experience_checkbox)
    private View checkbox;
    @ViewInject(R.id.me_settings_user_experience_title)
    private CommonTitle titleBar;

    private void initViews() {
        // The activity fills both presenter arguments, and the presenter closes the page through
        // it.
        this.presenter = new SimpleBackPresenter(this, this);

        this.titleBar.setLeftListener(this.presenter);
        this.checkbox.setOnClickListener(this.presenter);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initViews runs after both because it uses
        // the injected views.
        setContentView(R.layout.me_settings_user_experience);
        super.onCreate(savedInstanceState);
        initViews();
    }
}
