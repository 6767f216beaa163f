/*
 * Exercises the screen for a task that came from a grabbed order. Each test seeds one task for ME
 * through open, reaches it from the task list in MainActivity as the app does, and then calls,
 * finishes, reports, transfers or scans. startServer reuses GrabBillJobsTest.seedStation and adds
 * a price rule for network 1101 and a closed order GB1121 whose two parcels the first task shows.
 * Outcomes are read back from StandInServer's store by task id, and the login, member ids and view
 * helpers come from GrabBillJobsTest.
 */
package com.renlarel.express.grab;

import static com.renlarel.express.grab.GrabBillJobsTest.ME;
import static com.renlarel.express.grab.GrabBillJobsTest.MATE;
import static com.renlarel.express.grab.GrabBillJobsTest.clickText;
import static com.renlarel.express.grab.GrabBillJobsTest.findEdit;
import static com.renlarel.express.grab.GrabBillJobsTest.settle;
import static com.renlarel.express.grab.GrabBillJobsTest.shownInput;
import static com.renlarel.express.grab.GrabBillJobsTest.text;
import static com.renlarel.express.grab.GrabBillJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renlarel.express.R;
import com.renlarel.express.activity.AddParcelActivity;
import com.renlarel.express.activity.MainActivity;
import com.renlarel.express.activity.SelectAddrListActivity;
import com.renlarel.express.activity.fragment.TaskFragmentNew;
import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.zbar.CaptureActivityNew;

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

import java.util.List;

import server.StandInServer;

/**
 * A grabbed order's task (job 4): opened from the task list with the 0x88 flag, its parcels from
 * the order, call, transfer, completion unscanned or with scanned parcels and cash, and the
 * exception report.
 */
@RunWith(RobolectricTestRunner.class)
public class GrabTaskDetailTest {

	@BeforeClass
	public static void startServer() {
		GrabBillJobsTest.seedStation();
		// GB1121 is closed, so it cannot be quoted, but its two parcels remain for a task that
		// points at it; the scan test's expected freight of 10 matches the first price of the rule
		// for network 1101.
		StandInServer.seed("{\"prices\":[{\"netId\":1101,\"firstPrice\":10,\"extraPrice\":2}],"
				+ "\"broadcasts\":[{\"broadcastId\":\"GB1121\",\"closed\":true,\"parcels\":["
				+ "{\"parcelId\":21,\"parcelAddress\":\"上海市浦东新区\",\"parcelWeight\":\"1.5\"},"
				+ "{\"parcelId\":22,\"parcelAddress\":\"杭州市西湖区\",\"parcelWeight\":\"2\"}]}]}");
	}

	@Before
	public void before() {
		// Restores the session every test, since static User fields carry over between tests.
		GrabBillJobsTest.logIn();
	}

