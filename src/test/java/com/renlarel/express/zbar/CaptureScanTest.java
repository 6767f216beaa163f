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
import com.renlarel.express.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The scanner reads a waybill barcode from a camera frame and returns the number.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureScanTest {

	@Test
	public void barcodeInAFrameIsReturnedAsTheWaybillNumber() throws Exception {
		User.NEED_RE_LAUNCH = 1;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivityNew.class);
		intent.putExtra("type", CaptureActivityNew.TYPE_RESULT_ONLY);
		CaptureActivityNew capture = Robolectric.buildActivity(CaptureActivityNew.class, intent).setup().get();
		Camera camera = CaptureActivityNew.getCamera(capture);
		assertNotNull(camera);
		Camera.Size size = camera.getParameters().getPreviewSize();

		capture.previewCallback.onPreviewFrame(frame("660000000123", size.width, size.height), camera);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("660000000123", shadowOf(capture).getResultIntent().getStringExtra("billNum"));
	}

	@Test
	public void typedWaybillInTheOldScannerOpensTheSmsScreen() throws Exception {
		User.NEED_RE_LAUNCH = 1;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.renlarel.express.activity.CaptureActivity.class);
		intent.putExtra("type", com.renlarel.express.activity.CaptureActivity.TYPE_SMS);
		com.renlarel.express.activity.CaptureActivity capture = Robolectric.buildActivity(
				com.renlarel.express.activity.CaptureActivity.class, intent).setup().get();
		assertNotNull(capture.getViewfinderView());
		capture.findViewById(com.renlarel.express.R.id.ll_input).performClick();
		unnamed.InputDialog dialog = com.renlarel.express.activity.CaptureActivity.getInputDialog(capture);
		assertTrue(dialog.isShowing());
		dialog.setInputText("440000000001");
		new unnamed.InputConfirmListener(capture, new android.os.Bundle()).onConfirm(dialog);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(capture).getNextStartedActivity();
		assertEquals(com.renlarel.express.activity.SmsSendSingleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("440000000001", next.getStringExtra("bill_num"));
	}

	/** An NV21 frame with the CODE_128 barcode drawn across its middle. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		byte[] data = new byte[width * height * 3 / 2];
		Arrays.fill(data, (byte) 128);
		Arrays.fill(data, 0, width * height, (byte) 255);
		BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, width * 3 / 4, height / 3);
		int left = (width - code.getWidth()) / 2;
		int top = (height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					data[(top + y) * width + left + x] = 0;
				}
			}
		}
		return data;
	}
}
