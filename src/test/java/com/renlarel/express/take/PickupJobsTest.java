/*
 * Drives the pickup screens end to end under Robolectric against StandInServer. The server is
 * started and seeded once per class in startServer, and the tests read it back through
 * StandInServer.store() to check what the screens uploaded. Each test first calls logIn to set the
 * static User fields, then builds MainActivity or a detail activity, clicks views and feeds
 * results back with receiveResult. Because started() consumes the recorded activity starts in
 * order, each started Intent is taken up before a later one is looked for. Asynchronous loads are
 * polled with waitFor; idle only runs work already queued, and settle lets time pass without a
 * condition.
 */
package com.renlarel.express.take;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.AddBuildTakeActivity;
import com.renlarel.express.activity.AddParcelActivity;
import com.renlarel.express.activity.ListCourierSameStationActivity;
import com.renlarel.express.activity.MainActivity;
import com.renlarel.express.activity.MyTakeTaskDetailsActivity;
import com.renlarel.express.activity.SelectAddrListActivity;
import com.renlarel.express.activity.TakeHistoryDetailsActivity;
import com.renlarel.express.activity.TakeTaskDetailsActivity;
import com.renlarel.express.activity.TaskSmsSendMultipleActivity;
import com.renlarel.express.activity.customer.AddCustomerActivity;
import com.renlarel.express.activity.customer.ListCustomerActivity;
import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.activity.fragment.HistoryListTakefragment;
import com.renlarel.express.activity.fragment.MyTakeTaskFragment;
import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.activity.fragment.TakeTaskListFragment;
import com.renlarel.express.activity.fragment.TaskFragmentNew;
import com.renlarel.express.ahibernate.model.BuildTakeModel;
import com.renlarel.express.ahibernate.model.CustomerModel;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.entity.BuildTakeData;
import com.renlarel.express.entity.TakeHistoryEntity;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.EmptyView;
import com.renlarel.express.zbar.CaptureActivityNew;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import unnamed.AppConstants;
import unnamed.InputDialog;

/**
 * The pickup jobs against the stand-in: the active task list and its filters, the pickup list,
 * working a pickup task, a walk-in pickup with two scanned parcels, adding a parcel, my pickups
 * and the pickup records of a day; then the rules and error paths they rest on. Each test logs in
 * as a member of its own (111-120), so the shared store's other records do not show.
 */
@RunWith(RobolectricTestRunner.class)
public class PickupJobsTest {

	/**
	 * Formatted as yyyy-MM-dd like the records screen's date label, so the parcel seeded for
	 * member 118 with this takeDate is listed under today, and the day before holds nothing.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@BeforeClass
	public static void startServer() {
		StandInServer.start();
		// Seeds a net-wide price for net 1101 (first 10, extra 2) and a route price from "33" to
		// "11" (first 12, extra 3). It also seeds one locatable place for the walk-in test, and
		// pickup and delivery tasks for members 111-114. Member 117 gets one walk-in pickup with
		// two parcels under receipt R117, and member 118 one parcel taken today.
		StandInServer.seed("{\"prices\":[{\"netId\":1101,\"firstPrice\":10,\"extraPrice\":2},{\"netId\":1101,\"fromId\":\"33\",\"toId\":\"11\",\"firstPrice\":12,\"extraPrice\":3}],"
				+ "\"places\":[{\"lat\":30.27,\"lng\":120.15,\"addressId\":330106,\"addressName\":\"西湖区\",\"detailAddress\":\"文三路1号\"}],"
				+ "\"tasks\":[" + task(111, 0, "13900001110", 1) + "," + task(111, 1, "13900001111", 1) + ","
				+ task(112, 0, "13900001120", 1) + "," + task(113, 0, "13900001130", 2) + ","
				+ task(114, 0, "13900001140", 1) + "," + task(114, 0, "13900001141", 1) + "],"
				+ "\"buildTakes\":[{\"memberId\":\"117\",\"sendName\":\"寄件戊\",\"sendMobile\":\"13900001170\","
				+ "\"sendAddress\":\"浙江省 杭州市\",\"taskCount\":2,\"time\":1700000000000,\"freight\":\"20\",\"receiptId\":\"R117\"}],"
				+ "\"takeParcels\":[" + parcel(117, "R117", "661170000001", "") + "," + parcel(117, "R117", "661170000002", "")
				+ "," + parcel(118, "", "661180000001", TODAY) + "]}");
	}

	/**
	 * Builds one task row; in J1 taskType 1 is what the delivery filter shows and 0 what the
	 * pickup filter shows. createTime is offset by the type so two tasks of one member differ. The
	 * contact name ends with the mobile's last four digits: "13900001120".substring(7) is "1120",
	 * giving "联系人1120" as J2 asserts.
	 */
	private static String task(int member, int type, String mobile, int count) {
		return "{\"memberId\":\"" + member + "\",\"taskType\":" + type + ",\"taskStatus\":1,\"createTime\":" + (1700000000000L + type)
				+ ",\"contactName\":\"联系人" + mobile.substring(7) + "\",\"contactMobile\":\"" + mobile
				+ "\",\"contactAddress\":\"浙江省 杭州市\",\"AddressMsg\":\"文二路" + member + "号\",\"parEstimateCount\":" + count + "}";
	}

