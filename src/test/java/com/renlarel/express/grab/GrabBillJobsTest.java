/*
 * Drives the order-grabbing screens under Robolectric against StandInServer, which startServer
 * seeds once per class with a station, two members, three open orders and one quote by ME. Each
 * test first writes the logged-in session into static User fields through logIn. It then opens
 * MainActivity, reaches GrabBillFragment by the menu or a push extra, and clicks rows, dialogs and
 * screens as a user would, checking both the views and what StandInServer stored. The app answers
 * through the main looper, so settle and waitFor advance that looper in 100 ms steps while
 * sleeping briefly in real time. The helpers row, bill and indexOf read the fragment's adapter
 * directly, and GrabTaskDetailTest reuses seedStation, logIn, pickCourier and the view helpers.
 */
package com.renlarel.express.grab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.ListCourierSameStationActivity;
import com.renlarel.express.activity.MainActivity;
import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.activity.grabbill.GrabBillDetailActivity;
import com.renlarel.express.entity.GrabBillInfo;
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
import java.util.function.BooleanSupplier;

import server.StandInServer;
import unnamed.InputDialog;

/**
 * The order-grabbing jobs against the stand-in: the order list with its countdown, quoting from
 * the list (with a colleague assigned), quoting from an order's detail, and the verify rules.
 */
@RunWith(RobolectricTestRunner.class)
public class GrabBillJobsTest {

	/**
	 * Member ids of the logged-in courier and the colleague, kept as strings because they are
	 * spliced into seed JSON and compared with optString values of stored quotes and tasks.
	 */
	static final String ME = "1101", MATE = "1102";

	@BeforeClass
	public static void startServer() {
		// The station and both members are seeded first because the orders and the quote refer to
		// ME.
		seedStation();
		long now = System.currentTimeMillis();
		// Orders are created 10, 20 and 30 minutes ago; only GB1101 carries a remark and a
		// distance, and GB1102 already holds ME's quote of 8, which the list must show as quoted
		// and disabled.
		StandInServer.seed("{\"broadcasts\":[" + order("GB1101", now - 600000L, "\"broadcastRemark\":\"易碎\",\"distance\":\"1500\",")
				+ "," + order("GB1102", now - 1200000L, "") + "," + order("GB1103", now - 1800000L, "") + "],"
				+ "\"quotes\":[{\"quotationId\":\"Q1102\",\"broadcastId\":\"GB1102\",\"userId\":\"" + ME + "\",\"quotationAmt\":\"8\"}]}");
	}

	/** Starts the stand-in with this station, me (role 1) and a colleague. */
	static void seedStation() {
		// The server is started before any seed call, since seeding writes into its store.
		StandInServer.start();
		// ME has roleId 1, and the list test expects its quote dialog to offer assigning a
		// courier; MATE (乙二) has role 0 and is the colleague the pickers choose.
		StandInServer.seed("{\"stations\":[{\"compId\":11001,\"netId\":1101,\"compName\":\"抢单站\"}],"
				+ "\"members\":[{\"memberId\":" + ME + ",\"memberPhone\":\"13800001101\",\"memberName\":\"甲一\",\"roleId\":1,\"compId\":11001},"
				+ "{\"memberId\":" + MATE + ",\"memberPhone\":\"13800001102\",\"memberName\":\"乙二\",\"roleId\":0,\"compId\":11001}]}");
	}

	/**
	 * Builds one order's JSON: extra is pasted in just before the sender fields, so it must be
	 * empty or end with a comma; every order gets two parcels of 1.5 and 2 kg, which the list
	 * shows as '2件' and '3.5kg'.
	 */
	static String order(String id, long createTime, String extra) {
		return "{\"broadcastId\":\"" + id + "\",\"createTime\":" + createTime + "," + extra
				+ "\"senderAddressName\":\"北京市东城区\",\"senderDetailAddressName\":\"东四北大街" + id + "号\","
				+ "\"totalWeight\":\"3.5\",\"parcels\":[{\"parcelId\":1,\"parcelAddress\":\"上海市浦东新区\",\"parcelWeight\":\"1.5\"},"
				+ "{\"parcelId\":2,\"parcelAddress\":\"杭州市西湖区\",\"parcelWeight\":\"2\"}]}";
	}

	@Before
	public void before() {
		// Some tests change static User fields (REGISTER_ROLE, IDENTVALIDFLAG, RELATVAILDFLAG),
		// and those fields outlive a test, so each test starts from the same logged-in state.
		logIn();
	}

