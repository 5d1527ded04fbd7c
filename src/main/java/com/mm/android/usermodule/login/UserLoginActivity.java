/*
 * Runs the account sign-in screen. It takes a username, a password and an optional server address,
 * asks for coarse location, then calls the account provider's loginWithCredentials with the
 * coordinates. On success, third-party mode (login mode 1) opens the main page with the user's
 * entry URL. Otherwise it posts the user info, records the login time and runs a version check,
 * which leads to the main activity either directly or through an upgrade dialog. showLoadingState
 * disables the login button while a request runs, and the click listener drops taps while the
 * progress bar shows. The server-address field's visibility is a stored preference flag, set by a
 * broadcast and reapplied on each resume.
 */
package com.mm.android.usermodule.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.common.DefaultPermissionCallback;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.error.ErrorMessageResolver;
import com.mm.android.mobilecommon.eventbus.event.user.AppVersionEvent;
import com.mm.android.mobilecommon.eventbus.event.user.ApkDownloadEvent;
import com.mm.android.mobilecommon.eventbus.event.account.FacebookAuthCodeEvent;
import com.mm.android.mobilecommon.eventbus.event.user.LoginSuccessEvent;
import com.mm.android.mobilecommon.eventbus.event.user.UserInfoEvent;
import com.mm.android.mobilecommon.eventbus.event.account.WeiXinAuthCodeEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.BundleUtils;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.utils.LocationUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.utils.UserModuleUtils;
import com.mm.android.usermodule.callback.ApiMessageCallback;
import com.mm.android.usermodule.register.UserVerificationActivity;
import com.mm.android.usermodule.widget.ValidCodeDialogs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/UserModule/activity/UserLoginActivity")
public class UserLoginActivity extends BaseFragmentActivity {