	/**
	 * Builds one taken-parcel row with a fixed sender, freight 15 and weight "2.55". The day is
	 * the takeDate, left empty except for member 118, so only that parcel is dated. J7 reads this
	 * row back as 到付, 15元 and 2.5kg, so freightPaymentMethod "2" shows as 到付.
	 */
	private static String parcel(int member, String receipt, String waybill, String day) {
		return "{\"memberId\":\"" + member + "\",\"receiptId\":\"" + receipt + "\",\"expWaybillNum\":\"" + waybill
				+ "\",\"takeDate\":\"" + day + "\",\"sendName\":\"寄件己\",\"sendMobile\":\"13900001180\","
				+ "\"sendAddress\":\"浙江省 西湖区文三路2号\",\"freightPaymentMethod\":\"2\",\"freight\":\"15\","
				+ "\"chareWeightForsender\":\"2.55\",\"addresseeAddress\":\"北京市朝阳区\"}";
	}

	/**
	 * Sets the static User fields the screens take the session from; it is called before any
	 * activity is built, and the member id alone keeps each test's records apart in the shared
	 * store.
	 */
	private static void logIn(long member) {
		User.NEED_RE_LAUNCH = 1;
		User.ID = member;
		User.LOGIN_ID = "138000" + member;
		User.COMP_ID = 11001;
		User.NET_ID = 1101;
		User.NET_NAME = "取件快递";
	}