	/**
	 * Writes the session the screens read from User: ME at station 11001 on network 1101 with role
	 * 1, and identity and station relation flags both 1, the state in which quoting goes ahead
	 * without the verify dialog.
	 */
	static void logIn() {
		User.NEED_RE_LAUNCH = 1;
		User.ID = Long.valueOf(ME);
		User.LOGIN_ID = "13800001101";
		User.COMP_ID = 11001;
		User.NET_ID = 1101;
		User.REGISTER_ROLE = 1;
		User.IDENTVALIDFLAG = 1;
		User.RELATVAILDFLAG = 1;
	}

	/** Job 1: "抢单" lists the orders with distance, address, count, weight, remark and countdown. */
	@Test
	public void menuEntryListsOrdersWithCountdown() throws Exception {
		// startMain settles 800 ms so the home screen's first loads finish before the menu click.
		MainActivity main = startMain(null);
		main.findViewById(R.id.ll_grab).performClick();
		GrabBillFragment grab = grabOf(main);
		// row waits until GB1101 is in the adapter and then has the adapter build its view, so its
		// texts can be read without scrolling.
		View row = row(grab, "GB1101");
		// The seeded distance 1500 is expected to show as 1.5.
		assertEquals("1.5", text(row, R.id.tv_distance));
		assertEquals("东四北大街GB1101号", text(row, R.id.tv_send_addr));
		assertEquals("2件", text(row, R.id.tv_par_count));
		assertEquals("3.5kg", text(row, R.id.tv_par_weight));
		assertEquals("易碎", text(row, R.id.tv_memo));
		// Worked example: GB1101 was created 10 minutes before seeding and an order lasts three
		// hours, so about 2:50 is left; the pattern accepts 02:40 to 02:59 to allow for the time
		// spent starting the screens.
		assertTrue(text(row, R.id.tv_time), text(row, R.id.tv_time).matches("02:(4|5)\\d:\\d\\d"));
		assertEquals("报价", text(row, R.id.tv_price));
		View quoted = row(grab, "GB1102");
		assertEquals("出价8元", text(quoted, R.id.tv_price));
		// An order ME has already quoted keeps its grab button disabled.
		assertFalse(quoted.findViewById(R.id.ll_grab).isEnabled());

		// Seeding after the list has loaded shows that the refresh broadcast makes the fragment
		// fetch again instead of keeping its first result.
		StandInServer.seed("{\"broadcasts\":[" + order("GB1109", System.currentTimeMillis(), "") + "]}");
		main.sendBroadcast(new Intent(GrabBillFragment.refreshAction));
		waitFor(() -> indexOf(grab, "GB1109") >= 0);
	}

	/** The push extra openFragment=grab opens the same list. */
	@Test
	public void pushExtraOpensGrabList() throws Exception {
		// Only the 'openFragment' extra decides the fragment here; no menu click follows.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		push.putExtra("openFragment", "grab");
		assertNotNull(row(grabOf(startMain(push)), "GB1101"));
	}

	/** Job 2: quote from the list with a colleague assigned; the row then shows the price, disabled. */
	@Test
	public void quoteFromListWithAssignedCourier() throws Exception {
		MainActivity main = startMain(null);
		main.findViewById(R.id.ll_grab).performClick();
		GrabBillFragment grab = grabOf(main);
		// GB1103 has no quote yet, so its grab button opens the price dialog.
		row(grab, "GB1103").findViewById(R.id.ll_grab).performClick();
		InputDialog dialog = GrabBillFragment.getDialog(grab);
		assertTrue(dialog.isShowing());
		clickText(dialog.getWindow().getDecorView(), "指派快递员");
		// Assigning starts the colleague picker for a result; pickCourier replays that exact
		// intent into a real picker.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ListCourierSameStationActivity.class.getName(), pick.getComponent().getClassName());
		Intent chosen = pickCourier(pick);
		// Robolectric does not route results by itself, so the picker's result is handed to
		// MainActivity, which passes it to the open dialog; the dialog then shows 乙二.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, chosen);
		assertNotNull(find(dialog.getWindow().getDecorView(), "乙二"));

		EditText price = findEdit(dialog.getWindow().getDecorView());
		price.setText("12345");
		// Typing five digits leaves four, so the price field accepts at most four characters.
		assertEquals("1234", price.getText().toString());
		price.setText("15");
		clickText(dialog.getWindow().getDecorView(), "确定");
		// broadcastStatus 1 marks a quoted order in the adapter; waiting on it covers the submit's
		// asynchronous reply.
		waitFor(() -> bill(grab, "GB1103").getBroadcastStatus() == 1);
		assertEquals("出价15元", text(row(grab, "GB1103"), R.id.tv_price));
		assertFalse(row(grab, "GB1103").findViewById(R.id.ll_grab).isEnabled());
		// The stored quote carries both the amount and the chosen colleague as takeMemberId.
		JSONObject quote = quoteOf("GB1103");
		assertEquals("15", quote.optString("quotationAmt"));
		assertEquals(MATE, quote.optString("takeMemberId"));
	}

