/*
 * Declares one operation that stores a token keyed by a device id.
 */
package com.mm.android.easy4ip.sharing;

public interface EncryptedStore {

    void save(String deviceId, String deviceToken);
}
