/*
 * Shows the shared single edit-text layout; initViews sets nothing up, so this screen adds no
 * listeners or logic beyond BaseActivity.
 */
package com.mm.android.easy4ip.me.myprofile;

import android.os.Bundle;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;

public class ModifyNameActivity extends BaseActivity
{
    private void initViews()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_edit_text_layout);
        super.onCreate(savedInstanceState);

        initViews();
    }


}
