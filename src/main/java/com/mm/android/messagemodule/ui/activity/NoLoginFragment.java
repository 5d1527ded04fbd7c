/*
 * Shows a screen whose one button opens the user module's login activity through ARouter with a
 * right-to-left slide, and starts it for a result so the hosting activity is told when login
 * finishes.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.BaseFragment;

public class NoLoginFragment extends BaseFragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_module_fragment_no_login,container,false);
        TextView tvLoginButton = view.findViewById(R.id.tv_login_button);
        tvLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the activity and request code 10086 makes ARouter start the login screen
                // for a result, so the hosting activity, not this fragment, receives the reply
                // under 10086.
                ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").withTransition(R.anim.message_module_slide_in_right, R.anim.message_module_slide_out_left).navigation(getActivity(), 10086);
            }
        });
        return view;
    }
}
