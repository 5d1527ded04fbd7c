/*
 * ScanCodePresenter's screen: rescan, torch, and three next-step screens.
 */
package com.mm.android.easy4ip.devices.adddevices.view;

public interface ScanView extends BaseView {
    void toggleTorch();
    void showApGuide();
    void showDeviceSn();
    void showGatewayList();
    boolean isFinished();
    void restartScan();
}
