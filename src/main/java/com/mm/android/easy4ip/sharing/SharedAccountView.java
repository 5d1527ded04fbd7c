/*
 * Callbacks for the cached list, the freshly loaded list and an error message.
 */
package com.mm.android.easy4ip.sharing;

public interface SharedAccountView<T> {

    void onCachedAccounts(T dataSet);

    void onAccountsLoaded(T dataSet);

    void onError(String message);
}