	/** From the task list: the 0x88 title, the agreed freight, the order's parcels; call; finish unscanned. */
	@Test
	public void grabbedTaskShowsOrderAndFinishesUnscanned() throws Exception {
		// Task 112101 points at GB1121, so its estimate is 2 and its parcels come from that order.
		GrabBillTaskDetailActivity detail = open(112101, "GB1121").get();
		assertEquals("抢单任务详情", text(detail.getWindow().getDecorView(), R.id.head_title));
		// The freight shown is the task's seeded 30.
		assertEquals("30元", text(detail.getWindow().getDecorView(), R.id.tv_show_freight));
		// The parcel list fills asynchronously from the order.
		waitFor(() -> ((ListView) detail.findViewById(R.id.slv_parcels)).getAdapter().getCount() == 2);
		// Reads as 0 scanned of 2 estimated.
		assertEquals("0/2", text(detail.getWindow().getDecorView(), R.id.tv_task_par_count));
		detail.findViewById(R.id.btn_call).performClick();
		// Worked example: open builds the contact mobile as '139' plus the task id padded to eight
		// digits, 112101 → 00112101, which gives the number dialled here.
		assertEquals("tel:13900112101", shadowOf(detail).getNextStartedActivity().getDataString());

		detail.findViewById(R.id.ll_head_right).performClick();
		// The head's right side opens an action popup, read through getActionPopup.
		View popup = GrabBillTaskDetailActivity.getActionPopup(detail).getContentView();
		assertEquals("任务完成(未扫单)", text(popup, R.id.popup_first_item));
		popup.findViewById(R.id.popup_first_item).performClick();
		// Finishing unscanned closes the screen with RESULT_OK and moves the stored task to status
		// 2.
		waitFor(detail::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals(2, task(112101).optInt("taskStatus"));
	}

	/** "任务异常" with a reason hands the task back to dispatch. */
	@Test
	public void exceptionReportHandsTaskBack() throws Exception {
		// An empty broadcastId gives a task tied to no order, with an estimate of one parcel.
		GrabBillTaskDetailActivity detail = open(112102, "").get();
		detail.findViewById(R.id.ll_head_right).performClick();
		GrabBillTaskDetailActivity.getActionPopup(detail).getContentView().findViewById(R.id.popup_second_item).performClick();
		ListView reasons = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// Reason position 1 is expected to map to CANCEL_NOT_CONTACT and its description.
		reasons.performItemClick(null, 1, 1);
		waitFor(detail::isFinishing);
		JSONObject task = task(112102);
		// Status 3 together with a transmit cause and description is how the task goes back to
		// dispatch.
		assertEquals(3, task.optInt("taskStatus"));
		assertEquals(Task.CANCEL_NOT_CONTACT, task.optString("taskTransmitCause"));
		assertEquals("无法取件，电话无人接听", task.optString("disposalDesc"));
	}

	/** "转单" to a colleague moves the task and closes the screen with RESULT_OK. */
	@Test
	public void transferToColleague() throws Exception {
		GrabBillTaskDetailActivity detail = open(112103, "").get();
		// The left bottom button starts the colleague picker for a result.
		detail.findViewById(R.id.bt_buttom_left).performClick();
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		// pickCourier runs a real picker with the started intent and returns its result, which is
		// handed back to the detail.
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, GrabBillJobsTest.pickCourier(pick));
		// The detail finishes as soon as it gets the result, and the stored task now belongs to
		// MATE.
		assertTrue(detail.isFinishing());
		assertEquals(MATE, task(112103).optString("memberId"));
	}

	/** A scanned parcel with freight due: "完成" asks for the cash, saves the parcel and finishes the task. */
	@Test
	public void scannedParcelsCompleteWithCash() throws Exception {
		ActivityController<GrabBillTaskDetailActivity> controller = open(112104, "");
		GrabBillTaskDetailActivity detail = controller.get();
		// The right bottom button starts the scanner in task-parcel mode.
		detail.findViewById(R.id.bt_buttom_right).performClick();
		Intent scan = shadowOf(detail).getNextStartedActivity();
		assertEquals(CaptureActivityNew.TYPE_TASK_PARCEL, scan.getIntExtra("type", 0));
		// The detail is paused while the scanner and the parcel form run, like a screen in the
		// background, and the resume below makes it show the new count.
		controller.pause();
		CaptureActivityNew capture = Robolectric.buildActivity(CaptureActivityNew.class, scan).setup().get();
		((EditText) capture.findViewById(R.id.et_input)).setText("661100000001");
		// Confirming a typed waybill number makes the scanner start AddParcelActivity.
		capture.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null);
		AddParcelActivity add = Robolectric.buildActivity(AddParcelActivity.class, shadowOf(capture).getNextStartedActivity()).setup().get();
		add.findViewById(R.id.ll_address).performClick();
		Intent where = shadowOf(add).getNextStartedActivity();
		assertEquals(SelectAddrListActivity.class.getName(), where.getComponent().getClassName());
		// Area 110105 comes back from SelectAddrListActivity, and the freight due is then
		// recomputed to 10.
		shadowOf(add).receiveResult(where, Activity.RESULT_OK, new Intent().putExtra("id", 110105L).putExtra("name", "北京市 朝阳区"));
		waitFor(() -> text(add.getWindow().getDecorView(), R.id.tv_task_should_freight).equals("10"));
		add.findViewById(R.id.ll_head_right).performClick();
		// Saving from the head's right side closes the parcel form at once.
		assertTrue(add.isFinishing());
		controller.resume();
		// After resume the count reads 1/1: one scanned against the estimate of 1 for a task with
		// no order.
		assertEquals("1/1", text(detail.getWindow().getDecorView(), R.id.tv_task_par_count));

