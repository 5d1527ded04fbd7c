package com.mm.android.usermodule.fingerPrint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mm.android.usermodule.R;

/**
 * The tip FingerprintIdentifyActivity shows while the sensor waits: the fingerprint icon above the
 * text the subclass names.
 */
public abstract class FingerprintTipBase extends Fragment {

    abstract String getTipText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_module_fingerprint_tip, container, false);
        ((TextView) view.findViewById(R.id.fingerprint_tip_text)).setText(getTipText());
        return view;
    }
}
