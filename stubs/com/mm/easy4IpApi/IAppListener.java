/*
 * Stand-in for the cloud component (com.mm.easy4IpApi): IAppListener, the progress of a device
 * firmware upgrade run by the component (download then install, in percent), its end or error.
 */
package com.mm.easy4IpApi;

public interface IAppListener {
    /** which: 0 download, 1 install. */
    void onPrgress(int which, int percent);

    void onUpgradeFinshed();

    void onError(int progress, int errCode);
}
