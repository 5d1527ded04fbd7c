/*
 * Extends Presenter, so implementers also carry all of its methods, and adds a status setter and a
 * confirm callback.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.mobilecommon.base.mvp.Presenter;

public interface ConfigView extends Presenter {

    void setStatus(int status);

    void onConfirm();
}
