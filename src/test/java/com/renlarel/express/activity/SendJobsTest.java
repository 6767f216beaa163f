/*
 * Robolectric tests that drive the delivery screens against a local server started and seeded
 * through StandInServer, then check the UI and the records that server stores. Each test builds
 * its activities directly, types into fields, and clicks views by id or by button text. Started
 * Intents and activity results are passed between screens by the test itself. Steps after a
 * request go through waitFor. The login statics are reset before every test, while the seeded
 * store is shared by the whole class, and each test uses its own waybill numbers.
 */
package com.renlarel.express.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.TaskData;
import com.renlarel.express.entity.User;
import com.renlarel.express.zbar.CaptureActivityNew;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * The delivery jobs against the stand-in: scan a waybill into a delivery task, pick up a parcel
 * by scanning, sign for a delivery task, and the waybill checks.
 */
@RunWith(RobolectricTestRunner.class)
public class SendJobsTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.start();
		// Seeded once for the class: a price for net 201 (first 10, extra 2) and member 41 of
		// company 4001, matching logIn. Parcel 880000000001 is held by member 41 with parcelStatus
		// 10 and no task. Parcel 880000000003 is held by member 42 with parcelStatus 11, and the
		// conflict test takes it over.
		StandInServer.seed("{"
				+ "\"prices\":[{\"netId\":201,\"firstPrice\":10,\"extraPrice\":2}],"
				+ "\"members\":[{\"memberId\":41,\"memberPhone\":\"13800000041\",\"memberName\":\"钱七\",\"roleId\":1,\"compId\":4001}],"
				+ "\"sendParcels\":[{\"expWaybillNum\":\"880000000001\",\"netId\":201,\"compId\":4001,"
				+ "\"actualSendMember\":\"41\",\"addresseeName\":\"孙八\",\"addresseeMobile\":\"13900000008\","
				+ "\"addresseeAddress\":\"北京市朝阳区\",\"freight\":\"12\",\"codAmount\":\"0\",\"parcelStatus\":10,\"sendTaskId\":0},"
				+ "{\"expWaybillNum\":\"880000000003\",\"netId\":201,\"actualSendMember\":\"42\",\"addresseeName\":\"郑四\","
				+ "\"addresseeMobile\":\"13900000013\",\"parcelStatus\":11,\"sendTaskId\":0}]}");
	}

	@Before
	public void logIn() {
		// Static login state, set before each test so the screens act as member 41 of company 4001
		// on net 201, as the seeded data expects.
		User.NEED_RE_LAUNCH = 1;
		User.ID = 41L;
		User.LOGIN_ID = "13800000041";
		User.COMP_ID = 4001;
		User.NET_ID = 201;
		User.NET_NAME = "测试快递";
	}

	/**
	 * Manual entry path: a 4-digit number is rejected with a toast, and a 12-digit one opens
	 * CaptureSendActivity carrying it as bill_num. A 3-digit mobile is rejected; then the middle
	 * button creates a task for member 41 and the form finishes with RESULT_OK.
	 */
	@Test
	public void manualWaybillOpensScanSendAndEndCreatesTask() throws Exception {
		Intent scan = new Intent(androidx(), CaptureActivityNew.class);
		scan.putExtra("type", CaptureActivityNew.TYPE_SEND_PARCEL);
		CaptureActivityNew capture = Robolectric.buildActivity(CaptureActivityNew.class, scan).setup().get();

		setText(capture, com.renlarel.express.R.id.et_input, "1234");
		click(capture, com.renlarel.express.R.id.btn_ok);
		assertEquals("请输入正确的运单号", ShadowToast.getTextOfLatestToast());

		setText(capture, com.renlarel.express.R.id.et_input, "770000000002");
		click(capture, com.renlarel.express.R.id.btn_ok);
		// The form may start only after work that outlasts the click, so the test polls with
		// peekNextStartedActivity and then takes the Intent.
		waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null);
		Intent next = shadowOf(capture).getNextStartedActivity();
		assertEquals(CaptureSendActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("770000000002", next.getStringExtra("bill_num"));

		CaptureSendActivity send = Robolectric.buildActivity(CaptureSendActivity.class, next).setup().get();
		// idle runs posted main-looper work before the bill number field is read.
		idle();
		assertEquals("770000000002", text(send, com.renlarel.express.R.id.et_bill_num));
		setText(send, com.renlarel.express.R.id.cet_name, "周九");
		setText(send, com.renlarel.express.R.id.cet_mobile, "123");
		click(send, com.renlarel.express.R.id.bt_buttom_middle);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		setText(send, com.renlarel.express.R.id.cet_mobile, "13900000009");
		click(send, com.renlarel.express.R.id.bt_buttom_middle);
		waitFor(send::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());

		// The new task is found by waybill in the server's tasks records; its memberId comes back
		// as the string 41.
		JSONObject task = taskOf("770000000002");
		assertNotNull(task);
		assertEquals("41", task.optString("memberId"));
		assertEquals("周九", task.optString("contactName"));
	}

	/** A parcel already in a colleague's delivery: both conflict dialogs are confirmed and it becomes ours. */
	@Test
	public void conflictingWaybillIsTakenOverWhenConfirmed() throws Exception {
		Intent scan = new Intent(androidx(), CaptureActivityNew.class);
		scan.putExtra("type", CaptureActivityNew.TYPE_SEND_PARCEL);
		CaptureActivityNew capture = Robolectric.buildActivity(CaptureActivityNew.class, scan).setup().get();
		setText(capture, com.renlarel.express.R.id.et_input, "880000000003");
		click(capture, com.renlarel.express.R.id.btn_ok);
		// Scanning the other member's parcel first shows an InputDialog on the capture screen, and
		// its confirm must be pressed before the form opens.
		waitFor(() -> CaptureActivityNew.getInputDialog(capture) != null && CaptureActivityNew.getInputDialog(capture).isShowing());
		assertTrue(clickText(CaptureActivityNew.getInputDialog(capture).getWindow().getDecorView(), "确定"));
		idle();
		Intent next = shadowOf(capture).getNextStartedActivity();
		assertEquals(CaptureSendActivity.class.getName(), next.getComponent().getClassName());

		CaptureSendActivity send = Robolectric.buildActivity(CaptureSendActivity.class, next).setup().get();
		// The form fills in the seeded addressee mobile; waiting for it shows the parcel lookup
		// has finished.
		waitFor(() -> text(send, com.renlarel.express.R.id.cet_mobile).equals("13900000013"));
		click(send, com.renlarel.express.R.id.bt_buttom_middle);
		waitFor(() -> CaptureSendActivity.getConflictDialog(send) != null && CaptureSendActivity.getConflictDialog(send).isShowing());
		// Before the second confirmation the server still lists member 42, so the take-over
		// happens only on the conflict dialog's confirm.
		assertEquals("42", parcelOf("880000000003").optString("actualSendMember"));
		assertTrue(clickText(CaptureSendActivity.getConflictDialog(send).getWindow().getDecorView(), "确认"));
		waitFor(send::isFinishing);
		assertEquals("41", parcelOf("880000000003").optString("actualSendMember"));
		assertEquals("41", taskOf("880000000003").optString("memberId"));
	}

	/** "签收" on the scan-send form signs the scanned parcel at once and keeps a delivery record. */
	@Test
	public void scannedParcelIsSignedOnTheSpot() throws Exception {
		Intent scan = new Intent(androidx(), CaptureActivityNew.class);
		scan.putExtra("type", CaptureActivityNew.TYPE_SEND_PARCEL);
		CaptureActivityNew capture = Robolectric.buildActivity(CaptureActivityNew.class, scan).setup().get();
		setText(capture, com.renlarel.express.R.id.et_input, "770000000004");
		click(capture, com.renlarel.express.R.id.btn_ok);
		waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null);
		CaptureSendActivity send = Robolectric.buildActivity(CaptureSendActivity.class,
				shadowOf(capture).getNextStartedActivity()).setup().get();
		idle();
		setText(send, com.renlarel.express.R.id.cet_mobile, "13900000014");
		// The left button is the sign action, and it asks for confirmation first.
		click(send, com.renlarel.express.R.id.bt_buttom_left);
		assertTrue(clickText(CaptureSendActivity.getConfirmDialog(send).getWindow().getDecorView(), "确定"));
		waitFor(send::isFinishing);
		// The waybill was never seeded, yet after signing the server holds it with parcelStatus
		// 12.
		assertEquals(12, parcelOf("770000000004").optInt("parcelStatus"));
		boolean recorded = false;
		// Every sendRecords entry is scanned; one entry with this waybill and member 41 is enough.
		for (JSONObject r : StandInServer.store().all("sendRecords")) {
			recorded |= r.optString("expWaybillNum").equals("770000000004") && r.optString("memberId").equals("41");
		}
		assertTrue(recorded);
	}

	/** In assign mode "继续添加" keeps the parcel for a later upload; Back on the next form offers to drop them. */
	@Test
	public void assignedParcelsWaitAndAreDroppedOnBack() throws Exception {
		// ParcelsData is a singleton that outlives a single test, so it is emptied first to keep
		// the size checks exact.
		com.renlarel.express.entity.ParcelsData.getInstance().getParList().clear();
		// Courier details are stored through ActivityPresenter before the form opens in assign
		// mode.
		unnamed.ActivityPresenter courier = unnamed.ActivityPresenter.getInstance(androidx());
		courier.put("courierId", "41");
		courier.put("courierName", "钱七");
		courier.put("courierMobile", "13800000041");
		Intent intent = new Intent(androidx(), AddSendTaskActivity.class);
		intent.addFlags(AddSendTaskActivity.assignMode);
		intent.putExtra("bill_num", "770000000006");
		AddSendTaskActivity first = Robolectric.buildActivity(AddSendTaskActivity.class, intent).setup().get();
		idle();
		setText(first, com.renlarel.express.R.id.cet_mobile, "13900000016");
		// The right button finishes the form; the parcel is held only in ParcelsData, which now
		// has 1 entry.
		click(first, com.renlarel.express.R.id.bt_buttom_right);
		assertTrue(first.isFinishing());
		assertEquals(1, com.renlarel.express.entity.ParcelsData.getInstance().getParList().size());

		// The same Intent is reused with a new bill number for the second form.
		intent.putExtra("bill_num", "770000000007");
		AddSendTaskActivity second = Robolectric.buildActivity(AddSendTaskActivity.class, intent).setup().get();
		second.onBackPressed();
		android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("放弃当前添加的包裹?", String.valueOf(shadowOf(ask).getMessage()));
		// Pressing the negative button closes the second form and empties ParcelsData. The first
		// waybill never reached the server, so parcelOf finds nothing.
		ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(second.isFinishing());
		assertEquals(0, com.renlarel.express.entity.ParcelsData.getInstance().getParList().size());
		assertEquals(null, parcelOf("770000000006"));
	}

	@Test
	public void scanPickupMakesWaitingParcelADeliveryTask() throws Exception {
		Bundle extras = new Bundle();
		extras.putString("bill_num", "880000000001");
		Intent intent = new Intent(androidx(), AddSendTaskActivity.class);
		// scanMode is passed as an Intent flag, and bill_num in the extras names the seeded parcel
		// 880000000001.
		intent.addFlags(AddSendTaskActivity.scanMode);
		intent.putExtras(extras);
		AddSendTaskActivity add = Robolectric.buildActivity(AddSendTaskActivity.class, intent).setup().get();
		// The form fills the addressee from the seeded parcel, so the test waits until the mobile
		// field shows it.
		waitFor(() -> text(add, com.renlarel.express.R.id.cet_mobile).equals("13900000008"));
		assertEquals("孙八", text(add, com.renlarel.express.R.id.cet_name));

		click(add, com.renlarel.express.R.id.bt_buttom_left);
		waitFor(add::isFinishing);
		JSONObject parcel = parcelOf("880000000001");
		// The seeded parcelStatus 10 becomes 11, and a task now exists for the waybill.
		assertEquals(11, parcel.optInt("parcelStatus"));
		assertNotNull(taskOf("880000000001"));
	}

	@Test
	public void signingADeliveryTaskRecordsIt() throws Exception {
		// The task is saved on the server first to get a taskId. The local Task mirrors that id
		// and contact and becomes TaskData's current task, which the details screen shows.
		JSONObject saved = StandInServer.store().save("tasks", new JSONObject("{\"memberId\":\"41\",\"taskType\":1,"
				+ "\"taskStatus\":1,\"contactName\":\"吴十\",\"contactMobile\":\"13900000010\",\"parcelId\":\"\"}"));
		Task task = new Task();
		task.setTaskId(saved.optLong("taskId"));
		task.setLinkman_name("吴十");
		task.setLinkman_mobile("13900000010");
		task.setParcelIds("");
		TaskData.getInstance().setCurrentTask(task);
		Intent intent = new Intent(androidx(), SendTaskDetailsActivity.class);
		intent.setFlags(SendTaskDetailsActivity.TYPE_DISPATCH_TASK);
		SendTaskDetailsActivity details = Robolectric.buildActivity(SendTaskDetailsActivity.class, intent).setup().get();
		assertEquals("吴十", text(details, com.renlarel.express.R.id.tv_show_name));

		// The single bottom button opens a confirm dialog; after its OK, the server task's
		// taskStatus goes from 1 to 2.
		click(details, com.renlarel.express.R.id.bt_buttom_single);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(clickText(dialog.getWindow().getDecorView(), "确定"));
		idle();
		waitFor(details::isFinishing);
		assertEquals(2, StandInServer.store().find("tasks", saved.optLong("taskId")).optInt("taskStatus"));
	}

	@Test
	public void owedFreightIsCollectedWhenSigning() throws Exception {
		// The server task owes freight 15, and the local Task carries the same amount as
		// shouldTotalFreight.
		JSONObject saved = StandInServer.store().save("tasks", new JSONObject("{\"memberId\":\"41\",\"taskType\":1,"
				+ "\"taskStatus\":1,\"contactName\":\"冯一\",\"contactMobile\":\"13900000011\",\"parcelId\":\"\",\"freight\":15}"));
		Task task = new Task();
		task.setTaskId(saved.optLong("taskId"));
		task.setLinkman_name("冯一");
		task.setShouldTotalFreight(15);
		task.setParcelIds("");
		TaskData.getInstance().setCurrentTask(task);
		Intent intent = new Intent(androidx(), SendTaskDetailsActivity.class);
		intent.setFlags(SendTaskDetailsActivity.TYPE_DISPATCH_TASK);
		SendTaskDetailsActivity details = Robolectric.buildActivity(SendTaskDetailsActivity.class, intent).setup().get();

		click(details, com.renlarel.express.R.id.bt_buttom_single);
		assertTrue(clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		idle();
		// After the sign confirmation a collect dialog appears. Entering 12 instead of 15 makes
		// the server store actualFreight 12, while taskStatus still becomes 2.
		unnamed.InputDialog collect = SendTaskDetailsActivity.getCollectDialog(details);
		assertTrue(collect.isShowing());
		collect.setFreightInput("12");
		assertTrue(clickText(collect.getWindow().getDecorView(), "确定"));
		waitFor(details::isFinishing);
		JSONObject done = StandInServer.store().find("tasks", saved.optLong("taskId"));
		assertEquals(2, done.optInt("taskStatus"));
		assertEquals("12", done.optString("actualFreight"));
	}

	@Test
	public void recipientsAreEditedOnTheServer() throws Exception {
		JSONObject saved = StandInServer.store().save("tasks", new JSONObject("{\"memberId\":\"41\",\"taskType\":1,"
				+ "\"taskStatus\":1,\"contactName\":\"陈二\",\"contactMobile\":\"13900000012\"}"));
		Task task = new Task();
		task.setTaskId(saved.optLong("taskId"));
		task.setLinkman_name("陈二");
		task.setLinkman_mobile("13900000012");
		TaskData.getInstance().setCurrentTask(task);
		Intent intent = new Intent(androidx(), SendTaskDetailsActivity.class);
		intent.setFlags(SendTaskDetailsActivity.TYPE_DISPATCH_TASK);
		SendTaskDetailsActivity details = Robolectric.buildActivity(SendTaskDetailsActivity.class, intent).setup().get();
		// The head-right view starts EditRecipientsActivity; its Intent is taken from the details
		// screen and built into a real activity.
		click(details, com.renlarel.express.R.id.ll_head_right);
		Intent toEdit = shadowOf(details).getNextStartedActivity();
		EditRecipientsActivity edit = Robolectric.buildActivity(EditRecipientsActivity.class, toEdit).setup().get();
		assertEquals("陈二", text(edit, com.renlarel.express.R.id.cet_name));
		setText(edit, com.renlarel.express.R.id.cet_name, "陈三");
		click(edit, com.renlarel.express.R.id.ll_head_right);
		waitFor(edit::isFinishing);
		// Saving on the edit screen changes contactName on the server before any result reaches
		// the details screen.
		assertEquals("陈三", StandInServer.store().find("tasks", saved.optLong("taskId")).optString("contactName"));
		// Robolectric does not link activities built separately, so the edit screen's result is
		// handed back by hand; the details screen then shows the new name.
		shadowOf(details).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("陈三", text(details, com.renlarel.express.R.id.tv_show_name));
	}

	@Test
	public void parcelAddedToAPickupWithItsFreightQuote() throws Exception {
		// The pickup model is placed in the BuildTakeData singleton. The parcel form adds its
		// parcel to this object, which the end of the test inspects.
		com.renlarel.express.ahibernate.model.BuildTakeModel take = new com.renlarel.express.ahibernate.model.BuildTakeModel();
		com.renlarel.express.entity.BuildTakeData.getInstance().setBuildModel(take);
		Bundle args = new Bundle();
		args.putString("bill_num", "550000000001");
		Intent intent = new Intent(androidx(), AddParcelActivity.class);
		intent.putExtra("args", args);
		intent.putExtra("type", AddParcelActivity.TYPE_BUILD_TAKE_ADD);
		AddParcelActivity add = Robolectric.buildActivity(AddParcelActivity.class, intent).setup().get();
		idle();
		// Saving before an address is chosen is refused with a toast.
		click(add, com.renlarel.express.R.id.ll_head_right);
		assertEquals("请选择收件地址", ShadowToast.getTextOfLatestToast());

		// This Intent serves as the address list's reply, with id 110105 and a display name. The
		// weight field is set to 3 before the reply arrives.
		Intent picked = new Intent();
		picked.putExtra("id", 110105L);
		picked.putExtra("name", "北京市 朝阳区");
		((TextView) add.findViewById(com.renlarel.express.R.id.et_parcel_weight)).setText("3");
		click(add, com.renlarel.express.R.id.ll_address);
		Intent request = shadowOf(add).getNextStartedActivity();
		assertEquals(SelectAddrListActivity.class.getName(), request.getComponent().getClassName());
		shadowOf(add).receiveResult(request, Activity.RESULT_OK, picked);
		// With weight 3 and the seeded price for net 201 (first 10, extra 2), the quote is
		// expected to read 14. Saving then stores one parcel with shouldFreight 14.
		waitFor(() -> text(add, com.renlarel.express.R.id.tv_task_should_freight).equals("14"));

		click(add, com.renlarel.express.R.id.ll_head_right);
		assertTrue(add.isFinishing());
		assertEquals(1, take.getParcelList().size());
		assertEquals("550000000001", take.getParcelList().get(0).getExpWaybillNum());
		assertEquals(14, take.getParcelList().get(0).getShouldFreight());
	}

	/**
	 * Task records are matched on the key expWayBillNum, with a capital B, while parcel records
	 * use expWaybillNum. Returns the first match or null.
	 */
	private static JSONObject taskOf(String waybill) {
		for (JSONObject t : StandInServer.store().all("tasks")) {
			if (t.optString("expWayBillNum").equals(waybill)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Returns the first parcel record whose expWaybillNum equals the waybill, or null.
	 */
	private static JSONObject parcelOf(String waybill) {
		for (JSONObject p : StandInServer.store().all("sendParcels")) {
			if (p.optString("expWaybillNum").equals(waybill)) {
				return p;
			}
		}
		return null;
	}

	/** Clicks the first button in the tree that shows the text. */
	private static boolean clickText(android.view.View view, String label) {
		// The search goes depth first and the text must match exactly. It returns performClick's
		// result for the first match, or false when no button matches.
		if (view instanceof android.widget.Button && label.equals(((android.widget.Button) view).getText().toString())) {
			return view.performClick();
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (clickText(group.getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}

	private static android.content.Context androidx() {
		// The application context used to build every Intent in these tests.
		return org.robolectric.RuntimeEnvironment.getApplication();
	}

	private static void setText(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Each click runs pending main-looper work, so effects such as toasts are visible to the
		// next assertion.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 100 rounds. Each sleeps 20 ms of real time so work on other threads can
		// progress, then advances the main looper 100 ms to run what that work posted. A condition
		// never met costs about 2 s real time and 10 s of looper time before the final assertion
		// fails.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue("condition not reached", condition.getAsBoolean());
	}
}
