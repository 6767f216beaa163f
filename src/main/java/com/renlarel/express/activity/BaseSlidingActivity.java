/*
 * Sets up a screen with a sliding side menu: FreeSendSmsFragment fills content_frame and
 * MenuFragmentNew fills menu_frame, then the SlidingMenu is configured. It extends
 * SlidingFragmentActivity, not BaseActivity, so it gets none of that class's title bar, receiver
 * or ActivityStack handling.
 */
package com.renlarel.express.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.FreeSendSmsFragment;
import com.renlarel.express.activity.fragment.MenuFragmentNew;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseSlidingActivity extends SlidingFragmentActivity{

	SlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSlidingLayout();
	}
	private void initSlidingLayout() {
		// The transaction is begun before the layouts are set, but its replacements are applied
		// only after commit below, once both frame layouts have been set.
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		setContentView(R.layout.content_frame);
		transaction.replace(R.id.content_frame, new FreeSendSmsFragment());// 主内容
		a(R.layout.menu_frame);
		// set the Menu layout
		transaction.replace(R.id.menu_frame, new MenuFragmentNew());// menu内容
		transaction.commit();
		// customize the SlidingMenu：位置、阴影、拖动与渐变
		slidingMenu = a();
		slidingMenu.d(0);
		slidingMenu.m(R.drawable.shadow);
		slidingMenu.n(R.drawable.shadow);
		slidingMenu.e(0);
		slidingMenu.g(true);
		slidingMenu.b(0.4f);
		slidingMenu.a(0.0f);
		slidingMenu.k(0);
	}

}