	/** J1: all / delivery / pickup filters; a pickup finished without scanning leaves the list. */
	@Test
	public void activeTasksFilterAndAFinishedPickupLeavesTheList() throws Exception {
		// Member 111 owns one pickup task (taskType 0) and one delivery task (taskType 1), so the
		// unfiltered list starts at two rows.
		logIn(111);
		Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		link.putExtra("openFragment", "task");
		// With "openFragment" set to "task", the test expects MainActivity to land on
		// TaskFragmentNew; this is awaited rather than assumed right after setup.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
		waitFor(() -> content(main) instanceof TaskFragmentNew);
		Fragment tasks = content(main);
		ListView list = (ListView) tasks.getView().findViewById(R.id.listview_tasks);
		// rows() leaves out the header row, so 2 means both seeded tasks are loaded.
		waitFor(() -> rows(list) == 2);
		tasks.getView().findViewById(R.id.btn_send_task).performClick();
		// The delivery filter leaves only the taskType 1 task (mobile ending 1111); the pickup
		// filter then leaves only the taskType 0 task (ending 1110).
		waitFor(() -> rows(list) == 1 && "13900001111".equals(row(list, R.id.tv_mobile_num)));
		tasks.getView().findViewById(R.id.btn_take_task).performClick();
		waitFor(() -> rows(list) == 1 && "13900001110".equals(row(list, R.id.tv_mobile_num)));

		// Position 1 is the first data row, since position 0 is the list header.
		list.performItemClick(null, 1, 0);
		Intent open = started(main, TakeTaskDetailsActivity.class);
		TakeTaskDetailsActivity details = Robolectric.buildActivity(TakeTaskDetailsActivity.class, open).setup().get();
		assertEquals("13900001110", text(details, R.id.tv_show_mobile));
		click(details, R.id.ll_head_right);
		// popup_first_item ends the task without scanning a parcel; the store then holds
		// taskStatus 2 for it.
		TakeTaskDetailsActivity.getActionPopup(details).getContentView().findViewById(R.id.popup_first_item).performClick();
		waitFor(details::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
		assertEquals(2, taskOf("13900001110").optInt("taskStatus"));

		// Handing RESULT_OK back to MainActivity makes the fragment reload, and the finished task
		// no longer shows, leaving zero rows.
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
		idle();
		assertEquals(0, rows(list));
		EmptyView empty = (EmptyView) tasks.getView().findViewById(R.id.empty_no);
		assertEquals("暂无取件任务", empty.getTitleView().getText().toString());
		// The empty view's action button is expected to switch the content to GrabBillFragment.
		empty.getActionView().performClick();
		idle();
		assertTrue(content(main) instanceof GrabBillFragment);
	}

	/** J1 empty states: no tasks at all, then none to deliver with its link to the waiting parcels. */
	@Test
	public void emptyTaskListsLinkOnward() throws Exception {
		// Member 119 has no seeded tasks, so every filter shows its empty state.
		logIn(119);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// show() swaps the fragment in directly instead of going through the menu.
		Fragment tasks = show(main, new TaskFragmentNew());
		EmptyView empty = (EmptyView) tasks.getView().findViewById(R.id.empty_no);
		waitFor(() -> "暂无任务".equals(empty.getTitleView().getText().toString()));
		// With no tasks at all the hint link stays hidden; under the delivery filter it shows and
		// leads to ReadySendFragment.
		assertEquals(View.GONE, empty.getHintView().getVisibility());
		tasks.getView().findViewById(R.id.btn_send_task).performClick();
		waitFor(() -> "暂无派件任务".equals(empty.getTitleView().getText().toString()));
		empty.getHintView().performClick();
		idle();
		assertTrue(content(main) instanceof ReadySendFragment);
	}

	/** J2: the pickup list shows the member's pickup tasks; "添加" opens a walk-in pickup, a row its task. */
	@Test
	public void pickupListAddsAWalkInOrOpensATask() throws Exception {
		// Member 112 owns a single pickup task.
		logIn(112);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Fragment takes = show(main, new TakeTaskListFragment());
		ListView list = (ListView) takes.getView().findViewById(R.id.listview_tasks);
		waitFor(() -> rows(list) == 1);
		assertEquals("13900001120", row(list, R.id.tv_mobile_num));
		// The header's right button opens AddBuildTakeActivity. started() consumes that start
		// before the row click, so the next started() finds TakeTaskDetailsActivity.
		takes.getView().findViewById(R.id.ll_head_right).performClick();
		assertNotNull(started(main, AddBuildTakeActivity.class));
		list.performItemClick(null, 1, 0);
		Intent open = started(main, TakeTaskDetailsActivity.class);
		TakeTaskDetailsActivity details = Robolectric.buildActivity(TakeTaskDetailsActivity.class, open).setup().get();
		assertEquals("联系人1120", text(details, R.id.tv_show_name));
	}

	/** J3: a scanned parcel, fewer than expected ended, the cash taken: parcels saved and the task done. */
	@Test
	public void pickupTaskTakesAScannedParcelAndCompletes() throws Exception {
		// Member 113's task expects two parcels (parEstimateCount 2), so one scan shows "1/2".
		logIn(113);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) show(main, new TakeTaskListFragment()).getView().findViewById(R.id.listview_tasks);
		waitFor(() -> rows(list) == 1);
		list.performItemClick(null, 1, 0);
		// The controller is kept so the screen can be cycled through pause and resume after the
		// scan; the count and amount are checked after that cycle.
		ActivityController<TakeTaskDetailsActivity> controller = Robolectric.buildActivity(TakeTaskDetailsActivity.class,
				started(main, TakeTaskDetailsActivity.class)).setup();
		TakeTaskDetailsActivity details = controller.get();
		click(details, R.id.btn_call);
		// A null type accepts whatever started next, here the dial and SMS intents, which carry no
		// component.
		assertEquals("tel:13900001130", started(details, null).getDataString());
		click(details, R.id.btn_mail);
		assertEquals("smsto:13900001130", started(details, null).getDataString());

		// bt_buttom_right opens the scanner; scanParcel adds one parcel and ends scanning with
		// ll_head_right.
		click(details, R.id.bt_buttom_right);
		scanParcel(started(details, CaptureActivityNew.class), "661130000001", R.id.ll_head_right);
		controller.pause().resume();
		assertEquals("1/2", text(details, R.id.tv_task_par_count));
		// 10元 equals the seeded net price's firstPrice for one parcel at the default weight of 1.
		assertEquals("10元", text(details, R.id.tv_task_should_money));

		click(details, R.id.ll_head_right);
		// With fewer parcels than expected, finishing asks first; "结束" leads on to the cash
		// InputDialog.
		assertTrue(clickText(ShadowDialog.getLatestDialog(), "结束"));
		InputDialog cash = (InputDialog) ShadowDialog.getLatestDialog();
		cash.setInputText("10");
		assertTrue(clickText(cash, "确定"));
		waitFor(details::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
		assertEquals(2, taskOf("13900001130").optInt("taskStatus"));
		// The saved parcel carries the member id, the task's contact as sender and the entered
		// cash as freight.
		JSONObject saved = takenParcel("661130000001");
		assertEquals("113", saved.optString("memberId"));
		assertEquals("联系人1130", saved.optString("sendName"));
		assertEquals(10, saved.optInt("freight"));
	}

	/** J3 rules: back with parcels asks first; a transfer closes the task; an exception goes to dispatch. */
	@Test
	public void pickupTaskBackTransferAndException() throws Exception {
		// Member 114 owns two pickup tasks: the first is transferred, the second reported as an
		// exception.
		logIn(114);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) show(main, new TakeTaskListFragment()).getView().findViewById(R.id.listview_tasks);
		waitFor(() -> rows(list) == 2);
		list.performItemClick(null, 1, 0);
		TakeTaskDetailsActivity first = Robolectric.buildActivity(TakeTaskDetailsActivity.class,
				started(main, TakeTaskDetailsActivity.class)).setup().get();
		// Adding a blank parcel straight to the screen's list is enough to make back ask before
		// leaving.
		TakeTaskDetailsActivity.getParcels(first).add(new ParcelModel());
		first.onBackPressed();
		AlertDialog abandon = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否放弃添加的包裹?", shadowOf(abandon).getMessage().toString());
		// The negative button dismisses the question and keeps the screen open.
		abandon.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(first.isFinishing());
		TakeTaskDetailsActivity.getParcels(first).clear();
		click(first, R.id.bt_buttom_left);
		Intent transfer = started(first, ListCourierSameStationActivity.class);
		assertEquals(18, transfer.getFlags());
		// RESULT_OK with "cnt" 1 from the colleague list finishes the task screen with RESULT_OK
		// of its own.
		shadowOf(first).receiveResult(transfer, Activity.RESULT_OK, new Intent().putExtra("cnt", 1));
		assertTrue(first.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());

		// Position 2 is the second data row, member 114's other task.
		list.performItemClick(null, 2, 0);
		TakeTaskDetailsActivity second = Robolectric.buildActivity(TakeTaskDetailsActivity.class,
				started(main, TakeTaskDetailsActivity.class)).setup().get();
		click(second, R.id.ll_head_right);
		// popup_second_item opens the exception reasons; picking the first sets taskStatus 3 and
		// records a non-empty taskTransmitCause.
		TakeTaskDetailsActivity.getActionPopup(second).getContentView().findViewById(R.id.popup_second_item).performClick();
		idle();
		AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(reasons).clickOnItem(0);
		waitFor(second::isFinishing);
		// The mobile is read from the screen because either seeded task may sit at position 2.
		JSONObject reported = taskOf(text(second, R.id.tv_show_mobile));
		assertEquals(3, reported.optInt("taskStatus"));
		assertFalse(reported.optString("taskTransmitCause").isEmpty());
	}