	/** Job 3: an order's detail quotes; back returns RESULT_OK and the list reloads it quoted. */
	@Test
	public void detailQuotesAndListReloads() throws Exception {
		// Role 0 is set before any screen opens, so the detail's quote dialog hides its assign
		// option, as checked below.
		User.REGISTER_ROLE = 0;
		MainActivity main = startMain(null);
		main.findViewById(R.id.ll_grab).performClick();
		GrabBillFragment grab = grabOf(main);
		ListView list = GrabBillFragment.getListView(grab);
		int at = indexOf(grab, "GB1101");
		// List positions run one ahead of adapter indexes here, so adapter index at is clicked as
		// position at + 1.
		list.performItemClick(null, at + 1, 0);
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		// The started intent is fed into a real GrabBillDetailActivity, which reads the order from
		// its extras.
		GrabBillDetailActivity detail = Robolectric.buildActivity(GrabBillDetailActivity.class, open).setup().get();
		// The detail joins senderAddressName and senderDetailAddressName into one line.
		assertEquals("北京市东城区东四北大街GB1101号", text(detail.getWindow().getDecorView(), R.id.tv_show_address));
		assertEquals("易碎", text(detail.getWindow().getDecorView(), R.id.tv_task_memo));
		assertEquals(2, ((ListView) detail.findViewById(R.id.lv_parcels)).getAdapter().getCount());

		detail.findViewById(R.id.bt_buttom_single).performClick();
		// The detail's dialog is not held by the fragment, so shownInput finds it among the shown
		// dialogs.
		InputDialog dialog = shownInput();
		assertEquals(View.GONE, find(dialog.getWindow().getDecorView(), "指派").getVisibility());
		findEdit(dialog.getWindow().getDecorView()).setText("20");
		clickText(dialog.getWindow().getDecorView(), "确定");
		// The bottom button's text changes to '已报价' only once the server has accepted the quote.
		waitFor(() -> "已报价".equals(text(detail.getWindow().getDecorView(), R.id.bt_buttom_single)));
		detail.onBackPressed();
		// Going back after a quote reports RESULT_OK, which is the signal for the list to reload.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// The result is handed to MainActivity with the same intent that opened the detail, so it
		// matches that request.
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
		// indexOf is checked first so that bill is called only while GB1101 is listed during the
		// reload.
		waitFor(() -> indexOf(grab, "GB1101") >= 0 && bill(grab, "GB1101").getBroadcastStatus() == 1);
		assertEquals("20", bill(grab, "GB1101").getQuotation());
	}

