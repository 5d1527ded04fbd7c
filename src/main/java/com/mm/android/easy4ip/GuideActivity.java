/*
 * Shows four inflated guide pages in a ViewPager through a simple list-backed adapter. A login
 * button on each page hands off to the app provider's login screen and closes this activity. The
 * page-change callbacks are registered but do nothing.
 */
package com.mm.android.easy4ip;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * finish removes the guide from the back stack, so returning from login does not show it
	 * again.
	 */
	private  void goToLogin() {
		Bundle bundle = new Bundle();
        UnifiedApiProviders.getAppProvider().startLogin(this, bundle);
        finish();
	}
    private class LoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            goToLogin();
        }
    }




	private void initGuidePages() {
        LayoutInflater inflater = LayoutInflater.from(GuideActivity.this);
        List<View> views = new ArrayList<View>();
        View one = inflater.inflate(R.layout.guide_new_one, null);
        View two = inflater.inflate(R.layout.guide_new_two, null);
        View three = inflater.inflate(R.layout.guide_new_three, null);
        View four = inflater.inflate(R.layout.guide_new_four, null);
        views.add(one);
        views.add(two);
        views.add(three);
        views.add(four);
        // Each page layout has its own button id, so each button is looked up on its own view.
        one.findViewById(R.id.guide_one_login).setOnClickListener(new LoginClickListener());
        two.findViewById(R.id.guide_two_login).setOnClickListener(new LoginClickListener());
        three.findViewById(R.id.guide_three_login).setOnClickListener(new LoginClickListener());
        four.findViewById(R.id.guide_four_login).setOnClickListener(new LoginClickListener());
        ViewPager vp = (ViewPager) findViewById(R.id.guide_viewpager);
        vp.setAdapter(new GuidePagerAdapter(views, GuideActivity.this));
        vp.setOnPageChangeListener(GuideActivity.this);
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
		
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

	@Override
	public void onPageSelected(int i) {
		
	}

	/**
	 * Holds the page list by reference; the Activity argument is not kept.
	 */
	static class GuidePagerAdapter extends PagerAdapter {
        private List<View> views;

        GuidePagerAdapter(List<View> views, Activity context) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return this.views == null ? 0 : this.views.size();
        }

        @Override
        public Object instantiateItem(View container, int pos) {
            // Inserts at index 0 and returns the view itself as the page key, which
            // isViewFromObject matches by identity.
            if (container instanceof ViewPager) {
                ((ViewPager) container).addView(this.views.get(pos), 0);
            }
            return this.views.get(pos);
        }

        @Override
        public void destroyItem(View container, int pos, Object view) {
            ((ViewPager) container).removeView(this.views.get(pos));
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guide);
		initGuidePages();

	}

	
	// Activity onKeyDown事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Passes every key to the default handling unchanged.
		return super.onKeyDown(keyCode, event);
	}
	
}
