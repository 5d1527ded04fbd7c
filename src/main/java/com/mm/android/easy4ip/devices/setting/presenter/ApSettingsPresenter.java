/*
 * Drives the settings page of an AP under a parent device. View clicks close the page, ask for
 * delete confirmation, or open the linkage, protection and cloud-upgrade screens with both serial
 * numbers in a Bundle. Deletion and upgrade queries go through the AP provider and report back on
 * CancelableHandler callbacks that update the OptionView. loadUpgradeInfo must run before the
 * upgrade item does anything, since it fills upgradeInfo. Its follow-up progress query fills
 * upgradeStatus and upgradePercent for the upgrade screen. release cancels both stored handlers,
 * and upgrade replies after that are ignored.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.easy4ip.devices.setting.view.CloudUpgradeActivity;
import com.mm.android.easy4ip.devices.setting.view.contract.OptionView;
import com.mm.android.easy4ip.devices.setting.view.linkagevideo.LinkageCameraActivity;
import com.mm.android.easy4ip.devices.setting.view.protectionconfig.ProtectionConfigActivity;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.mobilecommon.base.CancelableHandler;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeProgressInfo;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import org.greenrobot.eventbus.EventBus;

public class ApSettingsPresenter extends BaseWindowController implements CommonDialog.DialogClickListener {
	private Context context;
	private OptionView view;
	/**
	 * devSN names the parent device and apSN the AP. Both are sent with every provider call and
	 * every bundle built here.
	 */
	private String devSN;
	private String apSN;
	/**
	 * upgradeInfo stays null until a status-1 upgrade reply arrives. Null status and percent mean
	 * no progress reply has come yet; empty strings mean the progress query failed.
	 */
	private UpgradeInfo upgradeInfo;
	private String upgradeStatus;
	private String upgradePercent;
	
	public ApSettingsPresenter(Context context, OptionView view, String devSN, String apSN) {
		this.context = context;
		this.view = view;
		this.apSN = apSN;
		this.devSN = devSN;
	}

	/**
	 * Any click this dialog listener receives starts the deletion, because which is not read. The
	 * loading dialog stays open until deleteCallback runs.
	 */
	@Override
	public void onClick(CommonDialog dialog, int which) {
		this.view.showLoadingDialog("", false);
			UnifiedApiProviders.getApProvider().deleteAp(devSN, apSN, this.deleteCallback);
	}

	/**
	 * what == 1 marks success: the app returns to the main activity, other screens learn of the
	 * deletion through the EventBus event, and this page closes. On failure, msg.arg1 is passed to
	 * the toast together with the failure text.
	 */
	private CancelableHandler deleteCallback = new CancelableHandler() {
		@Override
		public void onMessage(Message msg) {
			ApSettingsPresenter.this.view.dismissLoadingDialog();
			if (1 == msg.what) {
				CommonHelper.openMainActivity(context);
				EventBus.getDefault().post(new MessageEvent("event_message_device_deleted"));
				view.showToastRes(R.string.device_setting_delete_success);
				ApSettingsPresenter.this.view.closePage();
			} else {
				ApSettingsPresenter.this.view.showToastWithDuration(R.string.device_setting_delete_failed, msg.arg1);
			}
		}
	};

	/**
	 * Answers the progress query, which loadUpgradeInfo sends only when a newer version exists, so
	 * the item is marked available whatever the reply. A successful reply with a null object keeps
	 * the nulls that loadUpgradeInfo set; a failed reply stores empty strings.
	 */
	private CancelableHandler upgradeCallback = new CancelableHandler() {
		@Override
		public void onMessage(Message msg) {
			view.setNewVersionAvailable(true);

			if (1 == msg.what) {
				UpgradeProgressInfo updateInfo = (UpgradeProgressInfo) msg.obj;
				if (updateInfo != null) {
					upgradeStatus = updateInfo.getUpgradeStatus();
					upgradePercent = String.valueOf(updateInfo.getUpgradePercent());
				}
			} else {
				upgradeStatus = "";
				upgradePercent = "";
			}

		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
    		case R.id.title_left:
    			this.view.closePage();
    			return;
    		case R.id.device_settings_delete_ap:
                this.view.confirmDelete(v.getId());
    			return;
			case R.id.device_settings_ap_cover_layout:
				view.openApInfo(201);
				return;
			case R.id.device_settings_linkage_camera:
				Bundle bundle = new Bundle();
				bundle.putString("apSN", apSN);
				bundle.putString("devSN", devSN);
				CommonHelper.startActivityWithBundle(context, LinkageCameraActivity.class, bundle);
				return;
			case R.id.device_settings_ap_cloud_upgrade_rl:
				// The item does nothing until loadUpgradeInfo has stored a status-1 reply, so
				// status and percent travel only together with that info.
				if (upgradeInfo == null) return;
				bundle = new Bundle();
				bundle.putString("devSN", devSN);
				bundle.putString("apSN", apSN);
				bundle.putSerializable("deviecVersion", upgradeInfo);
				bundle.putString("upgradeStatus", upgradeStatus);
				bundle.putString("upgradePercent", upgradePercent);
                CommonHelper.startActivityWithBundle(context, CloudUpgradeActivity.class, bundle);
				return;
			case R.id.device_settings_protection_config:
				bundle = new Bundle();
				bundle.putString("apSN", apSN);
				bundle.putString("devSN", devSN);
				CommonHelper.startActivityWithBundle(context, ProtectionConfigActivity.class, bundle);
				return;
		}

	}

	/**
	 * Cancels and drops both stored handlers; call it when the page goes away. Deleting after this
	 * passes a null callback to the provider.
	 */
	public void release() {
		if (this.deleteCallback != null) {
			this.deleteCallback.cancel();
			this.deleteCallback = null;
		}
		if (this.upgradeCallback != null) {
			this.upgradeCallback.cancel();
			this.upgradeCallback = null;
		}
	}
	
	public void loadUpgradeInfo() {
		// Both serial numbers are required. The three fields are cleared first so that a reply
		// which never arrives leaves the upgrade item inert instead of showing older data.
		if (TextUtils.isEmpty(this.devSN) || TextUtils.isEmpty(this.apSN)) return;
		upgradeInfo = null;
		upgradeStatus = null;
		upgradePercent = null;

		UnifiedApiProviders.getApProvider().getApUpgradeInfo(devSN, apSN, new CancelableHandler() {

			@Override
			public void onMessage(Message msg) {
				// A null upgradeCallback means release has already run, so this reply is dropped
				// without touching the view.
				if (upgradeCallback == null) return;
				if (1 == msg.what && msg.obj != null) {
					UpgradeInfo devInfo = (UpgradeInfo) msg.obj;
					// Only status 1 stores the info. Any other status, a failed call or a null
					// object leaves upgradeInfo null and the item unchanged.
					if (devInfo.getStatus() == 1 ) {
						upgradeInfo = devInfo;
						// Versions are compared part by part, numerically. An empty version, or an
						// upgrade version not greater than the current one, disables the item.
						// Otherwise the upgrade progress is fetched.
						if (TextUtils.isEmpty(devInfo.getUpgradeVersion()) || TextUtils.isEmpty(devInfo.getCurrentVersion()) || CloudUpgradeActivity.compareVersions(devInfo.getUpgradeVersion(), devInfo.getCurrentVersion()) <= 0) {
							view.setNewVersionAvailable(false);
						} else {
							UnifiedApiProviders.getApProvider().getApUpgradeProgress(devSN, apSN, upgradeCallback);
						}
					}
				}

			}
		});
	}
}
