/*
 * Asks the server once whether this app version needs an upgrade and, if so, shows a system-level
 * dialog that points to the app store. onCreate builds a request with the OS and the installed
 * version name on a new thread, hands the server's reply to the main thread, and there parses it
 * and decides whether to show the dialog. The service stops itself when no dialog is shown or when
 * the dialog is dismissed. For a forced upgrade it also stops right after the store is opened, and
 * the process exits.
 */
package com.mm.android.easy4ip.services;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.view.Window;
import android.view.WindowManager;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.parser.ResponseParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.timer.StoreNavigator;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CheckUpgradeService extends Service {
    public CheckUpgradeService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A start-only service; clients cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Observable.create(new Observable.OnSubscribe<String>(){
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Fallback sent as ClientVer if the package lookup fails.
                String ver = "2.10.000";
                //获取版本号
                try {
                    ver = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("ClientOS","Android");
                    object.put("ClientVer",ver);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String result = Easy4IpComponentApi.instance().GetUpgradeInfo(object.toString());
                // Only onNext is emitted, and the subscriber below acts on that single value.
                subscriber.onNext(result);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>(){
                    @Override
                    public void call(final String s) {
                        int result = ResponseParser.parseResult(s);
                        boolean dialogShown = false;
                        // Any other result code, a missing or non-integer Upgrade field, or
                        // malformed JSON leaves dialogShown false, so the service stops at the
                        // end.
                        if (result == 20000){
                            try {
                                JSONObject object = new JSONObject(s);
                                final int upgradeType = object.getInt("Upgrade");
                                // 0 表示无需升级
                                if (upgradeType != 0){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(CheckUpgradeService.this, 5);
                                    builder.setTitle(CheckUpgradeService.this.getResources().getString(R.string.common_msg_tip));
                                    builder.setMessage(R.string.app_upgrade_hint);

                                    // 1 表示强制升级
                                    if (upgradeType == 1) {
                                        builder.setCancelable(false);
                                    } else {
                                        builder.setCancelable(true);
                                    }
                                    // 更新
                                    builder.setPositiveButton(CheckUpgradeService.this.getResources().getString(R.string.app_upgrade_goto_market), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // 到市场
                                            StoreNavigator.goToMarket(getApplication());

                                            if (upgradeType == 1) {
                                                // A forced upgrade gives no way back into the app:
                                                // the process exits right after the store is opened.
                                                stopSelf();
                                                System.exit(0);
                                            }
                                        }
                                    });
                                    // 展示Dialog
                                    final android.app.AlertDialog dialog = builder.create();
                                    Window window = dialog.getWindow();
                                    // With no window the dialog is never shown, and the service
                                    // stops below.
                                    if (window != null) {
                                        // A service has no activity window, so the dialog needs an
                                        // overlay window type. Android O and later require
                                        // TYPE_APPLICATION_OVERLAY, while earlier versions use
                                        // TYPE_SYSTEM_ALERT.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                                        } else {
                                            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                        }
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface d) {
                                                // Any dismissal, by the button or by cancelling,
                                                // ends the service.
                                                stopSelf();
                                            }
                                        });
                                        dialog.show();
                                        dialogShown = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!dialogShown) {
                            stopSelf();
                        }
                    }
                });
    }
}
