/*
 * Activity that shows the utility_main layout and fills the options menu from the utility_main
 * menu resource, returning true so the menu is displayed.
 */
package com.mm.android.dhproxy.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.mm.android.ISeeVideoHD.R;

public class MainActivity extends Activity {


    @Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
        setContentView(R.layout.utility_main);

    }


    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // 加载配置菜单
        getMenuInflater().inflate(R.menu.utility_main, menu);
        return true;
    }

}
