/*
 * Sets the first password when encryption is turned on for the device named by devSN, on top of
 * BasePasswordFragment's entry and validation. onSubmit runs SetRecordCryptKey on a background
 * thread. On result 20000 it caches the password in memory and saves it encrypted for the device
 * and its channels. The UI then shows the opened toast, sets RESULT_OK and finishes; any other
 * code shows the failed toast and keeps the screen.
 */
package com.mm.android.easy4ip.devices.setting.view.encryption;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.helper.RxSchedulers;
import com.mm.android.logic.task2.CloudPasswordCache;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import rx.Observable;
import rx.Subscriber;

public class SetPasswordFragment extends BasePasswordFragment {
    @Override
    public int getTitleResId() {
        return R.string.register_set_password;
    }


    @Override
    public void onSubmit() {

        showLoadingById(R.string.common_msg_wait, false);

        // Read on the calling thread before the hand-off; getPassword returns the same trimmed
        // text that passed validation.
        final String deviceSn = getDeviceSn();
        final String password = getPassword();
        RxSchedulers.subscribeOnNewThread(new ResultCallback<Integer>() {
                                              @Override
                                              public void onResult(Integer integer) {


                                                  dismissLoadingDialog();
                                                  if (integer == 20000) {
                                                      showToastRes(R.string.common_open_success);
                                                      // RESULT_OK is set only on success, so a caller that
                                                      // started this activity for a result can tell
                                                      // whether encryption was turned on. Leaving any
                                                      // other way keeps the default canceled result.
                                                      getActivity().setResult(Activity.RESULT_OK);
                                                      getActivity().finish();
                                                  } else {
                                                      showToastWithDuration(R.string.common_open_failed, integer);
                                                  }
                                              }
                                          },
                new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(Subscriber<? super Integer> subscriber) {
                        int result = DeviceJsonParser.parseResultCode(Easy4IpComponentApi.instance().SetRecordCryptKey(deviceSn, password));

                        if (result == 20000) {
                            // Cache the new password and store it encrypted locally
                            String sessionId = UnifiedApiProviders.getAccountProvider().getSessionId();
                            // Without a session id or password, the cache and database updates are
                            // skipped, yet the success code still reaches the UI callback.
                            if (sessionId != null && sessionId.length() != 0 && password != null && password.length() != 0) {
                                CloudPasswordCache.getInstance().setCloudPassword(deviceSn, password);
                                // The same AesEncrypt256 value, built from the session id and
                                // password, is written for the device and then for its channels.
                                DeviceManager.getInstance().setPassword(Easy4IpComponentApi.instance().AesEncrypt256(sessionId, password), 1, deviceSn);
                                DeviceManager.getInstance().updateChannelPassword(Easy4IpComponentApi.instance().AesEncrypt256(sessionId, password), 1, deviceSn);
                            }
                        }
                        subscriber.onNext(result);

                    }
                });
    }

    @Override
    public void handleBack() {
        // Back always finishes the activity, whatever the back stack holds.
        getActivity().finish();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
