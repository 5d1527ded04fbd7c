/*
 * Loads the list of accounts a device is shared with and hands it to an attached view. Network and
 * database work are posted to a BackgroundHandler, while view callbacks go through a Handler bound
 * to the constructing thread. fetchSharedAccounts caches a successful result in the database and
 * delivers it. On failure it shows the cached rows and then reports the error.
 */
package com.mm.android.easy4ip.sharing;

import android.os.Handler;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.Easy4ipApplication;
import com.mm.android.easy4ip.share.BackgroundHandler;
import com.mm.android.logic.db.DbCacheManager;
import com.mm.android.logic.db.SharedAccount;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.LinkedList;
import java.util.List;

public class SharedAccountPresenter {

    String deviceId;
    BackgroundHandler shareManager = BackgroundHandler.create();
    /**
     * Binds to the Looper of the thread that creates the presenter; Android throws if that thread
     * has none.
     */
    Handler handler = new Handler();

    /**
     * Set when a fetch fails, so that the error is shown only after the cached list arrives; it is
     * then cleared.
     */
    boolean hasPendingError;
    SharedAccountView<List<SharedAccount>> view;

    public SharedAccountPresenter(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Deletes this device's cached rows before inserting, so that accounts no longer returned do
     * not stay in the cache.
     */
    private void saveSharedAccounts(final List<SharedAccount> accounts) {

        DbCacheManager.getInstance().deleteSharedAccountsBySN(deviceId);
        DbCacheManager.getInstance().insertAll(accounts);
    }

    private void notifyAccountsLoaded(final List<SharedAccount> accounts) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each posted callback rereads view, so calling detachView before it runs drops
                // the result.
                if (view != null) {
                    view.onAccountsLoaded(accounts);
                }
            }
        });
    }

    private void notifyLoadFailed() {

        final String message = Easy4ipApplication.getInstance().getResources()
                .getString(R.string.device_settings_share_list_fail);

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onError(message);
                }
            }
        });
    }

    private void parseShareResponse(final String json) {

        LinkedList<SharedAccount> accounts = new LinkedList<>();

        int result = DeviceJsonParser.parseSharedAccounts(json, deviceId, accounts);

        // Any result other than 20000 falls back to the cache.
        if (result != 20000) {
            loadAccountsFromDb();
            hasPendingError = true;
        } else {
            saveSharedAccounts(accounts);
            notifyAccountsLoaded(accounts);
        }
    }

    public void setView(SharedAccountView<List<SharedAccount>> view) {
        this.view = view;
    }

    public void cancelRequests() {
        shareManager.cancelAll();
    }

    public void loadAccountsFromDb() {

        shareManager.post(new Runnable() {

            @Override
            public void run() {

                final List<SharedAccount> accounts = DbCacheManager.getInstance().getSharedAccounts(deviceId);
                handler.post(new Runnable() {

                    @Override
                    public void run() {

                        // A local copy gives the null test and both calls the same reference.
                        final SharedAccountView<List<SharedAccount>> currentView = view;
                        if (currentView == null) return;

                        currentView.onCachedAccounts(accounts);

                        // A failed fetch is reported after the cached list is shown
                        if (hasPendingError) {
                            hasPendingError = false;
                            notifyLoadFailed();
                        }
                    }
                });
            }
        });
    }

    public void fetchSharedAccounts() {
        shareManager.post(new Runnable() {

            @Override
            public void run() {
                String response = Easy4IpComponentApi.instance().GetDeviceShare(deviceId);
                parseShareResponse(response);
            }
        });
    }

    public void detachView() {
        view = null;
    }
}
