package com.renlarel.express.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.renlarel.express.R;
import com.renlarel.express.StandIn;
import com.renlarel.express.ahibernate.model.NetModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.NetDao;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

	@BeforeClass
	public static void backend() {
		StandIn.start("{\"nets\":[{\"netId\":301,\"netName\":\"韵达快递\",\"netNum\":\"YD\",\"compTel\":\"95546\"}]}");
	}

	@Test
	public void firstStartGoesFromWelcomeThroughGuideToLoginAndStoresNets() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
		StandIn.settle(3500);
		Intent guideIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(GuidePageActivity.class.getName(), guideIntent.getComponent().getClassName());
		NetModel net = new NetDao(app).findById(301);
		assertNotNull("the networks are stored locally", net);
		assertEquals("韵达快递", net.getNetName());

		welcome.pause().stop().destroy();
		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, guideIntent).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		StandIn.settle(300);
		guide.findViewById(R.id.btn_start).performClick();
		Intent loginIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(NewLoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		assertTrue(guide.isFinishing());

		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, loginIntent).setup().get();
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_edit_userName).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_button_login).getVisibility());
	}
}