	/** J4: the located sender, the save-customer prompt, two parcels priced by route, the cash: one pickup uploaded. */
	@Test
	public void walkInPickupWithTwoParcelsIsUploaded() throws Exception {
		// The location is slightly off the seeded place at 30.27, 120.15, and the screen is
		// expected to resolve it to that place's 西湖区 and 文三路1号.
		logIn(115);
		AppConstants.latitude = 30.271;
		AppConstants.longitude = 120.151;
		ActivityController<AddBuildTakeActivity> controller = Robolectric.buildActivity(AddBuildTakeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddBuildTakeActivity.class)).setup();
		AddBuildTakeActivity add = controller.get();
		waitFor(() -> "西湖区".equals(text(add, R.id.tv_address)));
		assertEquals("文三路1号", text(add, R.id.cet_detail_address));
		setText(add, R.id.cet_name, "寄件丁");
		// The checks run in order: an empty mobile, then a malformed "123". Each one stops with a
		// toast before the scanner opens.
		click(add, R.id.bt_buttom_single);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		setText(add, R.id.cet_mobile, "123");
		click(add, R.id.bt_buttom_single);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		setText(add, R.id.cet_mobile, "13900001150");
		click(add, R.id.bt_buttom_single);
		// The scanner start is taken first because it comes before the customer screen among the
		// recorded starts.
		Intent scanner = started(add, CaptureActivityNew.class);
		// For a sender not yet saved, an InputDialog offers to save them; "是" opens
		// AddCustomerActivity with the filled CustomerModel.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputDialog && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(clickText(ShadowDialog.getLatestDialog(), "是"));
		Intent customer = started(add, AddCustomerActivity.class);
		assertEquals("寄件丁", ((CustomerModel) customer.getSerializableExtra("customer")).getCustomerName());

