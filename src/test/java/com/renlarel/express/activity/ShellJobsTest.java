/*
 * Drives MainActivity and the screens it reaches under Robolectric against StandInServer: the grid
 * and old menus, deep links and back, the update prompt, settings, feedback, notices, the
 * pay-password flow, invites, the pay page and trades. The server is seeded once for the class,
 * and each test signs in by setting static User fields. Tables that tests write, such as sign logs
 * and app versions, are cleared wherever a later check depends on them. Robolectric only records
 * started screens, so tests read them with getNextStartedActivity and build them themselves.
 * settle advances the main looper while giving other threads real time, and the dialog helpers
 * find views by id or by shown text.
 */
package com.renlarel.express.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.CustomManageFragment;
import com.renlarel.express.activity.fragment.FreeSendSmsFragment;
import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.activity.fragment.HistoryListSendfragment;
import com.renlarel.express.activity.fragment.HistoryListTakefragment;
import com.renlarel.express.activity.fragment.InviteFragment;
import com.renlarel.express.activity.fragment.ListCourierSameStationFragment;
import com.renlarel.express.activity.fragment.MenuFragment;
import com.renlarel.express.activity.fragment.MenuFragmentNew;
import com.renlarel.express.activity.fragment.MoreFragment;
import com.renlarel.express.activity.fragment.MyTakeTaskFragment;
import com.renlarel.express.activity.fragment.MyWalletFragment;
import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.activity.fragment.SendFragment;
import com.renlarel.express.activity.fragment.SettingFragment;
import com.renlarel.express.activity.fragment.SmsRecordFragment;
import com.renlarel.express.activity.fragment.TakeTaskListFragment;
import com.renlarel.express.activity.fragment.TaskFragmentNew;
import com.renlarel.express.activity.my.wallet.MyBalanceActivity;
import com.renlarel.express.app.AppContext;
import com.renlarel.express.activity.my.wallet.TradeDetailActivity;
import com.renlarel.express.entity.User;
import com.renlarel.express.service.BackGroudService;
import com.renlarel.express.zbar.CaptureFragmentNew;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import server.StandInServer;

