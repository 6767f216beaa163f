/*
 * Tests the barcode scanners under Robolectric: the CaptureActivityNew scan screen, the older
 * CaptureActivity, and the CaptureFragmentNew and CaptureFragment pages reached from MainActivity.
 * Barcode frames are built by frame() as NV21 byte arrays and passed straight to the preview
 * callbacks. The scan pages start AddSendTaskActivity, and its uploads are checked in
 * StandInServer's "sendParcels" records. Before every test, logIn signs in as member 91 and
 * empties the ParcelsData singleton, because the scan page checks that list for duplicates.
 */
package com.renlarel.express.zbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.renlarel.express.R;
import com.renlarel.express.activity.AddSendTaskActivity;
import com.renlarel.express.activity.MainActivity;
import com.renlarel.express.activity.fragment.MenuFragment;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.entity.ParcelsData;
import com.renlarel.express.entity.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * The scanners read a waybill barcode from a camera frame or a typed number: the scan screen
 * returns it, the old scanner opens the SMS screen, and the menu's scan page adds a parcel to
 * the courier's deliveries or assigns it to a colleague.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureScanTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.start();
		// Seeds one station, 4091 on net 291, with two members: 91 is the one logged in, and 92 is
		// the colleague the assign test hands the parcel to.
		StandInServer.seed("{\"stations\":[{\"compId\":4091,\"netId\":291,\"compName\":\"扫描站\"}],"
				+ "\"members\":[{\"memberId\":91,\"memberPhone\":\"13800000091\",\"memberName\":\"周一\",\"roleId\":1,\"compId\":4091},"
				+ "{\"memberId\":92,\"memberPhone\":\"13800000092\",\"memberName\":\"周二\",\"roleId\":0,\"compId\":4091}]}");
	}

	@Before
	public void logIn() {
		// Static session fields the screens read, set again before each test.
		User.NEED_RE_LAUNCH = 1;
		User.ID = 91L;
		User.LOGIN_ID = "13800000091";
		User.COMP_ID = 4091;
		User.NET_ID = 291;
		User.REGISTER_ROLE = 1;
		User.RELATVAILDFLAG = 1;
		// Parcels left from an earlier test would otherwise trip the "包裹已添加" duplicate check.
		ParcelsData.getInstance().getParList().clear();
	}

	/** The flash toggles the torch; a barcode in a frame is returned as the waybill number. */
	@Test
	public void barcodeInAFrameIsReturnedAsTheWaybillNumber() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivityNew.class);
		// TYPE_RESULT_ONLY makes the screen return the number in its result instead of opening
		// another screen.
		intent.putExtra("type", CaptureActivityNew.TYPE_RESULT_ONLY);
		CaptureActivityNew capture = Robolectric.buildActivity(CaptureActivityNew.class, intent).setup().get();
		Camera camera = CaptureActivityNew.getCamera(capture);
		assertNotNull(camera);
		Camera.Parameters torch = camera.getParameters();
		// Declares "off" and "torch" as supported flash modes so the switch has both to toggle
		// between.
		torch.set("flash-mode-values", "off,torch");
		camera.setParameters(torch);
		capture.findViewById(R.id.iv_flash_switch).performClick();
		assertEquals("torch", camera.getParameters().getFlashMode());
		capture.findViewById(R.id.iv_flash_switch).performClick();
		assertEquals("off", camera.getParameters().getFlashMode());
		// The frame is built at the preview size the camera reports.
		Camera.Size size = camera.getParameters().getPreviewSize();

		// Calls the screen's preview callback directly with the built frame, then idles so the
		// decoded result is delivered.
		capture.previewCallback.onPreviewFrame(frame("660000000123", size.width, size.height), camera);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("660000000123", shadowOf(capture).getResultIntent().getStringExtra("billNum"));
	}

	@Test
	public void typedWaybillInTheOldScannerOpensTheSmsScreen() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.renlarel.express.activity.CaptureActivity.class);
		// TYPE_SMS makes the old scanner pass the number on to SmsSendSingleActivity.
		intent.putExtra("type", com.renlarel.express.activity.CaptureActivity.TYPE_SMS);
		com.renlarel.express.activity.CaptureActivity capture = Robolectric.buildActivity(
				com.renlarel.express.activity.CaptureActivity.class, intent).setup().get();
		assertNotNull(capture.getViewfinderView());
		capture.findViewById(com.renlarel.express.R.id.ll_input).performClick();
		unnamed.InputDialog dialog = com.renlarel.express.activity.CaptureActivity.getInputDialog(capture);
		assertTrue(dialog.isShowing());
		dialog.setInputText("440000000001");
		// Confirms through a new InputConfirmListener bound to the activity rather than through
		// the dialog's own button.
		new unnamed.InputConfirmListener(capture, new android.os.Bundle()).onConfirm(dialog);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(capture).getNextStartedActivity();
		assertEquals(com.renlarel.express.activity.SmsSendSingleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("440000000001", next.getStringExtra("bill_num"));
	}

	/** The menu's "分派包裹" scans a parcel from a frame; it goes to the courier chosen in the form. */
	@Test
	public void assignEntryScansAParcelAndHandsItToACourier() throws Exception {
		MainActivity main = startMain();
		((android.widget.GridView) main.findViewById(R.id.gv_menu)).performItemClick(null, 5, 5);
		// Menu position 5 shows the CaptureFragmentNew page; settle gives the switch and the
		// camera set-up time to run.
		settle();
		CaptureFragmentNew scan = (CaptureFragmentNew) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		Camera camera = CaptureFragmentNew.getCamera(scan);
		Camera.Size size = camera.getParameters().getPreviewSize();
		scan.previewCallback.onPreviewFrame(frame("660000000456", size.width, size.height), camera);
		Intent next = nextStarted(main, AddSendTaskActivity.class);
		// assignMode as the start flags tells the form to hand the parcel to a courier.
		assertEquals(AddSendTaskActivity.assignMode, next.getFlags());
		assertEquals("660000000456", next.getStringExtra("bill_num"));

		AddSendTaskActivity add = Robolectric.buildActivity(AddSendTaskActivity.class, next).setup().get();
		// Both seeded members of station 4091 are offered as couriers.
		waitFor(() -> AddSendTaskActivity.getCouriers(add).size() == 2);
		// Focus is put on the mobile field before typing into it.
		shadowOf(add).setCurrentFocus(add.findViewById(R.id.cet_mobile));
		((android.widget.EditText) add.findViewById(R.id.cet_mobile)).setText("13900000091");
		add.findViewById(R.id.bt_buttom_left).performClick();
		// Submitting without a chosen courier is refused with a toast.
		assertEquals("请选择快递员", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.ll_choose_courier).performClick();
		android.widget.ListView couriers = (android.widget.ListView) AddSendTaskActivity.getCourierPopup(add)
				.getContentView().findViewById(R.id.listView);
		// The courier order is not fixed, so the row index of member 92 is found first.
		int colleague = AddSendTaskActivity.getCouriers(add).get(0).getMemberId() == 92 ? 0 : 1;
		couriers.performItemClick(null, colleague, colleague);
		add.findViewById(R.id.bt_buttom_left).performClick();
		waitFor(add::isFinishing);
		// The stored parcel names 92 as its actualSendMember.
		assertEquals("92", parcelOf("660000000456").optString("actualSendMember"));
	}

	/** The old menu's "扫描单号" takes a typed number, refuses one already added, and makes a delivery task. */
	@Test
	public void collectEntryTakesATypedParcelIntoADeliveryTask() throws Exception {
		MainActivity main = startMain();
		// MenuFragment is put into menu_frame so its ready-send item can be clicked.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MenuFragment()).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		main.findViewById(R.id.ll_menu_item_ready_send).performClick();
		settle();
		CaptureFragmentNew scan = (CaptureFragmentNew) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		android.widget.EditText input = (android.widget.EditText) scan.getView().findViewById(R.id.et_input);
		ParcelModel added = new ParcelModel();
		added.setExpWaybillNum("660000000789");
		// The same waybill already in ParcelsData makes the page refuse it with a toast; once the
		// list is cleared, the same number opens the form.
		ParcelsData.getInstance().getParList().add(added);
		input.setText("660000000789");
		scan.getView().findViewById(R.id.btn_ok).performClick();
		assertEquals("包裹已添加", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		ParcelsData.getInstance().getParList().clear();
		scan.getView().findViewById(R.id.btn_ok).performClick();
		Intent next = nextStarted(main, AddSendTaskActivity.class);
		// addMode: the parcel joins the logged-in courier's own deliveries.
		assertEquals(AddSendTaskActivity.addMode, next.getFlags());

		AddSendTaskActivity add = Robolectric.buildActivity(AddSendTaskActivity.class, next).setup().get();
		settle();
		((android.widget.EditText) add.findViewById(R.id.cet_mobile)).setText("13900000092");
		add.findViewById(R.id.bt_buttom_single).performClick();
		waitFor(add::isFinishing);
		JSONObject parcel = parcelOf("660000000789");
		assertEquals("91", parcel.optString("actualSendMember"));
		// The parcel is stored under member 91 with parcelStatus 11.
		assertEquals(11, parcel.optInt("parcelStatus"));
	}

	/** The old zxing scan page decodes a frame from its camera and opens the form with the number. */
	@Test
	public void oldScanPageDecodesAFrame() throws Exception {
		MainActivity main = startMain();
		// With "assign" stored as FALSE, the decoded number is expected to open the form in
		// addMode.
		unnamed.ActivityPresenter.getInstance(main).put("assign", Boolean.FALSE);
		com.renlarel.express.activity.fragment.CaptureFragment scan = new com.renlarel.express.activity.fragment.CaptureFragment();
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, scan).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		settle();
		if (scan.getCaptureHandler() == null) {
			// the device reports the preview surface; Robolectric makes none
			scan.surfaceCreated(((android.view.SurfaceView) scan.getView().findViewById(R.id.sv_scan)).getHolder());
		}
		// The frame is built at the resolution the camera manager reports, as x by y.
		android.graphics.Point size = scan.getCameraManager().getCameraResolution();
		// The shadow camera hands the frame to the preview callback the scan page registered.
		shadowOf(scan.getCameraManager().getCamera()).invokePreviewCallback(frame("660000000321", size.x, size.y));
		Intent next = nextStarted(main, AddSendTaskActivity.class);
		assertEquals(AddSendTaskActivity.addMode, next.getFlags());
		assertEquals("660000000321", next.getStringExtra("bill_num"));
	}

	private static MainActivity startMain() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return main;
	}

	private static Intent nextStarted(Activity from, Class<?> type) throws Exception {
		// A one-element array lets the lambda pass the match out.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Drains the recorded starts on each poll and keeps the first one of the wanted class;
			// starts of other classes are dropped.
			for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null;
					i = shadowOf(from).getNextStartedActivity()) {
				found[0] = type.getName().equals(i.getComponent().getClassName()) ? i : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static JSONObject parcelOf(String waybill) {
		// Finds the uploaded delivery parcel by waybill, or returns an empty JSONObject so
		// optString gives "" and the assertion fails.
		for (JSONObject p : StandInServer.store().all("sendParcels")) {
			if (p.optString("expWaybillNum").equals(waybill)) {
				return p;
			}
		}
		return new JSONObject();
	}

	private static void settle() throws InterruptedException {
		// Eight rounds of a 20 ms sleep plus 100 ms of looper time.
		for (int i = 0; i < 8; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 100 rounds, ending early once the condition holds, then asserts it.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue("condition not reached", condition.getAsBoolean());
	}

	/**
	 * An NV21 landscape frame as the camera sees a CODE_128 barcode held level across the middle
	 * of the portrait screen (portrait column c, row r is landscape x = r, y = height - 1 - c).
	 */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// NV21 holds width × height luma bytes, then half as many interleaved chroma bytes; for
		// 640 × 480 that is 307200 + 153600 = 460800.
		byte[] data = new byte[width * height * 3 / 2];
		// A chroma value of 128 is neutral, so the frame has no colour.
		Arrays.fill(data, (byte) 128);
		// The luma plane starts white; bars are written as 0.
		Arrays.fill(data, 0, width * height, (byte) 255);
		// Sized in portrait terms: three quarters of the portrait width (the landscape height)
		// long, and a sixth of the portrait height (the landscape width) tall.
		BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, height * 3 / 4, width / 6);
		// left and top centre the code in portrait; for a 480-high frame and a 360-wide code, left
		// is (480 − 360) / 2 = 60.
		int left = (height - code.getWidth()) / 2;
		int top = (width - code.getHeight()) / 2;
		for (int r = 0; r < code.getHeight(); r++) {
			for (int c = 0; c < code.getWidth(); c++) {
				if (code.get(c, r)) {
					// Portrait column left + c and row top + r land at landscape x = top + r and y
					// = height − 1 − left − c.
					data[(height - 1 - left - c) * width + top + r] = 0;
				}
			}
		}
		return data;
	}
}
