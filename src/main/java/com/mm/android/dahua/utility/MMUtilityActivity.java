/*
 * Activity that only sets the utility_main layout when created and adds no other behaviour.
 */
package com.mm.android.dahua.utility;

import android.app.Activity;
import android.os.Bundle;

import com.mm.android.ISeeVideoHD.R;

public class MMUtilityActivity extends Activity {

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utility_main);
    }
}
