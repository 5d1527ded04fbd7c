package com.mm.android.easy4ip;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.adapter.FragmentTabAdapter;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.easy4ip.alarmsettings.TabChangeListener;
import com.mm.android.easy4ip.alarmsettings.TabSelectListener;
import com.mm.android.easy4ip.devicetab.DeviceTabFragment;
import com.mm.android.easy4ip.metab.MeFragment;
import com.mm.android.easy4ip.me.myprofile.ModifyCountryActivity;
import com.mm.android.easy4ip.services.MultiLoginListenerService;
import com.mm.android.easy4ip.services.ReceivePushMsgService;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.views.MyCustomScrollViewPager;
import com.mm.android.logic.easy4ip.Easy4IpManager;
import com.mm.android.logic.params.ServiceAddressInfo;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.FingerprintDialogHelper;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.messagemodule.util.ForegroundTracker;
import com.mm.android.messagemodule.util.MessageJsonParser;
import com.mm.android.messagemodule.util.MessageManager;
import com.mm.android.messagemodule.ui.activity.MessageCenterFragment;
import com.mm.android.mobilecommon.common.DefaultPermissionCallback;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.DownloadConfig;
import com.mm.android.mobilecommon.eventbus.event.account.ExtrasEvent;
import com.mm.android.mobilecommon.eventbus.event.account.GotoUserLoginEvent;
import com.mm.android.mobilecommon.eventbus.event.account.ReLoginEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.CryptoUtils2;
import com.mm.android.mobilecommon.utils.EventDispatcher;
import com.mm.android.mobilecommon.utils.LocationUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.callback.ApiMessageCallback;
import com.mm.android.usermodule.fingerPrint.FingerprintNavigator;
import com.mm.android.usermodule.utils.UserModuleUtils;
import com.mm.easy4ip.dhcommonlib.p2plogin.P2pLoginManager;
import com.melleno.android.lib.fingerprintidentify.FingerprintIdentify;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import rx.Subscriber;

@Route(path = "/app/activity/MainActivity")
public class MainActivity extends BaseFragmentActivity implements TabSelectListener {
    MyCustomScrollViewPager viewPager;
    LayoutInflater inflater;
    TabChangeListener tabChangeListener;
    private TabHost tabHost = null;

    private MultiLoginConnection loginConnection;

    /**
     * tabClasses, tabTitles and tabIcons are parallel arrays indexed by tab position and must keep
     * the same length and order.
     */
    private Class[] tabClasses = {DeviceTabFragment.class,
            MessageCenterFragment.class, MeFragment.class};
    private int[] tabTitles = {R.string.tab_device_text,
            R.string.tab_message_text, R.string.tab_me_text};
    private int[] tabIcons = {R.drawable.device_tab_selector,
            R.drawable.message_tab_selector, R.drawable.me_tab_selector};

    private ConnectivityReceiver connectivityReceiver;
    Handler handler = new Handler();
    private FingerprintIdentify fingerprintIdentify;
    private UniUserInfo userInfo;

    private PermissionHelper permissionRequest;

    private int REQUEST_USER_CHANGE = 1;
    private int REQUEST_MODIFY_COUNTRY = 2;

    private ImageView messageTabIcon;
    /**
     * Each callback re-reads the count from MessageManager and ignores the emitted value, so
     * completion and errors also refresh the icon.
     */
    private Subscriber<Integer> messageSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {
            updateMessageTabIcon();
        }

        @Override
        public void onError(Throwable e) {
            updateMessageTabIcon();
        }

