package com.renlarel.express.auth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.*;
import com.renlarel.express.entity.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.nio.file.*;

import server.StandInServer;
import unnamed.NetDao;
import unnamed.ActivityPresenter;

@RunWith(RobolectricTestRunner.class)
public class AuthFlowTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
		StandInServer.seed(new String(Files.readAllBytes(Paths.get("stubs/host/seed.json")), "UTF-8"));
	}

	static void settle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 100) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	@Before
	public void launched() {
		// BaseActivity sends every screen but the splash and login back to the splash until it ran
		User.NEED_RE_LAUNCH = 1;
	}

	Application app() { return RuntimeEnvironment.getApplication(); }

	Intent next() { return shadowOf(app()).getNextStartedActivity(); }

	@Test
	public void firstRunGuideThenLogin() throws Exception {
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		settle(3500);
		Intent i = next();
		assertEquals(GuidePageActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("顺丰速运", new NetDao(app()).findById(101).getNetName());
		assertFalse(ActivityPresenter.getInstance(app()).getBoolean("firstStart", true));
		GuidePageActivity g = Robolectric.buildActivity(GuidePageActivity.class, i).setup().get();
		android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) g.findViewById(R.id.viewpager);
		vp.setCurrentItem(2);
		settle(300);
		g.findViewById(R.id.btn_start).performClick();
		i = next();
		assertEquals(NewLoginActivity.class.getName(), i.getComponent().getClassName());
		assertFalse(app().getSharedPreferences("AutoLoginInfo", 0).getBoolean("isFirstIn", true));
		NewLoginActivity l = Robolectric.buildActivity(NewLoginActivity.class, i).setup().get();
		((EditText) l.findViewById(R.id.login_edit_userName)).setText("13800138000");
		((EditText) l.findViewById(R.id.login_edit_password)).setText("123456");
		l.findViewById(R.id.login_button_login).performClick();
		settle(1500);
		i = next();
		assertNotNull("toast: " + ShadowToast.getTextOfLatestToast(), i);
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		SharedPreferences al = app().getSharedPreferences("AutoLoginInfo", 0);
		assertTrue(al.getBoolean("autologin", false));
		assertEquals("123456", al.getString("password", ""));
		assertEquals(Long.valueOf(1), User.ID);
		assertEquals(2001, User.COMP_ID);
		assertEquals("顺丰速运", User.NET_NAME);
	}

	@Test
	public void autoLoginGoesToMain() throws Exception {
		app().getSharedPreferences("AutoLoginInfo", 0).edit().putBoolean("isFirstIn", false)
			.putInt("VERSION", 99).putBoolean("autologin", true).putString("username", "13800138000").putString("password", "123456").commit();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		settle(4500);
		Intent i = next();
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
	}

	@Test
	public void wrongPasswordToasts() throws Exception {
		NewLoginActivity l = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		((EditText) l.findViewById(R.id.login_edit_userName)).setText("13800138000");
		((EditText) l.findViewById(R.id.login_edit_password)).setText("bad");
		l.findViewById(R.id.login_button_login).performClick();
		settle(1500);
		assertNull(next());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	String code(String phone, String type) throws Exception {
		java.net.URL u = new java.net.URL(System.getProperty("express.server") + "standin/smsCode?phone=" + phone + "&type=" + type);
		String s = new String(u.openStream().readAllBytes(), "UTF-8");
		return new org.json.JSONObject(s).getString("code");
	}

	@Test
	public void registerFlowToChooseRole() throws Exception {
		Intent start = new Intent(app(), RegisterActivity.class).putExtra("phonenumber", "");
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, start).setup().get();
		((EditText) r.findViewById(R.id.register_et_phoneNum)).setText("13900139000");
		settle(1000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		r.findViewById(R.id.register_button_commit).performClick();
		settle(1500);
		Intent i = next();
		assertEquals(VerifyCodeActivity.class.getName(), i.getComponent().getClassName());
		VerifyCodeActivity v = Robolectric.buildActivity(VerifyCodeActivity.class, i).setup().get();
		assertEquals("验证码已经发送到：13900139000", ((TextView) v.findViewById(R.id.verifycode_textview)).getText().toString());
		((EditText) v.findViewById(R.id.verifycode_edittext)).setText("000000".equals(code("13900139000", "reg")) ? "111111" : "000000");
		v.findViewById(R.id.verifycode_submit).performClick();
		settle(1000);
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		((EditText) v.findViewById(R.id.verifycode_edittext)).setText(code("13900139000", "reg"));
		v.findViewById(R.id.verifycode_submit).performClick();
		settle(1000);
		i = next();
		assertEquals(PasswordActivity.class.getName(), i.getComponent().getClassName());
		PasswordActivity p = Robolectric.buildActivity(PasswordActivity.class, i).setup().get();
		((EditText) p.findViewById(R.id.password_et_password)).setText("abc123");
		((EditText) p.findViewById(R.id.password_et_confirm)).setText("abc123");
		p.findViewById(R.id.password_btn_submit).performClick();
		settle(300);
		assertTrue(r.isFinishing());
		assertTrue(v.isFinishing());
		i = next();
		assertEquals(ChooseRoleActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("abc123", i.getStringExtra("password"));
		assertEquals("13900139000", i.getStringExtra("phonenumber"));
		assertEquals(ChooseRoleActivity.FROM_REGISTER, i.getIntExtra("fromwhere", 0));
	}

	@Test
	public void registeredPhoneShowsDialog() throws Exception {
		Intent start = new Intent(app(), RegisterActivity.class).putExtra("phonenumber", "13800138000");
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, start).setup().get();
		settle(1000);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		assertEquals("该手机号已经注册，是否直接去登录", shadowOf(d).getMessage().toString());
	}

	@Test
	public void findPasswordThenChange() throws Exception {
		StandInServer.seed("{\"members\":[{\"memberId\":3,\"memberPhone\":\"13500135000\",\"password\":\"654321\",\"roleId\":0,\"compId\":2001,\"relationFlag\":1,\"veriFlag\":1}]}");
		Intent start = new Intent(app(), FindPasswordActivityNew.class).putExtra("phonenumber", "13500135000");
		FindPasswordActivityNew f = Robolectric.buildActivity(FindPasswordActivityNew.class, start).setup().get();
		settle(1000);
		f.findViewById(R.id.findpassword_submit).performClick();
		settle(1000);
		Intent i = next();
		assertEquals(VerifyCodeActivity.class.getName(), i.getComponent().getClassName());
		VerifyCodeActivity v = Robolectric.buildActivity(VerifyCodeActivity.class, i).setup().get();
		((EditText) v.findViewById(R.id.verifycode_edittext)).setText(code("13500135000", "findpwd"));
		v.findViewById(R.id.verifycode_submit).performClick();
		settle(1000);
		i = next();
		assertEquals(PasswordActivity.class.getName(), i.getComponent().getClassName());
		PasswordActivity p = Robolectric.buildActivity(PasswordActivity.class, i).setup().get();
		((EditText) p.findViewById(R.id.password_et_password)).setText("newpw1");
		((EditText) p.findViewById(R.id.password_et_confirm)).setText("newpw1");
		p.findViewById(R.id.password_btn_submit).performClick();
		settle(1000);
		assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
		i = next();
		assertEquals(NewLoginActivity.class.getName(), i.getComponent().getClassName());
		NewLoginActivity l = Robolectric.buildActivity(NewLoginActivity.class, i).setup().get();
		((EditText) l.findViewById(R.id.login_edit_userName)).setText("13500135000");
		((EditText) l.findViewById(R.id.login_edit_password)).setText("newpw1");
		l.findViewById(R.id.login_button_login).performClick();
		settle(1500);
		i = next();
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		ChangePasswordActivity c = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		((EditText) c.findViewById(R.id.changepassword_et_oldpassword)).setText("newpw1");
		((EditText) c.findViewById(R.id.changepassword_et_newpassword)).setText("123456");
		c.findViewById(R.id.btn_finish).performClick();
		settle(1000);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("123456", User.LOGIN_PWD);
		assertTrue(c.isFinishing());
	}
}
