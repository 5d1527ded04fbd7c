/*
 * Verifies the account owner with an emailed code before letting them reset a device's password.
 * initView runs from onActivityCreated: it reads the device serial from the arguments and the
 * account email, shows the email tip, and wires the Send text, the Next button and the code input.
 * Send posts an email-code request on a background thread and, on result 20000, starts a resend
 * countdown. Next checks the entered code and, on 20000, opens ModifyPasswordFragment for the same
 * serial on top of this one. failCount tracks wrong codes, and the countdown timer is cancelled on
 * detach.
 */
package com.mm.android.easy4ip.devices.setting.view.encryption;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.common.helper.RxSchedulers;
import com.mm.android.easy4ip.share.helper.ResendCountDownTimer;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;
import com.mm.easy4ip.dhcommonlib.json.GsonHolder;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 忘记密码
 */
public class ForgetPasswordFragment extends BaseFragment implements View.OnClickListener, CommonTitle.TitleClickListener {
    private TextView countDownText;
    private CommonTitle titleBar;
    private TextView tipText;
    private ClearEditText codeInput;
    private Button nextButton;
    private String email;
    private String deviceSn;
    /**
     * A new timer is created on each successful send; onDetach cancels the latest one.
     */
    private ResendCountDownTimer countDownTimer;
    /**
     * Countdown length in seconds; startCountDown turns 60 into a 60000 ms timer ticking every
     * 1000 ms.
     */
    private int countDownSeconds = 60;
    /**
     * Wrong-code count since the last successful send; it is reset to 0 whenever a code is sent.
     */
    private int failCount = 0;

    private ResultCallback<String> sendCodeCallback = new ResultCallback<String>() {
        @Override
        public void onResult(String s) {


            // The wait dialog opened in onClick is closed first, so every outcome clears it,
            // including an unparseable reply.
            dismissLoadingDialog();
            BaseResponse response = GsonHolder.fromJson(s, BaseResponse.class);
            // A reply that GsonHolder cannot parse into BaseResponse is reported as a network
            // failure and starts no countdown.
            if (response == null) {
                showToastRes(R.string.user_register_network_unavailable);
                return;
            }

            int result = response.getResult();
            switch (result) {
                // Only 20000 counts as sent; any other result shows the network toast, with the
                // result code as the second argument.
                case 20000:
                    failCount = 0;
                    showToastRes(R.string.user_register_look_email);
                    startCountDown(countDownSeconds);
                    break;
                default:
                    showToastWithDuration(R.string.user_register_network_unavailable, result);
                    break;
            }
        }
    };