        @Override
        public void onNext(Integer integer) {
            updateMessageTabIcon();
        }
    };

    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored.
            if (null == intent)
                return;

            String action = intent.getAction();
            if ("logout_by_auth_error".equals(action)) {
                MainActivity.this.showToastRes(R.string.user_login_token_invalid);
                CommonHelper.logoutAndClearCache(MainActivity.this, getResources().getString(R.string.user_login_token_invalid));
            }
        }
    };

    /**
     * Returns true only when the country is empty and a dialog was shown. The dialog can't be
     * cancelled, so one of its two buttons has to continue the startup chain.
     */
    private boolean checkCountry() {
        boolean isDone = false;
        String country = UnifiedApiProviders.getAccountProvider().getUserInfo().getCountry();
        isDone = TextUtils.isEmpty(country);
        if (isDone) {
            AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                    .setMessage(R.string.user_login_improive_country)
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.user_login_improve_now), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.putExtra("countryName", "");
                            intent.setClass(MainActivity.this, ModifyCountryActivity.class);
                            startActivityForResult(intent, REQUEST_MODIFY_COUNTRY);
                        }
                    })
                    .setNegativeButton(R.string.user_login_remind_next, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishStartupDialogs();
                        }
                    })
                    .create();
            // The dialog buttons exist only after show(), so the colouring below has to come after
            // it.
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.common_theme_color));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.common_theme_color));
        }
        return isDone;
    }

    private void checkFingerprint() {
        if (fingerprintIdentify == null) {
            return;
        }

        boolean isOk = fingerprintIdentify.isRegisteredFingerprint();
        if (isOk) {
            gotoAccountSafety();
        } else {
            // Posted to the handler so that navigation happens after the current event has been
            // handled.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FingerprintNavigator.startFingerprintGuide(MainActivity.this, "third");
                }
            });
        }
    }

    private boolean showBindEmailAlert() {
        long accountId = UnifiedApiProviders.getAccountProvider().getUserId();
        // The key is scoped to the account, e.g. user id 42 gives
        // "42IS_NEED_ALERT_BIND_EMAIL_DIALOG". A missing key defaults to true, so a new account is
        // asked.
        String key = accountId + "IS_NEED_ALERT_BIND_EMAIL_DIALOG";
        boolean isNeedAlert = PreferenceUtils.getInstance(this)
                .getBooleanOrDefault(key, true);
        boolean isBind = UnifiedApiProviders.getAccountProvider().needBindEmail();
        if (isNeedAlert && isBind) {
            // The flag is cleared before the dialog is shown, so this account sees the alert at
            // most once, however it is dismissed.
            PreferenceUtils.getInstance(MainActivity.this).putBoolean(key, false);
            showBindEmailDialog();
            return true;
        }
        return false;
    }

    private void clearUnreadMessages() {
        MessageManager.clearUnread();
    }

    private void showBindEmailDialog() {
        new AlertDialog2.Builder(MainActivity.this)
                .setTitle(R.string.user_account_info_please_bind_email_for_normal_use)
                .setLeftButton(R.string.common_button_cancel, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 dialog, int which, boolean isChecked) {
                        if (!checkCountry()) {
                            finishStartupDialogs();
                        }
                    }
                })
                .setRightButton(R.string.user_account_info_bind, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 dialog, int which, boolean isChecked) {
                        int flags = UserModuleUtils.buildVerificationType(UserModuleUtils.ACCOUNT_EMAIL, 3);
                        UserChangeActivity.startForResult(MainActivity.this, flags, REQUEST_USER_CHANGE);
                    }
                })
                .build().show(getSupportFragmentManager(), null);
    }

    private View createTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_main, null);
        ImageView tabImageView = (ImageView) view.findViewById(R.id.tab_img);
        TextView tabTextView = (TextView) view.findViewById(R.id.tab_txt);

        tabTextView.setText(getString(tabTitles[position]));

        // Index 1 matches MessageCenterFragment in tabClasses. This is the only place
        // messageTabIcon gets assigned.
        if (position == 1) {//message 图标
            messageTabIcon = tabImageView;
        }
        tabImageView.setImageResource(tabIcons[position]);
        return view;
    }

    @Override
    public void onTabSelected(int position) {
        // The TabHost and the ViewPager are moved together so the selected tab and the visible
        // page stay in step.
        tabHost.setCurrentTab(position);// 选择对应的TAB
        viewPager.setCurrentItem(position);// 选择对应的Fragment
        CommonHelper.updateTabColors(tabHost, this);
    }

    public void subscribeMessages() {
        UnifiedApiProviders.getMessageProvider().queryUnreadCount(messageSubscriber, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is ignored, so backing out of either screen still moves the startup
        // chain on.
        if (requestCode == REQUEST_USER_CHANGE) {
            if (!checkCountry()) {
                finishStartupDialogs();
            }
        } else if (requestCode == REQUEST_MODIFY_COUNTRY) {
            finishStartupDialogs();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initData();
        // A cold start from a notification arrives here. If the activity already exists,
        // onNewIntent handles it instead.
        handlePushIntent(getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set to true in initData and cleared here for the lifetime of this activity.
        Easy4ipApplication.mainActivityAlive = false;
        // Balances the bindService in initData, which always runs from onCreate.
        unbindService(loginConnection);
        if (null != connectivityReceiver) {
            unregisterReceiver(connectivityReceiver);
        }
        unregisterLogoutReceiver();

        if (messageSubscriber != null) {
            if (!messageSubscriber.isUnsubscribed()) {
                messageSubscriber.unsubscribe();
            }
            messageSubscriber = null;
        }
        UnifiedApiProviders.getMessageProvider().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the task behind other apps instead of finishing, so this activity keeps its
        // service binding and receivers.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageEvent(ArgumentHolder holder) {
        super.onMessageEvent(holder);

        // Returns to the device tab and then posts a refresh request for it.
        if (holder.getText().equals(AppConstant.backToMainDeviceTabAction)) {
            onTabSelected(0);
            EventBus.getDefault().post(new ArgumentHolder(AppConstant.pullDownRefreshAction) {
            });
        } else if (holder.getText().equals("checkFingerprintEnrolled")) {
            checkFingerprint();
        } else if (holder.getText().equals("gotoAccountSafety")) {
            gotoAccountSafety();
        } else if (holder.getText().equals("showSettingAccountTip")) {
            FingerprintDialogHelper.showFingerprintDialog(this, "showSettingAccountTip");
        } else if (holder.getText().equals("iKnow")) {
            checkCountry();
        }
    }

    /**
     * Runs on the main thread because the handlers touch the message tab view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent evt) {
        if (evt instanceof MessageEvent) {
            String action = evt.getCode();
            if ("event_message_unread_change".equals(action)) {
                refreshUnreadMessages();
            } else if ("event_message_pushcenter_unread_change".equals(action)) {
                updateMessageTabIcon();
            } else if ("event_message_new_alarm_message".equals(action)
                    || "event_message_new_personal_message".equals(action)
                    || "event_message_new_system_message".equals(action)
                    || "event_message_new_video_message".equals(action)
                    || "event_message_new_nice_day".equals(action)) {
                String data = (String) ((MessageEvent) evt).getData();
                // Empty data skips the unread increment, and a parse failure leaves the count
                // unchanged. The icon is refreshed in both cases.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        MessageJsonParser jsonMsg = new MessageJsonParser.Builder(data).build();
                        String type = jsonMsg.getMsgType();
                        MessageManager.markUnread(MessageManager.toMsgType(type));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                updateMessageTabIcon();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ExtrasEvent evt) {
        String action = evt.getCode();
        if (ExtrasEvent.SHOW_FINGERPRINT_GUIDE.equals(action)) {
            showSecondaryFingerprint();
        } else if (ExtrasEvent.CHECK_FINGERPRINT_ENROLLED.equals(action)) {
            checkFingerprint();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent() calls see these extras, not the
        // ones from launch.
        setIntent(intent);
        Bundle bundle = intent.getExtras();
        handlePushIntent(bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLogin(ReLoginEvent evt) {
        CommonHelper.logoutAndClearCache(this, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvGotoUserLoginEvt(GotoUserLoginEvent evt) {
        CommonHelper.logoutAndClearCache(this, "");
    }

    private void gotoAccountSafety() {
        UnifiedApiProviders.getAccountProvider().goToAccountSafety(this, true);
    }

    private void handlePushIntent(Bundle bundle) {
        // Extras without "isPush" set to true are ignored, including a null bundle.
        if (null != bundle && bundle.getBoolean("isPush", false)) {
            UniMessageInfo msg = (UniMessageInfo) bundle.getSerializable("message");
            // When talkCallId is set, msg has to be a UniAlarmMessageInfo, because it is cast
            // without a check.
            if (bundle.getBoolean("talkCallId", false)) {
                bundle.getLong("MESSAGE_NOTIFY_TIME");
                if (!LCConfiguration.DISABLE_TALK_CALL) {
                    ((UniAlarmMessageInfo) msg).setAlarmMessageType(UniAlarmMessageType.callEvent.name());
                    if (bundle.getBoolean("fromBack")) {
                        UnifiedApiProviders.getMessageProvider().openMessageFromBackground(msg, bundle.getBoolean("isAp", false));
                    } else {
                        UnifiedApiProviders.getMessageProvider().openMessage(msg, bundle.getBoolean("isAp", false));
                    }
                }
            }
            if (!bundle.getBoolean("talkCallId", false) || LCConfiguration.DISABLE_TALK_CALL) {
                UnifiedApiProviders.getMessageProvider().openMessage(msg, bundle.getBoolean("isAp", false));
            }
            // Call-bell handling depends only on the key being present, not on its value.
            if (bundle.containsKey(UniAlarmMessageType.callBellEvent.name())) {
                ReceivePushMsgService.handleCallBell(bundle);
            }
        }
    }

    private void initData() {
        userInfo = UnifiedApiProviders.getAccountProvider().getUserInfo();
        Easy4ipApplication.mainActivityAlive = true;

        // Only an entry with "splash2Main" set runs the location check. Index 0 of the array is
        // longitude and index 1 is latitude.
        boolean isLogin = getIntent().getBooleanExtra("splash2Main", false);
        if (isLogin) {
            double[] location = LocationUtils.getLocation(this);
            double longitude = location[0];
            double latitude = location[1];
            UnifiedApiProviders.getAccountProvider().checkLocation(longitude, latitude, new ApiMessageCallback() {
                @Override
                public void onMessage(Message msg) {
                    int what = msg.what;
                    Object obj = msg.obj;
                    switch (what) {
                        // For result 1, obj is a Boolean and push is registered only when it is
                        // true. Any other result brings a BusinessException and nothing more is
                        // done.
                        case 1:
                            Boolean isChine = (Boolean) obj;
                            if (isChine.booleanValue()) {
                                UnifiedApiProviders.getPushConfigProvider().registerPush();
                            }
                            break;
                        default:
                            BusinessException e = (BusinessException) obj;
                    }
                }
            });
        }

        String serviceAddressInfo = getIntent().getStringExtra("serviceAddressInfo");
        if (serviceAddressInfo != null) {
            // The address is normalized and saved before login is started.
            serviceAddressInfo = CryptoUtils2.normalizeHostPort(serviceAddressInfo);
            ServiceAddressInfo info = new ServiceAddressInfo();
            info.setAll_Addr(serviceAddressInfo);
            AbilityHelper.saveServiceAddress(info);
            Easy4IpManager.getInstance().login(this, false);
            String pushToken = CommonHelper.getPushToken();
            // With an empty push token, topic subscription and phone-id sending are both skipped.
            if (pushToken.length() > 0) {
                userInfo = UnifiedApiProviders.getAccountProvider().getUserInfo();
                if (userInfo != null) {
                    CommonHelper.subscribePushTopics(userInfo.getPreCountry(), userInfo.getCountry());
                }

                UnifiedApiProviders.getPushConfigProvider().sendPhoneId(new ApiMessageCallback() {
                    @Override
                    public void onMessage(Message msg) {
                        if (1 == msg.what) {
                            // The flag is set only on result 1. Any other result leaves it
                            // unchanged.
                            AbilityHelper.setPhoneIdSend(true);
                        }
                    }
                });
            }
        }

        loginConnection = new MultiLoginConnection();
        Intent intent = new Intent();
        intent.setClass(this, MultiLoginListenerService.class);
        bindService(intent, loginConnection, BIND_AUTO_CREATE);
        tabChangeListener = new TabChangeListener(this);
        inflater = LayoutInflater.from(this);
        // setupTabs() must run before subscribeMessages(), because unread callbacks call
        // updateMessageTabIcon(), which needs messageTabIcon set while the tabs are built.
        setupTabs();//初始化tab
        clearUnreadMessages();
        subscribeMessages();
        checkStartupDialogs();
        registerConnectivityReceiver();
        // From API 29 up, PathUtils.init() runs on its own thread. On older versions it is not
        // called here.
        if (Build.VERSION.SDK_INT >= 29) {
            new InitThread().start();
        }
        getApplication().registerActivityLifecycleCallbacks(ForegroundTracker.getInstance());
        requestNotificationPermission();
    }

    private void registerConnectivityReceiver() {
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.mm.android.easy4ip.NotificationClickReceiver");
        // The notification-click action is delivered only when this app itself sends it: from
        // API 33 by RECEIVER_NOT_EXPORTED, below it by a signature permission that only this app holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(connectivityReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(connectivityReceiver, filter, "com.mm.android.easy4ip.permission.PRIVATE_BROADCAST", null);
        }
        registerLogoutReceiver();
    }

    private void setupTabs() {
        //绑定viewpage
        viewPager = (MyCustomScrollViewPager) findViewById(R.id.pager);
        // A limit equal to the tab count keeps all three fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(tabClasses.length);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(this, tabHost, viewPager, tabChangeListener);
        for (int i = 0, length = tabClasses.length; i < length; i++) {
            // Tab tags are the indexes "0", "1" and "2", matching the positions passed to
            // onTabSelected.
            TabHost.TabSpec tab = tabHost.newTabSpec("" + i).setIndicator(createTabView(i));
            fragmentTabAdapter.addTab(tab, tabClasses[i], null);
        }
        tabHost.getTabWidget().setDividerDrawable(null);
    }

    private void updateNetworkState() {
        if (!NetworkUtils.isActiveNetworkAvailable(this)) {
            P2pLoginManager.getInstance().disconnectAll();
            if (CommonHelper.isAppInBackground(this)) {
                EventDispatcher.postUserStateEvent(false, networkType, "null");
            }
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        String currentNetType = null;

        if (networkInfo != null && networkInfo.isConnected()) {
            P2pLoginManager.getInstance().reconnectAll();
            // 若从wifi切换到非wifi网络（或此前无网络记录且当前不是wifi），则下载变量设置为true
            if (networkType != null ? networkType.equals("WIFI") && !networkInfo.getTypeName().equals("WIFI") : !networkInfo.getTypeName().equals("WIFI")) {
                DownloadConfig.needRefresh = true;
                DownloadConfig.needReload = true;
                DownloadConfig.needResync = true;
            }
            EventDispatcher.postUserStateEvent(true, networkType, networkInfo.getTypeName());
            currentNetType = networkInfo.getTypeName();
        } else {
            EventDispatcher.postUserStateEvent(false, networkType, "null");
        }
        // Stays null whenever no network is connected, so the next non-WIFI connection after an
        // outage counts as "no previous record" and sets the download flags again.
        networkType = currentNetType;
    }

    /**
     * The startup dialogs form one chain that must end in finishStartupDialogs(). The bind-email dialog
     * runs first. Its cancel button, and the result of the bind screen, go on to the country
     * check. The country dialog ends the chain from its own buttons or from onActivityResult. Only
     * when neither dialog is shown does the chain end here.
     */
    private void checkStartupDialogs() {
        if (showBindEmailAlert()) {
            return;
        }
        if (checkCountry()) {
            return;
        }
        finishStartupDialogs();
    }

    private void refreshUnreadMessages() {
        UnifiedApiProviders.getMessageProvider().queryUnreadCount(messageSubscriber, false, true);
    }

    /**
     * Any non-zero count shows the unread icon. Otherwise the normal message icon from tabIcons[1]
     * is restored.
     */
    private void updateMessageTabIcon() {
        if (MessageManager.getUnreadCount() != 0) {
            messageTabIcon.setImageResource(R.drawable.message_tab_unread_selector);
        } else {
            messageTabIcon.setImageResource(tabIcons[1]);
        }
    }

    /**
     * This registration is in-process only, so "logout_by_auth_error" has to be sent through
     * LocalBroadcastManager.
     */
    private void registerLogoutReceiver() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("logout_by_auth_error");
        lbm.registerReceiver(logoutReceiver, filter);
    }

    private void requestOverlayPermission() {
        // The default is true, so the overlay request runs only after false has been stored for
        // this key (a push or notification tap that could not bring the app to the front stores
        // it). On a grant it is stored as true.
        boolean hasBoolean = PreferenceUtils.getInstance(this).getBooleanOrDefault(LCConfiguration.BG_START_PERMISSION_KEY, true);
        if (!hasBoolean) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    permissionRequest.requestPermissions(new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, new DefaultPermissionCallback() {
                        @Override
                        public void onGranted() {
                            PreferenceUtils.getInstance(MainActivity.this).putBoolean(LCConfiguration.BG_START_PERMISSION_KEY, true);
                        }
                    });
                }
            }
        }
    }

    /**
     * permissionRequest is created before any branch, since requestOverlayPermission() uses it.
     * Below API 33 neither permission is requested. From API 33, granting or denying notifications
     * both go on to the overlay check.
     */
    private void requestNotificationPermission() {
        boolean hasBoolean = false;
        permissionRequest = new PermissionHelper(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {
                hasBoolean = true;
            } else {
                hasBoolean = false;
            }
            if (hasBoolean) {
                requestOverlayPermission();
            } else {
                permissionRequest.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, new DefaultPermissionCallback() {
                    @Override
                    public void onGranted() {
                        requestOverlayPermission();
                    }

                    @Override
                    public boolean shouldSuppressDialog() {
                        requestOverlayPermission();
                        return true;
                    }
                });
            }
        }
    }

    private void showSecondaryFingerprint() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FingerprintNavigator.startFingerprintGuide(MainActivity.this, "second");
            }
        });
    }

    private void finishStartupDialogs() {
        UnifiedApiProviders.getMessageProvider().onStartupDialogsFinished();
    }

    private void unregisterLogoutReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
    }

    /**
     * Static, so the last seen network type is shared by every instance of this activity and
     * outlives any single one.
     */
    private static String networkType;

    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                updateNetworkState();
            } else if ("com.mm.android.easy4ip.NotificationClickReceiver".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                handlePushIntent(bundle);
            }
        }
    }

    /**
     * A static class, so the thread holds no reference to the activity.
     */
    static class InitThread extends Thread {
        @Override
        public void run() {
            super.run();
            PathUtils.init();
        }
    }

    /**
     * The callbacks are empty. BIND_AUTO_CREATE keeps MultiLoginListenerService running while this
     * activity stays bound.
     */
    private static class MultiLoginConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
