/*
 * Unlocks a door by handing the user name and password to the SaaS provider with a 45 s timeout,
 * from a BusinessRunnable bound to the caller's Handler. The Boolean response goes back as what 1
 * when a handler was given. A BusinessException from the provider skips the post.
 */
package com.mm.android.easy4ipbridgemodule;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.os.Handler;

import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.device.DoorLockProvider;

@Route(path = "/apiModule/provider/DoorLockProvider")
public class DeviceCheckBridge implements DoorLockProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public void unlockDoor(final String userName, final String password, final Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean response = UnifiedApiProviders.getSaasProvider().unlockDoor(userName, password, 45 * 1000);
                if (handler != null) {
                    handler.obtainMessage(1, response).sendToTarget();
                }
            }
        };
    }
}
