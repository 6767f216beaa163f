/*
 * Runs three delivery screens of MainActivity under Robolectric against StandInServer: the task
 * list with its batch SMS, the parcels waiting for pickup, and the day's delivery records. The
 * server is seeded once for the whole class. Each test signs in by setting the static User fields,
 * swaps a fragment into the main screen's content frame with show, and then drives its views. Work
 * the screens hand to other threads is awaited with waitFor, which alternates short real sleeps
 * with advancing the main looper. Parcel statuses one test changes stay in the server's store for
 * later tests, and parcel reads that store directly.
 */
package com.renlarel.express.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.HistoryListSendfragment;
import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.activity.fragment.SendFragment;
import com.renlarel.express.entity.User;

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
 * The delivery lists in the main screen: delivery tasks with a batch SMS, parcels waiting for
 * pickup confirmed in a batch, and the day's delivery records.
 */
@RunWith(RobolectricTestRunner.class)
public class SendListsTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.start();
		// Seeds one member 51 at company 4002 and one task of that member. It also seeds two
		// waiting parcels with status 10: the first is sent by member 51 and the second by member
		// 52. The one delivery record gets a time taken at seeding, so it is recent when the tests
		// run.
		StandInServer.seed("{"
				+ "\"members\":[{\"memberId\":51,\"memberPhone\":\"13800000051\",\"memberName\":\"郑一\",\"roleId\":1,\"compId\":4002}],"
				+ "\"tasks\":[{\"memberId\":\"51\",\"taskType\":1,\"taskStatus\":1,\"createTime\":1700000000000,"
				+ "\"contactName\":\"王二\",\"contactMobile\":\"13900000020\",\"contactAddress\":\"上海市浦东新区\"}],"
				+ "\"sendParcels\":[{\"expWaybillNum\":\"990000000001\",\"netId\":202,\"actualSendMember\":\"51\","
				+ "\"addresseeName\":\"李三\",\"addresseeMobile\":\"13900000030\",\"addresseeAddress\":\"杭州市西湖区\","
				+ "\"freight\":\"8\",\"parcelStatus\":10,\"sendTaskId\":0,\"createTime\":1700000000000},"
				+ "{\"expWaybillNum\":\"990000000002\",\"netId\":202,\"actualSendMember\":\"52\",\"addresseeName\":\"钱五\","
				+ "\"addresseeMobile\":\"13900000031\",\"parcelStatus\":10,\"sendTaskId\":0,\"createTime\":1700000001000}],"
				+ "\"sendRecords\":[{\"memberId\":\"51\",\"time\":" + System.currentTimeMillis() + ",\"status\":1,"
				+ "\"expWaybillNum\":\"990000000009\",\"addresseeName\":\"赵四\",\"addresseeMobile\":\"13900000040\","
				+ "\"addresseeAddress\":\"南京市 鼓楼区\",\"freight\":\"5\",\"codAmount\":\"0\",\"netName\":\"列表快递\","
				+ "\"disposalDesc\":\"客户拒收\"}]}");
	}

	@Before
	public void logIn() {
		// Reset before every test because parcelDetailsPickUpAndCancel changes User.ID to 52;
		// ShellJobsTest.settings shows a screen finishing and starting WelcomeActivity when
		// NEED_RE_LAUNCH is 0.
		User.NEED_RE_LAUNCH = 1;
		User.ID = 51L;
		User.LOGIN_ID = "13800000051";
		User.COMP_ID = 4002;
		User.NET_ID = 202;
	}

	/** Delivery tasks: none ticked is refused, box and tap count alike, a ticked row goes to the batch SMS; the header scans to send. */
	@Test
	public void deliveryTasksListAndBatchSms() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SendFragment fragment = new SendFragment();
		show(main, fragment);
		ListView list = (ListView) fragment.getView().findViewById(R.id.listview_tasks);
		// A count above one means position 1, the row tapped below, exists.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);

		fragment.getView().findViewById(R.id.btn_pickup).performClick();
		// With no row ticked, the pickup button only shows this toast.
		assertEquals("请选择需要操作的任务", ShadowToast.getTextOfLatestToast());

		// a row ticked by its box and then tapped is clear again
		shadowOf(list).populateItems();
		// getChildAt needs laid-out rows, which populateItems provides; child 1 is the view of
		// position 1, the same row the tap then hits.
		list.getChildAt(1).findViewById(R.id.cb_choose).performClick();
		list.performItemClick(null, 1, 0);
		// Clearing the toast record makes the next assertion fail unless this click shows a toast
		// of its own; otherwise the earlier identical text would pass it.
		ShadowToast.reset();
		fragment.getView().findViewById(R.id.btn_pickup).performClick();
		assertEquals("请选择需要操作的任务", ShadowToast.getTextOfLatestToast());

		// One tap now ticks the row, so exactly one task reaches the batch SMS.
		list.performItemClick(null, 1, 0);
		fragment.getView().findViewById(R.id.btn_pickup).performClick();
		idle();
		Intent sms = shadowOf(main).getNextStartedActivity();
		// Other screens may have been started first; the loop discards them and stops at the SMS
		// screen or at null, which the assertion below rejects.
		while (sms != null && !TaskSmsSendMultipleActivity.class.getName().equals(sms.getComponent().getClassName())) {
			sms = shadowOf(main).getNextStartedActivity();
		}
		assertNotNull(sms);
		// The list extra is read as an array; its length of 1 matches the one ticked row.
		assertEquals(1, ((Object[]) sms.getSerializableExtra("list")).length);

		// The header's right item opens the scanner, with the send-parcel mode passed as the int
		// extra type.
		fragment.getView().findViewById(R.id.ll_head_right).performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		assertEquals(com.renlarel.express.zbar.CaptureActivityNew.class.getName(), scan.getComponent().getClassName());
		assertEquals(com.renlarel.express.zbar.CaptureActivityNew.TYPE_SEND_PARCEL, scan.getIntExtra("type", 0));
	}

	@Test
	public void waitingParcelsArePickedUpInABatch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ReadySendFragment fragment = new ReadySendFragment();
		show(main, fragment);
		ListView list = (ListView) fragment.getView().findViewById(R.id.listview_waitfor_send);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);

		fragment.getView().findViewById(R.id.btn_pickup).performClick();
		assertEquals("请选择包裹", ShadowToast.getTextOfLatestToast());
		fragment.getView().findViewById(R.id.ll_all_choose).performClick();
		fragment.getView().findViewById(R.id.btn_pickup).performClick();
		// Selecting all and confirming raises parcel 990000000001 from status 10 to 11 in the
		// server store, which parcel re-reads on each round.
		waitFor(() -> parcel("990000000001").optInt("parcelStatus") == 11);
		// After the pickup, the waiting list's count drops to 1.
		waitFor(() -> list.getAdapter().getCount() == 1);
		// This switches the same ListView to the picked-up parcels, which now has more than one
		// entry.
		fragment.getView().findViewById(R.id.btn_had_tihuo).performClick();
		waitFor(() -> list.getAdapter().getCount() > 1);
	}

	/** A waiting parcel's details confirm its pickup; the picked-up parcel's details cancel it. */
	@Test
	public void parcelDetailsPickUpAndCancel() throws Exception {
		// Parcel 990000000002 is sent by member 52, so this member's lists include it; @Before
		// restores 51 for the other tests.
		User.ID = 52L;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ReadySendFragment fragment = new ReadySendFragment();
		show(main, fragment);
		ListView list = (ListView) fragment.getView().findViewById(R.id.listview_waitfor_send);
		SendTaskDetailsActivity waiting = openDetails(main, list, SendTaskDetailsActivity.TYPE_UNPACKED_PARCEL);
		waiting.findViewById(R.id.bt_buttom_right).performClick();
		// The status is read only after confirming has finished the details screen; it is expected
		// to be 11.
		waitFor(waiting::isFinishing);
		assertEquals(11, parcel("990000000002").optInt("parcelStatus"));

		fragment.getView().findViewById(R.id.btn_had_tihuo).performClick();
		// getHadList fills after the switch, so it is awaited before the row is searched.
		waitFor(() -> ReadySendFragment.getHadList(fragment).size() > 0);
		// The picked-up parcel opens as TYPE_PACKED_PARCEL, whose single button cancels the pickup
		// and returns the status to the seeded 10.
		SendTaskDetailsActivity picked = openDetails(main, list, SendTaskDetailsActivity.TYPE_PACKED_PARCEL);
		picked.findViewById(R.id.bt_buttom_single).performClick();
		waitFor(picked::isFinishing);
		assertEquals(10, parcel("990000000002").optInt("parcelStatus"));
	}

	/** Taps the row of parcel 990000000002 and opens the details screen that the tap starts. */
	private static SendTaskDetailsActivity openDetails(MainActivity main, ListView list, int type) throws Exception {
		// A one-element array because the lambda may capture only effectively final locals; it
		// carries the found position out of waitFor.
		int[] row = new int[1];
		waitFor(() -> {
			// Scans from the last position down to 1, leaving position 0 out, and retries until
			// the adapter exists and holds the parcel.
			for (row[0] = list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 1; row[0] > 0; row[0]--) {
				if ("990000000002".equals(((com.renlarel.express.ahibernate.model.ParcelModel) list.getAdapter()
						.getItem(row[0])).getExpWaybillNum())) {
					return true;
				}
			}
			return false;
		});
		// The found row serves as both position and id.
		list.performItemClick(null, row[0], row[0]);
		Intent details = shadowOf(main).getNextStartedActivity();
		while (!SendTaskDetailsActivity.class.getName().equals(details.getComponent().getClassName())) {
			details = shadowOf(main).getNextStartedActivity();
		}
		// The details screen receives its type through the intent flags, not through an extra.
		assertEquals(type, details.getFlags());
		// Robolectric only records started activities, so the details screen is built here from
		// the captured intent.
		return Robolectric.buildActivity(SendTaskDetailsActivity.class, details).setup().get();
	}

	@Test
	public void deliveryRecordsOfTheDay() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HistoryListSendfragment fragment = new HistoryListSendfragment();
		show(main, fragment);
		ListView list = (ListView) fragment.getView().findViewById(R.id.lv_take);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// The one seeded record is counted in tv_exception_num.
		assertEquals("1", ((android.widget.TextView) fragment.getView().findViewById(R.id.tv_exception_num)).getText().toString());
		list.performItemClick(null, 1, 0);
		Intent details = shadowOf(main).getNextStartedActivity();
		while (details != null && !SendHistoryDetailsActivity.class.getName().equals(details.getComponent().getClassName())) {
			details = shadowOf(main).getNextStartedActivity();
		}
		assertNotNull(details);
		SendHistoryDetailsActivity shown = Robolectric.buildActivity(SendHistoryDetailsActivity.class, details).setup().get();
		// The details screen shows the record's disposalDesc as the reason.
		assertEquals("客户拒收", ((android.widget.TextView) shown.findViewById(R.id.tv_reason)).getText().toString());
	}

	/**
	 * Searches the server's sendParcels table for the waybill. A miss yields an empty object, so
	 * optInt gives 0 and waitFor conditions stay false instead of throwing.
	 */
	private static JSONObject parcel(String waybill) {
		for (JSONObject p : StandInServer.store().all("sendParcels")) {
			if (p.optString("expWaybillNum").equals(waybill)) {
				return p;
			}
		}
		return new JSONObject();
	}

	private static void show(MainActivity main, Fragment fragment) {
		// executePendingTransactions runs the commit now, so getView is set before callers read
		// it; idle then runs whatever the fragment posted to the main looper.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		idle();
		View view = fragment.getView();
		assertNotNull(view);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Runs at most 100 rounds: 100 × 20 ms = 2 s of real sleep for other threads, and 100 ×
		// 100 ms = 10 s of looper time for delayed main-thread work. The condition is checked
		// before each round, so one that already holds costs no wait.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// The condition is checked once more so that a timeout fails with this message.
		assertTrue("condition not reached", condition.getAsBoolean());
	}
}
