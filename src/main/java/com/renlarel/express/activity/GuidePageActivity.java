/*
 * Runs a three-page introduction in a ViewPager with a row of dot indicators. The dot for the
 * current page is disabled and the others are enabled. The inner GuidePagerAdapter attaches and
 * detaches the inflated page views. On the last page it binds the start button and the register
 * text to GuideStartClickListener and GuideRegisterClickListener. Its static helpers let other
 * classes reach the activity, write isFirstIn=false to the AutoLoginInfo preferences, or open
 * NewLoginActivity and finish this activity.
 */
package com.renlarel.express.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.GuideRegisterClickListener;
import unnamed.GuideStartClickListener;

/**
 * 功能导航页面
 */
public class GuidePageActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	private ImageView[] indicators;
	/**
	 * Index of the page whose dot is currently disabled; it starts at 0.
	 */
	private int currentPage;
	private GuidePagerAdapter adapter;
	/**
	 * Also used by the inner adapter's markFirstRunDone, which relies on onCreate having set it.
	 */
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidepage);
		// 设置头部布局不可见
		setHeadVisibility(View.GONE);
		if (preferences == null) {
			preferences = this.getSharedPreferences("AutoLoginInfo",
					MODE_PRIVATE);
		}

		initPager();
		initIndicators();
	}

	private void initPager() {
		LayoutInflater inflater = LayoutInflater.from(this);
		pageViews = new ArrayList<View>();
		// The order of these adds fixes the page indices: 0, 1 and 2, with page 2 holding the
		// start and register controls.
		pageViews.add(inflater.inflate(R.layout.what_new_one, null));
		pageViews.add(inflater.inflate(R.layout.what_new_two, null));
		pageViews.add(inflater.inflate(R.layout.what_new_three, null));
		adapter = new GuidePagerAdapter(pageViews, GuidePageActivity.this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
	}

	private void initIndicators() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll);
		// The R.id.ll layout must hold at least one ImageView child per page, in page order; child
		// i becomes the dot for page i, and a missing child would make the setEnabled call fail.
		indicators = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			indicators[i] = (ImageView) layout.getChildAt(i);
			indicators[i].setEnabled(true);
		}
		currentPage = 0;
		indicators[currentPage].setEnabled(false);
	}

	/**
	 * 选中指示器
	 * 
	 * @param currentPage
	 */
	private void selectIndicator(int currentPage) {
		// Indices outside 0..size-1, such as 3 with three pages, are ignored.
		if (currentPage < 0 || currentPage > pageViews.size() - 1) {
			return;
		}

		// Reselecting the current page changes nothing, so the dots are never both toggled on the
		// same index.
		if (this.currentPage == currentPage) {
			return;
		}
		// Swaps the two states. For example, moving from page 0 to page 2 disables dot 2 and
		// re-enables dot 0.
		indicators[currentPage].setEnabled(false);
		indicators[this.currentPage].setEnabled(true);

		this.currentPage = currentPage;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		selectIndicator(index);
	}

	/**
	 * Non-static inner class, so it can read the enclosing activity's preferences field.
	 */
	public class GuidePagerAdapter extends PagerAdapter {
		private Activity activity;
		private List<View> pageViews;

		public static void finishGuide(GuidePagerAdapter adapter) {
			adapter.markFirstRunDone();
		}

		public static void openLogin(GuidePagerAdapter adapter) {
			adapter.startLoginActivity();
		}

		public static Activity getActivity(GuidePagerAdapter adapter) {
			return adapter.activity;
		}

		public GuidePagerAdapter(List<View> pageViews, Activity activity) {
			super();
			this.pageViews = pageViews;
			this.activity = activity;
		}

		/**
		 * Removes the view by position; this matches instantiateItem, which returns that same view
		 * as the page key.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return pageViews != null ? pageViews.size() : 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position), 0);
			// The last page's controls are looked up through the container once that page is
			// attached. New listeners are bound each time the pager instantiates that page again.
			if (position == (pageViews.size() - 1)) {
				Button button = (Button) container.findViewById(R.id.btn_start);
				button.setOnClickListener(new GuideStartClickListener(this));
				TextView textView = (TextView) container
						.findViewById(R.id.tv_register);
				textView.setOnClickListener(new GuideRegisterClickListener(
						this));
			}
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// A page matches its key only by identity, because instantiateItem returns the page
			// view itself as the key.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * 登录页面
		 */
		private void startLoginActivity() {
			Intent intent = new Intent(activity, NewLoginActivity.class);
			// Uses the launch flags defined by WelcomeActivity. Finishing afterwards takes the
			// guide off the back stack.
			intent.setFlags(WelcomeActivity.launchFlags);
			this.activity.startActivity(intent);
			this.activity.finish();
		}

		/**
		 * 完成第一次引导
		 */
		private void markFirstRunDone() {
			// commit() writes synchronously, so the flag is stored before this call returns.
			preferences.edit().putBoolean("isFirstIn", false).commit();
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

}