		// bt_buttom_single keeps the scanner open after the first parcel, so the same capture
		// takes the second; ll_head_right then ends scanning.
		CaptureActivityNew capture = scanParcel(scanner, "661150000001", R.id.bt_buttom_single);
		scanParcel(capture, "661150000002", R.id.ll_head_right);
		controller.pause().resume();
		assertEquals("2", text(add, R.id.tv_task_par_count));
		// 24元 matches two parcels at the seeded route's firstPrice of 12 (sender region 330106,
		// receiver 110105), not the net price of 10 seen in J3.
		assertEquals("24元", text(add, R.id.tv_task_should_money));
		click(add, R.id.ll_head_right);
		InputDialog cash = (InputDialog) ShadowDialog.getLatestDialog();
		// The cash typed here, 18, is what the upload stores as freight, not the quoted 24.
		cash.setInputText("18");
		assertTrue(clickText(cash, "确定"));
		waitFor(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		JSONObject take = null;
		// Keeps the last pickup stored for member 115; the member id keeps other tests' pickups
		// out.
		for (JSONObject t : StandInServer.store().all("buildTakes")) {
			take = t.optString("memberId").equals("115") ? t : take;
		}
		assertEquals(2, take.optInt("taskCount"));
		assertEquals("18", take.optString("freight"));
		assertEquals("寄件丁", take.optString("sendName"));
		// The shared receiptId ties the uploaded parcel to its pickup, and the parcel carries the
		// coordinates set above.
		assertEquals(take.optString("receiptId"), takenParcel("661150000002").optString("receiptId"));
		assertEquals(30.271, takenParcel("661150000002").optDouble("sendLatitude"), 0);
		assertEquals(120.151, takenParcel("661150000002").optDouble("sendLongitude"), 0);
	}

	/** J4 rules: no place found and no region; a picked customer fills the sender; back with parcels asks. */
	@Test
	public void walkInPickupChecksTheRegionAndTakesASavedCustomer() throws Exception {
		// Member 120 has no data; coordinates 1.0, 1.0 match no seeded place, so the region stays
		// empty.
		logIn(120);
		AppConstants.latitude = 1.0;
		AppConstants.longitude = 1.0;
		AddBuildTakeActivity add = Robolectric.buildActivity(AddBuildTakeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddBuildTakeActivity.class)).setup().get();
		waitFor(() -> "无法解析当前位置".equals(ShadowToast.getTextOfLatestToast()));
		setText(add, R.id.cet_mobile, "13900001200");
		click(add, R.id.bt_buttom_single);
		// With a valid mobile, the next check is the region.
		assertEquals("请选择发件地址", ShadowToast.getTextOfLatestToast());

		click(add, R.id.btn_choose_contact);
		Intent pick = started(add, ListCustomerActivity.class);
		assertEquals(17, pick.getFlags());
		CustomerModel customer = new CustomerModel();
		customer.setCustomerId(1201L);
		customer.setCustomerName("老客户");
		customer.setCustomerTel("13900001201");
		customer.setCustomer_townId(330106L);
		customer.setCustomer_townName("西湖区");
		customer.setCustomer_detailedAddress("文三路3号");
		// A picked CustomerModel fills the mobile and the region, so the region check passes next.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("customer", customer));
		assertEquals("13900001201", text(add, R.id.cet_mobile));
		assertEquals("西湖区", text(add, R.id.tv_address));
		// Recorded so the check below can tell whether a new dialog appeared.
		Dialog before = ShadowDialog.getLatestDialog();
		click(add, R.id.bt_buttom_single);
		assertNotNull(started(add, CaptureActivityNew.class));
		settle();
		// No save-customer prompt follows for a customer picked from the list, so the latest
		// dialog is still the earlier one; settle gives any such prompt time to show.
		assertTrue(ShadowDialog.getLatestDialog() == before);

