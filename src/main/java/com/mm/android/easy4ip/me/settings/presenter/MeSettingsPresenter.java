/*
 * Presents the account settings screen, whose Context must itself implement MeSettingsView.
 * loadPushConfig reads the server push configuration into the shared period field and sets the
 * notification switch. A switch click then sends the opposite of the current switch state,
 * together with that period, through the push config provider, and updates the switch only when
 * the request succeeds. Other clicks open activities, a web FAQ page, a mail composer, a router
 * path or the exit confirmation, and onExitConfirmed logs out and clears local data. Every
 * provider result arrives in a ToastMessageHandler callback, where message.what equal to 1 is
 * handled as success.
 */
package com.mm.android.easy4ip.me.settings.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.videoview.Logger2;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.customview.CommonWebViewActivity;
import com.mm.android.easy4ip.me.settings.AboutActivity;
import com.mm.android.easy4ip.me.settings.ExperienceActivity;
import com.mm.android.easy4ip.me.settings.ResetPwdCaptureActivity;
import com.mm.android.easy4ip.me.settings.SettingsActivity;
import com.mm.android.easy4ip.me.settings.view.MeSettingsView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.logic.utility.LocaleAuth;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

public class MeSettingsPresenter extends BaseWindowController {
    private ResultCallback<Integer> msgCallback = new ResultCallback<Integer>() {
        @Override
        public void onResult(Integer errcode) {
            if (errcode == 20000) {
                AbilityHelper.setPhoneIdSend(true);
                applyMsgNotifyConfig();
            } else {
                view.hideLoading();
                view.showSaveError(context.getString(R.string.common_msg_save_cfg_failed), errcode);
            }
        }
    };

    private Context context;
    private MeSettingsView view;

    /**
     * Schedule string of the form "start-end" sent with every switch change. It is set here in the
     * constructor and replaced by the first receive time that loadPushConfig gets from the server.
     */
    private String period;

    public MeSettingsPresenter(Context context) {
        this.context = context;
        // The context is cast to the view, so the Context passed in must implement MeSettingsView
        // or construction throws ClassCastException.
        view = (MeSettingsView) context;

        // Starts as the full day, so until loadPushConfig succeeds a switch click sends
        // "00:00-23:59".
        period = "00:00-23:59";
    }

    /**
     * Sends the toggled push state with the current period. Callers show a loading view first, and
     * every exit path of this method or its callback hides it.
     */
    private void applyMsgNotifyConfig() {
        //点击切换前的状态，如果为开启
        final boolean current = view.isMsgNotifyOn();
        // This fallback is used only when period is null. A stored time such as "08:00-20:00"
        // splits into "08:00" and "20:00" and is rebuilt as the period. An empty stored time gives
        // the full day.
        if (period == null) {
            String msgNotifyTime = AppConfig.getMsgNotifyTime();
            if (!"".equals(msgNotifyTime)) {
                String[] split = msgNotifyTime.split("-");
                String startPeriod = split[0];
                String endPeriod = split[1];
                period = startPeriod + "-" + endPeriod;
                // An equal start and end, such as "08:00-08:00", stops the request and shows a
                // tip. The period field keeps the rebuilt value.
                if (startPeriod.equalsIgnoreCase(endPeriod)) {
                    view.hideLoading();
                    view.showMessage(context.getString(R.string.message_pushconfig_timesettip));
                    return;
                }
            } else {
                period = "00:00-23:59";
            }
        }
        // 处理开关逻辑
        UnifiedApiProviders.getPushConfigProvider().setPushConfig(current ^ true ? 1 : 0 , period, new ToastMessageHandler() {
            @Override
            public void onMessage(Message message) {
                view.hideLoading();
                // The switch and the saved enabled flag change only on success. On failure the
                // switch keeps its old state and the error code from arg1 is shown.
                if (1 == message.what) {
                    view.setMsgNotifyChecked(!current);
                    //保存当前设置状态。
                    UnifiedApiProviders.getPushConfigProvider().setPushEnabled(!current);
                    AbilityHelper.setPhoneIdSend(true);
                } else {
                    Logger2.log("medivh", "in SettingsController.setMsgNotifyConfig, show common_msg_save_cfg_failed:" + message.arg1);
                    view.showSaveError(context.getString(R.string.common_msg_save_cfg_failed), message.arg1);
                }
            }
        });
    }

    /**
     * With no push token the switch is forced off and no request is made. Otherwise the switch
     * follows the server status: status 1 checks it, and any other value unchecks it.
     */
    public void loadPushConfig() {
        String pushToken = CommonHelper.getPushToken();
        if (pushToken.length() == 0) {
            view.setMsgNotifyChecked(false);
            return;
        }
        UnifiedApiProviders.getPushConfigProvider().getPushConfig(new ToastMessageHandler() {
            @Override
            public void onMessage(Message message) {
                if (1 == message.what) {
                    // 先获取消息推送的配置
                    UniPushConfigInfo pushConfigInfo = (UniPushConfigInfo) message.obj;
                    // An empty receive-time list leaves the switch, the period and the enabled
                    // flag as they were.
                    if (pushConfigInfo.getReceiveTime().size() == 0) {
                        // 获取不到配置则不作处理
                        return;
                    }
                    // Only the first receive-time entry is used. It becomes the period for later
                    // switch changes and the text shown in the view.
                    String schedule = pushConfigInfo.getReceiveTime().get(0);
                    int status = pushConfigInfo.getStatus();
                    period = schedule;
                    view.setPeriodText(period);

                    // 判断消息推送是否开启，并保存当前开关状态
                    UnifiedApiProviders.getPushConfigProvider().setPushEnabled(status == 1);
                    if (status == 1) {
                        view.setMsgNotifyChecked(true);
                    }else{
                        view.setMsgNotifyChecked(false);
                    }
                } else if (23029 != message.arg1) {
                    view.showSaveError(context.getString(R.string.common_msg_get_cfg_failed), message.arg1);
                }
            }
        });
    }

