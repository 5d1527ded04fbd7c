/*
 * Links a TabHost and a ViewPager through one list of tabs. Each addTab gives the tab an empty
 * placeholder view and records which fragment class and arguments build that page. The constructor
 * installs this adapter on the pager and sets the given tab-change listener; no code here moves
 * the pager when a tab changes. getItem reuses a fragment already held by the activity's fragment
 * manager under the pager's tag before creating a new one.
 */
package com.mm.android.common.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mm.android.common.baseclass.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * fragment切换adapter.<br/>
 * 
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

	private ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	private TabHost tabHost;
	private ViewPager viewPager;
	private BaseFragmentActivity activity;

	public FragmentTabAdapter(BaseFragmentActivity activity, TabHost tabHost, ViewPager pager,
			OnTabChangeListener listener) {
		super(activity.getSupportFragmentManager());
		this.activity = activity;
		this.viewPager = pager;
		this.tabHost = tabHost;
		viewPager.setAdapter(this);
		tabHost.setOnTabChangedListener(listener);
	}

	/**
	 * Tabs are appended, so the order of addTab calls sets both the tab order and the page index.
	 * notifyDataSetChanged lets the pager pick up the new count.
	 */
	public void addTab(TabSpec spec, Class<?> clss, Bundle args) {
		spec.setContent(new DummyTabFactory(activity));
		String tag = spec.getTag();

		TabInfo info = new TabInfo(tag, clss, args);
		tabs.add(info);
		tabHost.addTab(spec);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Fragment getItem(int pos) {
		TabInfo info = tabs.get(pos);
		// The tag follows the "android:switcher:<pager id>:<position>" form that
		// FragmentPagerAdapter gives the fragments it adds, so pager id 5 and page 1 give
		// "android:switcher:5:1".
		String name = "android:switcher:" + viewPager.getId() + ":" + pos;
		Fragment f = activity.getSupportFragmentManager().findFragmentByTag(name);
		if (null == f) {
			f = Fragment.instantiate(activity, info.fragmentClass.getName(), info.args);
		}
		return f;
	}

	/**
	 * TabHost needs content for every tab, so this factory returns an empty view with zero minimum
	 * size while the actual page is shown in the ViewPager.
	 */
	static class DummyTabFactory implements TabContentFactory {
		private final Context context;

		public DummyTabFactory(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}

	}

	/**
	 * Per-tab record that getItem reads for the fragment class and its arguments.
	 */
	private class TabInfo {
		private String tag;
		private Class<?> fragmentClass;
		private Bundle args;

		public TabInfo(String tag, Class<?> fragmentClass, Bundle args) {
			this.tag = tag;
			this.fragmentClass = fragmentClass;
			this.args = args;
		}
	}
}