		// The walk-in's parcels live in the BuildTakeData singleton, so adding one there makes
		// back ask; the positive button discards them and finishes.
		BuildTakeData.getInstance().getBuildModel().getParcelList().add(new ParcelModel());
		add.onBackPressed();
		AlertDialog discard = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否放弃添加的包裹?", shadowOf(discard).getMessage().toString());
		discard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(add.isFinishing());
	}

	/** J5 rules: the weight dialog sets the quote and the next default; a bad mobile; 到付 needs its freight. */
	@Test
	public void parcelWeightPayWayAndChecks() throws Exception {
		// Runs AddParcelActivity on its own, with a fresh BuildTakeModel in the singleton, which
		// is where saved parcels go.
		logIn(116);
		BuildTakeModel take = new BuildTakeModel();
		BuildTakeData.getInstance().setBuildModel(take);
		Bundle args = new Bundle();
		args.putString("bill_num", "661160000001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddParcelActivity.class);
		// TYPE_BUILD_TAKE_ADD selects the walk-in flow; the bill number travels inside the "args"
		// Bundle.
		intent.putExtra("args", args).putExtra("type", AddParcelActivity.TYPE_BUILD_TAKE_ADD);
		AddParcelActivity add = Robolectric.buildActivity(AddParcelActivity.class, intent).setup().get();
		// The weight defaults to "1" on the first open.
		assertEquals("1", text(add, R.id.et_parcel_weight));
		pickAddress(add);
		click(add, R.id.et_parcel_weight);
		InputDialog weight = AddParcelActivity.getWeightDialog(add);
		weight.setInputText("3");
		assertTrue(clickText(weight, "确定"));
		// 14 matches the net price's first 10 plus 2 for each unit past the first: 10 + (3 − 1) ×
		// 2 = 14.
		waitFor(() -> "14".equals(text(add, R.id.tv_task_should_freight)));

		setText(add, R.id.cet_mobile, "123");
		click(add, R.id.ll_head_right);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		setText(add, R.id.cet_mobile, "13900001161");
		click(add, R.id.ll_input_pay_way);
		assertTrue(clickText(ShadowDialog.getLatestDialog(), "到付"));
		idle();
		assertEquals("到付", text(add, R.id.tv_input_pay_way));
		assertEquals(View.VISIBLE, add.findViewById(R.id.ll_input_freight).getVisibility());
		// Choosing 到付 shows the freight field, and saving while it is empty is refused.
		click(add, R.id.ll_head_right);
		assertEquals("请填写到付运费", ShadowToast.getTextOfLatestToast());
		setText(add, R.id.cet_input_freight, "14");
		click(add, R.id.ll_head_right);
		assertTrue(add.isFinishing());
		ParcelModel saved = take.getParcelList().get(0);
		// Saved as pay method "2" with collect freight 14 and weight "3".
		assertEquals("2", saved.getFreightPayMethod());
		assertEquals(14, saved.getFreightCollect());
		assertEquals("3", saved.getWeight());

		// Reopening with the same intent shows "3": the last weight becomes the next default.
		AddParcelActivity next = Robolectric.buildActivity(AddParcelActivity.class, intent).setup().get();
		assertEquals("3", text(next, R.id.et_parcel_weight));
	}

	/** J6: my pickups from the menu, a pickup's parcels, and a reload when the add screen succeeds. */
	@Test
	public void myPickupsListDetailAndReload() throws Exception {
		// Member 117 owns the one seeded walk-in pickup, with two parcels.
		logIn(117);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((GridView) main.findViewById(R.id.gv_menu)).performItemClick(null, 1, 1);
		// Menu position 1 shows MyTakeTaskFragment; the started() below shows it also opens
		// AddBuildTakeActivity.
		waitFor(() -> content(main) instanceof MyTakeTaskFragment);
		Intent add = started(main, AddBuildTakeActivity.class);
		ListView list = (ListView) content(main).getView().findViewById(R.id.listview_tasks);
		waitFor(() -> rows(list) == 1);
		// "已取件：2" comes from the pickup's taskCount.
		assertEquals("已取件：2", row(list, R.id.textview_list_parcel_number));

		list.performItemClick(null, 1, 0);
		MyTakeTaskDetailsActivity details = Robolectric.buildActivity(MyTakeTaskDetailsActivity.class,
				started(main, MyTakeTaskDetailsActivity.class)).setup().get();
		assertEquals("寄件戊", text(details, R.id.tv_show_name));
		assertEquals("20元", text(details, R.id.tv_task_should_money));
		ListView parcels = (ListView) details.findViewById(R.id.slv_parcels);
		// The parcels load after the screen opens, so the adapter is awaited; the two are the R117
		// parcels.
		waitFor(() -> parcels.getAdapter() != null && parcels.getAdapter().getCount() == 2);

		// A second pickup for 117 is seeded so the reload that RESULT_OK from the add screen
		// triggers shows two rows.
		StandInServer.seed("{\"buildTakes\":[{\"memberId\":\"117\",\"sendName\":\"寄件庚\",\"taskCount\":1,\"time\":1700000001000}]}");
		shadowOf(main).receiveResult(add, Activity.RESULT_OK, null);
		waitFor(() -> rows(list) == 2);
	}

	/** J7: today's pickup records from the menu, a record's detail and SMS, another day empty. */
	@Test
	public void pickupRecordsOfADayAndTheirDetail() throws Exception {
		// Member 118's only parcel has today's takeDate.
		logIn(118);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((GridView) main.findViewById(R.id.gv_menu)).performItemClick(null, 6, 6);
		// Menu position 6 opens HistoryListTakefragment.
		waitFor(() -> content(main) instanceof HistoryListTakefragment);
		Fragment records = content(main);
		ListView list = (ListView) records.getView().findViewById(R.id.lv_take);
		waitFor(() -> rows(list) == 1);
		// The address drops the part before the space, and the middle of the mobile is masked.
		assertEquals("西湖区文三路2号", row(list, R.id.textview_list_address));
		assertEquals("139****1180", row(list, R.id.tv_mobile_num));

		list.performItemClick(null, 1, 0);
		TakeHistoryDetailsActivity details = Robolectric.buildActivity(TakeHistoryDetailsActivity.class,
				started(main, TakeHistoryDetailsActivity.class)).setup().get();
		assertEquals("到付", text(details, R.id.tv_pay_way));
		assertEquals("15元", text(details, R.id.tv_money_arrive));
		// The seeded weight "2.55" is shown as 2.5kg.
		assertEquals("2.5kg", text(details, R.id.tv_weight));
		click(details, R.id.btn_mail);
		Intent sms = started(details, TaskSmsSendMultipleActivity.class);
		assertEquals(1, ((Object[]) sms.getSerializableExtra("list")).length);
		// The SMS screen gets the one record in an array, with ReadySendFragment.requestCode as
		// its flags.
		assertEquals(ReadySendFragment.requestCode, sms.getFlags());

		records.getView().findViewById(R.id.ll_choose_date).performClick();
		DatePickerDialog chooser = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		// The day before has no records, because the seeded parcel is dated today.
		day.add(Calendar.DAY_OF_MONTH, -1);
		chooser.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows(list) == 0);
		// The date label follows the picked day in the same yyyy-MM-dd form.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), text(records.getView(), R.id.tv_date));
		assertEquals("暂无取件记录", ((EmptyView) records.getView().findViewById(R.id.empty_no)).getTitleView().getText().toString());
	}

	/** J7 rules: a record's SMS button without a mobile, with a bad one, logged out; a bad weight. */
	@Test
	public void pickupRecordSmsRulesAndBadWeight() throws Exception {
		logIn(118);
		// A weight of "12." cannot be read and raises the "异常：weight:" toast; pay method "0" shows
		// 现结, and "1" below shows 月结.
		TakeHistoryDetailsActivity none = record("{\"send_mobile\":\"\",\"freight_payment_method\":\"0\",\"chare_weight_forsender\":\"12.\"}");
		assertEquals("异常：weight:12.", ShadowToast.getTextOfLatestToast());
		assertEquals("现结", text(none, R.id.tv_pay_way));
		// Without a mobile the SMS button stops at a toast; "12345" then fails the format check.
		click(none, R.id.btn_mail);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		TakeHistoryDetailsActivity bad = record("{\"send_mobile\":\"12345\",\"freight_payment_method\":\"1\"}");
		assertEquals("月结", text(bad, R.id.tv_pay_way));
		click(bad, R.id.btn_mail);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// With User.ID 0 the same bad mobile is no longer refused, and the button starts a plain
		// ACTION_SENDTO intent.
		User.ID = 0L;
		click(bad, R.id.btn_mail);
		assertEquals(Intent.ACTION_SENDTO, started(bad, null).getAction());
	}

	/**
	 * Opens a record's detail straight from JSON parsed by TakeHistoryEntity, using the snake_case
	 * keys it reads, without going through the list.
	 */
	private static TakeHistoryDetailsActivity record(String json) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeHistoryDetailsActivity.class);
		intent.putExtra("TakeHistoryEntity", new TakeHistoryEntity().parseJSON(json));
		return Robolectric.buildActivity(TakeHistoryDetailsActivity.class, intent).setup().get();
	}

	/** Types the waybill into the scanner, picks the receiver's region in the parcel screen and ends with the button. */
	private static CaptureActivityNew scanParcel(Object scanner, String waybill, int button) throws Exception {
		// Takes the scanner Intent to build a new capture, or an open capture to scan again.
		CaptureActivityNew capture = scanner instanceof CaptureActivityNew ? (CaptureActivityNew) scanner
				: Robolectric.buildActivity(CaptureActivityNew.class, (Intent) scanner).setup().get();
		setText(capture, R.id.et_input, waybill);
		click(capture, R.id.btn_ok);
		// peekNextStartedActivity waits for the start without consuming it, so started() below
		// still finds it.
		waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null);
		AddParcelActivity add = Robolectric.buildActivity(AddParcelActivity.class, started(capture, AddParcelActivity.class)).setup().get();
		pickAddress(add);
		click(add, button);
		// Either end button is expected to save the parcel and close the parcel screen.
		assertTrue(add.isFinishing());
		// Returned so a caller can keep scanning in the same capture.
		return capture;
	}

	/**
	 * Picks receiver region 110105, "北京市 朝阳区", through a simulated SelectAddrListActivity result,
	 * then waits for the quote that the region brings.
	 */
	private static void pickAddress(AddParcelActivity add) throws Exception {
		click(add, R.id.ll_address);
		Intent picked = new Intent().putExtra("id", 110105L).putExtra("name", "北京市 朝阳区");
		shadowOf(add).receiveResult(started(add, SelectAddrListActivity.class), Activity.RESULT_OK, picked);
		waitFor(() -> !text(add, R.id.tv_task_should_freight).isEmpty());
	}

	/**
	 * Finds the stored task by contact mobile. An empty JSONObject when there is none makes optInt
	 * return 0, so a missing task fails the assertion instead of throwing.
	 */
	private static JSONObject taskOf(String mobile) {
		for (JSONObject t : StandInServer.store().all("tasks")) {
			if (t.optString("contactMobile").equals(mobile)) {
				return t;
			}
		}
		return new JSONObject();
	}

	/**
	 * Same lookup for taken parcels, by waybill number.
	 */
	private static JSONObject takenParcel(String waybill) {
		for (JSONObject p : StandInServer.store().all("takeParcels")) {
			if (p.optString("expWaybillNum").equals(waybill)) {
				return p;
			}
		}
		return new JSONObject();
	}

	/** The next started activity of that class (any class for null), skipping others. */
	private static Intent started(Activity a, Class<?> type) {
		// Each call pops one recorded start, so skipped intents are gone for later calls.
		Intent next = shadowOf(a).getNextStartedActivity();
		while (next != null && type != null && (next.getComponent() == null
				|| !type.getName().equals(next.getComponent().getClassName()))) {
			next = shadowOf(a).getNextStartedActivity();
		}
		// Fails naming the wanted class when the starts run out.
		assertNotNull("not started: " + type, next);
		return next;
	}

	private static Fragment content(MainActivity main) {
		// The fragment in content_frame is whatever the menu or show() put there last.
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static Fragment show(MainActivity main, Fragment fragment) {
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		// Runs the commit at once and idles, so the fragment's view exists on return.
		main.getSupportFragmentManager().executePendingTransactions();
		idle();
		return fragment;
	}

	/** Data rows of a list with a header row; -1 before it has an adapter. */
	private static int rows(ListView list) {
		// Subtracts the header row: an adapter count of 3 means two data rows.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 1;
	}

	private static String row(ListView list, int id) {
		// Builds row position 1, the first data row, and reads one of its TextViews.
		return text(list.getAdapter().getView(1, null, list), id);
	}

	private static boolean clickText(Dialog dialog, String label) {
		// Searches the dialog's whole view tree for a TextView with exactly that label; returns
		// false if none is found or performClick reports no click listener.
		View found = find(dialog.getWindow().getDecorView(), label);
		boolean clicked = found != null && found.performClick();
		idle();
		return clicked;
	}

	private static View find(View view, String label) {
		// Depth-first: the first match in child order wins.
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void setText(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		// Searches the whole window, so views anywhere in the layout are found.
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idles so work posted by the click runs before the test goes on.
		idle();
	}

	private static void idle() {
		// Runs only the main-looper tasks already due; it does not advance time.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void settle() throws InterruptedException {
		// Ten rounds of a 20 ms sleep plus 100 ms of looper time, for waits with no condition to
		// poll.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 100 rounds, about 2 s of real time and 10 s of looper time, stopping as soon as
		// the condition holds; then asserts it.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue("condition not reached", condition.getAsBoolean());
	}
}
