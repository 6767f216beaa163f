/*
 * Decodes barcodes from the activity's preview frames, first inside the scan rectangle and then
 * across the whole frame. Each new trimmed code becomes the activity's bill number and "bill_num"
 * before the activity routes it.
 */
package unnamed;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;

import com.google.zxing.Result;
import com.renlarel.express.zbar.CaptureActivityNew;

/**
 * 扫单界面的预览帧：识别扫描框内的条码，新单号记下后放进 "bill_num" 交给界面处理；
 * 同一单号连续出现只处理一次
 */
public class FramePreviewCallback implements Camera.PreviewCallback {

	final CaptureActivityNew activity;

	public FramePreviewCallback(CaptureActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (!CaptureActivityNew.isPreviewing(activity) || data == null) {
			return;
		}
		// The size comes from the camera's current preview parameters; frames shorter than width ×
		// height bytes are skipped.
		Camera.Size size = camera.getParameters().getPreviewSize();
		if (size == null || data.length < size.width * size.height) {
			return;
		}
		// The scan rectangle is computed lazily, on the first frame that finds it missing.
		if (CaptureActivityNew.getScanRect(activity) == null) {
			try {
				CaptureActivityNew.callComputeScanRect(activity);
			} catch (ArithmeticException e) {
				// 界面还没量好尺寸，先识别整帧
			}
		}
		Result result = CameraManager.decode(data, size.width, size.height,
				CaptureActivityNew.getScanRect(activity), true);
		// If nothing is found inside the rectangle, or no rectangle exists, the whole frame is
		// decoded again with the last flag false.
		if (result == null) {
			result = CameraManager.decode(data, size.width, size.height, null, false);
		}
		if (result == null || result.getText() == null) {
			return;
		}
		String num = result.getText().trim();
		// Empty text, and text equal to the last handled number, are ignored.
		if (num.length() == 0 || num.equals(CaptureActivityNew.getBillNum(activity))) {
			return;
		}
		CaptureActivityNew.setBillNum(activity, num);
		Bundle extras = CaptureActivityNew.getExtras(activity);
		extras.putString("bill_num", num);
		CaptureActivityNew.callRouteBill(activity, num, extras);
	}
}
