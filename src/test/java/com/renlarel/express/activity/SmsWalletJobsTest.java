/*
 * Drives the app's SMS-notification and wallet screens under Robolectric and checks both what the
 * screens show and what the StandInServer store records. A class-level setup starts the server
 * once and seeds a station, members, wallets, bank cards and banks. Before each test the static
 * User fields are set so every screen acts as the logged-in member. Tests build activities, or
 * place fragments in MainActivity's content frame, then type and click through small helpers and
 * read the store's SMS records, withdrawals and wallets to confirm the effect. Replies that land
 * later are awaited with waitFor, which polls a condition while advancing the main looper. Dialogs
 * are driven by searching their view trees for an input and a button with a given label.
 */
package com.renlarel.express.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.FreeSendSmsFragment;
import com.renlarel.express.activity.fragment.MyWalletFragment;
import com.renlarel.express.activity.fragment.SmsRecordFragment;
import com.renlarel.express.activity.fragment.FreeSmsFragment;
import com.renlarel.express.activity.my.wallet.BankExtractMoneyActivity;
import com.renlarel.express.activity.my.wallet.MyBalanceActivity;
import com.renlarel.express.activity.my.wallet.SetPayPasswordActivity;
import com.renlarel.express.activity.my.wallet.bank.AddOneBankActivity;
import com.renlarel.express.activity.my.wallet.bank.ShowMyBankActivity;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.SmsTemplate;
import com.renlarel.express.entity.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import unnamed.SmsTemplateDao;
import unnamed.TaskDao;