    /**
     * The logout request is only issued here. The local logout and cache clearing run at once,
     * without waiting for its callback.
     */
    public void onExitConfirmed() {
        UnifiedApiProviders.getAccountProvider().logout(new ToastMessageHandler() {
            @Override
            public void onMessage(Message message) {

            }
        });
        view.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 200);
        CommonHelper.logoutAndClearCache(context,"");
    }

    /**
     * The base class handles the click first; ids not listed below are ignored.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // With no push token a save-failed message is shown and nothing is sent. Otherwise the
            // saving dialog opened here stays up until the request's callback hides it.
            case R.id.me_settings_msg_right_icon: {// 处理消息开关是否要进行不开放提示
                String pushToken = CommonHelper.getPushToken();
                if (pushToken.length() == 0) {
                    view.showMessage(context.getString(R.string.common_msg_save_cfg_failed));
                } else {
                    view.showSaving(context.getString(R.string.common_msg_save_cfg));
                    applyMsgNotifyConfig();
                }
            }
            break;
            case R.id.me_settings_period_layout: {
                // 消息时间段设置
                view.openPeriodPicker(context, 1);
            }
            break;
            case R.id.me_settings_experience: {
                Intent intent = new Intent(context, ExperienceActivity.class);
                context.startActivity(intent);
            }
            break;
            case R.id.device_settings_invite_user: {
                // Casts the context to SettingsActivity, so this case requires the presenter to
                // have been created by that activity.
                CommonHelper.openInviteUser(((SettingsActivity) context));
            }
            break;
            case R.id.me_settings_reset_pwd: {
                Intent intent = new Intent(context, ResetPwdCaptureActivity.class);
                context.startActivity(intent);
            }
            break;
            case R.id.me_settings_clear_cache: {
                view.clearCache();
            }
            break;
            case R.id.me_settings_faq: {
                Intent intent = new Intent();
                intent.putExtra("WEBTITLE", context.getResources().getString(R.string.me_settings_faq));
                String localeCode = LocaleAuth.getLocaleCode(context);
                AbilityHelper.getServiceAddressInfo();
                // The FAQ address is the account's entry URL followed by the page path and the
                // locale code, for example a locale code of "en" ends the URL with "?lan=en".
                String faqUrl = UnifiedApiProviders.getAccountProvider().getUserInfo().getEntryUrl() + "/viewWeb/FAQ.html?lan=" + localeCode;
                intent.putExtra("URL", faqUrl);
                intent.setClass(context, CommonWebViewActivity.class);
                context.startActivity(intent);
            }
            break;
            case R.id.me_settings_feedback: {

                Intent data = null;
                // Starting a mail intent throws when no app can handle it; the catch turns that
                // into a message instead of a crash.
                try {
                    data = new Intent(Intent.ACTION_SENDTO);
                    data.setData(Uri.parse("mailto:feedback@support.example"));
                    UniUserInfo userInfo = UnifiedApiProviders.getAccountProvider().getUserInfo();
                    String alias = UnifiedApiProviders.getAccountProvider().getUsername();
                    // The subject quotes the username, or the account email when the username is
                    // empty.
                    String userMail = TextUtils.isEmpty(alias) ? userInfo.getEmail() : alias;
                    data.putExtra(Intent.EXTRA_SUBJECT, "The feedback from " + '\"' + userMail + '\"');
                    context.startActivity(data);
                } catch (Exception e) {
                    view.showMessage(context.getString(R.string.me_no_email_detection));
                }
            }
            break;
            case R.id.me_settings_about: {
                Intent intent = new Intent(context, AboutActivity.class);
                context.startActivity(intent);
            }
            break;
            case R.id.me_settings_logout: {// 退出账号，先确认是否开启云录像缓存
                // While a cloud record download is running, a dialog asks first. Its cancel button
                // only closes it, and its quit button leads to the same exit tips as the else
                // branch.
                if ((UnifiedApiProviders.getCloudRecordDownloadProvider() != null) && UnifiedApiProviders.getCloudRecordDownloadProvider().hasRunningTask()) {
                    new AlertDialog2.Builder(context)
                            .setTitle(R.string.mobile_common_download_manager_prepare_logout_cancel_running_task)
                            .setLeftButton(R.string.common_cancel, null)
                            .setRightButton(R.string.download_manager_quit, new AlertDialog2.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(AlertDialog2 alertDialog2, int which, boolean close) {
                                    view.showExitTips(context.getResources().getString(R.string.device_settings_exit_tips));
                                }
                            })
                            .build()
                            .show(((FragmentActivity) context).getSupportFragmentManager(), null);
                } else {
                    view.showExitTips(context.getResources().getString(R.string.device_settings_exit_tips));
                }
            }
            break;

            case R.id.account_safety: {
                ARouter.getInstance().build("/UserModule/activity/AccountSafetyActivity").navigation();
            }
            break;

            case R.id.title_left: {
                view.close();
            }
            break;
        }
    }
}
