/*
 * Reports to a PlayStateListener whether the watched text field has any content: non-empty text
 * sets the playing state to true and empty text sets it to false. Only afterTextChanged acts; the
 * other two callbacks do nothing.
 */
package com.mm.android.easy4ip.devices.play.presenter;

import android.text.Editable;
import android.text.TextWatcher;

import com.mm.android.easy4ip.devices.play.contract.PlayStateListener;
import com.mm.android.easy4ip.devices.play.source.CloudPlaySource;
import com.mm.android.easy4ip.devices.play.source.PlayDataMarker;

public class InputWatcher implements TextWatcher {
    private PlayStateListener playControl;
    private PlayDataMarker textFormatter;

    public InputWatcher(PlayStateListener playControl) {
        this.playControl = playControl;
        textFormatter = new CloudPlaySource();
    }

    public void afterTextChanged(Editable s) {
        if (s.length() == 0)
            playControl.setPlayingState(false);
        else
            playControl.setPlayingState(true);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
