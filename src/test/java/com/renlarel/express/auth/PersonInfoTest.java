/*
 * Covers a member whose identity check failed, from login through resubmitting name, ID number and
 * photos, and then reopening the same data from settings. Images come from a small PNG written to
 * the cache directory and from bitmaps handed back as crop results. They are delivered through
 * Robolectric's result shadows, with gallery, camera and crop intents answered in the order the
 * screen starts them. Checks read toasts, dialogs, User's static fields and the StandInServer
 * store, which the uploads and submits write to.
 */
package com.renlarel.express.auth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.*;
import com.renlarel.express.entity.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.*;
import java.time.Duration;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// The server is seeded from the shared seed file before this class adds its own member.
		StandInServer.start();
		StandInServer.seed(new String(Files.readAllBytes(Paths.get("stubs/host/seed.json")), "UTF-8"));
	}

	/**
	 * Each 100 ms round sleeps 30 ms of real time for background requests, then advances the main
	 * looper. For example, 800 gives eight rounds.
	 */
	static void settle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 100) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	Application app() { return RuntimeEnvironment.getApplication(); }

	@Test
	public void identityFailedThenResubmit() throws Exception {
		// No @Before runs in this class, so the launch flag is set here, before any screen is
		// built directly.
		User.NEED_RE_LAUNCH = 1;
		// veriFlag 2 on this member makes login show the re-upload dialog, with name and ID number
		// preloaded.
		StandInServer.seed("{\"members\":[{\"memberId\":5,\"memberPhone\":\"13700137000\",\"password\":\"123456\",\"roleId\":0,\"compId\":2001,\"relationFlag\":1,\"veriFlag\":2,\"memberName\":\"李四\",\"idNum\":\"110105194912310029\"}]}");
		NewLoginActivity l = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		((EditText) l.findViewById(R.id.login_edit_userName)).setText("13700137000");
		((EditText) l.findViewById(R.id.login_edit_password)).setText("123456");
		l.findViewById(R.id.login_button_login).performClick();
		settle(1500);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您好！您提交的身份信息未能通过认证,请按要求重新上传。", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); settle(200);
		Intent i = shadowOf(app()).getNextStartedActivity();
		assertEquals(RegisterPersonInfoActivityNew2.class.getName(), i.getComponent().getClassName());
		RegisterPersonInfoActivityNew2 p = Robolectric.buildActivity(RegisterPersonInfoActivityNew2.class, i).setup().get();
		settle(800);
		assertEquals("13700137000", ((TextView) p.findViewById(R.id.tv_edit_info_number)).getText().toString());
		assertEquals("李四", ((EditText) p.findViewById(R.id.et_edit_info_realName)).getText().toString());
		p.findViewById(R.id.tv_edit_info_commit).performClick();
		// With no photos uploaded, the commit stops at the first image check.
		assertEquals("请上传身份证图片", ShadowToast.getTextOfLatestToast());

		// This one 40×30 PNG is the file for every gallery pick and camera shot below.
		File img = new File(app().getCacheDir(), "id.png");
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(img)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
		int[] slots = {R.id.iv_uploadimage_image1, R.id.iv_uploadimage_image2, R.id.iv_uploadimage_image3};
		for (int n = 0; n < slots.length; n++) {
			p.findViewById(slots[n]).performClick();
			AlertDialog src = ShadowAlertDialog.getLatestAlertDialog();
			// n/2 gives items 0, 0 and 1, so the first two slots use the gallery and the third
			// uses the camera.
			shadowOf(src).clickOnItem(n / 2); settle(100); // the third from the camera
			Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
			if (n < 2) {
				assertEquals(Intent.ACTION_PICK, pick.getAction());
				shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
			} else {
				assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
				// The camera branch fills the EXTRA_OUTPUT file itself and returns no data, so the
				// screen reads the photo from that path.
				Files.copy(img.toPath(), Paths.get(((Uri) pick.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()));
				shadowOf(p).receiveResult(pick, Activity.RESULT_OK, null);
			}
			settle(1000);
			assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		}
		// The face image's URL points at the local server host, and the URL itself goes into the
		// failure message.
		assertTrue(User.FACE_IMAGE, User.FACE_IMAGE.startsWith("http://127.0.0.1"));
		p.findViewById(R.id.tv_edit_info_commit).performClick();
		assertEquals("请上传头像照片", ShadowToast.getTextOfLatestToast());
		// head: crop result
		p.findViewById(R.id.iv_headimage).performClick();
		// The popup is kept in a private field, so reflection is used here to check that it shows
		// and then closes.
		java.lang.reflect.Field f = RegisterPersonInfoActivityNew2.class.getDeclaredField("imagePopup");
		f.setAccessible(true);
		android.widget.PopupWindow pw = (android.widget.PopupWindow) f.get(p);
		assertTrue(pw.isShowing());
		pw.getContentView().findViewById(unnamed.ImagePopup.ID_ALBUM).performClick();
		assertFalse(pw.isShowing());
		Intent pick0 = shadowOf(p).getNextStartedActivityForResult().intent;
		shadowOf(p).receiveResult(pick0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		// A gallery pick for the head starts a crop, and only the crop result's "data" bitmap is
		// uploaded.
		Intent crop = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Intent data = new Intent(); data.putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		shadowOf(p).receiveResult(crop, Activity.RESULT_OK, data);
		settle(1000);
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(User.HEAD_IMAGE.startsWith("http://127.0.0.1"));
		((EditText) p.findViewById(R.id.et_edit_info_IDCard)).setText("110105194912310021");
		p.findViewById(R.id.tv_edit_info_commit).performClick();
		assertEquals("请填写正确的身份证号！", ShadowToast.getTextOfLatestToast());
		((EditText) p.findViewById(R.id.et_edit_info_IDCard)).setText("11010519491231002X");
		((EditText) p.findViewById(R.id.et_edit_info_realName)).setText("李 四光 "); // blanks are dropped as typed
		assertEquals("李四光", ((EditText) p.findViewById(R.id.et_edit_info_realName)).getText().toString());
		((EditText) p.findViewById(R.id.et_edit_info_realName)).setText("李四光");
		p.findViewById(R.id.tv_edit_info_commit).performClick();
		settle(1500);
		AlertDialog ok = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提交成功！请等待认证！", shadowOf(ok).getMessage().toString());
		assertEquals("李四光", User.USER_NAME);
		// Submitting resets the identity flag to 0, and the member's server record shows veriFlag
		// 0 as well.
		assertEquals(0, User.IDENTVALIDFLAG);
		ok.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); settle(200);
		i = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(p.isFinishing());
		// photos served back
		org.json.JSONObject member = StandInServer.store().find("members", 5);
		assertTrue(member.optString("faceImage").length() > 0);
		// The stored face image URL is fetched over HTTP and must answer 200.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(member.optString("faceImage")).openConnection();
		assertEquals(200, c.getResponseCode());
		// settings: "my info" loads the photos from the server, checks the name and ID number, shows the head large
		MainActivity main = Robolectric.buildActivity(MainActivity.class, i).setup().get();
		settle(800);
		main.findViewById(R.id.btn_setting).performClick();
		settle(300);
		main.findViewById(R.id.ll_my_info).performClick();
		// The image fields are cleared before opening "my info", so the next assert shows they
		// were loaded from the server again.
		User.FACE_IMAGE = User.BACK_IMAGE = User.HAND_IMAGE = "";
		RegisterPersonInfoActivityNew2 mine = Robolectric.buildActivity(RegisterPersonInfoActivityNew2.class, shadowOf(main).getNextStartedActivity()).setup().get();
		settle(1500);
		assertEquals(member.optString("handImage"), User.HAND_IMAGE);
		assertNotNull(((ImageView) mine.findViewById(R.id.iv_uploadimage_image3)).getDrawable());
		// Each row sets both fields and clicks commit, in order: empty name, Latin name, empty ID
		// number.
		String[][] checks = {{"", "110105194912310029", "姓名不能为空"}, {"Li", "110105194912310029", "姓名必须为2-10位汉字"}, {"李四光", "", "身份证号不能为空！"}};
		for (String[] e : checks) {
			((EditText) mine.findViewById(R.id.et_edit_info_realName)).setText(e[0]);
			((EditText) mine.findViewById(R.id.et_edit_info_IDCard)).setText(e[1]);
			mine.findViewById(R.id.tv_edit_info_commit).performClick();
			assertEquals(e[2], ShadowToast.getTextOfLatestToast());
		}
		mine.findViewById(R.id.iv_headimage).performClick(); // a new head from the camera, cropped
		// Here the popup is reached through Robolectric's latest popup instead of the private
		// field.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(unnamed.ImagePopup.ID_CAMERA).performClick();
		Intent shot = shadowOf(mine).getNextStartedActivityForResult().intent;
		Files.copy(img.toPath(), Paths.get(((Uri) shot.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(mine).receiveResult(shot, Activity.RESULT_OK, null);
		crop = shadowOf(mine).getNextStartedActivityForResult().intent;
		shadowOf(mine).receiveResult(crop, Activity.RESULT_OK, data);
		settle(1000);
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		mine.findViewById(R.id.iv_headimage).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(unnamed.ImagePopup.ID_VIEW).performClick();
		i = shadowOf(mine).getNextStartedActivity();
		// The "view" option passes the current head image URL to the large image screen.
		assertEquals(User.HEAD_IMAGE, i.getStringExtra("url"));
		org.robolectric.android.controller.ActivityController<LargeHeadImageActivity> large = Robolectric.buildActivity(LargeHeadImageActivity.class, i).setup();
		settle(500);
		large.pause().stop().destroy(); // closing the large head keeps the head shown in "my info"
		// The head view in "my info" must still hold a usable bitmap after the large screen is
		// destroyed.
		assertFalse(((android.graphics.drawable.BitmapDrawable) ((ImageView) mine.findViewById(R.id.iv_headimage)).getDrawable()).getBitmap().isRecycled());
		// settings: the binding screen
		main.findViewById(R.id.ll_binding_express_company).performClick();
		BindExpressCompanyActivity bind = Robolectric.buildActivity(BindExpressCompanyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		settle(1500);
		assertEquals("快递员", ((TextView) bind.findViewById(R.id.tv_binding_station_role)).getText().toString());
		assertEquals("顺丰东城站", ((TextView) bind.findViewById(R.id.tv_bind_station)).getText().toString());
		// submitting the identity kept the station binding and its certification
		assertEquals("已认证", ((TextView) bind.findViewById(R.id.tv_binding_station_check)).getText().toString());
		// The member record read earlier keeps binding flag 1 and the X-ending ID number, and has
		// veriFlag 0.
		assertEquals("1", member.optString("relationFlag"));
		assertEquals("11010519491231002X", member.optString("idNum"));
		assertEquals(0, member.optInt("veriFlag"));
	}
}
