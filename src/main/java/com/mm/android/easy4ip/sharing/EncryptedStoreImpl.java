/*
 * Saves the token under the device id encrypted with the app's encryption key, not under the plain
 * id.
 */
package com.mm.android.easy4ip.sharing;

import com.mm.android.logic.db.DeviceManager;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;

public class EncryptedStoreImpl implements EncryptedStore {

    @Override
    public void save(String deviceId, String deviceToken) {

        String localCCode = UnifiedApiProviders.getAppProvider().getEncryptKey();
        // Without a key, nothing is saved.
        if (localCCode == null || localCCode.length() == 0) {
            return;
        }

        // A null or empty id also saves nothing.
        if (deviceId != null && deviceId.length() != 0) {
            deviceId = Easy4IpComponentApi.instance().AesEncrypt256(localCCode, deviceId);
            DeviceManager.getInstance().setPassword(deviceId, 1, deviceToken);
        }
    }
}
