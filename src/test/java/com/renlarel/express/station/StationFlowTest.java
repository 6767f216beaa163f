/*
 * Walks the station and certification screens under Robolectric against StandInServer. Each
 * activity is started from the intent the previous one started, and results are fed back with
 * receiveResult, so screens join up as they do in the app. The server is seeded from
 * stubs/host/seed.json plus station master 77, member 78 without a station and two stations.
 * Before each test the User session is reset to member 78 with no station and no certification;
 * tests that need another member seed one and overwrite User fields. waitFor polls against a
 * real-time deadline while idling the main looper, and pickNet, clickGrid, row and findText pick
 * rows by the text they show rather than by position.
 */
package com.renlarel.express.station;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.*;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.renlarel.express.R;
import com.renlarel.express.activity.*;
import com.renlarel.express.entity.User;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
/**
 * The station area's jobs, through the screens as the app joins them, against the stand-in:
 * binding and certification, the pickers (express company, area, station, division), station
 * details and reporting, adding a station, registration's network/station step, the binding
 * screen (audit state, removal), adding a courier, transfer to a colleague, and scanning a
 * waybill number from the camera preview.
 */
public class StationFlowTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
		StandInServer.seed(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/host/seed.json")), "UTF-8"));
		// Member 77 is master of station 2001, and his phone is what certification's manager check
		// compares against; station 2009 lies in a network and area that have no rows on the
		// phone.
		StandInServer.seed("{\"members\":[{\"memberId\":77,\"memberPhone\":\"13900000077\",\"password\":\"1\",\"roleId\":\"1\",\"compId\":2001,\"memberName\":\"站长王\"},"
			+ "{\"memberId\":78,\"memberPhone\":\"13900000078\",\"password\":\"1\",\"roleId\":\"0\",\"compId\":0}],"
			+ "\"stations\":[{\"compId\":2002,\"netId\":101,\"compName\":\"顺丰东直门营业部\",\"compTelephone\":\"010\",\"addressId\":110101,\"address\":\"x\",\"compTypeNum\":\"2\"},"
			+ "{\"compId\":2009,\"netId\":909,\"compName\":\"未缓存网点站\",\"compTelephone\":\"010\",\"addressId\":909090,\"address\":\"z\",\"compTypeNum\":\"2\"}]}");
	}

	@Before
	public void user() {
		// Every test starts as member 78: no station (COMP_ID 0), role 0 and relation flag -1.
		User.NEED_RE_LAUNCH = 1;
		User.ID = 78L;
		User.LOGIN_ID = "13900000078";
		User.REGISTER_ROLE = 0;
		User.COMP_ID = 0;
		User.RELATVAILDFLAG = -1;
	}

	/**
	 * Unlike GrabBillJobsTest.waitFor, this polls against an 8 s real-time deadline and idles the
	 * main looper before each check so posted replies get handled; one last idle and check decide
	 * the assertion.
	 */
	static void waitFor(BooleanSupplier c) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (c.getAsBoolean()) return;
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timeout", c.getAsBoolean());
	}

	/**
	 * setup takes the activity through create, start, resume and visible before returning it.
	 */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Pops the next started intent, so repeated calls return later intents or null.
	 */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Waits until at least three networks are listed, clicks the row showing 顺丰速运 and returns the
	 * picker's result, whose id certificationFlow expects to be 101.
	 */
	public static Intent pickNet() throws Exception {
		SelectNetListActivity net = start(SelectNetListActivity.class, new Intent());
		ListView lv = net.findViewById(R.id.search_orderinfo_list);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 3);
		int at = 0; // other tests add their own networks: pick 顺丰速运
		while (findText(lv.getAdapter().getView(at, null, lv), "顺丰速运") == null) at++;
		lv.performItemClick(lv.getAdapter().getView(at, null, lv), at, at);
		assertTrue(net.isFinishing());
		return shadowOf(net).getResultIntent();
	}

	/**
	 * Grid items are compared with name as plain strings, and the test fails when none matches.
	 */
	public static void clickGrid(GridView g, String name) {
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			if (name.equals(g.getAdapter().getItem(i))) {
				g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
				return;
			}
		}
		fail("no " + name);
	}

	@Test
	public void certificationFlow() throws Exception {
		Intent netResult = pickNet();
		assertEquals(101L, netResult.getLongExtra("id", 0));
		// the list's order: two nets under "#" are equal
		com.renlarel.express.ahibernate.model.NetModel hash1 = new com.renlarel.express.ahibernate.model.NetModel(), hash2 = new com.renlarel.express.ahibernate.model.NetModel();
		hash1.setFirstLetter("#"); hash2.setFirstLetter("#");
		assertEquals(0, new SelectNetListActivity.NetSortComparator().compare(hash1, hash2));
		CertificationActivity cert = start(CertificationActivity.class, new Intent());
		cert.findViewById(R.id.ll_chooseExpress).performClick();
		Intent toNet = next(cert);
		// The network picker's result is replayed into CertificationActivity, which then shows the
		// network name.
		shadowOf(cert).receiveResult(toNet, Activity.RESULT_OK, netResult);
		assertEquals("顺丰速运", ((TextView) cert.findViewById(R.id.changeinfo_tv_chooseExpress)).getText().toString());
		// address
		cert.findViewById(R.id.ll_choose_addr).performClick();
		Intent toAddr = next(cert);
		SelectAddrListActivity addr = start(SelectAddrListActivity.class, toAddr);
		GridView g = addr.findViewById(R.id.gv_addr_list);
		// Picking a province and then a city shows the city button; the province button goes back
		// up a level, where another province can be chosen.
		clickGrid(g, "广东省");
		shadowOf(Looper.getMainLooper()).idle();
		clickGrid(g, "深圳市");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, addr.findViewById(R.id.btn_city).getVisibility());
		addr.findViewById(R.id.btn_province).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Beijing finishes after '城区', with id 1101 and name '北京市', one level short of the 广东省 →
		// 广州市 → 天河区 path.
		clickGrid(g, "北京市");
		shadowOf(Looper.getMainLooper()).idle();
		clickGrid(g, "城区");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(addr.isFinishing());
		Intent bj = shadowOf(addr).getResultIntent(); // Beijing ends at 城区, id 1101
		assertEquals(1101L, bj.getLongExtra("id", 0));
		assertEquals("北京市", bj.getStringExtra("name"));
		// The picker is started again from the same intent for the three-level path, whose result
		// name joins all three levels.
		addr = start(SelectAddrListActivity.class, toAddr);
		g = addr.findViewById(R.id.gv_addr_list);
		clickGrid(g, "广东省"); shadowOf(Looper.getMainLooper()).idle();
		clickGrid(g, "广州市"); shadowOf(Looper.getMainLooper()).idle();
		clickGrid(g, "天河区"); shadowOf(Looper.getMainLooper()).idle();
		Intent addrResult = shadowOf(addr).getResultIntent();
		assertEquals("广东省广州市天河区", addrResult.getStringExtra("name"));
		// Beijing's stations: 顺丰东城站 lies in 110101
		shadowOf(cert).receiveResult(toAddr, Activity.RESULT_OK, bj);
		// station sheet
		cert.findViewById(R.id.ll_chooseStation).performClick();
		// Choosing a station opens a sheet, and '站 点' in it leads to SelectCompByAddrListActivity,
		// which holds one station for area 1101.
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		TextView first = findText(sheet.getWindow().getDecorView(), "站 点");
		first.performClick();
		Intent toComp = next(cert);
		assertEquals(SelectCompByAddrListActivity.class.getName(), toComp.getComponent().getClassName());
		SelectCompByAddrListActivity comp = start(SelectCompByAddrListActivity.class, toComp);
		ListView lv = comp.findViewById(R.id.lvSite);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(1, lv.getAdapter().getCount());
		// Clicking the station starts StationInfoActivity with that station's id.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent toInfo = next(comp);
		StationInfoActivity info = start(StationInfoActivity.class, toInfo);
		// Station info loads asynchronously; the name appears once the reply arrives.
		waitFor(() -> ((TextView) info.findViewById(R.id.stationinfo_name)).getText().length() > 0);
		assertEquals("顺丰速运", ((TextView) info.findViewById(R.id.stationinfo_express)).getText().toString());
		assertEquals("东城区", ((TextView) info.findViewById(R.id.stationinfo_areas)).getText().toString());
		// a station whose network and area have no rows on the phone yet
		StationInfoActivity uncached = start(StationInfoActivity.class, new Intent(toInfo).putExtra("compID", 2009L));
		waitFor(() -> ((TextView) uncached.findViewById(R.id.stationinfo_name)).getText().length() > 0);
		// For station 2009 the express company stays blank, since its network has no local row.
		assertEquals("", ((TextView) uncached.findViewById(R.id.stationinfo_express)).getText().toString());
		info.findViewById(R.id.stationinfo_ok).performClick();
		// Confirming passes the info screen's result through the station list, which returns
		// station 2001 to certification.
		shadowOf(comp).receiveResult(toInfo, Activity.RESULT_OK, shadowOf(info).getResultIntent());
		Intent compResult = shadowOf(comp).getResultIntent();
		assertEquals(2001L, compResult.getLongExtra("id", 0));
		shadowOf(cert).receiveResult(toComp, Activity.RESULT_OK, compResult);
		// Submit shows once network, area and station are all set.
		assertEquals(View.VISIBLE, cert.findViewById(R.id.submit).getVisibility());
		cert.findViewById(R.id.submit).performClick();
		cert.findViewById(R.id.btn_saomiao).performClick();
		Intent toScan = next(cert);
		assertEquals(CaptureCertificationActivity.class.getName(), toScan.getComponent().getClassName());
		ArrayList<String> nums = new ArrayList<>();
		for (int i = 1; i <= 5; i++) nums.add("SF10000000" + i);
		// Five scanned numbers SF100000001 to SF100000005 come back under 'danhao' and fill one
		// field each.
		shadowOf(cert).receiveResult(toScan, Activity.RESULT_OK, new Intent().putStringArrayListExtra("danhao", nums));
		assertEquals("SF100000003", ((TextView) cert.findViewById(R.id.tv_myinfo_num3)).getText().toString());
		cert.findViewById(R.id.btn_next).performClick();
		// 'btn_next' fetches the station master's phone into stationPhone, which the typed phone
		// is then checked against.
		waitFor(() -> cert.stationPhone != null);
		assertEquals("13900000077", cert.stationPhone);
		EditText phone = cert.findViewById(R.id.et_station_manager_phoneNum);
		phone.setText("123");
		cert.findViewById(R.id.btn_station_manager_commit).performClick();
		// A malformed number gets only a toast.
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		phone.setText("13900000000");
		cert.findViewById(R.id.btn_station_manager_commit).performClick();
		// A well-formed but different number gets an alert instead.
		assertEquals("您输入的站长手机号有误，请核实后再填写。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		phone.setText("13900000077");
		cert.findViewById(R.id.btn_station_manager_commit).performClick();
		// The right number ends certification: the screen finishes, the session holds station 2001
		// with relation flag 0, and the bind screen is started.
		waitFor(() -> cert.isFinishing());
		Intent toBind = next(cert);
		assertEquals(BindExpressCompanyActivity.class.getName(), toBind.getComponent().getClassName());
		assertEquals(2001L, User.COMP_ID);
		assertEquals(0, User.RELATVAILDFLAG);
		BindExpressCompanyActivity bind = start(BindExpressCompanyActivity.class, toBind);
		waitFor(() -> ((TextView) bind.findViewById(R.id.tv_bind_location)).getText().length() > 0);
		// Relation flag 0 reads as '等待认证', and the bind screen shows the scanned numbers and the
		// chosen station.
		assertEquals("等待认证", ((TextView) bind.findViewById(R.id.tv_binding_station_check)).getText().toString());
		assertEquals("SF100000005", ((TextView) bind.findViewById(R.id.tv_myinfo_num5)).getText().toString());
		assertEquals("顺丰东城站", ((TextView) bind.findViewById(R.id.tv_bind_station)).getText().toString());
		// audit path
		BindExpressCompanyActivity bind2 = start(BindExpressCompanyActivity.class, new Intent());
		// Opened with no extras, the bind screen loads the member from the server and shows his
		// role.
		waitFor(() -> ((TextView) bind2.findViewById(R.id.tv_binding_station_check)).getText().length() > 0);
		assertEquals("快递员", ((TextView) bind2.findViewById(R.id.tv_binding_station_role)).getText().toString());
		// report
		Intent rep = new Intent().putExtra("stationID", 2001L).putExtra("stationName", "顺丰东城站");
		ReportStationActivity report = start(ReportStationActivity.class, rep);
		report.findViewById(R.id.ll_head_right).performClick();
		// Reporting is validated in order: a reason first, then the content.
		assertEquals("请选择举报的原因！", ShadowToast.getTextOfLatestToast());
		report.findViewById(R.id.ll_report_station_reason).performClick();
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "其 他").performClick();
		assertEquals("其他", ((TextView) report.findViewById(R.id.tv_report_station_reason)).getText().toString());
		report.findViewById(R.id.ll_head_right).performClick();
		assertEquals("请选择举报的具体内容！", ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.et_report_station_content)).setText("电话打不通");
		report.findViewById(R.id.ll_head_right).performClick();
		waitFor(() -> report.isFinishing());
		// A complete report stores exactly one complaint.
		assertEquals(1, StandInServer.store().all("complaints").size());
	}

	@Test
	public void addSiteAndDivision() throws Exception {
		// Opens the division picker for network 101, area 440106 and role '0'; the apply entry is
		// used once llBody2 shows.
		Intent i = new Intent().putExtra("netId", 101L).putExtra("addrId", 440106L).putExtra("netName", "顺丰速运")
				.putExtra("addrName", "广东省广州市天河区").putExtra("roleid", "0").putExtra("compTypeNum", "2");
		SelectDivisionByAddrListActivity div = start(SelectDivisionByAddrListActivity.class, i);
		waitFor(() -> div.findViewById(R.id.llBody2).getVisibility() == View.VISIBLE);
		div.findViewById(R.id.tvApplySite).performClick();
		Intent toAdd = next(div);
		AddSiteActivity add = start(AddSiteActivity.class, toAdd);
		// Each row holds a name, a phone and the expected toast: empty name, empty phone, a
		// seven-digit phone and a name with '#', each checked right after its click.
		String[][] checks = {{"", "", "请输入站点名称"}, {"顺丰新站", "", add.getString(R.string.please_input_mobile_num)},
				{"顺丰新站", "1391234", add.getString(R.string.please_input_right_mobile_num)}, {"顺丰#站", "13912345678", "站点名称中含有特殊字符，无法保存！"}};
		for (String[] e : checks) {
			((EditText) add.findViewById(R.id.edt_add_site_name)).setText(e[0]);
			((EditText) add.findViewById(R.id.edt_add_site_phone)).setText(e[1]);
			add.findViewById(R.id.ll_head_right).performClick();
			assertEquals(e[2], ShadowToast.getTextOfLatestToast());
		}
		((EditText) add.findViewById(R.id.edt_add_site_name)).setText("顺丰东城站");
		((EditText) add.findViewById(R.id.edt_add_site_phone)).setText("13912345678");
		add.findViewById(R.id.ll_head_right).performClick();
		// A name already used by a station is refused by the server.
		waitFor(() -> "该站点名称已存在".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) add.findViewById(R.id.edt_add_site_name)).setText("顺丰天河新站");
		add.findViewById(R.id.ll_head_right).performClick();
		waitFor(() -> add.isFinishing());
		// A new name finishes with the created station's id, 111 in this seed.
		assertEquals(111L, shadowOf(add).getResultIntent().getLongExtra("id", 0));
	}

	@Test
	public void addCourier() throws Exception {
		// Acts as master 77 of station 2001.
		User.ID = 77L; User.COMP_ID = 2001; User.REGISTER_ROLE = 1;
		AddCourierActivity a = start(AddCourierActivity.class, new Intent());
		a.findViewById(R.id.ll_head_right).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_name)).setText("李四");
		a.findViewById(R.id.ll_head_right).performClick();
		assertEquals(a.getString(R.string.please_input_mobile_num), ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.cet_mobile)).setText("12");
		a.findViewById(R.id.ll_head_right).performClick();
		assertEquals("请输入正确的电话", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.cet_mobile)).setText("13900000077");
		a.findViewById(R.id.ll_head_right).performClick();
		// Member 77's own phone is already at the station, so the server refuses it.
		waitFor(() -> "该快递员已在本站点".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) a.findViewById(R.id.cet_mobile)).setText("13700000001");
		a.findViewById(R.id.ll_head_right).performClick();
		waitFor(() -> a.isFinishing());
		// A new phone creates a member bound to station 2001.
		assertEquals("2001", StandInServer.store().memberByPhone("13700000001").optString("compId"));
	}

	/** A member without a role logs in, is asked to choose one, then network and station. */
	@Test
	public void chooseNetAndStation() throws Exception {
		// Member 85 has role 30, which login treats as no courier role chosen yet.
		StandInServer.seed("{\"members\":[{\"memberId\":85,\"memberPhone\":\"13900000085\",\"password\":\"123456\",\"roleId\":\"30\"}]}");
		NewLoginActivity l = start(NewLoginActivity.class, new Intent());
		((EditText) l.findViewById(R.id.login_edit_userName)).setText("13900000085");
		((EditText) l.findViewById(R.id.login_edit_password)).setText("123456");
		l.findViewById(R.id.login_button_login).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还未选择快递员身份，是否现在去选择？", shadowOf(d).getMessage().toString());
		// Confirming the prompt starts ChooseRoleActivity.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ChooseRoleActivity role = start(ChooseRoleActivity.class, next(l));
		findText(role.getWindow().getDecorView(), "快递员").performClick();
		// pickNet runs after the role choice so its network result can be replayed into the next
		// screen.
		Intent netResult = pickNet();
		ChooseNetAndStationActivity c = start(ChooseNetAndStationActivity.class, next(role));
		// Submit stays disabled until network, area and a station or division are chosen.
		assertFalse(c.findViewById(R.id.submit).isEnabled());
		c.findViewById(R.id.ll_chooseExpress).performClick();
		shadowOf(c).receiveResult(next(c), Activity.RESULT_OK, netResult);
		c.findViewById(R.id.ll_choose_addr).performClick();
		shadowOf(c).receiveResult(next(c), Activity.RESULT_OK, new Intent().putExtra("id", 110101L).putExtra("name", "北京市东城区"));
		c.findViewById(R.id.ll_chooseStation).performClick();
		// '营业分部' in the sheet leads to the division picker instead of the station list.
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "营业分部").performClick();
		Intent toDiv = next(c);
		assertEquals(SelectDivisionByAddrListActivity.class.getName(), toDiv.getComponent().getClassName());
		SelectDivisionByAddrListActivity div = start(SelectDivisionByAddrListActivity.class, toDiv);
		ListView lv = div.findViewById(R.id.lvSite);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(1, lv.getAdapter().getCount());
		// The division list for the area has one row, and its result is replayed by hand with id
		// 2002.
		shadowOf(c).receiveResult(toDiv, Activity.RESULT_OK, new Intent().putExtra("id", 2002L).putExtra("name", "顺丰东直门营业部").putExtra("address", "x"));
		assertTrue(c.findViewById(R.id.submit).isEnabled());
		c.findViewById(R.id.submit).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// After submitting, both the session and the stored member change: station 2002 and roleId
		// '0'.
		assertEquals(2002L, User.COMP_ID);
		assertEquals("0", StandInServer.store().find("members", 85).optString("roleId"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The neutral button of the final alert starts MainActivity.
		assertEquals(MainActivity.class.getName(), next(c).getComponent().getClassName());
	}

	@Test
	public void captureAndOthers() throws Exception {
		Intent ci = new Intent(); ci.setFlags(CertificationActivity.requestCode);
		CaptureCertificationActivity cap = start(CaptureCertificationActivity.class, ci);
		cap.findViewById(R.id.ll_head_right).performClick();
		// Finishing with fewer than five numbers is refused with a toast.
		assertEquals("要成功扫描5个单号才可以认证哦~", ShadowToast.getTextOfLatestToast());
		cap.findViewById(R.id.head_left).performClick();
		assertEquals("是否取消扫描单号？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Back asks before cancelling the scan; the alert is dismissed so scanning can go on.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Worked example: six distinct numbers YT0 to YT5, then YT0 again, leave five rows, so the
		// list holds at most five and a repeat adds nothing.
		for (int i = 0; i < 6; i++) {
			cap.handleResult(new com.google.zxing.Result("YT" + (i % 6), null, null, com.google.zxing.BarcodeFormat.CODE_128), null, 1f);
		}
		cap.handleResult(new com.google.zxing.Result("YT0", null, null, com.google.zxing.BarcodeFormat.CODE_128), null, 1f);
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = cap.findViewById(R.id.lv_danhao);
		assertEquals(5, lv.getAdapter().getCount());
		cap.findViewById(R.id.ll_head_right).performClick();
		assertTrue(cap.isFinishing());
		// Finishing with five numbers returns all five under 'danhao'.
		assertEquals(5, shadowOf(cap).getResultIntent().getStringArrayListExtra("danhao").size());
		AddressDetailInputActivity ad = start(AddressDetailInputActivity.class, new Intent());
		ad.findViewById(R.id.ll_head_right).performClick();
		// Address detail needs an area first and then a street.
		assertEquals("省市区乡镇不能为空", ShadowToast.getTextOfLatestToast());
		ad.findViewById(R.id.tv_address).performClick();
		shadowOf(ad).receiveResult(next(ad), Activity.RESULT_OK, new Intent().putExtra("id", 110101L).putExtra("name", "北京市东城区"));
		ad.findViewById(R.id.ll_head_right).performClick();
		assertEquals("街道地址不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) ad.findViewById(R.id.et_address_detail)).setText("东直门南大街1号");
		ad.findViewById(R.id.ll_head_right).performClick();
		assertEquals("东直门南大街1号", shadowOf(ad).getResultIntent().getStringExtra("addrDetail"));
		// The result carries the street under 'addrDetail' and the area id under 'addrId'.
		assertEquals(110101L, shadowOf(ad).getResultIntent().getLongExtra("addrId", 0));
		// SaomiaoCertificationActivity is only started, with nothing checked on it.
		start(SaomiaoCertificationActivity.class, new Intent());
	}

	/** "去认证" by role: 0 is asked to change the station and goes to certification, -1 and 1 get their notes; "重新认证" asks too; role 30 is refused. */
	@Test
	public void certifyByRole() throws Exception {
		// Member 84 has no station or role stored, so the bind screen shows '未认证' for every role
		// tried.
		StandInServer.seed("{\"members\":[{\"memberId\":84,\"memberPhone\":\"13900000084\",\"password\":\"1\"}]}");
		User.ID = 84L;
		// Dialog texts expected for roles -1 and 1, indexed by role + 1; role 0 gets a confirm
		// alert instead, hence null.
		String[] notes = {"后勤的归属认证需在示例站点系统中操作~", null, "请在示例网站点专区中进行认证\nhttp://exp.station.example/express/compManage/compInfo"};
		for (int role = -1; role <= 1; role++) {
			User.REGISTER_ROLE = role;
			BindExpressCompanyActivity bind = start(BindExpressCompanyActivity.class, new Intent());
			waitFor(() -> "未认证".contentEquals(((TextView) bind.findViewById(R.id.tv_binding_station_check)).getText()));
			bind.findViewById(R.id.btn_binding_station_check).performClick();
			if (role == 0) {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				assertEquals("是否修改站点信息？", shadowOf(d).getMessage().toString());
				d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals(CertificationActivity.class.getName(), next(bind).getComponent().getClassName());
			} else {
				// Roles -1 and 1 get a dialog showing their note instead of a way to
				// certification.
				assertNotNull(notes[role + 1], findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), notes[role + 1]));
			}
		}
		// failed certification: "重新认证" asks the same, for a station in an area the phone lacks
		StandInServer.seed("{\"members\":[{\"memberId\":89,\"memberPhone\":\"13900000089\",\"password\":\"1\",\"roleId\":\"0\",\"compId\":2009,\"relationFlag\":\"2\"}]}");
		// Member 89 has relationFlag 2 at station 2009, whose area has no local rows, and
		// ADDR_NAME is emptied.
		User.ID = 89L; User.COMP_ID = 2009; User.REGISTER_ROLE = 0; User.ADDR_NAME = "";
		BindExpressCompanyActivity failed = start(BindExpressCompanyActivity.class, new Intent());
		waitFor(() -> "认证失败".contentEquals(((TextView) failed.findViewById(R.id.tv_binding_station_check)).getText()));
		// Resetting makes getLatestAlertDialog return only the alert this click opens.
		ShadowAlertDialog.reset();
		failed.findViewById(R.id.btn_binding_station_check).performClick();
		assertEquals("是否修改站点信息？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		User.REGISTER_ROLE = 30;
		// Clearing toasts first means an older toast cannot satisfy the check below.
		ShadowToast.reset();
		start(CertificationActivity.class, new Intent());
		// Role 30 is rejected by CertificationActivity as soon as it starts.
		assertEquals("角色错误", ShadowToast.getTextOfLatestToast());
	}

	/** Not certified, keeping the station: "去认证" → "否" → scan five → certification's scan step → master's phone. */
	@Test
	public void rescanKeepsStation() throws Exception {
		// Member 86 is at station 2001 with no relation flag stored, so the bind screen shows
		// '未认证'.
		StandInServer.seed("{\"members\":[{\"memberId\":86,\"memberPhone\":\"13900000086\",\"password\":\"1\",\"roleId\":\"0\",\"compId\":2001}]}");
		User.ID = 86L; User.LOGIN_ID = "13900000086"; User.COMP_ID = 2001;
		BindExpressCompanyActivity bind = start(BindExpressCompanyActivity.class, new Intent());
		waitFor(() -> "未认证".contentEquals(((TextView) bind.findViewById(R.id.tv_binding_station_check)).getText()));
		bind.findViewById(R.id.btn_binding_station_check).performClick();
		// '否' keeps the station and goes straight to scanning.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CaptureCertificationActivity cap = start(CaptureCertificationActivity.class, next(bind));
		for (int i = 1; i <= 5; i++) cap.handleResult(new com.google.zxing.Result("SF20000000" + i, null, null, BarcodeFormat.CODE_128), null, 1f);
		shadowOf(Looper.getMainLooper()).idle();
		cap.findViewById(R.id.ll_head_right).performClick();
		// Finishing the scanner starts CertificationActivity with the five numbers already filled
		// in.
		CertificationActivity cert = start(CertificationActivity.class, next(cap));
		assertEquals("SF200000005", ((TextView) cert.findViewById(R.id.tv_myinfo_num5)).getText().toString());
		cert.findViewById(R.id.btn_next).performClick();
		waitFor(() -> cert.stationPhone != null);
		((EditText) cert.findViewById(R.id.et_station_manager_phoneNum)).setText("13900000077");
		cert.findViewById(R.id.btn_station_manager_commit).performClick();
		waitFor(() -> cert.isFinishing());
		org.json.JSONObject m = StandInServer.store().find("members", 86);
		assertEquals("0", m.optString("relationFlag"));
		// The stored member moves to relation 0, and its appDesc ends with the last scanned
		// number.
		assertTrue(m.optString("appDesc"), m.optString("appDesc").endsWith("SF200000005"));
	}

	@Test
	public void removeBinding() throws Exception {
		// appDesc holds the five numbers separated by commas, so 'c' fills the third field.
		StandInServer.seed("{\"members\":[{\"memberId\":79,\"memberPhone\":\"13900000079\",\"password\":\"1\",\"roleId\":\"0\",\"compId\":2001,\"relationFlag\":\"1\",\"appDesc\":\"a,b,c,d,e\"}]}");
		User.ID = 79L; User.COMP_ID = 2001; User.REGISTER_ROLE = 0; User.ADDR_NAME = "东城区"; User.LOGIN_ID = "13900000079"; User.USER_NAME = "";
		BindExpressCompanyActivity bind = start(BindExpressCompanyActivity.class, new Intent());
		waitFor(() -> "已认证".contentEquals(((TextView) bind.findViewById(R.id.tv_binding_station_check)).getText()));
		assertEquals("c", ((TextView) bind.findViewById(R.id.tv_myinfo_num3)).getText().toString());
		bind.findViewById(R.id.ll_head_right).performClick();
		assertEquals("是否取消站点归属信息与手机号的关联？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Removing the binding asks first; confirming finishes the screen and clears compId on the
		// server.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> bind.isFinishing());
		assertEquals("0", StandInServer.store().find("members", 79).optString("compId"));
		// fewer than five numbers on file: the screen still opens, the missing ones blank
		StandInServer.seed("{\"members\":[{\"memberId\":79,\"compId\":2001,\"relationFlag\":\"1\",\"appDesc\":\"a,b\"}]}");
		// COMP_ID is set again so the reopened screen looks at station 2001.
		User.COMP_ID = 2001;
		BindExpressCompanyActivity few = start(BindExpressCompanyActivity.class, new Intent());
		waitFor(() -> "已认证".contentEquals(((TextView) few.findViewById(R.id.tv_binding_station_check)).getText()));
		assertEquals("b", ((TextView) few.findViewById(R.id.tv_myinfo_num2)).getText().toString());
		// With only two numbers on file, the second field shows 'b' and the third stays empty.
		assertEquals("", ((TextView) few.findViewById(R.id.tv_myinfo_num3)).getText().toString());
	}

	/** Staff entry of the menu: list, search by phone, call, SMS, swipe-delete (refused, open tasks, done), add; uncertified shows the empty state. */
	@Test
	public void stationCouriers() throws Exception {
		// Station 2003 holds master 81, courier 82 with one open task and courier 83.
		StandInServer.seed("{\"stations\":[{\"compId\":2003,\"netId\":101,\"compName\":\"人员站\"}],\"members\":["
			+ "{\"memberId\":81,\"memberPhone\":\"13900000081\",\"roleId\":\"1\",\"compId\":2003,\"memberName\":\"站长周\"},"
			+ "{\"memberId\":82,\"memberPhone\":\"13900000082\",\"roleId\":\"0\",\"compId\":2003,\"memberName\":\"钱七\",\"openTasks\":1},"
			+ "{\"memberId\":83,\"memberPhone\":\"13900000083\",\"roleId\":\"0\",\"compId\":2003,\"memberName\":\"孙八\"}]}");
		User.ID = 81L; User.COMP_ID = 2003; User.REGISTER_ROLE = 1; User.RELATVAILDFLAG = 1;
		MainActivity main = start(MainActivity.class, new Intent());
		((GridView) main.findViewById(R.id.gv_menu)).performItemClick(null, 3, 3);
		// Menu item 3 placed the staff list in the content frame.
		android.support.v4.app.Fragment staff = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		ListView lv = staff.getView().findViewById(R.id.lv_courier_same_station);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 3);
		((EditText) staff.getView().findViewById(R.id.edtSearch)).setText("13900000083");
		// Searching by a full phone filters the list at once to one row.
		assertEquals(1, lv.getAdapter().getCount());
		((EditText) staff.getView().findViewById(R.id.edtSearch)).setText("");
		// row builds views from the adapter, so their call and SMS buttons can be clicked
		// directly.
		row(lv, "孙八").findViewById(R.id.iv_child_call).performClick();
		assertEquals("tel:13900000083", next(main).getData().toString());
		row(lv, "孙八").findViewById(R.id.iv_child_mail).performClick();
		assertEquals("smsto:13900000083", next(main).getData().toString());
		row(lv, "站长周").findViewById(R.id.item_right).performClick();
		// The master's own row refuses deletion with a toast.
		assertEquals("您无此权限", ShadowToast.getTextOfLatestToast());
		row(lv, "钱七").findViewById(R.id.item_right).performClick();
		assertEquals("是否确认删除该快递员?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Member 82 has an open task, so the server refuses the confirmed delete.
		waitFor(() -> "请先结束所有任务".equals(ShadowToast.getTextOfLatestToast()));
		row(lv, "孙八").findViewById(R.id.item_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 2);
		// Deleting 83 drops the list to two rows and clears his compId.
		assertEquals("0", StandInServer.store().find("members", 83).optString("compId"));
		((EditText) staff.getView().findViewById(R.id.edtSearch)).setText("孙");
		// With 83 gone, a search for his surname finds nothing.
		assertEquals(0, lv.getAdapter().getCount());
		((EditText) staff.getView().findViewById(R.id.edtSearch)).setText("");
		// add a courier from the header; back on the list he is shown
		StandInServer.seed("{\"members\":[{\"memberId\":87,\"memberPhone\":\"13900000087\",\"roleId\":\"0\",\"compId\":2003,\"memberName\":\"吴九\"}]}");
		// The header's right side starts AddCourierActivity for a result.
		staff.getView().findViewById(R.id.ll_head_right).performClick();
		Intent toAdd = next(main);
		AddCourierActivity add = start(AddCourierActivity.class, toAdd);
		add.findViewById(R.id.btn_choose_contact).performClick();
		shadowOf(add).receiveResult(next(add), Activity.RESULT_OK, host.PhoneBook.pick("李四", "+86 137-0000-0083"));
		// Worked example: the picked contact's '+86 137-0000-0083' becomes '13700000083', so the
		// country code, spaces and dashes are dropped.
		assertEquals("13700000083", ((EditText) add.findViewById(R.id.cet_mobile)).getText().toString());
		add.findViewById(R.id.ll_head_right).performClick();
		waitFor(() -> add.isFinishing());
		// Handing the add screen's result to MainActivity makes the staff list reload and show 李四.
		shadowOf(main).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		waitFor(() -> row(lv, "李四") != null);
		// two deletes confirmed before either reply (吴九's, the upper row, answers first): just those two go
		row(lv, "吴九").findViewById(R.id.item_right).performClick();
		// The first confirm alert is kept, because the second click replaces the latest alert.
		AlertDialog upper = ShadowAlertDialog.getLatestAlertDialog();
		row(lv, "李四").findViewById(R.id.item_right).performClick();
		upper.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// This posted task blocks the main looper until StandInServer shows member 87's compId as
		// 0, then parks 0.3 s, so whatever the second confirm queues on the main looper is handled
		// only after the first delete was stored.
		new android.os.Handler(Looper.getMainLooper()).post(() -> { // the second delete goes out once the first is answered
			while (StandInServer.store().find("members", 87).optInt("compId") != 0) Thread.onSpinWait();
			java.util.concurrent.locks.LockSupport.parkNanos(300_000_000L);
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 2);
		// Only 吴九 and 李四 leave; the master and 钱七 stay.
		assertTrue(row(lv, "站长周") != null && row(lv, "钱七") != null);
		// not certified: the empty state
		User.RELATVAILDFLAG = 0;
		((GridView) main.findViewById(R.id.gv_menu)).performItemClick(null, 3, 3);
		// With RELATVAILDFLAG 0, reopening the entry gives an empty list and the '暂无快递员' state.
		android.support.v4.app.Fragment empty = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		waitFor(() -> ((ListView) empty.getView().findViewById(R.id.lv_courier_same_station)).getAdapter() != null);
		assertEquals(0, ((ListView) empty.getView().findViewById(R.id.lv_courier_same_station)).getAdapter().getCount());
		assertNotNull(findText(empty.getView().findViewById(R.id.empty_no), "暂无快递员"));
	}

	/**
	 * Returns the adapter-built view of the first row showing name anywhere inside it, or null.
	 */
	static View row(ListView lv, String name) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (findText(v, name) != null) return v;
		}
		return null;
	}

	/** The colleague picker lists the station's members from the server, then transfers parcels (19), a task (18) or assigns (20). */
	@Test
	public void transferToColleague() throws Exception {
		// Member 80 (赵六) joins station 2001, while parcel 9001 and task 9101 belong to member 77.
		StandInServer.seed("{\"members\":[{\"memberId\":80,\"memberPhone\":\"13900000080\",\"password\":\"1\",\"roleId\":\"0\",\"compId\":2001,\"memberName\":\"赵六\"}],"
			+ "\"sendParcels\":[{\"id\":9001,\"actualSendMember\":\"77\",\"parcelStatus\":10}],\"tasks\":[{\"taskId\":9101,\"memberId\":\"77\",\"taskStatus\":1}]}");
		User.ID = 77L; User.COMP_ID = 2001; User.RELATVAILDFLAG = 1;
		// Flag 19 moves the parcels named in 'parcels', and the result reports how many under
		// 'cnt'.
		ListCourierSameStationActivity l = pickColleague(new Intent().putExtra("parcels", "9001").putExtra("count", 1).addFlags(19));
		waitFor(() -> l.isFinishing());
		assertEquals(1L, shadowOf(l).getResultIntent().getLongExtra("cnt", 0));
		assertEquals("80", StandInServer.store().find("sendParcels", 9001).optString("actualSendMember"));
		// Flag 18 moves the task named by 'Id' to the chosen colleague.
		ListCourierSameStationActivity task = pickColleague(new Intent().putExtra("Id", 9101L).addFlags(18));
		waitFor(() -> task.isFinishing());
		assertEquals("80", StandInServer.store().find("tasks", 9101).optString("memberId"));
		ListCourierSameStationActivity assign = pickColleague(new Intent().addFlags(20));
		// Flag 20 only assigns: it asks for confirmation and then returns the courier's id and
		// name.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> assign.isFinishing());
		assertEquals(80L, shadowOf(assign).getResultIntent().getLongExtra("courierId", 0));
		assertEquals("赵六", shadowOf(assign).getResultIntent().getStringExtra("courierName"));
		// typed before the members reply: after it the full list shows, and a tap picks that row
		org.robolectric.android.controller.ActivityController<ListCourierSameStationActivity> typed = Robolectric.buildActivity(ListCourierSameStationActivity.class, new Intent().addFlags(ListCourierSameStationActivity.MODE_ASSIGN_COURIER)).create();
		((EditText) typed.get().findViewById(R.id.edtSearch)).setText("赵");
		// Only create had run when the search text was set; start, resume and visible follow, and
		// members arrive after that.
		ListView tl = typed.start().resume().visible().get().findViewById(R.id.lv_courier_same_station);
		// More than one row means the typed '赵' did not filter the reply.
		waitFor(() -> tl.getAdapter().getCount() > 1);
		int at = 0;
		while (!"赵六".equals(((com.renlarel.express.ahibernate.model.CourierModel) tl.getAdapter().getItem(at)).getName())) at++;
		tl.performItemClick(tl.getAdapter().getView(at, null, tl), at, at);
		// A tap still picks the tapped row and asks to assign to 赵六.
		assertEquals("是否将所选择的任务指派给赵六?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * Starts the picker, waits for the members, taps 赵六 and returns the picker; the test fails if
	 * he is missing.
	 */
	static ListCourierSameStationActivity pickColleague(Intent it) throws Exception {
		ListCourierSameStationActivity l = start(ListCourierSameStationActivity.class, it);
		ListView lv = l.findViewById(R.id.lv_courier_same_station);
		waitFor(() -> lv.getAdapter() != null);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if ("赵六".equals(((com.renlarel.express.ahibernate.model.CourierModel) lv.getAdapter().getItem(i)).getName())) {
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
				return l;
			}
		}
		fail("赵六 not listed");
		return l;
	}

	@Test
	public void scansFromPreview() throws Exception {
				// Registers a back-facing camera so the scanner's camera manager has one to open.
				Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
		Intent ci = new Intent(); ci.setFlags(CertificationActivity.requestCode);
		CaptureCertificationActivity cap = Robolectric.buildActivity(CaptureCertificationActivity.class, ci).setup().get();
		SurfaceView sv = cap.findViewById(R.id.sv_scan);
		// surfaceCreated is called directly, which opens the camera for the preview surface.
		cap.surfaceCreated(sv.getHolder());
		Camera camera = cap.getCameraManager().getCamera();
		assertNotNull(camera);
		int w = cap.getCameraManager().getCameraResolution().x, h = cap.getCameraManager().getCameraResolution().y;
		// A frame is w*h luminance bytes followed by w*h/2 chroma bytes, the YUV 4:2:0 preview
		// layout; for example 640×480 gives 460800 bytes.
		byte[] frame = new byte[w * h * 3 / 2];
		// Filling every byte with 255 gives a white image.
		java.util.Arrays.fill(frame, (byte) 255);
		// The barcode is w - 40 wide and h/3 tall and is drawn at x offset 20 and y offset h/3, so
		// it sits in the middle third with 20-pixel side margins; each bar pixel sets its
		// luminance byte to 0.
		BitMatrix m = new Code128Writer().encode("SF1234567890", BarcodeFormat.CODE_128, w - 40, h / 3);
		for (int y = 0; y < m.getHeight(); y++) for (int x = 0; x < m.getWidth(); x++)
			if (m.get(x, y)) frame[(y + h / 3) * w + x + 20] = 0;
		// Delivers the frame as if the camera had captured it; the loop below idles the main
		// looper for up to 5 s real time until a row appears.
		shadowOf(camera).invokePreviewCallback(frame);
		ListView lv = cap.findViewById(R.id.lv_danhao);
		long end = System.currentTimeMillis() + 5000;
		while (lv.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
		assertEquals(1, lv.getAdapter().getCount());
		// The decoded text is listed exactly once.
		assertEquals("SF1234567890", lv.getAdapter().getItem(0));
	}

	/**
	 * Depth-first search for a TextView whose text equals text; contentEquals compares the
	 * CharSequence without converting it first.
	 */
	public static TextView findText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = findText(g.getChildAt(i), text);
				if (t != null) return t;
			}
		}
		return null;
	}
}