	/** Uncertified or failed identity opens the verify dialog (去认证); unverified gives a toast. */
	@Test
	public void verifyRulesGateTheQuote() throws Exception {
		MainActivity main = startMain(null);
		main.findViewById(R.id.ll_grab).performClick();
		GrabBillFragment grab = grabOf(main);
		View row = row(grab, "GB1101");
		// Identity flags -1 and 2 both lead to the verify dialog; every pass clicks the same row
		// view.
		for (int flag : new int[] { -1, 2 }) {
			User.IDENTVALIDFLAG = flag;
			row.findViewById(R.id.ll_grab).performClick();
			// The verify prompt is an InputDialog held by the fragment, like the price dialog.
			InputDialog verify = GrabBillFragment.getDialog(grab);
			clickText(verify.getWindow().getDecorView(), "去认证");
			// '去认证' closes the dialog and starts CertificationActivity.
			assertFalse(verify.isShowing());
			assertEquals(com.renlarel.express.activity.CertificationActivity.class.getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// Flag 0 gets only the verify_alert_toast message and no dialog.
		User.IDENTVALIDFLAG = 0;
		row.findViewById(R.id.ll_grab).performClick();
		assertEquals(main.getString(R.string.verify_alert_toast), ShadowToast.getTextOfLatestToast());

		// The detail is built directly with the listed order under 'grabinfo' and an empty parcel
		// list under 'parList'.
		GrabBillDetailActivity detail = Robolectric.buildActivity(GrabBillDetailActivity.class, new Intent()
				.putExtra("grabinfo", bill(grab, "GB1101")).putExtra("parList", new java.util.ArrayList<>())).setup().get();
		User.IDENTVALIDFLAG = 1;
		// With identity verified, a relation flag of -1 alone still sends the detail's quote
		// button to the verify dialog.
		User.RELATVAILDFLAG = -1;
		detail.findViewById(R.id.bt_buttom_single).performClick();
		clickText(shownInput().getWindow().getDecorView(), "去认证");
		assertEquals(com.renlarel.express.activity.CertificationActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	/** An empty price is asked again; an order closed meanwhile is refused and stays unquoted. */
	@Test
	public void emptyOrRefusedQuoteLeavesOrderOpen() throws Exception {
		// GB1104 is created now, so its three hours cannot run out during the test.
		StandInServer.seed("{\"broadcasts\":[" + order("GB1104", System.currentTimeMillis(), "") + "]}");
		MainActivity main = startMain(null);
		main.findViewById(R.id.ll_grab).performClick();
		GrabBillFragment grab = grabOf(main);
		row(grab, "GB1104").findViewById(R.id.ll_grab).performClick();
		InputDialog dialog = GrabBillFragment.getDialog(grab);
		// Confirming with no price shows a toast and keeps the dialog open for another try.
		clickText(dialog.getWindow().getDecorView(), "确定");
		assertEquals("请输入报价金额", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		// Closing the order after the dialog opened makes the server refuse the next submit.
		StandInServer.seed("{\"broadcasts\":[{\"broadcastId\":\"GB1104\",\"closed\":true}]}");
		findEdit(dialog.getWindow().getDecorView()).setText("9");
		clickText(dialog.getWindow().getDecorView(), "确定");
		waitFor(() -> "该订单已失效".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// The refused quote leaves the row offering '报价', and no quote by ME is stored for GB1104.
		assertEquals("报价", text(row(grab, "GB1104"), R.id.tv_price));
		assertEquals(null, quoteOf("GB1104"));
	}

	/** A row whose three hours run out while listed leaves the list with a hint. */
	@Test
	public void expiringOrderLeavesTheList() throws Exception {
		// Worked example: created three hours minus 9000 ms ago, GB1105 has 9 seconds left when
		// seeded.
		StandInServer.seed("{\"broadcasts\":[" + order("GB1105", System.currentTimeMillis() - 3 * 3600 * 1000L + 9000, "") + "]}");
		MainActivity main = startMain(null);
		main.findViewById(R.id.ll_grab).performClick();
		GrabBillFragment grab = grabOf(main);
		assertTrue(indexOf(grab, "GB1105") >= 0);
		// Uses the same offset of one between list position and adapter index to bring the row
		// into view.
		GrabBillFragment.getListView(grab).setSelection(indexOf(grab, "GB1105") + 1);
		// Up to 900 passes of settle(100) advance the looper 90 s and sleep 18 s in real time,
		// both well past the 9 s left; the loop stops as soon as the row leaves.
		for (int i = 0; i < 900 && indexOf(grab, "GB1105") >= 0; i++) {
			settle(100);
		}
		assertEquals(-1, indexOf(grab, "GB1105"));
		assertEquals("有订单已超过有效期", ShadowToast.getTextOfLatestToast());
		// Orders with time left stay listed after the expired one is dropped.
		assertTrue(indexOf(grab, "GB1101") >= 0);
	}

	/** Picks 乙二 in the colleague picker the screen started; returns the picker's result. */
	static Intent pickCourier(Intent pick) throws Exception {
		// The picker is built from the intent the screen started, so it runs with the mode flags
		// and extras the app chose.
		ListCourierSameStationActivity picker = Robolectric.buildActivity(ListCourierSameStationActivity.class, pick).setup().get();
		ListView couriers = picker.findViewById(R.id.lv_courier_same_station);
		// The picker's adapter appears only once the members arrive.
		waitFor(() -> couriers.getAdapter() != null);
		// Searches the adapter for 乙二; here the clicked position is the adapter index itself, with
		// no offset.
		int at = 0;
		while (!"乙二".equals(((com.renlarel.express.ahibernate.model.CourierModel) couriers.getAdapter().getItem(at)).getName())) {
			at++;
		}
		couriers.performItemClick(null, at, 0);
		// Only the assign mode asks for confirmation in an alert, which is accepted here; in the
		// other mode the picker is expected to finish right after the tap.
		if (pick.getFlags() == ListCourierSameStationActivity.MODE_ASSIGN_COURIER) {
			org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		}
		// Waiting for the picker to finish makes sure its result intent has been set before it is
		// read.
		waitFor(picker::isFinishing);
		return shadowOf(picker).getResultIntent();
	}

	/**
	 * Returns the first stored quote by ME for that order, or null when there is none, which is
	 * how a refused quote is recognised.
	 */
	static JSONObject quoteOf(String broadcastId) {
		for (JSONObject q : StandInServer.store().all("quotes")) {
			if (q.optString("broadcastId").equals(broadcastId) && q.optString("userId").equals(ME)) {
				return q;
			}
		}
		return null;
	}

	/**
	 * setup takes MainActivity through create, start, resume and visible, and the 800 ms settle
	 * lets its first loads complete.
	 */
	static MainActivity startMain(Intent intent) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		settle(800);
		return main;
	}

	/**
	 * Settles 300 ms for the fragment transaction, checks that the content frame holds
	 * GrabBillFragment, then waits until the fragment exposes an adapter.
	 */
	static GrabBillFragment grabOf(MainActivity main) throws Exception {
		settle(300);
		Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(String.valueOf(f), f instanceof GrabBillFragment);
		GrabBillFragment grab = (GrabBillFragment) f;
		waitFor(() -> GrabBillFragment.getAdapter(grab) != null);
		return grab;
	}

	/**
	 * Reads the order model behind a row; callers make sure the id is listed first, because a
	 * missing id gives index -1.
	 */
	static GrabBillInfo bill(GrabBillFragment grab, String id) {
		return (GrabBillInfo) GrabBillFragment.getAdapter(grab).getItem(indexOf(grab, id));
	}

	/**
	 * Linear search by broadcastId that returns -1 while the adapter is still null or the order is
	 * absent.
	 */
	static int indexOf(GrabBillFragment grab, String id) {
		Adapter adapter = GrabBillFragment.getAdapter(grab);
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (id.equals(((GrabBillInfo) adapter.getItem(i)).getBroadcastId())) {
				return i;
			}
		}
		return -1;
	}

	/** The row the list would show for the order. */
	static View row(GrabBillFragment grab, String id) throws Exception {
		waitFor(() -> indexOf(grab, id) >= 0);
		// The row is built by the adapter rather than looked up among the ListView's children, so
		// it exists even for orders scrolled off screen.
		return GrabBillFragment.getAdapter(grab).getView(indexOf(grab, id), null, GrabBillFragment.getListView(grab));
	}

	/**
	 * Keeps the last showing InputDialog in shown order, so the newest one wins when several have
	 * been opened.
	 */
	static InputDialog shownInput() {
		InputDialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof InputDialog && d.isShowing()) {
				found = (InputDialog) d;
			}
		}
		assertNotNull("no input dialog shows", found);
		return found;
	}

	/**
	 * String.valueOf turns the CharSequence into a String so that equals and matches can be used.
	 */
	static String text(View root, int id) {
		return String.valueOf(((TextView) root.findViewById(id)).getText());
	}

	/**
	 * Each pass covers 100 ms of ms: a 20 ms real sleep lets background replies progress, then the
	 * main looper runs 100 ms of its clock; for example, settle(800) makes 8 passes (160 ms real,
	 * 800 ms looper), and settle(50) still makes one.
	 */
	static void settle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 100) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/**
	 * Checks up to 100 times with settle(100) between checks, about 10 s of looper time and 2 s of
	 * sleep, then asserts, so a timeout fails with 'condition not reached'.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			settle(100);
		}
		assertTrue("condition not reached", condition.getAsBoolean());
	}

	/**
	 * Depth-first search that returns the first visible EditText and passes over hidden ones.
	 */
	static EditText findEdit(View v) {
		if (v instanceof EditText && v.getVisibility() == View.VISIBLE) {
			return (EditText) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = findEdit(((ViewGroup) v).getChildAt(i));
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	/** The first TextView (Buttons too) that shows exactly text. */
	static View find(View v, String text) {
		// Compares the whole text exactly, in depth-first order, so an outer view wins over a
		// deeper one showing the same text.
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Fails if nothing shows the text; otherwise clicks and settles 100 ms so the work the click
	 * posted gets run.
	 */
	static void clickText(View root, String text) throws InterruptedException {
		View v = find(root, text);
		assertNotNull("no view shows " + text, v);
		v.performClick();
		settle(100);
	}
}
