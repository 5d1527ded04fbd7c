/*
 * Runs on the UI thread after a failed download and reports the failure through the saver's
 * callback, if one is set.
 */
package com.mm.android.playmodule.imagealarm;

class SaveFailRunnable implements Runnable {

    final SaveImageRunnable saver;

    SaveFailRunnable(SaveImageRunnable saver) {

        this.saver = saver;
    }

    @Override
    public void run() {
        if (saver.callback != null) {
            saver.callback.onFailure();
        }
    }

}