/**
 * SMS notification and wallet jobs against the stand-in: templates, notifying one customer,
 * notifying selected tasks, binding a card, withdrawing, changing the pay password.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsWalletJobsTest {

	/**
	 * Member id of the default user. The seed uses it as both memberId and the wallet's
	 * accountCard, and logIn parses it with Long.valueOf for User.ID.
	 */
	private static final String ME = "61";
	/**
	 * Login phone for the default user; it matches the seeded memberPhone.
	 */
	private static final String MY_PHONE = "13800000061";

	@BeforeClass
	public static void startServer() {
		// Must run before seed. Other code calls start() again only to get the server's base
		// address, which it concatenates with a path.
		StandInServer.start();
		// Wallet setup differs by member. Member 61 has a balance and a pay password. Member 63
		// has no wallet. Member 64 has 40.00 and no password. Member 65 has a password but no
		// balance. Member 66 has a balance, a password and two cards. The single bank entry is why
		// the add-card spinner expects a count of 1.
		StandInServer.seed("{\"stations\":[{\"compId\":6001,\"netId\":101,\"compName\":\"短信站\"}],"
				+ "\"members\":[{\"memberId\":" + ME + ",\"memberPhone\":\"" + MY_PHONE + "\",\"memberName\":\"周九\",\"roleId\":1,\"compId\":6001},"
				+ "{\"memberId\":63,\"memberPhone\":\"13800000063\"},{\"memberId\":64,\"memberPhone\":\"13800000064\"},"
				+ "{\"memberId\":65,\"memberPhone\":\"13800000065\"},{\"memberId\":66,\"memberPhone\":\"13800000066\"}],"
				+ "\"wallets\":[{\"accountCard\":\"" + ME + "\",\"balance\":\"300.00\",\"password\":\"123456\"},"
				+ "{\"accountCard\":\"64\",\"balance\":\"40.00\"},{\"accountCard\":\"65\",\"password\":\"555555\"},"
				+ "{\"accountCard\":\"66\",\"balance\":\"300.00\",\"password\":\"123456\"}],"
				+ "\"bankCards\":[{\"accountCard\":\"66\",\"bankId\":\"ICBC\",\"bankName\":\"工商银行\",\"cardNum\":\"6222020000000661\"},"
				+ "{\"accountCard\":\"66\",\"bankId\":\"ICBC\",\"bankName\":\"工商银行\",\"cardNum\":\"6222020000000662\"}],"
				+ "\"banks\":[{\"bankId\":\"ICBC\",\"bankName\":\"工商银行\",\"picUrl\":\"\"}]}");
	}

	/**
	 * Runs before every test, so a test that switches to another member by overwriting ID and
	 * LOGIN_ID does not carry that member into the next test.
	 */
	@Before
	public void logIn() {
		User.NEED_RE_LAUNCH = 1;
		User.ID = Long.valueOf(ME);
		User.LOGIN_ID = MY_PHONE;
		User.COMP_ID = 6001;
		User.NET_ID = 601;
		User.NET_NAME = "短信快递";
	}

	/**
	 * J1: mobiles typed or picked from the phone book's suggestions are added as rows (a waybill typed
	 * into one, scanned into the other), and "发送" sends the
	 * message to each with #运单号# and #编号# filled in; the rows are then cleared. J6: the day's
	 * record list shows them, and a tapped record its full text.
	 */
	@Test
	public void freeSmsToTypedNumbers() throws Exception {
		// MainActivity only hosts the fragment; show swaps the fragment into its content frame.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The contact's number is stored with a country prefix and dashes, yet the suggestion
		// checked below reads 13900000092, so the suggestion list shows it normalised.
		host.PhoneBook.pick("李雷", "+86 139-0000-0092");
		FreeSendSmsFragment fragment = new FreeSendSmsFragment();
		show(main, fragment);
		View root = fragment.getView();
		((TextView) root.findViewById(R.id.et_sms_content)).setText("快递#运单号#请取，编号#编号#");
		((TextView) root.findViewById(R.id.et_mobile)).setText("1390000009");
		root.findViewById(R.id.btn_add).performClick();
		// "1390000009" has only 10 digits, so adding it is refused with a toast.
		assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
		((TextView) root.findViewById(R.id.et_mobile)).setText("13900000091");
		((TextView) root.findViewById(R.id.et_mobile)).setText("1390000009");
		// The 10-digit prefix matches only the picked contact, so the suggestion list is visible
		// and holds exactly one entry.
		ListView suggestions = (ListView) root.findViewById(R.id.lv_list_search);
		assertEquals(View.VISIBLE, suggestions.getVisibility());
		assertEquals(1, suggestions.getAdapter().getCount());
		assertEquals("13900000092", ((com.renlarel.express.ahibernate.model.MobileModel) suggestions.getAdapter().getItem(0)).getMobile());
		// Choosing the suggestion puts its number into the rows list.
		suggestions.performItemClick(null, 0, 0);
		ListView rows = (ListView) root.findViewById(R.id.lv_list);
		// populateItems lays out the list's children so getChildAt returns real row views.
		shadowOf(rows).populateItems();
		// Two rows exist at this point, 13900000091 and the picked 13900000092, as the records
		// checked below confirm.
		assertEquals(2, rows.getAdapter().getCount());
		((TextView) rows.getChildAt(0).findViewById(R.id.et_waybill_num)).setText("880000000091");
		// The second row's scan button starts an activity for result. The test replies to it by
		// hand with a "billNum" extra, which fills that row's waybill.
		rows.getChildAt(1).findViewById(R.id.btn_saomiao).performClick();
		Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("billNum", "880000000092"));
		// The header's right action is the send button.
		root.findViewById(R.id.ll_head_right).performClick();
		// Sending is confirmed only once both the second record exists and the rows list has been
		// emptied.
		waitFor(() -> recordTo("13900000092") != null && rows.getAdapter().getCount() == 0);
		// #编号# is filled by row position, so the first row gets 1 and the second gets 2.
		assertEquals("快递880000000091请取，编号1", recordTo("13900000091").optString("smsContent"));
		assertEquals("快递880000000092请取，编号2", recordTo("13900000092").optString("smsContent"));
		((TextView) root.findViewById(R.id.et_mobile)).setText("13900000093");
		root.findViewById(R.id.btn_add).performClick();
		shadowOf(rows).populateItems();
		((TextView) rows.getChildAt(0).findViewById(R.id.et_waybill_num)).setText("1234567");
		root.findViewById(R.id.ll_head_right).performClick();
		// The waybill length check fires before the phone check: the 7-digit waybill "1234567" is
		// refused even though the row's phone is valid.
		assertEquals("运单号不能小于8位", ShadowToast.getTextOfLatestToast());
		((TextView) rows.getChildAt(0).findViewById(R.id.et_phone_number)).setText("1390000009");
		((TextView) rows.getChildAt(0).findViewById(R.id.et_waybill_num)).setText("88000000");
		// With an 8-digit waybill the length check passes, so the 10-digit phone is what gets
		// refused now.
		root.findViewById(R.id.ll_head_right).performClick();
		waitFor(() -> "请填写正确的手机号码".equals(ShadowToast.getTextOfLatestToast()));
		// The refused row's phone was changed, and nothing was ever sent to 13900000093.
		assertEquals(null, recordTo("13900000093"));

		SmsRecordFragment records = new SmsRecordFragment();
		show(main, records);
		ListView recordList = (ListView) records.getView().findViewById(R.id.lv_sms_record);
		// The record list loads asynchronously, so the test waits for an adapter with at least
		// three records.
		waitFor(() -> recordList.getAdapter() != null && recordList.getAdapter().getCount() >= 3);
		shadowOf(recordList).populateItems();
		// The second row's text is read before the tap, so the dialog can be compared against
		// exactly what the list showed.
		String shown = ((TextView) recordList.getChildAt(1).findViewById(R.id.tv_sms)).getText().toString();
		recordList.performItemClick(recordList.getChildAt(1), 1, 0);
		assertEquals(shown, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
	}

	/** J5: a template added in the editor is listed, picking it hands its text back, and it can be deleted. */
	@Test
	public void addAndPickTemplate() throws Exception {
		// The intent carries REQUEST_EDIT_SMS_TEMPLATE in its flags. In that mode, tapping a
		// template finishes the screen with the template's text, as checked below.
		SmsTemplateActivity templates = Robolectric.buildActivity(SmsTemplateActivity.class,
				new Intent().setFlags(SmsTemplateActivity.REQUEST_EDIT_SMS_TEMPLATE)).setup().get();
		click(templates, R.id.ll_head_right);
		// The header action starts the editor for a result. That same intent builds the editor, so
		// the editor sees the extras its caller sent.
		Intent add = shadowOf(templates).getNextStartedActivityForResult().intent;
		EditSmsActivity editor = Robolectric.buildActivity(EditSmsActivity.class, add).setup().get();
		setText(editor, R.id.et_sms_content, "您的快递#运单号#已到，请取件");
		click(editor, R.id.ll_head_right);
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// Robolectric does not route results between activities, so the editor's result intent is
		// handed back to the list screen by hand.
		shadowOf(templates).receiveResult(add, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		// The template is read back through SmsTemplateDao for User.ID. Taking element 0 relies on
		// it being the user's only template, which the empty check at the end also assumes.
		List<SmsTemplate> stored = new SmsTemplateDao(templates).findByUserId(User.ID);
		assertEquals("您的快递#运单号#已到，请取件", stored.get(0).getSmsContent());

		android.widget.ListView list = (android.widget.ListView) templates.findViewById(R.id.lv_sms_template);
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(templates.isFinishing());
		assertEquals("您的快递#运单号#已到，请取件", shadowOf(templates).getResultIntent().getStringExtra("sms_content"));

		// The item's right-hand text opens a confirm dialog, and its positive button performs the
		// delete. idle lets that delete run before the DAO is queried.
		list.getChildAt(0).findViewById(R.id.item_right_txt).performClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(new SmsTemplateDao(templates).findByUserId(User.ID).isEmpty());
	}

	/** J3's checks in order: content, phone, its form, waybill; nothing is sent until all pass. */
	@Test
	public void notifyOneCustomerChecks() throws Exception {
		SmsSendSingleActivity single = Robolectric.buildActivity(SmsSendSingleActivity.class,
				new Intent().setFlags(CaptureActivity.TYPE_SMS)).setup().get();
		// Each row is content, phone, waybill and the expected toast. Each step fills one more
		// field, so the next check in order is the one that fails. "1390000" has 7 digits and
		// fails the format check.
		String[][] steps = { { "", "", "", "请输入发送内容" }, { "快递到了", "", "", "请输入手机号" },
				{ "快递到了", "1390000", "", "手机号格式不正确" }, { "快递到了", "13900000072", "", "请输入运单号" } };
		for (String[] step : steps) {
			setText(single, R.id.et_sms_content, step[0]);
			setText(single, R.id.et_phone_number, step[1]);
			setText(single, R.id.et_waybill_num, step[2]);
			click(single, R.id.btn_send);
			assertEquals(step[3], ShadowToast.getTextOfLatestToast());
		}
		// None of the four refused attempts may reach the server.
		assertEquals(null, recordTo("13900000072"));
	}

	/** J3: notifying one customer records the SMS with the waybill filled in. */
	@Test
	public void notifyOneCustomer() throws Exception {
		// Passing bill_num and phone as extras pre-fills those fields, so only the content needs
		// typing.
		Bundle extras = new Bundle();
		extras.putString("bill_num", "770000000001");
		extras.putString("phone", "13900000071");
		SmsSendSingleActivity single = Robolectric.buildActivity(SmsSendSingleActivity.class,
				new Intent().putExtras(extras).setFlags(CaptureActivity.TYPE_SMS)).setup().get();
		setText(single, R.id.et_sms_content, "快递#运单号#到了");
		click(single, R.id.btn_send);
		waitFor(() -> recordTo("13900000071") != null);
		// #运单号# is replaced with the waybill from the extras.
		assertEquals("快递770000000001到了", recordTo("13900000071").optString("smsContent"));
		waitFor(single::isFinishing);
	}

	/** J4: notifying selected tasks skips a task without a mobile and hands the sent tasks back. */
	@Test
	public void notifySelectedTasks() throws Exception {
		Task a = task("13900000081", "770000000081");
		// This task has an empty mobile, so it must be skipped rather than sent.
		Task b = task("", "770000000082");
		// The tasks travel as an Object[] under "list". The flags carry
		// ReadySendFragment.requestCode, which tells the screen which caller it serves.
		Intent intent = new Intent().putExtra("list", new Object[] {a, b})
				.setFlags(com.renlarel.express.activity.fragment.ReadySendFragment.requestCode);
		TaskSmsSendMultipleActivity multiple = Robolectric.buildActivity(TaskSmsSendMultipleActivity.class, intent)
				.setup().get();
		setText(multiple, R.id.et_sms_content, "请取件#运单号#");
		click(multiple, R.id.btn_send);
		waitFor(multiple::isFinishing);
		assertEquals("请取件770000000081", recordTo("13900000081").optString("smsContent"));
		Object[] sent = (Object[]) shadowOf(multiple).getResultIntent().getSerializableExtra("list");
		// Only the task with a mobile comes back as sent, so the array holds one element.
		assertEquals(1, sent.length);
	}

	/** W3 (with the card bound first): a withdrawal of 100 leaves 200 and closes on the notice. */
	@Test
	public void bindCardAndWithdraw() throws Exception {
		AddOneBankActivity addBank = Robolectric.buildActivity(AddOneBankActivity.class).setup().get();
		// The bank spinner fills from the server's banks list, and the seed has exactly one bank.
		waitFor(() -> ((android.widget.Spinner) addBank.findViewById(R.id.sp_bank)).getCount() == 1);
		setText(addBank, R.id.et_member_name, "周九");
		setText(addBank, R.id.et_bank_card, "6222020000000061");
		setText(addBank, R.id.et_id_num, "110101199001011234");
		click(addBank, R.id.ll_head_right);
		waitFor(addBank::isFinishing);

		BankExtractMoneyActivity withdraw = Robolectric.buildActivity(BankExtractMoneyActivity.class).setup().get();
		waitFor(() -> text(withdraw, R.id.tv_bank_name).equals("工商银行"));
		// Only the last four digits of the bound card number are shown, behind a mask.
		assertEquals("***0061", text(withdraw, R.id.tv_bank_card));
		setText(withdraw, R.id.et_transfer_money, "100");
		setText(withdraw, R.id.et_remarks, "");
		click(withdraw, R.id.bt_confirm_submit);
		// The pay-password dialog opens after submit. Answering it with the seeded password lets
		// the withdrawal go through.
		answer(ShadowDialog.getLatestDialog(), "123456", "确认");
		waitFor(() -> withdrawals().size() == 1);
		JSONObject w = withdrawals().get(0);
		assertEquals("100.00", w.optString("money"));
		assertEquals("工商银行", w.optString("bankName"));
		// The seeded balance of 300.00 minus the 100 withdrawal gives 200.00.
		assertEquals("200.00", StandInServer.store().find("wallets", ME).optString("balance"));
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof unnamed.NoticeDialog);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了");
		assertTrue(withdraw.isFinishing());
	}

	/** W4: the current pay password, then the new one twice, replaces it. */
	@Test
	public void changePayPassword() throws Exception {
		// The password is reseeded to a known value, because the class seed is shared by every
		// test.
		StandInServer.seed("{\"wallets\":[{\"accountCard\":\"" + ME + "\",\"password\":\"111111\"}]}");
		SetPayPasswordActivity settings = Robolectric.buildActivity(SetPayPasswordActivity.class).setup().get();
		click(settings, R.id.change_password);
		answer(ShadowDialog.getLatestDialog(), "111111", "确定");
		// The next dialog appears only after the server accepts the current password, so the test
		// waits for the new title.
		waitFor(() -> title(ShadowDialog.getLatestDialog()).equals("请输入新的支付密码"));
		answer(ShadowDialog.getLatestDialog(), "222222", "确定");
		// The second new-password prompt is shown directly, with no wait, before anything is sent.
		assertEquals("再次输入新的支付密码", title(ShadowDialog.getLatestDialog()));
		answer(ShadowDialog.getLatestDialog(), "222222", "确定");
		waitFor(settings::isFinishing);
		assertEquals("222222", StandInServer.store().find("wallets", ME).optString("password"));
	}

	/** W1: the menu's "我的钱包" (pay password set) shows the balance and opens the bank-card screen. */
	@Test
	public void walletOverview() throws Exception {
		// An unpadded "88.5" is seeded to show that the screen formats it with two decimals.
		StandInServer.seed("{\"wallets\":[{\"accountCard\":\"" + ME + "\",\"balance\":\"88.5\"}]}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((android.widget.GridView) main.findViewById(R.id.gv_menu)).performItemClick(null, 9, 9);
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyWalletFragment);
		MyWalletFragment wallet = (MyWalletFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		TextView balance = (TextView) wallet.getView().findViewById(R.id.tv_balance);
		// The balance arrives asynchronously and is shown with a ¥ sign and two decimals.
		waitFor(() -> balance.getText().toString().equals("¥88.50"));
		wallet.getView().findViewById(R.id.ll_my_bank).performClick();
		assertEquals(ShowMyBankActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** W1 with no wallet yet: a code goes to the phone, the pay password is set twice and the balance shows. */
	@Test
	public void firstPayPasswordFromWallet() throws Exception {
		// Member 63 has no wallet in the seed, so opening the wallet starts the first-password
		// flow.
		User.ID = 63L;
		User.LOGIN_ID = "13800000063";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MyWalletFragment wallet = new MyWalletFragment();
		show(main, wallet);
		waitFor(() -> "输入验证码".equals(title(ShadowDialog.getLatestDialog())));
		// smsCode reads the code the server issued for this phone, so the verification step can be
		// answered.
		answer(ShadowDialog.getLatestDialog(), smsCode("13800000063"), "确定");
		assertEquals("设置好递支付密码", title(ShadowDialog.getLatestDialog()));
		answer(ShadowDialog.getLatestDialog(), "135790", "确定");
		assertEquals("再次输入好递支付密码", title(ShadowDialog.getLatestDialog()));
		answer(ShadowDialog.getLatestDialog(), "135790", "确定");
		TextView balance = (TextView) wallet.getView().findViewById(R.id.tv_balance);
		// A brand-new wallet shows a zero balance.
		waitFor(() -> balance.getText().toString().equals("¥0.00"));
		assertEquals("135790", StandInServer.store().find("wallets", "63").optString("password"));
	}

	/** W5: a code to the login phone, then the new pay password twice, replaces a forgotten one. */
	@Test
	public void recoverPayPassword() throws Exception {
		// Member 65 has a pay password, so the forgotten-password path applies.
		User.ID = 65L;
		User.LOGIN_ID = "13800000065";
		SetPayPasswordActivity settings = Robolectric.buildActivity(SetPayPasswordActivity.class).setup().get();
		click(settings, R.id.lookfor_password);
		// The first dialog must offer a "设置" button, or the assertion fails.
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设置"));
		waitFor(() -> "输入验证码".equals(title(ShadowDialog.getLatestDialog())));
		answer(ShadowDialog.getLatestDialog(), smsCode("13800000065"), "确定");
		waitFor(() -> "请输入新的支付密码".equals(title(ShadowDialog.getLatestDialog())));
		answer(ShadowDialog.getLatestDialog(), "777777", "确定");
		// This time the confirmation dialog is answered without a wait in between.
		answer(ShadowDialog.getLatestDialog(), "777777", "确定");
		waitFor(settings::isFinishing);
		assertEquals("777777", StandInServer.store().find("wallets", "65").optString("password"));
	}

	/**
	 * W2: the balance page and the trade details; the withdraw limits in order (balance under 50, one
	 * under way, two this month); with none of them and no card bound, the bank-card choice offers to bind one.
	 */
	@Test
	public void withdrawLimitsAndBindPrompt() throws Exception {
		User.ID = 64L;
		User.LOGIN_ID = "13800000064";
		// The 40.00 extra is the balance the screen checks, so the minimum-50 rule refuses the
		// withdrawal.
		MyBalanceActivity low = Robolectric.buildActivity(MyBalanceActivity.class,
				new Intent().putExtra("balanceString", "40.00")).setup().get();
		click(low, R.id.bt_extract);
		waitFor(() -> "提现最低金额为50元".equals(ShadowToast.getTextOfLatestToast()));
		StandInServer.seed("{\"wallets\":[{\"accountCard\":\"64\",\"balance\":\"300.00\"}]}");
		// This screen is built without the extra, so it must fetch the raised 300.00 from the
		// server before showing it.
		MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
		waitFor(() -> text(balance, R.id.tv_balance).equals("¥300.00"));
		// The page's web view loads the server's base address plus "wallet/balance.html".
		assertEquals(StandInServer.start() + "wallet/balance.html",
				shadowOf((android.webkit.WebView) balance.findViewById(R.id.wv_html)).getLastLoadedUrl());
		click(balance, R.id.ll_head_right);
		assertEquals(com.renlarel.express.activity.my.wallet.TradeDetailActivity.class.getName(),
				shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
		click(balance, R.id.bt_extract);
		// The withdraw button opens a popup window offering withdrawal targets, one of which is
		// the bank card.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_withdraw_bankcard).performClick();
		// Member 64 has no bound card, so choosing the bank card raises a confirm dialog whose
		// "去绑定" opens AddOneBankActivity.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof unnamed.ConfirmDialog);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去绑定");
		assertEquals(AddOneBankActivity.class.getName(), shadowOf(balance).getNextStartedActivity().getComponent().getClassName());

		long now = System.currentTimeMillis();
		// A processing withdrawal, created now, makes the next attempt stop with the in-progress
		// toast.
		StandInServer.seed("{\"withdrawals\":[{\"id\":\"w64a\",\"accountCard\":\"64\",\"money\":\"60.00\",\"status\":\"processing\",\"createdTime\":" + now + "}]}");
		click(balance, R.id.bt_extract);
		waitFor(() -> "您的提现申请正在受理中".equals(ShadowToast.getTextOfLatestToast()));
		// Marking the first withdrawal done and adding a second done one leaves two in the current
		// month, which hits the monthly limit.
		StandInServer.seed("{\"withdrawals\":[{\"id\":\"w64a\",\"status\":\"done\"},{\"id\":\"w64b\",\"accountCard\":\"64\","
				+ "\"money\":\"60.00\",\"status\":\"done\",\"createdTime\":" + now + "}]}");
		click(balance, R.id.bt_extract);
		waitFor(() -> "本月已达提现次数上限，请下个月再尝试".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Job 6 and W3's refusals: two bound cards are listed and one is unbound; a withdrawal under 50,
	 * one with a wrong pay password and one with over 50 remarks are refused; leaving with input asks first.
	 */
	@Test
	public void bankCardsAndRefusedWithdrawals() throws Exception {
		User.ID = 66L;
		User.LOGIN_ID = "13800000066";
		ShowMyBankActivity banks = Robolectric.buildActivity(ShowMyBankActivity.class).setup().get();
		ListView list = (ListView) banks.findViewById(R.id.lv_list);
		// Member 66 was seeded with two bound cards.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		shadowOf(list).populateItems();
		// Tapping a card opens a dialog, and its "解除绑定" removes that card, leaving one.
		list.performItemClick(list.getChildAt(0), 0, 0);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解除绑定");
		waitFor(() -> list.getAdapter().getCount() == 1);

		BankExtractMoneyActivity withdraw = Robolectric.buildActivity(BankExtractMoneyActivity.class).setup().get();
		waitFor(() -> text(withdraw, R.id.tv_bank_name).equals("工商银行"));
		// A lone "." is not a valid amount.
		setText(withdraw, R.id.et_transfer_money, ".");
		click(withdraw, R.id.bt_confirm_submit);
		assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
		// 30 is below the minimum of 50 and gets the same toast as a malformed amount.
		setText(withdraw, R.id.et_transfer_money, "30");
		click(withdraw, R.id.bt_confirm_submit);
		assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
		setText(withdraw, R.id.et_transfer_money, "100");
		click(withdraw, R.id.bt_confirm_submit);
		answer(ShadowDialog.getLatestDialog(), "000000", "确认");
		waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After the wrong password, no withdrawal may exist for 66 and the balance must stay at
		// the seeded 300.00.
		for (JSONObject w : StandInServer.store().all("withdrawals")) {
			assertTrue(!w.optString("accountCard").equals("66"));
		}
		assertEquals("300.00", StandInServer.store().find("wallets", "66").optString("balance"));
		// 51 characters is one over the 50-character limit for remarks.
		setText(withdraw, R.id.et_remarks, "备".repeat(51));
		click(withdraw, R.id.bt_confirm_submit);
		assertEquals("备注信息不得多于50字", ShadowToast.getTextOfLatestToast());
		// Pressing back while the form has input does not finish the screen. A dialog asks first,
		// and only its "确定" finishes it.
		withdraw.onBackPressed();
		assertTrue(!withdraw.isFinishing());
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		assertTrue(withdraw.isFinishing());
	}

	/** J2: checked pickup tasks go to the batch screen, and the tasks it hands back are marked sent. */
	@Test
	public void smsForPickupTasks() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Task a = task("13900000111", "770000000111");
		a.setTaskId(6111);
		Task b = task("1390000", "770000000112");
		b.setTaskId(6112);
		// b is made 1000 ms older than a. The rows checked at the end hold a at position 1 and b
		// at position 2.
		b.setCreate_time(a.getCreate_time() - 1000);
		// Both tasks go into the local TaskDao store, which the pickup list reads.
		new TaskDao(main).insert(a);
		new TaskDao(main).insert(b);
		FreeSmsFragment free = new FreeSmsFragment();
		show(main, free);
		ListView list = (ListView) free.getView().findViewById(R.id.listview_sms_send);
		shadowOf(list).populateItems();
		// Only position 1, task a, is checked. Task b's 7-digit phone would never be sent anyway.
		list.performItemClick(list.getChildAt(1), 1, 1);
		free.getView().findViewById(R.id.btn_send_sms).performClick();
		// The checked tasks travel to the batch screen through this intent, which is reused to
		// build TaskSmsSendMultipleActivity.
		Intent send = shadowOf(main).getNextStartedActivityForResult().intent;
		TaskSmsSendMultipleActivity multiple = Robolectric.buildActivity(TaskSmsSendMultipleActivity.class, send).setup().get();
		setText(multiple, R.id.et_sms_content, "取件#运单号#");
		click(multiple, R.id.btn_send);
		waitFor(multiple::isFinishing);
		assertEquals("取件770000000111", recordTo("13900000111").optString("smsContent"));
		// The batch screen's result is delivered by hand. After idle and a fresh layout, only a's
		// row shows its sent marker.
		shadowOf(main).receiveResult(send, Activity.RESULT_OK, shadowOf(multiple).getResultIntent());
		idle();
		shadowOf(list).populateItems();
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_send_state).getVisibility());
		assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.tv_send_state).getVisibility());
	}

	/** J7: through the SIM one recipient gets the text; a mass send sends to each and keeps each text as sent. */
	@Test
	public void smsThroughSim() throws Exception {
		MassSendSmsActivity single = Robolectric.buildActivity(MassSendSmsActivity.class, new Intent()
				.putExtra("srp", MassSendSmsActivity.RecipientList.of("吴十", "13900000101")).putExtra("smsBody", "快递到了")).setup().get();
		click(single, R.id.ll_head_right);
		// The shadow SmsManager records the last text sent through the SIM, so both its address
		// and its body can be checked.
		assertEquals("13900000101", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("快递到了", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// The screen finishes only after its sent PendingIntent fires with RESULT_OK, which
		// happens here by hand.
		shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
		idle();
		assertTrue(single.isFinishing());

		// With sendType "MASS", each of the two recipients is sent a text.
		MassSendSmsActivity mass = Robolectric.buildActivity(MassSendSmsActivity.class, new Intent()
				.putExtra("srp", MassSendSmsActivity.RecipientList.of("甲", "13900000102").add("乙", "13900000103"))
				.putExtra("sendType", "MASS").putExtra("smsBody", "快递到了，请取件")).setup().get();
		click(mass, R.id.ll_head_right);
		waitFor(mass::isFinishing);
		// Two content-resolver inserts mean each sent text was stored, one per recipient.
		assertEquals(2, shadowOf(mass.getContentResolver()).getInsertStatements().size());
	}

	/** The remaining screens open with their views: J2's check, J8, W6. */
	@Test
	public void otherScreensOpen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FreeSmsFragment free = new FreeSmsFragment();
		show(main, free);
		free.getView().findViewById(R.id.btn_send_sms).performClick();
		// With no task checked, the send button only toasts and starts nothing.
		assertEquals("请选择需要操作的任务", ShadowToast.getTextOfLatestToast());

		// These screens are only created; the test fails if setup throws.
		Robolectric.buildActivity(SmsSendMultipleActivity.class).setup();
		Robolectric.buildActivity(com.renlarel.express.activity.my.wallet.ShowAccountActivity.class).setup();

	}

	/** A wrong current pay password is refused by the server, and nothing changes. */
	@Test
	public void wrongPayPasswordIsRefused() throws Exception {
		// A known password is reseeded, so the wrong attempt can be checked against it afterwards.
		StandInServer.seed("{\"wallets\":[{\"accountCard\":\"" + ME + "\",\"password\":\"333333\"}]}");
		SetPayPasswordActivity settings = Robolectric.buildActivity(SetPayPasswordActivity.class).setup().get();
		click(settings, R.id.change_password);
		answer(ShadowDialog.getLatestDialog(), "999999", "确定");
		waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The refused attempt must leave the stored password unchanged.
		assertEquals("333333", StandInServer.store().find("wallets", ME).optString("password"));
	}

	/**
	 * Builds an unsaved Task with the given mobile and waybill, a fixed address and the current
	 * time. Callers set the task id and adjust the time when they need to.
	 */
	private static Task task(String mobile, String bill) {
		Task task = new Task();
		task.setLinkman_mobile(mobile);
		task.setBillNum(bill);
		task.setDetailAddress("北京市海淀区");
		task.setCreate_time(System.currentTimeMillis());
		return task;
	}

	/**
	 * Fetches JSON from the server's standin/smsCode endpoint for the phone and returns its "code"
	 * field. The HTTP read blocks the test thread.
	 */
	private static String smsCode(String phone) throws Exception {
		return new JSONObject(new String(new java.net.URL(StandInServer.start() + "standin/smsCode?phone=" + phone)
				.openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getString("code");
	}

	/**
	 * Returns the first SMS record whose receiverMobile equals the mobile, or null if none exists.
	 * Each test uses its own receiver numbers, so records from other tests do not match.
	 */
	private static JSONObject recordTo(String mobile) {
		for (JSONObject r : StandInServer.store().all("smsRecords")) {
			if (r.optString("receiverMobile").equals(mobile)) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Collects every withdrawal whose accountCard is ME and skips those of other members.
	 */
	private static List<JSONObject> withdrawals() {
		List<JSONObject> mine = new java.util.ArrayList<>();
		for (JSONObject w : StandInServer.store().all("withdrawals")) {
			if (w.optString("accountCard").equals(ME)) {
				mine.add(w);
			}
		}
		return mine;
	}

	/** Types into a dialog's input and presses the button with the given label. */
	private static void answer(Dialog dialog, String input, String button) {
		EditText edit = find(dialog.getWindow().getDecorView(), EditText.class);
		edit.setText(input);
		assertTrue(clickText(dialog.getWindow().getDecorView(), button));
		idle();
	}

	/**
	 * Treats the first non-Button TextView in depth-first order as the dialog's title. An EditText
	 * would still count, since only Buttons are skipped.
	 */
	private static String title(Dialog dialog) {
		return find(dialog.getWindow().getDecorView(), TextView.class).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view) && !(type == TextView.class && view instanceof Button)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Clicks the first Button, in depth-first order, whose text equals the label exactly, then
	 * idles. Returns false when no such button exists.
	 */
	private static boolean clickText(View view, String label) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
			view.performClick();
			idle();
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickText(((ViewGroup) view).getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The cast to TextView also covers EditText fields.
	 */
	private static void setText(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		// idle runs whatever the click posted to the main looper before the caller checks results.
		a.findViewById(id).performClick();
		idle();
	}

	private static void show(MainActivity main, android.support.v4.app.Fragment fragment) {
		// commit only schedules the replace, so executePendingTransactions forces it. That way the
		// fragment's getView is non-null as soon as show returns.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		idle();
	}

	private static void idle() {
		// Runs every task already queued on the paused main looper, without advancing its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Checks the condition first, so a condition that is already true returns at once. Otherwise
	 * it runs up to 100 rounds, each sleeping 20 ms of real time and advancing the looper 100 ms:
	 * about 2 s of real time and 10 s of looper time in the worst case. The final assertion fails
	 * if the condition never held.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue("condition not reached", condition.getAsBoolean());
	}
}