    public static final String TAG = UserLoginActivity.class.getSimpleName();
    private ClearEditText urlEdit, usernameEdit;
    private ClearPasswordEditText passwordEdit;
    private LinearLayout loginButton;
    private TextView registerText, forgetText, errorTip;
    private ImageView backButton, thirdLoginButton;
    private ProgressBar progressBar;
    private AlertDialog upgradeDialog;
    private LinearLayout progressLayout, thirdLoginLayout;
    private PermissionHelper permissionRequester;
    /**
     * isThirdPartyMode is fixed in onCreate; isWeiXinPending stops repeated launches of the WeiXin
     * login and is cleared on resume.
     */
    private boolean isThirdPartyMode, isWeiXinPending;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A visible progress bar means a login or version check is in flight, so every click
            // is ignored until showLoadingState(false) runs.
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            int id = v.getId();
            if (id == R.id.login_login) {
                login();
            } else if (id == R.id.login_register) {
                openRegister();
            } else if (id == R.id.login_forget) {
                openForgetPassword();
            } else if (id == R.id.third_login_btn) {
                // The same button starts the Facebook flow in third-party mode and the WeiXin flow
                // otherwise.
                if (isThirdPartyMode) {
                    loginWithFacebook();
                } else {
                    loginWithWeiXin();
                }
            } else if (id == R.id.title_back) {
                onBackPressed();
            }
        }
    };

    private ClearEditText.TextChangeListener textChangeListener = new ClearEditText.TextChangeListener() {
        @Override
        public void beforeTextChanged(EditText view, CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(EditText view, CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(EditText view, Editable s) {
            // urlEdit is registered with this listener too, but only the username and password
            // fields re-evaluate the login button.
            int id = view.getId();
            if (id == R.id.login_username || id == R.id.login_password) {
                updateLoginButtonState();
            }
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Go or Done from the keyboard logs in only when the button is enabled, which means
            // both fields are non-empty and no request is running.
            if (loginButton.isEnabled() && (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE)) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        INPUT_METHOD_SERVICE);
                // If the input method manager reports inactive, the action is not consumed and no
                // login starts.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    login();
                    return true;
                }
            }
            return false;
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptFacebookAuthCode(FacebookAuthCodeEvent event) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptWeiXinAuthCode(WeiXinAuthCodeEvent event) {
        isWeiXinPending = false;
        throw null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openRegister and openForgetPassword pass to
        // UserVerificationActivity; a successful result from it only hides the error tip. Every
        // other request, and any non-OK result for code 1, goes to the account custom provider's
        // onThirdPartyResult.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            errorTip.setVisibility(View.INVISIBLE);
            Bundle bundle = data.getExtras();
            UniAccountUniversalInfo uniAccountUniversalInfo = (UniAccountUniversalInfo) bundle.getSerializable("USER_VERIFICATION_PARAMETER");
        } else {
            UnifiedApiProviders.getAccountCustomProvider().onThirdPartyResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = getIntent().getExtras();
        // When the launching intent carries a restart-main flag or a push action, back opens the
        // main activity route and finishes, instead of the default back behavior.
        if (BundleUtils.hasRestartMainActivity(bundle) || BundleUtils.hasPushAction(bundle)) {
            ARouter.getInstance().build("/app/activity/MainActivity").navigation();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_login_activity);
        // In third-party mode the provider's current user name and password are saved back through
        // saveLoginInfo before any view is set up.
        isThirdPartyMode = UnifiedApiProviders.getAppProvider().getLoginMode() == 1;
        if (isThirdPartyMode) {
            UnifiedApiProviders.getAppProvider().saveLoginInfo(UnifiedApiProviders.getAppProvider().getUserName(), UnifiedApiProviders.getAppProvider().getPassword());
        }

        // Order matters: initViews and initData use the views bound here, and initData creates
        // permissionRequester before handleTestScript can call login().
        bindViews();
        initViews();
        initData();
    }

    @Override
    protected IntentFilter createIntentFilter() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.mm.android.lcxw.login.IsIpVisable");
        return iFilter;
    }

    @Override
    protected void onActivityReceive(Context context, Intent intent) {
        super.onActivityReceive(context, intent);
        String action = intent.getAction();
        if ("com.mm.android.lcxw.login.IsIpVisable".equals(action)) {
            // A missing extra reads as false and hides the field; the stored value is what
            // refreshServerAddressVisibility reapplies on the next resume.
            boolean visable = intent.getBooleanExtra("IsIpVisable", false);
            if (visable) {
                urlEdit.setVisibility(View.VISIBLE);
            } else {
                urlEdit.setVisibility(View.GONE);
            }
            PreferenceUtils.getInstance(this).putBoolean("IsIpVisable", visable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag on resume lets the user start the WeiXin login again after coming back
        // to this screen.
        isWeiXinPending = false;
        refreshServerAddressVisibility();
    }

    private void bindViews() {
        urlEdit = (ClearEditText) findViewById(R.id.login_url);
        usernameEdit = (ClearEditText) findViewById(R.id.login_username);
        passwordEdit = (ClearPasswordEditText) findViewById(R.id.login_password);
        registerText = (TextView) findViewById(R.id.login_register);
        forgetText = (TextView) findViewById(R.id.login_forget);
        thirdLoginButton = (ImageView) findViewById(R.id.third_login_btn);
        thirdLoginLayout = (LinearLayout) findViewById(R.id.third_login_layout);
        loginButton = (LinearLayout) findViewById(R.id.login_login);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        errorTip = (TextView) findViewById(R.id.login_error_tip);
        backButton = (ImageView) findViewById(R.id.title_back);
        progressLayout = (LinearLayout) findViewById(R.id.progree_layout);
    }

    private void initViews() {
        setupBackButton();
        setupListeners();
        thirdLoginLayout.setVisibility(!UnifiedApiProviders.getFuncControlProvider().isThirdPartyLoginEnabled() ? View.GONE : View.VISIBLE);
        thirdLoginLayout.setVisibility(View.GONE);
    }

    private void refreshServerAddressVisibility() {
        // When the flag is set, the field is filled with the provider's current server address,
        // and saveServerAddress writes it back; blank text is ignored there.
        if (PreferenceUtils.getInstance(this).getBoolean("IsIpVisable"))// 如果可以输入ip
        {
            urlEdit.setVisibility(View.VISIBLE);
            String entryUrl = UnifiedApiProviders.getAppProvider().getServerAddress();
            urlEdit.setText(entryUrl);
            saveServerAddress();
        } else {
            urlEdit.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        usernameEdit.setCopyAble(false);
        passwordEdit.setCopyAble(false);
        usernameEdit.setFilters(new InputFilter[]{new RegexInputFilter("[\\u4e00-\\u9fa5]")});
        passwordEdit.setOnEditorActionListener(editorActionListener);
        // Besides the pattern filter, the password is capped at 32 characters.
        passwordEdit.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
        loginButton.setOnClickListener(clickListener);
        registerText.setOnClickListener(clickListener);
        forgetText.setOnClickListener(clickListener);
        thirdLoginButton.setOnClickListener(clickListener);
        urlEdit.setTextChangeListener(textChangeListener);
        usernameEdit.setTextChangeListener(textChangeListener);
        passwordEdit.setTextChangeListener(textChangeListener);
        // progressLayout's id matches no branch of clickListener, so taps on the overlay are taken
        // and do nothing.
        progressLayout.setOnClickListener(clickListener);
    }

    private void showLoginError(String failureCount) {
        // failureCount is parsed as an int, and null or non-numeric text leaves 0. For example,
        // "1" gives the wrong-credentials text, "3" the use-forget-password hint and "5" or more
        // the locked text. The password field is always cleared.
        int num = 0;
        errorTip.setVisibility(View.VISIBLE);
        String text = "";
        try {
            num = Integer.valueOf(failureCount);
        } catch (Exception e) {
        }

        if (num < 2) {
            text = getString(R.string.user_pwd_login_incorrect_username_or_password);
        } else if (num >= 2 && num < 5) {
            text = getString(R.string.user_pwd_login_get_password_by_forget_pwd_when_login_failed);
        } else {
            text = getString(R.string.user_pwd_login_account_locked);
        }

        passwordEdit.setText("");
        errorTip.setText(text);

    }

    /**
     * 初始化标题行
     */
    private void setupBackButton() {
        // In third-party mode the title back button is hidden and gets no listener; system back
        // still goes through onBackPressed.
        if (isThirdPartyMode) {
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setOnClickListener(clickListener);
        }
    }

    private void initData() {
        permissionRequester = new PermissionHelper(this);
        refreshServerAddressVisibility();
        restoreUserName();
        handleTestScript();
    }

    private void restoreUserName() {
        String userName = UnifiedApiProviders.getAccountProvider().getLastUserName();
        LogUtils.log("devlog", "in UserLoginActivity.initUserName, username:" + userName);
        // Stored names containing "weixin/" or "token/" are not prefilled, so the field stays
        // empty.
        if (userName != null && !userName.contains("weixin/") && !userName.contains("token/"))
            usernameEdit.setText(userName);
    }

    private void handleTestScript() {
        // Runs only when at least one of test_account, test_password or test_host is in the
        // extras. It fills the fields, saves the host and logs in at once. Each extra is cast to
        // String, so an extra of another type throws ClassCastException.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }

        if (getIntent().getExtras().get("test_account") == null && getIntent().getExtras().get("test_password") == null && getIntent().getExtras().get("test_host") == null) {
            return;
        }

        String username = (String) getIntent().getExtras().get("test_account");
        String pwd = (String) getIntent().getExtras().get("test_password");
        String host = (String) getIntent().getExtras().get("test_host");
        LogUtils.log("devlog", "in UserLoginActivity.initScript, username:" + username);
        passwordEdit.setText(pwd);
        usernameEdit.setText(username);
        urlEdit.setText(host);
        saveServerAddress();
        login();
    }

    private void resetSessionState() {
        // Called first in onLoginSuccess, so the push configuration is cleared before any
        // post-login step.
        UnifiedApiProviders.getPushConfigProvider().clearPushConfig();
    }

    private boolean isInputValid() {
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // Checks the untrimmed text, while login() trims both fields before sending them.
        return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
    }

    private void checkUpdate() {
        LogUtils.log(LCConfiguration.VENDOR_NAME, "login:    LoginFragment checkUpdate start:" + System.currentTimeMillis());
        UnifiedApiProviders.getAppProvider().checkVersion(new ApiMessageCallback() {
            // Unless the activity is finishing, the callback ends the loading state. A what of 1
            // carries AppVersionInfo, which is broadcast and then judged by handleVersionCheck;
            // any other result opens the main activity directly.
            @Override
            public void onMessage(Message message) {
                if (isFinishing()) {
                    return;
                }
                showLoadingState(false);
                updateLoginButtonState();
                if (message.what == 1) {
                    final AppVersionInfo info = (AppVersionInfo) message.obj;
                    EventBus.getDefault().post(new AppVersionEvent(info));
                    handleVersionCheck(info);
                } else {
                    openMainActivity();
                }
            }
        });
    }

    private void doLogin(boolean hasLocPermission, final String username, final String pwd, final boolean keepAlive) {
        // Without location permission the array stays {0, 0}, so the login request sends latitude
        // 0 and longitude 0.
        double[] loc = new double[2];
        if (hasLocPermission) {
            loc = LocationUtils.getLocation(this);
        }

        final double lat = loc[0];
        final double lon = loc[1];

        UnifiedApiProviders.getAccountProvider().loginWithCredentials(username, pwd, lat, lon, keepAlive, new ApiMessageCallback() {
            @Override
            public void onMessage(Message message) {
                // The callback can arrive after the activity has been closed; the check skips all
                // UI work in that case.
                if (isFinishing()) {
                    return;
                }
                // On success the loading state is kept, because onLoginSuccess or checkUpdate
                // clears it later. On failure it is cleared at once and message.obj is handled as
                // a BusinessException.
                if (message.what == 1) {
                    onLoginSuccess((UniUserInfo) message.obj);
                } else {
                    showLoadingState(false);
                    updateLoginButtonState();
                    handleLoginError((BusinessException) message.obj);
                }
            }
        });

    }

    private void loginWithPermission(final String username, final String pwd, final boolean keepAlive) {
        DensityUtils.hideKeyboard(this);
        // Both paths log in: onGranted sends the location. When the helper calls
        // shouldSuppressDialog, login proceeds without location and true is returned.
        permissionRequester.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new DefaultPermissionCallback() {
                    @Override
                    public void onGranted() {
                        doLogin(true, username, pwd, keepAlive);
                    }

                    @Override
                    public boolean shouldSuppressDialog() {
                        doLogin(false, username, pwd, keepAlive);
                        return true;
                    }
                }
        );
    }

    private void login() {
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // Loading is shown before the permission request, so clicks stay blocked while the
        // permission prompt is open; keepAlive is always true from this entry point.
        showLoadingState(true);
        loginWithPermission(username, password, true);
    }

    private void showForcedUpgradeDialog(final AppVersionInfo info) {
        // The dialog can't be cancelled by back or an outside tap, so its upgrade button is the
        // only exit. If the layout has no update_forced view, no listener is set.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.NoTitleAppBaseTheme).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(R.layout.user_module_dialog_foreced_upgrade);
        View upgradeButton = dialog.getWindow().findViewById(R.id.update_forced);
        if (upgradeButton != null) {
            upgradeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Posting ApkDownloadEvent hands the APK URL to whatever subscribes to it.
                    // Result 10089 is returned and this screen closes without going through
                    // openMainActivity.
                    showToastById(R.string.app_version_update_start_update);
                    EventBus.getDefault().post(new ApkDownloadEvent(info.getApkUrl()));
                    setResult(10089);
                    finish();
                }
            });
        }
    }

    private void showUpgradeDialog(final AppVersionInfo info) {
        // The message is the update-content label followed by the version's update text.
        StringBuffer message = new StringBuffer();
        message.append(getString(R.string.app_version_update_update_content));
        message.append(info.getUpdateInfo());
        upgradeDialog = new AlertDialog.Builder(this, R.style.NoTitleAppBaseTheme).setTitle(getString(R.string.app_version_update_software_update)).setMessage(message.toString()).setPositiveButton(getString(R.string.app_version_update_update), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons dismiss and continue to openMainActivity; only the update button
                // posts the download event first.
                upgradeDialog.dismiss();
                EventBus.getDefault().post(new ApkDownloadEvent(info.getApkUrl()));
                openMainActivity();
            }
        }).setNegativeButton(getString(R.string.app_version_update_not_update), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                upgradeDialog.dismiss();
                openMainActivity();
            }
        }).create();
        upgradeDialog.setCancelable(false);
        upgradeDialog.setCanceledOnTouchOutside(false);
        upgradeDialog.show();
    }

    private void loginWithFacebook() {
        UnifiedApiProviders.getAccountCustomProvider().loginWithThirdParty(this, "facebook_login");
    }

    private void openForgetPassword() {
        // Register and forget-password both open UserVerificationActivity with request code 1.
        // They use email mode in third-party mode and phone mode otherwise, and differ only in the
        // second argument to buildVerificationType (1 here, 0 for register).
        int mode = isThirdPartyMode ? UserModuleUtils.ACCOUNT_EMAIL : UserModuleUtils.ACCOUNT_PHONE;
        int flags = UserModuleUtils.buildVerificationType(mode, 1);
        UserVerificationActivity.startForResult(this, flags, 1);
    }

    private void openRegister() {
        int mode = isThirdPartyMode ? UserModuleUtils.ACCOUNT_EMAIL : UserModuleUtils.ACCOUNT_PHONE;
        int flags = UserModuleUtils.buildVerificationType(mode, 0);
        UserVerificationActivity.startForResult(this, flags, 1);
    }

    private void loginWithWeiXin() {
        // Returns early while a launch is pending. A provider result of 0 marks a launch as
        // pending; 22002 and 22003 show the not-installed and low-version toasts. Any other result
        // does nothing, and the flag stays clear.
        if (isWeiXinPending) {
            return;
        }
        int result = UnifiedApiProviders.getAccountCustomProvider().loginWithThirdParty(this, "");
        if (result == 0) {
            isWeiXinPending = true;
        } else if (result == 22002) {
            showToastById(R.string.user_third_login_weixin_not_installed);
        } else if (result == 22003) {
            showToastById(R.string.user_third_login_weixin_low_version);
        }
    }

    private void openServiceAddress(UniUserInfo uniUserInfo) {
        // isFirstLogin is true while the stored "first_login" flag reads false; the flag is set
        // right away, so later logins pass false.
        boolean isFirstLogin = !PreferenceUtils.getInstance(this).getBoolean("first_login");

        if (isFirstLogin) {
            PreferenceUtils.getInstance(this).putBoolean("first_login", true);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirstLogin", isFirstLogin);
        bundle.putString("serviceAddressInfo", uniUserInfo.getEntryUrl());
        UnifiedApiProviders.getAppProvider().openMainPage(this, bundle);
    }

    private void openMainActivity() {
        // The provider is told the login is complete before routing. A push action takes
        // precedence and forwards all launch extras to the main activity. With neither a push
        // action nor a restart flag, the screen just returns result 10087 and finishes.
        UnifiedApiProviders.getAppProvider().onLoginComplete();
        Bundle extras = getIntent().getExtras();
        if (BundleUtils.hasPushAction(extras)) {
            ARouter.getInstance().build("/app/activity/MainActivity").with(extras).navigation();
        } else if (BundleUtils.hasRestartMainActivity(extras)) {
            // With no bundle, the main page gets the entry URL of the signed-in user and sets up
            // the session, as after a third-party login.
            UnifiedApiProviders.getAppProvider().openMainPage(this, null);
        }
        EventBus.getDefault().post(new LoginSuccessEvent(""));
        setResult(10087);
        finish();
    }

    private void handleVersionCheck(final AppVersionInfo info) {
        // Result 0 continues straight on, 1 shows the optional upgrade dialog and 2 the forced
        // one. Any other value does nothing and leaves the login screen up, with loading already
        // cleared by checkUpdate.
        int result = UnifiedApiProviders.getAppProvider().getVersionCheckResult(info);
        if (result == 0) {
            openMainActivity();
        } else if (result == 1) {
            showUpgradeDialog(info);
        } else if (result == 2) {
            showForcedUpgradeDialog(info);
        }
    }

    private void onLoginSuccess(UniUserInfo info) {//登陆成功回调
        resetSessionState();
        // Third-party mode clears the loading state here; the other path keeps it until
        // checkUpdate's callback.
        if (isThirdPartyMode) {
            showLoadingState(false);
            updateLoginButtonState();
            openServiceAddress(info);//打开服务地址
        } else {
            EventBus.getDefault().post(new UserInfoEvent(info.getPhone(), String.valueOf(info.getUserId())));//发送用户登陆信息
            UnifiedApiProviders.getMessageProvider().saveLastLoginTime(System.currentTimeMillis());
            checkUpdate();
        }
    }

    private void showLoadingState(boolean value) {
        // The button is only disabled here; after loading ends, updateLoginButtonState re-enables
        // it only if both fields have text.
        progressBar.setVisibility(value ? View.VISIBLE : View.GONE);
        loginButton.setEnabled(!value);
        progressLayout.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    private void updateLoginButtonState() {
        loginButton.setEnabled(isInputValid());
    }

    private void handleLoginError(BusinessException e) {
        // The tip is hidden first. For code 22001 it is shown again with a message picked from the
        // failure count in errorDescription. Code 2026 opens the "Login" valid-code dialog, and
        // any other code shows a toast with the resolved error message.
        errorTip.setVisibility(View.INVISIBLE);
        if (e.errorCode == 22001) {
            showLoginError(e.errorDescription);
        } else if (e.errorCode == 2026) {
            ValidCodeDialogs.show(this, "Login");
        } else {
            showToast2(ErrorMessageResolver.getErrorMessage(e, this));
        }
    }

    private void saveServerAddress() {
        // Blank text after trimming leaves the provider's server address unchanged.
        String url = urlEdit.getText().toString().trim();
        if (url == null || "".equals(url)) {
            return;
        }

        UnifiedApiProviders.getAppProvider().setServerAddress(url);
    }
}
