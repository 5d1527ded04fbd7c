/*
 * Runs on the UI thread after a download. A share opens the chooser through shareImage, and any
 * exception from it is printed and dropped. A plain save reports success to the callback.
 */
package com.mm.android.playmodule.imagealarm;

class SaveResultRunnable implements Runnable {

    final SaveImageRunnable saver;

    SaveResultRunnable(SaveImageRunnable saver) {

        this.saver = saver;
    }

    @Override
    public void run() {
        if (saver.share) {
            try {
                saver.fragment.shareImage(saver.filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (saver.callback != null) {
                saver.callback.onSuccess();
            }
        }
    }

}
