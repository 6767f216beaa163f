/*
 * Drives the login, first-run, registration, code, password-reset and password-change screens end
 * to end under Robolectric against StandInServer, which is started and seeded once per class. Each
 * test builds an activity, types into its fields, clicks, and calls settle so background requests
 * can answer and main-looper callbacks can run. It then reads the next started intent, the latest
 * toast or dialog, the saved "AutoLoginInfo" preferences, the static User fields or the server's
 * store. Seeds added by one test stay in the shared server, and User's static fields carry over
 * between tests, so each test uses its own phone numbers.
 */
package com.renlarel.express.auth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.nio.file.*;

import server.StandInServer;
import com.renlarel.express.station.StationFlowTest;
import unnamed.NetDao;
import unnamed.ActivityPresenter;

@RunWith(RobolectricTestRunner.class)
public class AuthFlowTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// The server is started before seeding, and it stays up for every test in the class.
		StandInServer.start();
		// Reads the seed file relative to the working directory, so the tests must run from the
		// module root. Later tests add members and stations to this data with their own seed
		// calls.
		StandInServer.seed(new String(Files.readAllBytes(Paths.get("stubs/host/seed.json")), "UTF-8"));
	}

	/**
	 * Runs ceil(ms/100) rounds, and each round sleeps 30 ms of real time and then advances the
	 * main looper by 100 ms. For example, settle(1500) gives 15 rounds, about 450 ms of wall time
	 * for network threads and 1500 ms of looper time. Any ms of 0 or less runs no rounds.
	 */
	static void settle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 100) {
			// The real sleep gives off-main-thread work such as HTTP calls a chance to post its
			// result before the looper is advanced.
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	@Before
	public void launched() {
		// BaseActivity sends every screen but the splash and login back to the splash until it ran
		User.NEED_RE_LAUNCH = 1;
	}

	/**
	 * Every screen, preference file and started-activity record in these tests goes through this
	 * single Robolectric application.
	 */
	Application app() { return RuntimeEnvironment.getApplication(); }

	/**
	 * Each call takes the oldest started intent off the application's queue, so calls must follow
	 * the order the screens were started. When nothing was started it yields null, which
	 * wrongPasswordToasts relies on.
	 */
	Intent next() { return shadowOf(app()).getNextStartedActivity(); }

	@Test
	public void firstRunGuideThenLogin() throws Exception {
		// No preferences are set, so the welcome screen treats this as a first run.
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// This waits longer than the welcome delay. In the same time the network table is filled
		// and "firstStart" is cleared, as the next asserts show.
		settle(3500);
		Intent i = next();
		assertEquals(GuidePageActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("顺丰速运", new NetDao(app()).findById(101).getNetName());
		assertFalse(ActivityPresenter.getInstance(app()).getBoolean("firstStart", true));
		GuidePageActivity g = Robolectric.buildActivity(GuidePageActivity.class, i).setup().get();
		android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) g.findViewById(R.id.viewpager);
		// The start button is clicked only after moving to page index 2, the last of the three
		// pages.
		vp.setCurrentItem(2);
		settle(300);
		// Leaving the guide records isFirstIn=false, so a later launch skips the guide.
		g.findViewById(R.id.btn_start).performClick();
		i = next();
		assertEquals(NewLoginActivity.class.getName(), i.getComponent().getClassName());
		assertFalse(app().getSharedPreferences("AutoLoginInfo", 0).getBoolean("isFirstIn", true));
		NewLoginActivity l = Robolectric.buildActivity(NewLoginActivity.class, i).setup().get();
		((EditText) l.findViewById(R.id.login_edit_userName)).setText("13800138000");
		((EditText) l.findViewById(R.id.login_edit_password)).setText("12345 6 "); // blanks are dropped as typed
		// The typed blanks are filtered, so the field holds six characters.
		assertEquals("123456", ((EditText) l.findViewById(R.id.login_edit_password)).getText().toString());
		((EditText) l.findViewById(R.id.login_edit_password)).setText("123456");
		l.findViewById(R.id.login_button_login).performClick();
		settle(1500);
		i = next();
		// The latest toast goes into the failure message, so a failed login shows why no screen
		// opened.
		assertNotNull("toast: " + ShadowToast.getTextOfLatestToast(), i);
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		SharedPreferences al = app().getSharedPreferences("AutoLoginInfo", 0);
		// A successful login turns auto-login on and saves the typed password, which the next test
		// relies on.
		assertTrue(al.getBoolean("autologin", false));
		assertEquals("123456", al.getString("password", ""));
		// The seeded member's ID, company ID and network name come back into User's static fields.
		assertEquals(Long.valueOf(1), User.ID);
		assertEquals(2001, User.COMP_ID);
		assertEquals("顺丰速运", User.NET_NAME);
	}

	@Test
	public void autoLoginGoesToMain() throws Exception {
		// These preferences bypass the guide and enable auto-login with the seeded member's valid
		// credentials.
		app().getSharedPreferences("AutoLoginInfo", 0).edit().putBoolean("isFirstIn", false)
			.putInt("VERSION", 99).putBoolean("autologin", true).putString("username", "13800138000").putString("password", "123456").commit();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// This waits longer than the first-run case, leaving room for the auto-login request after
		// the welcome delay.
		settle(4500);
		Intent i = next();
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		// a saved password that no longer holds: back to the login screen, auto-login off
		app().getSharedPreferences("AutoLoginInfo", 0).edit().putString("password", "stale1").commit();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		settle(4500);
		assertEquals(NewLoginActivity.class.getName(), next().getComponent().getClassName());
		// A failed auto-login clears the flag, so the next launch does not retry it.
		assertFalse(app().getSharedPreferences("AutoLoginInfo", 0).getBoolean("autologin", true));
	}

	@Test
	public void wrongPasswordToasts() throws Exception {
		// The login screen opens directly, which works because launched() has already marked the
		// app as launched.
		NewLoginActivity l = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		((EditText) l.findViewById(R.id.login_edit_userName)).setText("13800138000");
		((EditText) l.findViewById(R.id.login_edit_password)).setText("bad");
		l.findViewById(R.id.login_button_login).performClick();
		settle(1500);
		// No screen was started, so the failed login stays on the login screen.
		assertNull(next());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// station binding refused: asked to choose again; "否" goes on to the main screen
		StandInServer.seed("{\"members\":[{\"memberId\":4,\"memberPhone\":\"13600136000\",\"password\":\"123456\",\"roleId\":0,\"compId\":2001,\"relationFlag\":2}]}");
		((EditText) l.findViewById(R.id.login_edit_userName)).setText("13600136000");
		((EditText) l.findViewById(R.id.login_edit_password)).setText("123456");
		l.findViewById(R.id.login_button_login).performClick();
		settle(1500);
		// The dialog's message is compared with the app's own string resource, not with a literal.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(l.getString(R.string.station_failure), shadowOf(d).getMessage().toString());
		// The negative button is the "否" choice from the comment above.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle(100);
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
	}

	/**
	 * Reads the code the server last issued for this phone and purpose ("reg" or "findpwd"). The
	 * URL is formed by plain concatenation, so the express.server property must end with "/". A
	 * missing "code" key throws an org.json exception.
	 */
	String code(String phone, String type) throws Exception {
		java.net.URL u = new java.net.URL(System.getProperty("express.server") + "standin/smsCode?phone=" + phone + "&type=" + type);
		String s = new String(u.openStream().readAllBytes(), "UTF-8");
		return new org.json.JSONObject(s).getString("code");
	}

	/** Login screen → register → code → password → role → network and station → dialog → info → back → login. */
	@Test
	public void registerThenLogIn() throws Exception {
		// This phone is absent from the seed, so the register screen shows no "already registered"
		// dialog.
		String phone = "13900139000";
		NewLoginActivity l = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		((EditText) l.findViewById(R.id.login_edit_userName)).setText(phone);
		l.findViewById(R.id.btn_login_register).performClick();
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, next()).setup().get();
		settle(1000);
		// The screen opened for an unregistered number, so after settling no dialog was shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		r.findViewById(R.id.register_button_commit).performClick();
		settle(1500);
		Intent i = next();
		assertEquals(VerifyCodeActivity.class.getName(), i.getComponent().getClassName());
		VerifyCodeActivity v = Robolectric.buildActivity(VerifyCodeActivity.class, i).setup().get();
		assertEquals("验证码已经发送到：" + phone, ((TextView) v.findViewById(R.id.verifycode_textview)).getText().toString());
		// The code chosen always differs from the real one. If the server's code is "000000" the
		// test types "111111", otherwise "000000".
		say(v, R.id.verifycode_edittext, "000000".equals(code(phone, "reg")) ? "111111" : "000000", R.id.verifycode_submit);
		settle(1000);
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		((EditText) v.findViewById(R.id.verifycode_edittext)).setText(code(phone, "reg"));
		v.findViewById(R.id.verifycode_submit).performClick();
		settle(1000);
		i = next();
		assertEquals(PasswordActivity.class.getName(), i.getComponent().getClassName());
		PasswordActivity p = Robolectric.buildActivity(PasswordActivity.class, i).setup().get();
		((EditText) p.findViewById(R.id.password_et_password)).setText("abc123");
		((EditText) p.findViewById(R.id.password_et_confirm)).setText("abc123");
		p.findViewById(R.id.password_btn_submit).performClick();
		settle(300);
		// Submitting the password finishes both the register and the code screens, so back
		// navigation cannot return to them.
		assertTrue(r.isFinishing());
		assertTrue(v.isFinishing());
		ChooseRoleActivity role = Robolectric.buildActivity(ChooseRoleActivity.class, next()).setup().get();
		StationFlowTest.findText(role.getWindow().getDecorView(), "快递员").performClick();
		ChooseNetAndStationActivity c = Robolectric.buildActivity(ChooseNetAndStationActivity.class, next()).setup().get();
		Intent net = StationFlowTest.pickNet();
		c.findViewById(R.id.ll_chooseExpress).performClick();
		// The click at the previous line started a picker. Its intent is taken with next() and
		// answered as if the network was chosen there.
		shadowOf(c).receiveResult(next(), Activity.RESULT_OK, net);
		Intent station = new Intent().putExtra("id", 2001L).putExtra("name", "顺丰东城站").putExtra("address", "x");
		c.findViewById(R.id.ll_chooseStation).performClick();
		// The station row opens a dialog, and the option whose text is "站 点" (with the space)
		// starts the station picker.
		StationFlowTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "站 点").performClick();
		shadowOf(c).receiveResult(next(), Activity.RESULT_OK, station);
		// Network and station are set but the area is not. Passing 0 and null to say makes it
		// click submit without typing anything.
		assertEquals("请选择快递网络或站点！", say(c, 0, null, R.id.submit));
		c.findViewById(R.id.ll_choose_addr).performClick();
		shadowOf(c).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("id", 110101L).putExtra("name", "北京市东城区"));
		// This message shows that the station chosen before the area no longer counts, so the
		// station is picked again below.
		assertEquals("站点和营业分部至少一项不为空！", say(c, 0, null, R.id.submit));
		c.findViewById(R.id.ll_chooseStation).performClick();
		StationFlowTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "站 点").performClick();
		shadowOf(c).receiveResult(next(), Activity.RESULT_OK, station);
		c.findViewById(R.id.submit).performClick();
		settle(1500);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("恭喜您已注册成功！", shadowOf(d).getMessage().toString());
		// The new member is stored on the server with the company ID of the chosen station.
		assertEquals("2001", StandInServer.store().memberByPhone(phone).optString("compId"));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		RegisterPersonInfoActivityNew2 info = Robolectric.buildActivity(RegisterPersonInfoActivityNew2.class, next()).setup().get();
		// The info screen is opened with the newly registered phone number.
		assertEquals(phone, ((TextView) info.findViewById(R.id.tv_edit_info_number)).getText().toString());
		info.findViewById(R.id.iv_back).performClick();
		// The back button on the info screen leads to the login screen, where the password set
		// above is used.
		l = Robolectric.buildActivity(NewLoginActivity.class, next()).setup().get();
		((EditText) l.findViewById(R.id.login_edit_userName)).setText(phone);
		((EditText) l.findViewById(R.id.login_edit_password)).setText("abc123");
		l.findViewById(R.id.login_button_login).performClick();
		settle(1500);
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(2001, User.COMP_ID);
	}

	/** A station master's registration ends in the note to certify on the website, then the login screen. */
	@Test
	public void stationMasterRegisters() throws Exception {
		// This phone is used only here, so the registration state built below does not clash with
		// other tests.
		String phone = "13900139022", base = System.getProperty("express.server");
		// This adds a station on network 103 in area 110105, which the picks below match.
		StandInServer.seed("{\"stations\":[{\"compId\":2009,\"netId\":103,\"compName\":\"中通新建站\",\"addressId\":110105,\"compTypeNum\":\"1\"}]}");
		// These two requests send and validate a registration code over HTTP directly, in that
		// order. The flow can then start at role choice without going through the register and
		// code screens.
		new java.net.URL(base + "newRegister/sendSmsCode?type=reg&phone=" + phone).openStream().close();
		new java.net.URL(base + "newRegister/validateVerify?type=reg&phone=" + phone + "&smsCode=" + code(phone, "reg")).openStream().close();
		// The extras carry what the role screen needs at the end of registration: the source flag,
		// the phone and the password.
		Intent i = new Intent(app(), ChooseRoleActivity.class).putExtra("fromwhere", ChooseRoleActivity.FROM_REGISTER)
				.putExtra("phonenumber", phone).putExtra("password", "abc123");
		ChooseRoleActivity role = Robolectric.buildActivity(ChooseRoleActivity.class, i).setup().get();
		StationFlowTest.findText(role.getWindow().getDecorView(), "站长").performClick();
		ChooseNetAndStationActivity c = Robolectric.buildActivity(ChooseNetAndStationActivity.class, next()).setup().get();
		c.findViewById(R.id.ll_chooseExpress).performClick();
		shadowOf(c).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("id", 103L).putExtra("name", "中通快递"));
		// Here the area is picked before the station, so unlike registerThenLogIn the station does
		// not need picking twice.
		c.findViewById(R.id.ll_choose_addr).performClick();
		shadowOf(c).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("id", 110105L).putExtra("name", "北京市朝阳区"));
		c.findViewById(R.id.ll_chooseStation).performClick();
		StationFlowTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "站 点").performClick();
		shadowOf(c).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("id", 2009L).putExtra("name", "中通新建站").putExtra("address", "x"));
		c.findViewById(R.id.submit).performClick();
		settle(1500);
		android.view.View note = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The note's text includes the website that AppContext returns, joined after a newline.
		assertNotNull(StationFlowTest.findText(note, "请在示例平台站点专区中进行认证\n" + com.renlarel.express.app.AppContext.getWebsite()));
		// Picking "站长" stores roleId "1" for this member.
		assertEquals("1", StandInServer.store().memberByPhone(phone).optString("roleId"));
		StationFlowTest.findText(note, "知道了").performClick();
		assertEquals(NewLoginActivity.class.getName(), next().getComponent().getClassName());
	}

	/** Each check of the login, register, password, find- and change-password screens shows its message. */
	@Test
	public void formChecksShowTheirMessages() throws Exception {
		// The password stays empty in every login check below, so only the phone decides the first
		// two messages.
		NewLoginActivity l = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		((EditText) l.findViewById(R.id.login_edit_password)).setText("");
		// These two messages come back at the click itself, with no settle, so the phone checks
		// run before any request.
		assertEquals("请输入手机号", say(l, R.id.login_edit_userName, "", R.id.login_button_login));
		assertEquals("手机号格式不正确", say(l, R.id.login_edit_userName, "1380013800", R.id.login_button_login));
		// A registered phone with an empty password shows its message only after settle, so that
		// check follows asynchronous work.
		say(l, R.id.login_edit_userName, "13800138000", R.id.login_button_login);
		settle(1000);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// An unregistered phone with an empty password gives the not-registered message, so the
		// registration lookup comes before the password check.
		say(l, R.id.login_edit_userName, "13811112222", R.id.login_button_login);
		settle(1000);
		assertEquals("该手机号尚未注册，请先注册", ShadowToast.getTextOfLatestToast());

		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("phonenumber", "")).setup().get();
		int phone = R.id.register_et_phoneNum, go = R.id.register_button_commit;
		assertEquals("请输入手机号", say(r, phone, "", go));
		assertEquals("手机号格式不正确", say(r, phone, "1390013900", go));
		// Eleven digits with a leading 2 is rejected like a short number.
		assertEquals("手机号格式不正确", say(r, phone, "23900139001", go));
		r.findViewById(R.id.declare).performClick();
		assertEquals(DeclareActivity.class.getName(), next().getComponent().getClassName());
		r.findViewById(R.id.head_left).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出注册流程？", shadowOf(d).getMessage().toString());
		// Confirming the exit dialog finishes the register screen.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(100);
		assertTrue(r.isFinishing());

		PasswordActivity p = Robolectric.buildActivity(PasswordActivity.class, new Intent().putExtra("phonenumber", "13900139001").addFlags(1)).setup().get();
		((EditText) p.findViewById(R.id.password_et_confirm)).setText("abc124");
		String[][] pw = {{"", "请输入密码"}, {"密码abc123", "密码不能包含汉字"}, {"abc-123", "请勿输入特殊字符"}, {"abc12", "密码不能少于6位"}, {"abc123", "两次输入的密码不一致"}};
		// Each row is a separate click after reset. The rows run in order: empty, Chinese
		// characters, special character, too short, mismatch.
		for (String[] c : pw) assertEquals(c[1], say(p, R.id.password_et_password, c[0], R.id.password_btn_submit));

		// This sets the current password that the change screen compares the old-password field
		// against.
		User.LOGIN_PWD = "123456";
		ChangePasswordActivity c = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		assertEquals("请输入旧密码和新密码！", say(c, 0, null, R.id.btn_finish));
		((EditText) c.findViewById(R.id.changepassword_et_oldpassword)).setText("111111");
		// A wrong old password is reported even when the new one is well-formed.
		assertEquals(c.getString(R.string.toast_oldpassword_wrong), say(c, R.id.changepassword_et_newpassword, "abcdef", R.id.btn_finish));
		((EditText) c.findViewById(R.id.changepassword_et_oldpassword)).setText("123456");
		String[][] cp = {{"123456", "新密码和旧密码一样"}, {"密码abcdef", "密码不能包含汉字"}, {"abc-def", "请勿输入特殊字符"}, {"abc", "新密码不能少于6位"}};
		for (String[] e : cp) assertEquals(e[1], say(c, R.id.changepassword_et_newpassword, e[0], R.id.btn_finish));

		FindPasswordActivityNew f = Robolectric.buildActivity(FindPasswordActivityNew.class, new Intent().putExtra("phonenumber", "")).setup().get();
		int fp = R.id.findpassword_edittext, fs = R.id.findpassword_submit;
		assertEquals("请输入手机号", say(f, fp, "", fs));
		assertEquals("手机号格式不正确", say(f, fp, "1350013500", fs));
		((EditText) f.findViewById(fp)).setText("13511112222");
		settle(1000);
		assertEquals("该手机号尚未注册", say(f, 0, null, fs));
	}

	/** The code screen: empty, expired, the countdown, a new code sent and accepted. */
	@Test
	public void codeExpiresAndIsSentAgain() throws Exception {
		// This phone is used only here, so its codes are not read or replaced by the other tests.
		String phone = "13900139011";
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("phonenumber", phone)).setup().get();
		settle(1000);
		r.findViewById(R.id.register_button_commit).performClick();
		settle(1500);
		VerifyCodeActivity v = Robolectric.buildActivity(VerifyCodeActivity.class, next()).setup().get();
		// An empty code is refused before any request, so the toast is there right at the click.
		assertEquals("请输入验证码", say(v, R.id.verifycode_edittext, "", R.id.verifycode_submit));
		// The expiry time is lowered only around this submit and cleared in finally, so later code
		// requests get the normal lifetime. The 5 ms sleep lets the zero-second code pass its time
		// before it is sent.
		System.setProperty("express.smsTtlSeconds", "0");
		try {
			Thread.sleep(5);
			say(v, R.id.verifycode_edittext, code(phone, "reg"), R.id.verifycode_submit);
			settle(1000);
		} finally {
			System.clearProperty("express.smsTtlSeconds");
		}
		assertEquals("验证码已过期，请重新请求", ShadowToast.getTextOfLatestToast());
		Button again = (Button) v.findViewById(R.id.verifycode_timecount);
		// The countdown must show a three-digit count starting with 1, such as "(119秒)". The
		// actual text goes into the failure message.
		assertTrue(again.getText().toString(), again.getText().toString().matches("\\(1\\d\\d秒\\)"));
		// After 121 s of looper time the countdown has ended and the button offers to resend.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		assertEquals("重新发送", again.getText().toString());
		String old = code(phone, "reg");
		again.performClick();
		settle(1000);
		// Resending must issue a new code. Only the newest code, read again just below, is
		// accepted.
		assertNotEquals(old, code(phone, "reg"));
		say(v, R.id.verifycode_edittext, code(phone, "reg"), R.id.verifycode_submit);
		settle(1000);
		assertEquals(PasswordActivity.class.getName(), next().getComponent().getClassName());
	}

	/** Clears the last toast, types text into edit (unless 0), clicks button, returns the toast shown. */
	static String say(Activity a, int edit, String text, int button) {
		// Resetting first means a click that shows no toast returns null and not an earlier toast.
		ShadowToast.reset();
		// The text is ignored when edit is 0.
		if (edit != 0) ((EditText) a.findViewById(edit)).setText(text);
		a.findViewById(button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registeredPhoneShowsDialog() throws Exception {
		// This number belongs to the seeded member, so the register screen finds it already taken.
		Intent start = new Intent(app(), RegisterActivity.class).putExtra("phonenumber", "13800138000");
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, start).setup().get();
		settle(1000);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		assertEquals("该手机号已经注册，是否直接去登录", shadowOf(d).getMessage().toString());
	}

	@Test
	public void findPasswordThenChange() throws Exception {
		// This adds a member with a known password, so the test can later check that the old
		// password stops working.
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
		// After the reset the app starts the login screen, which is read next.
		assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
		i = next();
		assertEquals(NewLoginActivity.class.getName(), i.getComponent().getClassName());
		NewLoginActivity l = Robolectric.buildActivity(NewLoginActivity.class, i).setup().get();
		((EditText) l.findViewById(R.id.login_edit_userName)).setText("13500135000");
		((EditText) l.findViewById(R.id.login_edit_password)).setText("654321");
		l.findViewById(R.id.login_button_login).performClick();
		settle(1500);
		// The old seeded password is refused after the reset.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		((EditText) l.findViewById(R.id.login_edit_password)).setText("newpw1");
		l.findViewById(R.id.login_button_login).performClick();
		settle(1500);
		i = next();
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		ChangePasswordActivity c = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		((EditText) c.findViewById(R.id.changepassword_et_oldpassword)).setText("newpw1");
		((EditText) c.findViewById(R.id.changepassword_et_newpassword)).setText("123456");
		// Here old and new passwords are both valid and different, so the change reaches the
		// server.
		c.findViewById(R.id.btn_finish).performClick();
		settle(1000);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// A successful change updates the in-memory password and the saved auto-login password,
		// and then closes the screen.
		assertEquals("123456", User.LOGIN_PWD);
		assertEquals("123456", app().getSharedPreferences("AutoLoginInfo", 0).getString("password", ""));
		assertTrue(c.isFinishing());
	}
}
