/*
 * Drives the customer and contact screens end to end under Robolectric, with StandInServer
 * answering the app's requests and holding what they store. The server starts once and gets one
 * station and two members. Before each test the customer and contact tables are emptied and the
 * logged-in user fields are reset. Each test opens activities with hand-built intents, clicks
 * views and idles the main looper. A child screen's result is passed back to its parent with
 * receiveResult. Assertions then read the views, toasts and dialogs, or the rows the server
 * stored.
 */
package com.renlarel.express.activity.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.ChooseCustomerGroupActivity;
import com.renlarel.express.activity.MainActivity;
import com.renlarel.express.activity.SelectAddrListActivity;
import com.renlarel.express.activity.fragment.CustomManageFragment;
import com.renlarel.express.ahibernate.model.ContactModel;
import com.renlarel.express.ahibernate.model.CourierModel;
import com.renlarel.express.ahibernate.model.CustomerModel;
import com.renlarel.express.entity.User;
import com.renlarel.express.station.StationFlowTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import unnamed.AppConstants;

/**
 * The customer jobs against the stand-in: add, show, edit and delete a customer; list, add, edit
 * and delete contacts; pick couriers and a customer.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {

	/**
	 * Matches the compId of the seeded station, so the user set up in logIn belongs to it.
	 */
	static final long COMP = 3001;

	@BeforeClass
	public static void startServer() {
		// Runs once for the class; the seeded station and members stay for every test, while logIn
		// empties only the customer and contact tables.
		StandInServer.start();
		StandInServer.seed("{\"stations\":[{\"compId\":3001,\"netId\":101,\"compName\":\"测试站\"}],"
				+ "\"members\":[{\"memberId\":31,\"memberPhone\":\"13800000031\",\"memberName\":\"王五\",\"roleId\":1,\"compId\":3001},"
				+ "{\"memberId\":32,\"memberPhone\":\"13800000032\",\"memberName\":\"赵六\",\"roleId\":0,\"compId\":3001}]}");
	}

	@Before
	public void logIn() {
		// Several tests change these user fields (RELATVAILDFLAG to 0, REGISTER_ROLE to 0), so
		// every test first puts back the certified, role-1 member 31 of station 3001.
		User.NEED_RE_LAUNCH = 1;
		User.COMP_ID = COMP;
		User.ID = 31L;
		User.REGISTER_ROLE = 1;
		User.RELATVAILDFLAG = 1;
		// Emptying both tables lets tests read get(0) or compare sizes without rows left by
		// earlier tests.
		StandInServer.store().table("customers").clear();
		StandInServer.store().table("contacts").clear();
	}

	@Test
	public void addCustomerSavesItWithItsContact() throws Exception {
		AddCustomerActivity add = openAdd();
		fillCustomer(add, "华联超市", "138 0013 8000 "); // the phone field keeps digits only
		assertEquals("13800138000", text(add, R.id.et_customer_phone));
		// The landline replaces the test phone before saving, so the stored customer carries this
		// number.
		fillCustomer(add, "华联超市", "01088886666");
		select(add, R.id.tv_customer_type, "企业客户");
		select(add, R.id.tv_customer_settlement_type, "月结");
		setText(add, R.id.et_contact_name, "张三");
		setText(add, R.id.cet_contact_mobile, "13911112222");
		click(add, R.id.tv_customer_area);
		Intent area = shadowOf(add).getNextStartedActivity();
		ActivityController<SelectAddrListActivity> pickerRun = Robolectric.buildActivity(SelectAddrListActivity.class, area).setup();
		SelectAddrListActivity picker = pickerRun.get();
		// Each tap goes down one level; the picker finishes after the fourth place.
		for (String place : new String[] { "广东省", "广州市", "天河区", "五山街道" }) {
			StationFlowTest.clickGrid(picker.findViewById(R.id.gv_addr_list), place);
			shadowOf(Looper.getMainLooper()).idle();
			if (place.equals("广州市")) { // a rotation mid-way keeps the picker going
				// recreate destroys the old instance, so picker must point at the new one or later
				// taps would hit a dead activity's grid.
				picker = pickerRun.recreate().get();
			}
		}
		assertTrue(picker.isFinishing());
		// Hands the picker's result to the add screen as if onActivityResult had been called for
		// the area request.
		shadowOf(add).receiveResult(area, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("广东省广州市天河区五山街道", text(add, R.id.tv_customer_area));
		click(add, R.id.ll_head_right);
		waitFor(add::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// get(0) is the new customer because logIn emptied the table.
		JSONObject customer = StandInServer.store().all("customers").get(0);
		assertEquals("华联超市", customer.getString("customerName"));
		assertEquals(440106001L, customer.getLong("townId"));
		assertEquals(1, customer.getInt("customerType"));
		assertEquals(1, customer.getInt("settleType"));
		JSONObject contact = StandInServer.store().all("contacts").get(0);
		assertEquals("13911112222", contact.getString("contactsPhone"));
		// The contact is tied to the customer by the stored id, compared as strings.
		assertEquals(customer.getString("id"), contact.getString("customerId"));
	}

	/** The menu's customers entry: refused until certified; a customer added from "添加" is listed under its type and opens its detail. */
	@Test
	public void customersFromMenuListAddedOneAndOpenIt() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = main.findViewById(R.id.gv_menu);
		// With the flag at 0, tapping grid position 4 must show the refusal dialog instead of the
		// list.
		User.RELATVAILDFLAG = 0;
		grid.performItemClick(null, 4, 4);
		assertEquals("您的归属未通过，请认证通过后查看！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Dismisses the dialog before the flag is set back and the same entry is tapped again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		User.RELATVAILDFLAG = 1;
		grid.performItemClick(null, 4, 4);
		shadowOf(Looper.getMainLooper()).idle();
		// The customers list is the fragment placed in content_frame by the second tap.
		CustomManageFragment list = (CustomManageFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		list.getView().findViewById(R.id.ll_head_right).performClick();
		// The add screen is started from the intent that the fragment's right header button fired.
		AddCustomerActivity add = Robolectric.buildActivity(AddCustomerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		fillCustomer(add, "华联超市", "01088886666");
		select(add, R.id.tv_customer_type, "电商客户");
		click(add, R.id.btn_choose_contact); // a landline keeps all its digits
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
				host.PhoneBook.pick("李四", "85551234"));
		assertEquals("85551234", text(add, R.id.cet_contact_mobile));
		click(add, R.id.btn_choose_contact);
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
				host.PhoneBook.pick("张三", "+86 139-1111-2222"));
		// The test expects the +86 prefix, spaces and dashes to be dropped, leaving eleven digits.
		assertEquals("13911112222", text(add, R.id.cet_contact_mobile));
		click(add, R.id.ll_head_right);
		waitFor(add::isFinishing);
		assertEquals("张三", StandInServer.store().all("contacts").get(0).getString("contactsName"));
		// The fragment reloads in the background, so the test waits until group 0 holds the new
		// customer.
		waitFor(() -> list.customerGroups.get(0).getChildren().size() == 1);

		ExpandableListView groups = list.getView().findViewById(R.id.expandablelv_customer);
		// Flat position 0 is group 0's header, and clicking it expands the group.
		groups.performItemClick(null, 0, 0);
		assertTrue(groups.isGroupExpanded(0));
		// The child row is built straight from the adapter so its name can be read without the
		// list laying it out.
		View child = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
		assertEquals("华联超市", ((TextView) child.findViewById(R.id.tv_item_name)).getText().toString());
		// With group 0 expanded, flat position 1 is its first child, which opens the detail
		// screen.
		groups.performItemClick(child, 1, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals("华联超市", ((CustomerModel) detail.getSerializableExtra("customer")).getCustomerName());
	}

	@Test
	public void addCustomerChecksNameAndPhone() throws Exception {
		AddCustomerActivity add = openAdd();
		click(add, R.id.ll_head_right);
		// With both fields empty the name is checked first.
		assertEquals("请输入客户名称", ShadowToast.getTextOfLatestToast());
		fillCustomer(add, "华联超市", "123");
		click(add, R.id.ll_head_right);
		// With a name given, a three-digit phone fails the phone check.
		assertEquals("请输入正确的电话", ShadowToast.getTextOfLatestToast());

		insertCustomer("华联超市");
		fillCustomer(add, "华联超市", "01088886666");
		click(add, R.id.ll_head_right);
		// The duplicate name is only known after the server replies, so the test waits for the
		// toast; the store still holds just one customer.
		waitFor(() -> "该客户名称已存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, StandInServer.store().all("customers").size());
	}

	@Test
	public void detailShowsCustomerAndEditReloadsIt() throws Exception {
		CustomerModel customer = insertCustomer("华联超市");
		CustomerDetailActivity detail = openDetail(customer);
		// Contacts load asynchronously, so reading the fields waits for the one contact added by
		// insertCustomer.
		waitFor(() -> detail.contacts.size() == 1);
		assertEquals("华联超市", text(detail, R.id.tv_customer_name));
		assertEquals("企业组", text(detail, R.id.tv_customer_type));
		assertEquals("月结", text(detail, R.id.tv_customer_settlement_type));
		// The courier name arrives later and may carry padding, hence trim.
		waitFor(() -> text(detail, R.id.tv_customer_courier).trim().equals("赵六"));
		click(detail, R.id.btn_call);
		assertEquals("tel:01088886666", shadowOf(detail).getNextStartedActivity().getData().toString());
		click(detail, R.id.btn_mail);
		assertEquals("smsto:01088886666", shadowOf(detail).getNextStartedActivity().getData().toString());

		User.REGISTER_ROLE = 0; // a courier may not edit
		// A fresh detail opened with role 0 hides the edit button; the earlier detail was built
		// with role 1 and is still used below.
		assertEquals(View.GONE, openDetail(customer).findViewById(R.id.head_right).getVisibility());
		click(detail, R.id.ll_head_right);
		Intent editIntent = shadowOf(detail).getNextStartedActivity();
		// The edit mode travels in the intent's flags, not in an extra.
		assertEquals(AddCustomerActivity.MODE_EDIT, editIntent.getFlags());
		AddCustomerActivity edit = Robolectric.buildActivity(AddCustomerActivity.class, editIntent).setup().get();
		assertEquals("华联超市", text(edit, R.id.et_customer_name));
		assertEquals("13911112222", text(edit, R.id.cet_contact_mobile));
		setText(edit, R.id.et_customer_name, "华联超市二店");
		click(edit, R.id.ll_head_right);
		waitFor(edit::isFinishing);

		// Feeding the edit result back makes the detail screen reload the customer.
		shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("华联超市二店", text(detail, R.id.tv_customer_name));
		assertEquals("华联超市二店", StandInServer.store().all("customers").get(0).getString("customerName"));
		// The area id set by insertCustomer is kept through the name-only edit.
		assertEquals(110101, StandInServer.store().all("customers").get(0).getLong("townId"));
		assertEquals("东城区东直门1号", text(detail, R.id.tv_customer_address_detail));
		waitFor(() -> detail.contacts.size() == 1 && "13911112222".equals(detail.contacts.get(0).getMobile()));
	}

	@Test
	public void deleteCustomerClosesDetail() throws Exception {
		CustomerModel customer = insertCustomer("华联超市");
		CustomerDetailActivity detail = openDetail(customer);
		waitFor(() -> detail.contacts.size() == 1);
		click(detail, R.id.ll_head_right);
		Intent editIntent = shadowOf(detail).getNextStartedActivity();
		AddCustomerActivity edit = Robolectric.buildActivity(AddCustomerActivity.class, editIntent).setup().get();
		// Deleting starts from the edit screen opened through the detail's header button.
		click(edit, R.id.btn_delete_customer);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认要删除该客户吗?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(edit::isFinishing);

		// The delete result closes the detail screen too.
		shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertTrue(detail.isFinishing());
		assertTrue(StandInServer.store().all("customers").isEmpty());
		// The customer's contact is gone along with it.
		assertTrue(StandInServer.store().all("contacts").isEmpty());
	}

	@Test
	public void contactListAddEditDelete() throws Exception {
		ContactManagerActivity none = Robolectric.buildActivity(ContactManagerActivity.class).setup().get();
		// With no customers, the test waits for the adapter and then expects the empty text.
		waitFor(() -> ((ListView) none.findViewById(R.id.lv_contact)).getAdapter() != null);
		assertNotNull(findText(none.findViewById(R.id.empty_no), "暂无联系人"));
		insertCustomer("华联超市");
		ContactManagerActivity manager = Robolectric.buildActivity(ContactManagerActivity.class).setup().get();
		ListView list = manager.findViewById(R.id.lv_contact);
		// Two rows: item 0 is a title row and item 1 is the contact added by insertCustomer.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertTrue(((ContactModel) list.getAdapter().getItem(0)).isTitle());
		setText(manager, R.id.cet_search, "李");
		// No name or number matches this search, so the list is empty and the no-results text
		// shows.
		assertEquals(0, list.getAdapter().getCount());
		assertNotNull(findText(manager.findViewById(R.id.empty_no), "暂无搜索结果"));
		setText(manager, R.id.cet_search, "1391111");
		// A number prefix matches the one contact.
		assertEquals(1, list.getAdapter().getCount());
		// Clearing the search restores the full list before the add.
		setText(manager, R.id.cet_search, "");

		// add a contact without a customer
		click(manager, R.id.ll_head_right);
		Intent addIntent = shadowOf(manager).getNextStartedActivity();
		// The add mode also travels in the flags.
		assertEquals(AddContactActivity.ADD_MODE, addIntent.getFlags());
		AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class, addIntent).setup().get();
		setText(add, R.id.et_name, "李雷");
		setText(add, R.id.cet_mobile, "12345");
		click(add, R.id.ll_head_right);
		// A five-digit mobile number is refused before any request.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		setText(add, R.id.cet_mobile, "13922223333");
		click(add, R.id.ll_head_right);
		waitFor(add::isFinishing);
		// Only the result code is passed back; the manager reloads and shows four rows.
		shadowOf(manager).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
		waitFor(() -> list.getAdapter().getCount() == 4);

		// edit it from its row
		ContactModel lilei = null;
		// Finds the new contact's row by name so its stored model can be edited.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ContactModel m = (ContactModel) list.getAdapter().getItem(i);
			if ("李雷".equals(m.getName())) {
				lilei = m;
			}
		}
		assertNotNull(lilei);
		// The edit screen is opened with a hand-built intent carrying EDIT_MODE and the contact,
		// instead of through a row click.
		Intent editIntent = new Intent(manager, AddContactActivity.class).addFlags(AddContactActivity.EDIT_MODE)
				.putExtra("contact", lilei);
		AddContactActivity edit = Robolectric.buildActivity(AddContactActivity.class, editIntent).setup().get();
		assertEquals("13922223333", text(edit, R.id.cet_mobile));
		setText(edit, R.id.et_name, "韩梅梅");
		click(edit, R.id.ll_head_right);
		waitFor(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		// delete it
		AddContactActivity delete = Robolectric.buildActivity(AddContactActivity.class, editIntent).setup().get();
		click(delete, R.id.btn_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(delete::isFinishing);
		// Only the contact created by insertCustomer remains.
		assertEquals(1, StandInServer.store().all("contacts").size());
	}

	@Test
	public void addContactToChosenCustomerRefusesDuplicatePhone() throws Exception {
		CustomerModel customer = insertCustomer("华联超市");
		AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class,
				new Intent().addFlags(AddContactActivity.ADD_MODE)).setup().get();
		click(add, R.id.ll_add_customer);
		Intent pick = shadowOf(add).getNextStartedActivity();
		ListCustomerActivity chooser = Robolectric.buildActivity(ListCustomerActivity.class, pick).setup().get();
		ListView list = chooser.findViewById(R.id.lvCustomer);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);
		assertTrue(chooser.isFinishing());
		// The chooser returns the customer id as a string extra.
		assertEquals(String.valueOf(customer.getCustomerId()), shadowOf(chooser).getResultIntent().getStringExtra("customerId"));
		shadowOf(add).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals("华联超市", text(add, R.id.tv_add_customer));

		setText(add, R.id.et_name, "张三");
		setText(add, R.id.cet_mobile, "13911112222");
		click(add, R.id.ll_head_right);
		// The phone already held by this customer's contact is refused once the server replies.
		waitFor(() -> "此手机号已在该客户下创建".equals(ShadowToast.getTextOfLatestToast()));
		setText(add, R.id.cet_mobile, "13911113333");
		click(add, R.id.ll_head_right);
		waitFor(add::isFinishing);
		// A different number is accepted, giving two contacts for the customer.
		assertEquals(2, StandInServer.store().all("contacts").size());
		// "新建" opens Add customer and closes the contact screens
		ListCustomerActivity other = Robolectric.buildActivity(ListCustomerActivity.class, pick).setup().get();
		click(other, R.id.ll_head_right);
		assertEquals(AddCustomerActivity.MODE_ADD, shadowOf(other).getNextStartedActivity().getFlags());
		// Starting the add screen also finishes the chooser.
		assertTrue(other.isFinishing());
	}

	@Test
	public void pickCouriersReturnsCheckedOnes() throws Exception {
		ListCourierActivity picker = Robolectric.buildActivity(ListCourierActivity.class).setup().get();
		ListView list = picker.findViewById(R.id.lv_courier_same_station);
		// The list shows both seeded members of the station.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		click(picker, R.id.ll_head_right);
		// Confirming with nothing checked gives a toast and keeps the screen open.
		assertEquals("请选择指定快递员", ShadowToast.getTextOfLatestToast());
		// Row 1 is member 32; checking it and confirming returns just that courier.
		shadowOf(list).performItemClick(1);
		click(picker, R.id.ll_head_right);
		assertTrue(picker.isFinishing());
		// The couriers come back as an Object[] extra holding CourierModel items.
		Object[] couriers = (Object[]) shadowOf(picker).getResultIntent().getSerializableExtra("courier");
		assertEquals(1, couriers.length);
		assertEquals("赵六", ((CourierModel) couriers[0]).getName());
	}

	@Test
	public void locateFillsAreaAndAddress() throws Exception {
		// The seeded place lies close to the coordinates set below, so the locate request resolves
		// to it.
		StandInServer.seed("{\"places\":[{\"lat\":39.94,\"lng\":116.43,\"addressId\":110101,"
				+ "\"addressName\":\"东城区\",\"detailAddress\":\"东直门南大街1号\"}]}");
		AppConstants.latitude = 39.941;
		AppConstants.longitude = 116.431;
		AddCustomerActivity add = openAdd();
		// Locating reads AppConstants' coordinates and fills the area and the detailed address
		// from the reply.
		click(add, R.id.iv_dingwei);
		waitFor(() -> "东城区".equals(text(add, R.id.tv_customer_area)));
		assertEquals("东直门南大街1号", text(add, R.id.tv_customer_address_detail));
		// on a phone the location call needs these
		List<String> asked = Arrays.asList(add.getPackageManager().getPackageInfo(add.getPackageName(),
				android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
		assertTrue(asked.containsAll(Arrays.asList(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION)));
	}

	@Test
	public void chooseGroupReturnsFixedOrAddedName() throws Exception {
		ChooseCustomerGroupActivity groups = Robolectric.buildActivity(ChooseCustomerGroupActivity.class).setup().get();
		click(groups, R.id.ll_head_right);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_group_name)).setText("老客户");
		dialog.findViewById(R.id.tv_sure).performClick();
		ListView list = groups.findViewById(R.id.lv_group_add);
		assertEquals(View.VISIBLE, list.getVisibility());
		// populateItems makes the list build its rows so the item click below reaches a real row.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		assertTrue(groups.isFinishing());
		assertEquals("老客户", shadowOf(groups).getResultIntent().getStringExtra("groupname"));

		ChooseCustomerGroupActivity fixed = Robolectric.buildActivity(ChooseCustomerGroupActivity.class).setup().get();
		// A fixed group returns its name without a dialog.
		click(fixed, R.id.ll_enterprise);
		assertEquals("企业组", shadowOf(fixed).getResultIntent().getStringExtra("groupname"));
	}

	// ------------------------------------------------------------------ helpers

	private AddCustomerActivity openAdd() {
		// The add mode is passed in the flags, the same way the app's own callers pass it.
		Intent intent = new Intent().setFlags(AddCustomerActivity.MODE_ADD);
		return Robolectric.buildActivity(AddCustomerActivity.class, intent).setup().get();
	}

	private CustomerDetailActivity openDetail(CustomerModel customer) {
		// The detail screen reads the customer from this serializable extra.
		Intent intent = new Intent().putExtra("customer", customer);
		return Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().get();
	}

	/** Adds a customer (企业, 月结, courier 赵六, contact 张三) through the app's own add screen. */
	private CustomerModel insertCustomer(String name) throws Exception {
		// Goes through the real add screen so the server stores the customer and its contact
		// exactly as the app sends them.
		AddCustomerActivity add = openAdd();
		fillCustomer(add, name, "01088886666");
		select(add, R.id.tv_customer_type, "企业客户");
		select(add, R.id.tv_customer_settlement_type, "月结");
		setText(add, R.id.et_contact_name, "张三");
		setText(add, R.id.cet_contact_mobile, "13911112222");
		CourierModel courier = new CourierModel();
		courier.setMemberId(32);
		courier.setName("赵六");
		click(add, R.id.tv_customer_area);
		// Simulates the area picker's result with a name and an id instead of running the picker.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("name", "东城区").putExtra("id", 110101L));
		setText(add, R.id.tv_customer_address_detail, "东直门1号");
		// The courier picker's result is faked as a one-element Object[] with member 32, the same
		// shape ListCourierActivity returns.
		Intent picked = new Intent().putExtra("courier", new Object[] { courier });
		click(add, R.id.tv_customer_courier);
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, picked);
		click(add, R.id.ll_head_right);
		waitFor(add::isFinishing);
		List<JSONObject> all = StandInServer.store().all("customers");
		// The last stored row is the one just added, even when the table already held customers.
		JSONObject c = all.get(all.size() - 1);
		// Rebuilds the model from the stored JSON; each getX throws JSONException if a field is
		// absent, which fails the test.
		CustomerModel model = new CustomerModel();
		model.setCustomerId(c.getLong("id"));
		model.setCustomerName(c.getString("customerName"));
		model.setCustomerTel(c.getString("customerPhone"));
		model.setCustomerType(c.getInt("customerType"));
		model.setCustomer_settleType(c.getInt("settleType"));
		model.setCustomer_townId(c.getLong("townId"));
		model.setCustomer_townName(c.getString("townName"));
		model.setCustomer_detailedAddress(c.getString("detailedAddress"));
		model.setCustomer_agencyFee(c.getDouble("agencyFee"));
		return model;
	}

	private static void fillCustomer(Activity a, String name, String phone) {
		setText(a, R.id.et_customer_name, name);
		setText(a, R.id.et_customer_phone, phone);
	}

	/**
	 * Opens the choice dialog for a field, clicks the row whose text equals the label, and checks
	 * that the field now shows that label; a missing row fails with the label as the message.
	 */
	private static void select(Activity a, int id, String label) {
		click(a, id);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View row = findText(dialog.getWindow().getDecorView(), label);
		assertNotNull(label, row);
		row.performClick();
		assertEquals(label, text(a, id));
	}

	/**
	 * Depth-first, parent before children; returns the first TextView whose text equals the label,
	 * or null if none matches.
	 */
	private static View findText(View v, String label) {
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The id must belong to an EditText, or the cast throws.
	 */
	private static void setText(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Idling after the click runs posted work, such as dialogs and started activities, before the
	 * caller checks the result.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper run until the condition holds (replies from the stand-in arrive). */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 100 rounds: each sleeps 20 ms of real time so background replies can post, then
		// advances the looper 100 ms, giving about 2 s of real time and 10 s of looper time.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Fails the test if the condition never held within the rounds.
		assertTrue("condition not reached", condition.getAsBoolean());
	}

}
