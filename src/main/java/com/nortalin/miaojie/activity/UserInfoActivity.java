/*
 * Shows the user's profile as three swipeable tabs for personal, identity and asset information,
 * each a fragment in a ViewPager linked to a TabLayout. initView creates the fragments once. The
 * pager adapter serves them from the list by position and takes each tab label from titles at the
 * same position.
 */
package com.nortalin.miaojie.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.nortalin.miaojie.fragment.CapitalFragment;
import com.nortalin.miaojie.fragment.InfoFragment;
import com.nortalin.miaojie.fragment.UserFragment;
import com.nortalin.miaojie.utils.TitleBar;
import com.nortalin.number.R;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity {
	TabLayout sliding_tabs;

	ViewPager vp;

	/**
	 * Must stay the same length and order as fragments, since getPageTitle indexes it with the
	 * pager position.
	 */
	String[] titles = { "个人信息", "身份信息", "资产信息" };// tab的标题
	List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		TitleBar bar = new TitleBar(this);
		bar.setTitle("我的资料", null);
		initView();
	}

	private void initView() {
		sliding_tabs = (TabLayout) findViewById(R.id.sliding_tabs);
		vp = (ViewPager) findViewById(R.id.vp);
		UserFragment userFragment = new UserFragment();
		InfoFragment infoFragment = new InfoFragment();
		CapitalFragment capitalFragment = new CapitalFragment();
		fragments.add(userFragment);
		fragments.add(infoFragment);
		fragments.add(capitalFragment);

		FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];// 设置页面title
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		};
		vp.setAdapter(pagerAdapter);
		// The limit counts pages on each side; with three pages the farthest is two away, so all
		// the fragments stay created while swiping.
		vp.setOffscreenPageLimit(3);
		sliding_tabs.setupWithViewPager(vp);
	}
}