/**
 * The main screen's jobs against the stand-in: the side menu and what it opens, deep links and
 * the back key, the update prompt, settings (sign-in, weight, switches, share, logout), feedback,
 * about, the notices, the pay-password set-up from the menu, invite links and shares, the pay-by-QR
 * page, the old menu and its "more" page, and the trade list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

	/**
	 * Member id of the signed-in courier; it is also the wallet's accountCard and the memberId the
	 * server stores with feedback.
	 */
	private static final String ME = "71";
	/**
	 * Used as LOGIN_ID and as the prefix of the preference keys that settings checks.
	 */
	private static final String MY_PHONE = "13800000071";

	@BeforeClass
	public static void startServer() {
		StandInServer.start();
		// Member 71 has a wxOpenId and member 72 does not, which the sign-in check in settings
		// relies on. Both belong to station 7001, so the courier list shows two. The customer has
		// customerType 1, and the wallet and its one trade are keyed by ME.
		StandInServer.seed("{\"nets\":[{\"netId\":701,\"netName\":\"主页快递\"}],"
				+ "\"stations\":[{\"compId\":7001,\"netId\":701,\"compName\":\"主页站\"}],"
				+ "\"members\":[{\"memberId\":" + ME + ",\"memberPhone\":\"" + MY_PHONE + "\",\"memberName\":\"吴十\","
				+ "\"roleId\":0,\"compId\":7001,\"wxOpenId\":\"wx-71\"},"
				+ "{\"memberId\":72,\"memberPhone\":\"13800000072\",\"memberName\":\"郑十一\",\"roleId\":0,\"compId\":7001}],"
				+ "\"customers\":[{\"compId\":7001,\"customerName\":\"王五\",\"customerPhone\":\"13900000075\",\"customerType\":1,"
				+ "\"settleType\":1,\"townName\":\"东城\",\"townId\":110101,\"detailedAddress\":\"一号\"}],"
				+ "\"wallets\":[{\"accountCard\":\"" + ME + "\",\"balance\":\"80.00\"}],"
				+ "\"trades\":[{\"accountCard\":\"" + ME + "\",\"tradeName\":\"收款\",\"amount\":\"+80.00\",\"tradeTime\":\"2026-12-01 10:00:00\"}]}");
	}

	@Before
	public void logIn() {
		// Runs before every test, undoing the changes tests make to User.ID, RELATVAILDFLAG and
		// NEED_RE_LAUNCH; RELATVAILDFLAG 1 lets the customer entry open.
		User.NEED_RE_LAUNCH = 1;
		User.ID = Long.valueOf(ME);
		User.LOGIN_ID = MY_PHONE;
		User.USER_NAME = "吴十";
		User.COMP_ID = 7001;
		User.NET_ID = 701;
		User.REGISTER_ROLE = 0;
		User.RELATVAILDFLAG = 1;
	}

	/** The eleven grid entries open their sections; "我的钱包" goes through the pay-password check. */
	@Test
	public void menuGridOpensEachSection() throws Exception {
		MainActivity main = startMain(null);
		assertTrue(content(main) instanceof FreeSendSmsFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof MenuFragmentNew);
		// The main screen starts BackGroudService on launch.
		assertEquals(BackGroudService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		GridView grid = (GridView) main.findViewById(R.id.gv_menu);
		assertEquals(11, grid.getAdapter().getCount());
		// Indexed by grid position. Position 9 is null and skipped because that entry raises the
		// pay-password check instead, which payPasswordFromMenu covers.
		Class<?>[] expected = { SendFragment.class, MyTakeTaskFragment.class, ReadySendFragment.class,
				ListCourierSameStationFragment.class, CustomManageFragment.class, CaptureFragmentNew.class,
				HistoryListTakefragment.class, HistoryListSendfragment.class, SmsRecordFragment.class, null,
				InviteFragment.class };
		for (int i = 0; i < expected.length; i++) {
			if (expected[i] == null) {
				continue;
			}
			grid.performItemClick(null, i, i);
			// 300 ms of looper time lets the replacement and any posted work finish before the
			// content frame is read.
			settle(300);
			assertEquals("grid entry " + i, expected[i], content(main).getClass());
		}
		main.findViewById(R.id.ll_grab).performClick();
		settle(300);
		assertTrue(content(main) instanceof GrabBillFragment);
		main.findViewById(R.id.tv_service_phone).performClick();
		// The service phone entry starts a dial intent carrying this number.
		assertEquals("tel:4001234567", shadowOf(main).getNextStartedActivity().getDataString());
		main.findViewById(R.id.ll_free_sms).performClick();
		assertTrue(content(main) instanceof FreeSendSmsFragment);
		assertFalse(main.a().j());

		// customers only once the station affiliation is certified
		User.RELATVAILDFLAG = 0;
		grid.performItemClick(null, 4, 4);
		// The content frame still holds FreeSendSmsFragment from the click above, so the entry was
		// refused, with the reason given in an alert dialog.
		assertTrue(content(main) instanceof FreeSendSmsFragment);
		assertEquals("您的归属未通过，请认证通过后查看！",
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	/** "分派包裹": a typed waybill number is checked with the server, then assigned. */
	@Test
	public void assignParcelByTypedNumber() throws Exception {
		MainActivity main = startMain(null);
		((GridView) main.findViewById(R.id.gv_menu)).performItemClick(null, 5, 5);
		// Grid position 5 is CaptureFragmentNew, per the table in menuGridOpensEachSection.
		settle(300);
		View scan = content(main).getView();
		((EditText) scan.findViewById(R.id.et_input)).setText("7100000000001");
		scan.findViewById(R.id.btn_ok).performClick();
		// settle(1500) runs 15 rounds, giving 300 ms of real sleep for the server check and 1.5 s
		// of looper time.
		settle(1500);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AddSendTaskActivity.class.getName(), next.getComponent().getClassName());
		// The task screen opens in assign mode through its flags, with the typed number passed as
		// bill_num.
		assertEquals(AddSendTaskActivity.assignMode, next.getFlags());
		assertEquals("7100000000001", next.getStringExtra("bill_num"));
	}

	/** Customers are grouped by type and searchable; station couriers are listed and searchable. */
	@Test
	public void customersAndCouriers() throws Exception {
		MainActivity main = startMain(null);
		GridView grid = (GridView) main.findViewById(R.id.gv_menu);
		grid.performItemClick(null, 4, 4);
		settle(1500);
		CustomManageFragment customers = (CustomManageFragment) content(main);
		// Entry 1 of customerGroups holds the one seeded customer.
		assertEquals(1, customers.customerGroups.get(1).getChildren().size());
		((EditText) customers.getView().findViewById(R.id.edtSearch)).setText("王");
		ListView found = (ListView) customers.getView().findViewById(R.id.lv_customer_search);
		// Typing a search shows the separate result list, where the seeded customer matches.
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals(1, found.getAdapter().getCount());

		grid.performItemClick(null, 3, 3);
		settle(1500);
		ListView couriers = (ListView) content(main).getView().findViewById(R.id.lv_courier_same_station);
		// Both seeded members of station 7001 are listed, the signed-in one included.
		assertEquals(2, couriers.getAdapter().getCount());
		((EditText) content(main).getView().findViewById(R.id.edtSearch)).setText("郑");
		// The search text narrows the list to one of the two members.
		assertEquals(1, couriers.getAdapter().getCount());
	}

	/** A newer version on the server prompts with its name and notes. */
	@Test
	public void newVersionIsOffered() throws Exception {
		// Seeded inside this test and removed in finally, so the prompt does not appear when other
		// tests start the main screen.
		StandInServer.seed("{\"appVersions\":[{\"appType\":1,\"new_version_no\":\"999\",\"new_version_name\":\"9.9\","
				+ "\"isUpdate\":1,\"newVersionUrl\":\"http://127.0.0.1/express.apk\",\"projectName\":\"快递员\","
				+ "\"versionDescription\":\"修复问题\"}]}");
		try {
			startMain(null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertNotNull(dialog);
			// The title joins projectName, V and new_version_name, then a full-width colon: 快递员 +
			// V + 9.9 + ：.
			assertEquals("快递员V9.9：", String.valueOf(shadowOf(dialog).getTitle()));
			assertEquals("修复问题", String.valueOf(shadowOf(dialog).getMessage()));
		} finally {
			// Clearing runs even when an assertion fails, which keeps the version entry out of the
			// shared store.
			StandInServer.store().table("appVersions").clear();
		}
	}

	/** Deep links open their section; back opens the menu, and back again goes home. */
	@Test
	public void deepLinksAndBackKey() throws Exception {
		Intent task = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		task.putExtra("openFragment", "task");
		// The controller is kept so that later links reach the same activity through newIntent.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, task).setup();
		MainActivity main = controller.get();
		settle(800);
		assertTrue(content(main) instanceof TaskFragmentNew);
		// Parallel arrays: links[i] must open opened[i]. Both grab and grab_failure open
		// GrabBillFragment, and balance opens SettingFragment.
		String[] links = { "grab", "par", "grab_failure", "balance" };
		Class<?>[] opened = { GrabBillFragment.class, ReadySendFragment.class, GrabBillFragment.class, SettingFragment.class };
		for (int i = 0; i < links.length; i++) {
			Intent link = new Intent(main, MainActivity.class);
			link.putExtra("openFragment", links[i]);
			// newIntent hands the link to the running activity, which swaps its content frame.
			controller.newIntent(link);
			settle(300);
			assertEquals(links[i], opened[i], content(main).getClass());
		}

		content(main).getView().findViewById(R.id.head_left).performClick();
		assertTrue(main.a().j());
		// Back from this state starts an intent with the home category.
		main.onBackPressed();
		Intent home = shadowOf(main).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// After showContent, back no longer goes home; the check made after head_left passes
		// again.
		main.showContent();
		main.onBackPressed();
		assertTrue(main.a().j());
	}

	/** Settings: sign-in once a day, screens behind onMyClick, weight, location switch, logout. */
	@Test
	public void settings() throws Exception {
		// Sign-in counts once a day in the shared store, and moreAndTrades signs in too, so the
		// logs are cleared first to get a fresh success.
		StandInServer.store().table("signLogs").clear();
		MainActivity main = startMain(null);
		main.findViewById(R.id.btn_setting).performClick();
		settle(300);
		assertTrue(content(main) instanceof SettingFragment);

		main.findViewById(R.id.ll_signin).performClick();
		settle(1500);
		assertEquals(main.getString(R.string.signin_success), ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.ll_signin).performClick();
		settle(1500);
		// A second attempt on the same day gets the already-signed message.
		assertEquals(main.getString(R.string.already_signin), ShadowToast.getTextOfLatestToast());

		User.ID = 72L; // no WeChat bound
		main.findViewById(R.id.ll_signin).performClick();
		settle(1500);
		assertEquals(main.getString(R.string.signin_no_binding), ShadowToast.getTextOfLatestToast());
		// ME is restored so the later checks act for member 71.
		User.ID = Long.valueOf(ME);

		// rows[i] must start screens[i]; each click is followed at once by reading the next
		// started activity.
		int[] rows = { R.id.ll_feedback, R.id.ll_about_us, R.id.ll_my_info, R.id.ll_my_balance, R.id.ll_changPassword,
				R.id.ll_binding_express_company };
		Class<?>[] screens = { FeedbackActivity.class, AboutUsActivity.class, RegisterPersonInfoActivityNew2.class,
				MyBalanceActivity.class, ChangePasswordActivity.class, BindExpressCompanyActivity.class };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		main.findViewById(R.id.ll_template).performClick();
		Intent templates = shadowOf(main).getNextStartedActivity();
		assertEquals(SmsTemplateActivity.class.getName(), templates.getComponent().getClassName());
		// The template screen receives REQUEST_EDIT_SMS_TEMPLATE through its flags.
		assertEquals(SmsTemplateActivity.REQUEST_EDIT_SMS_TEMPLATE, templates.getFlags());

		main.findViewById(R.id.ll_package_weight).performClick();
		// dialogWith finds the shown dialog that holds the plus button.
		Dialog weight = dialogWith(R.id.btn_jia);
		weight.findViewById(R.id.btn_jian).performClick();
		weight.findViewById(R.id.tv_sure).performClick();
		// Stepping down and confirming hits the lower-limit message.
		assertEquals("重量不能小于0.1公斤", ShadowToast.getTextOfLatestToast());
		weight.findViewById(R.id.btn_jia).performClick();
		weight.findViewById(R.id.btn_jia).performClick();
		weight.findViewById(R.id.tv_sure).performClick();
		// Two steps up from there give 2.0, which appears on the settings row.
		assertEquals("2.0", ((TextView) main.findViewById(R.id.tv_weight_num)).getText().toString());
		// A new parcel form opened afterwards is prefilled with the chosen weight.
		AddParcelActivity.start(main, null, false, 0, AddParcelActivity.TYPE_BUILD_TAKE_ADD);
		Activity parcel = Robolectric.buildActivity(AddParcelActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("2.0", ((TextView) parcel.findViewById(R.id.et_parcel_weight)).getText().toString());

		boolean location = User.LOCATION_SWITCH;
		main.findViewById(R.id.iv_switch_location).performClick();
		assertEquals(!location, User.LOCATION_SWITCH);
		// The default given to getBoolean is the opposite of the expected value, so only a stored
		// key can make this assertion pass.
		assertEquals(User.LOCATION_SWITCH, unnamed.ActivityPresenter.getInstance(main).getBoolean(MY_PHONE + "Location", !User.LOCATION_SWITCH));
		main.findViewById(R.id.iv_switch_pickingcaution_msg).performClick();
		// The key defaults to true here, so reading false proves the switch wrote it.
		assertFalse(unnamed.ActivityPresenter.getInstance(main).getBoolean(MY_PHONE + "PickingCaution_msg", true));

		main.findViewById(R.id.ll_share).performClick();
		PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) board.getContentView()).getChildAt(0).performClick();
		// Child 0 of the share board picks the WeiXin share. The board closes, and the last shared
		// content carries the app name as its title.
		assertFalse(board.isShowing());
		assertTrue(UMSocialService.LAST_SHARED instanceof WeiXinShareContent);
		assertEquals(main.getString(R.string.app_name), UMSocialService.LAST_SHARED.getTitle());

		// Auto-login preferences are filled first so logout can be seen to clear the flag while
		// keeping the username.
		main.getSharedPreferences("AutoLoginInfo", 0).edit().putBoolean("autologin", true).putString("username", MY_PHONE).commit();

		main.findViewById(R.id.btn_exitLoad).performClick();
		PopupWindow exit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The first popup item confirms logout: the login form starts, the main screen finishes,
		// and User.ID becomes 0.
		exit.getContentView().findViewById(R.id.popup_first_item).performClick();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertEquals(0L, User.ID.longValue());
		assertFalse(main.getSharedPreferences("AutoLoginInfo", 0).getBoolean("autologin", false));
		assertEquals(MY_PHONE, main.getSharedPreferences("AutoLoginInfo", 0).getString("username", ""));
		// logging out is no restart: the login form's links open their screens, which stay
		Activity form = Robolectric.buildActivity(NewLoginActivity.class, login).setup().get();
		form.findViewById(R.id.btn_login_register).performClick();
		Intent register = shadowOf(form).getNextStartedActivity();
		assertFalse(Robolectric.buildActivity(RegisterActivity.class, register).setup().get().isFinishing());
		// a process the system killed and restarted goes through the splash
		User.NEED_RE_LAUNCH = 0;
		// A second instance from the same intent: with the flag now 0, it finishes at once and
		// starts WelcomeActivity.
		Activity restarted = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
		assertTrue(restarted.isFinishing());
		assertEquals(WelcomeActivity.class.getName(), shadowOf(restarted).getNextStartedActivity().getComponent().getClassName());
	}

	/** Feedback is checked, then kept by the server with the sender's details; leaving with text asks first. */
	@Test
	public void feedback() throws Exception {
		Activity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		EditText content = (EditText) screen.findViewById(R.id.feedback_content);
		EditText phone = (EditText) screen.findViewById(R.id.feedback_phonenumber);
		// Each row is a content, a phone and the refusal toast expected. For example, the
		// 2-character content with an empty phone gets the under-5-characters message, and 12345
		// as the phone gets the wrong-phone one.
		String[][] refused = { { "", "", "请先填写您的宝贵意见~" }, { "派件<很及时>", "", "内容含有特殊字符，不能提交" },
				{ "派件很及时啊", "139#", "联系方式含有特殊字符，不能提交" }, { "很好", "", "反馈内容不能少于5个字" },
				{ "派件很及时啊", "12345", "请输入正确的电话" } };
		for (String[] r : refused) {
			content.setText(r[0]);
			phone.setText(r[1]);
			screen.findViewById(R.id.btn_commit).performClick();
			assertEquals(r[2], ShadowToast.getTextOfLatestToast());
		}
		screen.findViewById(R.id.head_left).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否取消对反馈内容的保存？", String.valueOf(shadowOf(ask).getMessage()));
		// The neutral button keeps the screen open with its text.
		ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertFalse(screen.isFinishing());
		content.setText("派件提醒很及时，谢谢");
		phone.setText("13900000071");
		screen.findViewById(R.id.btn_commit).performClick();
		// After a valid commit, settle gives the server call time, and the screen finishes.
		settle(1500);
		assertTrue(screen.isFinishing());
		boolean kept = false;
		for (JSONObject advice : StandInServer.store().all("advices")) {
			// OR-ed over every advice in the table, so other entries do not matter; one match on
			// content, member and phone is enough.
			kept |= advice.optString("content").equals("派件提醒很及时，谢谢") && advice.optString("memberId").equals(ME)
					&& advice.optString("tel").equals("13900000071");
		}
		assertTrue(kept);

		Activity other = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) other.findViewById(R.id.feedback_phonenumber)).setText("13900000071");
		// A screen with only a phone typed also asks before leaving, and its positive button lets
		// it finish.
		other.findViewById(R.id.head_left).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(100);
		assertTrue(other.isFinishing());
	}

	/** About shows the version and QQ; the service phone opens a popup that dials it. */
	@Test
	public void aboutDialsServicePhone() throws Exception {
		Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// The version label is V followed by AppContext.versionName.
		assertEquals("V" + AppContext.versionName, ((TextView) about.findViewById(R.id.tv_cur_version)).getText().toString());
		assertEquals(about.getString(R.string.service_qq), ((TextView) about.findViewById(R.id.btn_kf_qq)).getText().toString());
		about.findViewById(R.id.btn_kf_telphone).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_call_phone).performClick();
		// The popup's call button dials this number; cancel then closes the popup.
		assertEquals("tel:400-123-4567", shadowOf(about).getNextStartedActivity().getDataString());
		popup.getContentView().findViewById(R.id.btn_call_cancel).performClick();
		assertFalse(popup.isShowing());
	}

	/** "311" and "310" on any screen lead to re-certification; a login elsewhere blocks the main screen. */
	@Test
	public void noticesShowTheirDialogs() throws Exception {
		// Parallel arrays: codes[i] shows messages[i], and that dialog's negative button starts
		// next[i] and finishes the screen.
		String[] codes = { "311", "310" };
		String[] messages = { "您好！您的归属审核失败，按要求重新上传认证资料~", "您好！当前网点已解除和您的归属关系。" };
		Class<?>[] next = { RegisterPersonInfoActivityNew2.class, CertificationActivity.class };
		for (int i = 0; i < codes.length; i++) {
			// A fresh AboutUsActivity is built for each code because the previous one has
			// finished.
			Activity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
			// The notice arrives as a broadcast with a code extra, and the open screen handles it.
			screen.sendBroadcast(new Intent(BaseActivity.BASE_NOTIFICATION_ACTION).putExtra("code", codes[i]));
			settle(100);
			AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(messages[i], String.valueOf(shadowOf(notice).getMessage()));
			notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			settle(100);
			assertEquals(next[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			assertTrue(screen.isFinishing());
		}
		MainActivity main = startMain(null);
		// The main screen listens for its own action; with flags 20 it shows the login-elsewhere
		// message in a dialog that cannot be cancelled.
		main.sendBroadcast(new Intent(MainActivity.ACTION_MAIN_NOTIFICATION).setFlags(20));
		settle(100);
		AlertDialog elsewhere = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.your_account_login_else_device), String.valueOf(shadowOf(elsewhere).getMessage()));
		assertFalse(shadowOf(elsewhere).isCancelable());
	}

	/** "我的钱包" without a pay password: code to the phone, password twice, then the wallet. */
	@Test
	public void payPasswordFromMenu() throws Exception {
		MainActivity main = startMain(null);
		((GridView) main.findViewById(R.id.gv_menu)).performItemClick(null, 9, 9);
		settle(1500);
		// The wallet entry first asks to set a pay password. dialogWithText matches by
		// containment, while clickText then needs the exact button text.
		Dialog confirm = dialogWithText("设置");
		clickText(confirm.getWindow().getDecorView(), "设置");
		settle(1500);
		// The code sent to the phone is read back from the server's smsCode endpoint, with start()
		// giving the base URL used as the prefix.
		String code = new JSONObject(new String(new URL(StandInServer.start() + "standin/smsCode?phone=" + MY_PHONE)
				.openStream().readAllBytes(), StandardCharsets.UTF_8)).getString("code");
		// Each step is a dialog with one field: the code, then the password twice. enter fills the
		// field and presses 确定.
		enter(dialogWithText("输入验证码"), code);
		enter(dialogWithText("设置快邮支付密码"), "246810");
		enter(dialogWithText("再次输入快邮支付密码"), "246810");
		settle(2500);
		assertTrue(content(main) instanceof MyWalletFragment);
		// The server's wallet for ME now stores the password.
		assertEquals("246810", StandInServer.store().find("wallets", ME).optString("password"));
	}

	/** "邀请": the shop and courier invites get the member's own link, show it as a QR code and share it. */
	@Test
	public void inviteFromMenu() throws Exception {
		MainActivity main = startMain(null);
		((GridView) main.findViewById(R.id.gv_menu)).performItemClick(null, 10, 10);
		settle(300);
		// entries[i], types[i] and titles[i] belong together, shop first and courier second.
		int[] entries = { R.id.ll_invite_shop, R.id.ll_invite_express };
		int[] types = { InviteActivityUser.TYPE_SHOP, InviteActivityUser.TYPE_EXPRESS };
		String[] titles = { "门店新战场~", "快递员神器~" };
		String previous = null;
		for (int i = 0; i < entries.length; i++) {
			// Toasts are counted first, to show that the share toast appears only after a platform
			// is picked.
			int toasts = ShadowToast.shownToastCount();
			main.findViewById(entries[i]).performClick();
			Activity invite = Robolectric.buildActivity(InviteActivityUser.class, shadowOf(main).getNextStartedActivity()).setup().get();
			settle(1500);
			WebView page = (WebView) invite.findViewById(R.id.wview);
			shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl()); // the engine's part
			// Once the page has finished, the screen calls postStr with its type inside the page.
			assertEquals("javascript:postStr(" + types[i] + ")", shadowOf(page).getLastLoadedUrl());
			invite.findViewById(R.id.ll_scan).performClick();
			// The scan entry opens a dialog whose image holds the QR code.
			assertNotNull(((android.widget.ImageView) dialogWith(R.id.iv_code).findViewById(R.id.iv_code)).getDrawable());
			invite.findViewById(R.id.ll_share).performClick();
			PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertEquals(toasts, ShadowToast.shownToastCount()); // nothing shared before a platform is chosen
			((ViewGroup) board.getContentView()).getChildAt(2).performClick();
			assertFalse(board.isShowing());
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			// Child 2 of the board picks QQ, and the title is the one for this invite type.
			assertTrue(UMSocialService.LAST_SHARED instanceof QQShareContent);
			assertEquals(titles[i], UMSocialService.LAST_SHARED.getTitle());
			String link = UMSocialService.LAST_SHARED.getTargetUrl();
			// The link points at the server's s/ path, differs from the previous invite's link,
			// and serves a page containing 邀请. previous starts as null, so the first comparison
			// passes.
			assertTrue(link.startsWith(StandInServer.start() + "s/"));
			assertFalse(link.equals(previous));
			assertTrue(new String(new URL(link).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("邀请"));
			previous = link;
		}
	}

	/** The pay page is built from the extras on the server setting; back walks its history, then leaves. */
	@Test
	public void payByQrPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateQrCodeActivity.class);
		intent.putExtra("WIDsubject", "运费").putExtra("WIDtotal_fee", "12.50").putExtra("toMemberId", ME);
		Activity pay = Robolectric.buildActivity(GenerateQrCodeActivity.class, intent).setup().get();
		WebView web = (WebView) pay.findViewById(R.id.webview);
		// Subject, fee and member id appear in the query in this order, with the subject
		// percent-encoded as UTF-8.
		String url = StandInServer.start() + "pay_new/payment/pay?&WIDsubject=%E8%BF%90%E8%B4%B9&WIDtotal_fee=12.50&toMemberId=" + ME;
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// The server answers that URL with a page containing 收款.
		assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("收款"));
		shadowOf(web).pushEntryToHistory(url); // the engine's part: each page shown joins the history
		String done = StandInServer.start() + "pay_new/payment/done";
		// A link followed inside the page loads in the same WebView.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, done);
		assertEquals(done, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(done);
		// Trace: with two history entries, the first back press goes back once, so goBack has run
		// 1 time and the screen stays open. The second press finds no earlier page, so the count
		// stays 1 and the screen finishes.
		for (int press = 1; press <= 2; press++) {
			assertFalse(pay.isFinishing());
			pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertEquals(1, shadowOf(web).getGoBackInvocations());
		}
		assertTrue(pay.isFinishing());
	}

	/** The old menu's entries and its "更多" page open their sections, "更多" signs in; the trade list shows the trades. */
	@Test
	public void moreAndTrades() throws Exception {
		// The 更多 page's last entry signs in, and settings may already have signed in today, so the
		// logs are cleared.
		StandInServer.store().table("signLogs").clear();
		MainActivity main = startMain(null);
		MenuFragment menu = new MenuFragment();
		// The old MenuFragment replaces the default menu in the menu frame.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menu).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		// items[i] must open sections[i]. ll_menu_item_ready_send and ll_menu_item_assign both
		// open CaptureFragmentNew, while ll_menu_item_pick_up opens ReadySendFragment.
		int[] items = { R.id.ll_menu_item_task, R.id.ll_menu_item_send, R.id.ll_menu_item_ready_send, R.id.ll_menu_item_mytask,
				R.id.ll_menu_item_grabBill, R.id.ll_menu_item_send_sms, R.id.ll_menu_item_addressbook, R.id.ll_menu_item_pick_up,
				R.id.ll_menu_item_setting, R.id.ll_menu_item_assign };
		Class<?>[] sections = { TaskFragmentNew.class, SendFragment.class, CaptureFragmentNew.class, TakeTaskListFragment.class,
				GrabBillFragment.class, FreeSendSmsFragment.class, CustomManageFragment.class, ReadySendFragment.class,
				SettingFragment.class, CaptureFragmentNew.class };
		for (int i = 0; i < items.length; i++) {
			menu.getView().findViewById(items[i]).performClick();
			settle(300);
			assertEquals("old menu entry " + i, sections[i], content(main).getClass());
		}
		int[] more = { R.id.ll_more_assign_parcel, R.id.ll_more_take_task, R.id.ll_more_pick_up, R.id.ll_more_task_list,
				R.id.ll_more_courier, R.id.ll_more_signin };
		Class<?>[] moreSections = { CaptureFragmentNew.class, TakeTaskListFragment.class, ReadySendFragment.class,
				SendFragment.class, ListCourierSameStationFragment.class, MoreFragment.class };
		for (int i = 0; i < more.length; i++) {
			// Each more entry replaces the content, so the 更多 page is reopened before every click.
			menu.getView().findViewById(R.id.ll_menu_item_more).performClick();
			settle(300);
			content(main).getView().findViewById(more[i]).performClick();
			settle(300);
			// The sign-in entry leaves MoreFragment in place.
			assertEquals("more entry " + i, moreSections[i], content(main).getClass());
		}
		// Extra time lets the sign-in request finish before its toast is read.
		settle(1200);
		assertEquals(main.getString(R.string.signin_success), ShadowToast.getTextOfLatestToast());
		content(main).getView().findViewById(R.id.ll_my_balance).performClick();
		assertEquals(MyBalanceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Built without an intent; its list holds the one trade seeded for ME.
		Activity trades = Robolectric.buildActivity(TradeDetailActivity.class).setup().get();
		settle(1500);
		ListView list = (ListView) trades.findViewById(R.id.lv_trade_detail);
		assertEquals(1, list.getAdapter().getCount());
	}

	/**
	 * A null intent starts the screen plainly, and 800 ms of looper time lets its start-up
	 * requests and fragments settle.
	 */
	private static MainActivity startMain(Intent intent) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		settle(800);
		return main;
	}

	private static Fragment content(MainActivity main) {
		// Returns whichever fragment currently fills the content frame.
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static void settle(long ms) throws InterruptedException {
		// One round per started 100 ms: settle(1500) runs 15 rounds, giving 300 ms of real sleep
		// and 1.5 s of looper time, and settle(150) rounds up to 2.
		for (long t = 0; t < ms; t += 100) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static Dialog dialogWith(int id) {
		Dialog found = null;
		// Every shown dialog is checked, and the last match in getShownDialogs wins.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.getWindow().findViewById(id) != null) {
				found = d;
			}
		}
		assertNotNull("no dialog shows view " + id, found);
		return found;
	}

	private static Dialog dialogWithText(String text) {
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Matches by containment, unlike clickText, and the last match wins as in dialogWith.
			if (d.isShowing() && findText(d.getWindow().getDecorView(), text, false) != null) {
				found = d;
			}
		}
		assertNotNull("no dialog shows " + text, found);
		return found;
	}

	private static void enter(Dialog dialog, String input) throws InterruptedException {
		// Takes the first EditText found depth-first, so the dialog is expected to hold a single
		// field.
		EditText edit = findEdit(dialog.getWindow().getDecorView());
		assertNotNull(edit);
		edit.setText(input);
		// The confirm button is matched by its exact text.
		clickText(dialog.getWindow().getDecorView(), "确定");
		settle(300);
	}

	/**
	 * Searches depth-first in child order and returns null when the tree holds no EditText.
	 */
	private static EditText findEdit(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = findEdit(((ViewGroup) v).getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	/** The first TextView (Buttons too) whose text contains text, or equals it when exact. */
	private static View findText(View v, String text, boolean exact) {
		if (v instanceof TextView) {
			// String.valueOf turns a null text into the word null rather than throwing.
			String shown = String.valueOf(((TextView) v).getText());
			if (exact ? shown.equals(text) : shown.contains(text)) {
				return v;
			}
		}
		// A TextView that does not match falls through here; only ViewGroups have children to
		// search.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text, exact);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void clickText(View root, String text) {
		// An exact match, so a longer text that merely contains the label is not clicked.
		View v = findText(root, text, true);
		assertNotNull("no view shows " + text, v);
		v.performClick();
	}
}