    /**
     * Builds the check request with Type 2, the same type used when sending the code, and runs
     * EmailCodeCheck in the background. The parsed result code goes to verifyCodeCallback through
     * onNext.
     */
    private void verifyEmailCode(final String email, final String code) {
        RxSchedulers.subscribeOnNewThread(verifyCodeCallback, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Email", email);
                    jsonObject.put("Type", 2);
                    jsonObject.put("Code", code);
                } catch (JSONException e) {
                    // A JSONException is only logged; the request is still sent with whatever
                    // fields were set.
                    e.printStackTrace();
                }
                String respond = Easy4IpComponentApi.instance().EmailCodeCheck(jsonObject.toString());
                BaseResponse baseResponse = GsonHolder.fromJson(respond, BaseResponse.class);
                // An unparseable reply is signalled through onError rather than as a result code.
                if (baseResponse == null) {
                    subscriber.onError(new Throwable());
                    return;
                }
                subscriber.onNext(baseResponse.getResult());
            }
        });
    }

    private ResultCallback<Integer> verifyCodeCallback = new ResultCallback<Integer>() {
        @Override
        public void onResult(Integer integer) {


            dismissLoadingDialog();
            // 20000 moves on to the new-password screen. 40220 counts a wrong code, 40219 shows
            // the invalid-code toast, and any other code shows the connection-failed toast.
            if (integer == 20000) {
                openModifyPasswordFragment();
            } else if (integer == 40220) {
                failCount++;
                // From the fifth wrong code on, the maximum-reached toast replaces the plain
                // incorrect toast. For example, failCount 4 becomes 5 and shows the maximum
                // message. Verification is not blocked here; only the message changes.
                if (failCount >= 5) {
                    // 错误超过5次
                    showToastRes(R.string.user_register_code_incorrect_maximum);
                } else {
                    showToastRes(R.string.user_register_verification_incorrect);
                }
            } else if (integer == 40219) {
                showToastRes(R.string.user_register_code_invalid);
            } else {
                showToastWithDuration(R.string.common_connect_failed, integer);
            }
        }
    };

    private void initView() {
        titleBar.initView(R.drawable.common_title_back, 0, R.string.common_forget_password);
        // Only the back action, type 0, is handled in onTitleClick.
        titleBar.setOnTitleClickListener(this);

        Bundle args = getArguments();
        // Each early return below leaves Send and Next without click listeners, so the screen can
        // neither send nor verify without arguments, a serial and an account email.
        if (args == null) {
            return;
        }
        deviceSn = args.getString("devSN");
        if (TextUtils.isEmpty(deviceSn)) {
            return;
        }



        email = UnifiedApiProviders.getAccountProvider().getEmail();
        if (TextUtils.isEmpty(email)) {
            return;
        }
        // The email passes through StringUtils.maskAccount before it is put into the tip text.
        String emailTip = getResources().getString(R.string.common_email_valid_code_send, StringUtils.maskAccount(email));
        tipText.setText(emailTip);
        countDownText.setText(R.string.common_send);
        countDownText.setTextColor(getResources().getColor(R.color.device_add_text_blue));
        countDownText.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty code enables Next; the code is not trimmed or length-checked
                // before verification.
                nextButton.setEnabled(s.toString().length() > 0);
            }
        });
    }

    private void sendEmailCode(final String email) {
        // The language is read from the fragment's context here, before the work leaves this
        // thread, and the captured string goes into the request.
        final String language = getContext().getResources().getConfiguration().locale.getLanguage();
        RxSchedulers.subscribeOnNewThread(sendCodeCallback, new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Email", email);
                    jsonObject.put("Type", 2);
                    jsonObject.put("Lang", language);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw response string is passed on unparsed; sendCodeCallback does the
                // parsing.
                subscriber.onNext(Easy4IpComponentApi.instance().UserEmailCheck(jsonObject.toString()));
            }
        });
    }

    private void openModifyPasswordFragment() {
        Fragment modifyPasswordFragment = new ModifyPasswordFragment();
        Bundle args = new Bundle();
        args.putString("devSN", deviceSn);
        modifyPasswordFragment.setArguments(args);

        // This fragment is hidden rather than replaced, so popping the back stack from
        // ModifyPasswordFragment shows it again as it was.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out)
                .hide(this)
                .add(R.id.comment, modifyPasswordFragment)
                .addToBackStack(null)
                .commit();
    }

    public void startCountDown(int seconds) {
        countDownTimer = new ResendCountDownTimer(getActivity(), countDownText, seconds * 1000, 1000L);
        countDownTimer.start();
    }

    @Override
    public void onTitleClick(int type) {
        switch (type) {
            case 0:
                // Back from this screen finishes the whole activity instead of popping the back
                // stack.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onClick(View v) {
        // Both actions show the wait dialog, which the matching callback dismisses when the result
        // arrives.
        switch (v.getId()) {
            case R.id.register_code_count_down:
                showLoadingById(R.string.common_msg_wait, false);
                sendEmailCode(email);
                break;
            case R.id.register_code_next:
                showLoadingById(R.string.common_msg_wait, false);
                verifyEmailCode(email, codeInput.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the countdown so it no longer updates countDownText after the fragment leaves its
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound here and wired later in initView, which runs from onActivityCreated.
        View contentView = inflater.inflate(R.layout.encryption_step_code, container, false);
        titleBar = (CommonTitle) contentView.findViewById(R.id.encryption_title);
        tipText = (TextView) contentView.findViewById(R.id.encryption_tip);
        countDownText = (TextView) contentView.findViewById(R.id.register_code_count_down);
        codeInput = (ClearEditText) contentView.findViewById(R.id.register_code);
        nextButton = (Button) contentView.findViewById(R.id.register_code_next);
        return contentView;
    }
}