		// With freight due, finishing asks in an input dialog for the cash collected.
		detail.findViewById(R.id.ll_head_right).performClick();
		findEdit(shownInput().getWindow().getDecorView()).setText("10");
		clickText(shownInput().getWindow().getDecorView(), "确定");
		waitFor(detail::isFinishing);
		assertEquals(2, task(112104).optInt("taskStatus"));
		// Looks up the saved parcel by its waybill number; it must carry ME as the member and the
		// task's contact name as sender.
		JSONObject parcel = null;
		for (JSONObject p : StandInServer.store().all("takeParcels")) {
			if (p.optString("expWaybillNum").equals("661100000001")) {
				parcel = p;
			}
		}
		assertEquals(ME, parcel.optString("memberId"));
		assertEquals("丙三", parcel.optString("sendName"));
	}

	/** Seeds my grabbed task and opens it from the task list as the app does. */
	private static ActivityController<GrabBillTaskDetailActivity> open(long taskId, String broadcastId) throws Exception {
		// Seeds ME's task in status 1 with taskFlag 1 and freight 30; the estimate is 2 when tied
		// to an order and 1 otherwise, and the contact phone comes from the task id, so each task
		// dials a different number.
		StandInServer.seed("{\"tasks\":[{\"taskId\":" + taskId + ",\"memberId\":\"" + ME + "\",\"taskType\":0,\"taskStatus\":1,"
				+ "\"taskFlag\":1,\"freight\":30,\"broadcastId\":\"" + broadcastId + "\",\"parEstimateCount\":" + (broadcastId.isEmpty() ? 1 : 2)
				+ ",\"contactName\":\"丙三\",\"contactMobile\":\"139" + String.format("%08d", taskId) + "\","
				+ "\"contactAddress\":\"北京市东城区\",\"AddressMsg\":\"东四北大街1号\",\"createTime\":" + System.currentTimeMillis() + "}]}");
		// The 'task' extra opens the task list directly, without a menu click.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("openFragment", "task");
		MainActivity main = GrabBillJobsTest.startMain(push);
		TaskFragmentNew tasks = (TaskFragmentNew) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Waits until the task list holds the task, then clicks its list position, one past its
		// adapter index.
		waitFor(() -> indexOf(TaskFragmentNew.getCurrentTasks(tasks), taskId) >= 0);
		TaskFragmentNew.getListView(tasks).performItemClick(null, indexOf(TaskFragmentNew.getCurrentTasks(tasks), taskId) + 1, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The started intent's flags must equal FLAG_GRAB_BILL_TASK, which is how the task list
		// opens a grabbed task.
		assertEquals(GrabBillTaskDetailActivity.FLAG_GRAB_BILL_TASK, intent.getFlags());
		ActivityController<GrabBillTaskDetailActivity> controller = Robolectric.buildActivity(GrabBillTaskDetailActivity.class, intent).setup();
		// A 500 ms settle after setup lets the detail's first loads finish before the tests read
		// it.
		settle(500);
		return controller;
	}

	/**
	 * Null-safe linear search by task id; returns -1 until the list has loaded the task.
	 */
	private static int indexOf(List<Task> tasks, long taskId) {
		for (int i = 0; tasks != null && i < tasks.size(); i++) {
			if (tasks.get(i).getTaskId() == taskId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Reads the stored task row by id from StandInServer's store.
	 */
	private static JSONObject task(long taskId) {
		return StandInServer.store().find("tasks", taskId);
	}
}
