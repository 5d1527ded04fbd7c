/*
 * Extends MotionDetectView with period selection and deletion by list position and a validity
 * check that returns a String.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface ExtendedMotionView extends MotionDetectView {

    void selectPeriod(int pos);

    void deletePeriod(int pos);

    String checkPeriodValidity();
}
