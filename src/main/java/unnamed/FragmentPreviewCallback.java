/*
 * Decodes camera preview frames inside the scan rectangle and handles each newly seen code once.
 * It records the code as the fragment's bill number, writes it to the fragment's extras, and
 * requests the bill unless the parcel is a duplicate.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;

import com.google.zxing.Result;
import com.renlarel.express.zbar.CaptureFragmentNew;

/**
 * 扫描页的预览帧：把横屏帧转成竖屏，在扫描框内识别条码。识别出与上次不同的单号时，
 * 放进 "bill_num"，未添加过的交给服务器校验
 */
public class FragmentPreviewCallback implements Camera.PreviewCallback {

	final CaptureFragmentNew fragment;

	public FragmentPreviewCallback(CaptureFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames that arrive after preview stops or before a camera manager exists are dropped.
		if (data == null || !CaptureFragmentNew.isPreviewing(fragment)
				|| CaptureFragmentNew.getCameraManager(fragment) == null) {
			return;
		}
		Point size = CaptureFragmentNew.getCameraManager(fragment).getCameraResolution();
		Rect rect;
		try {
			rect = CaptureFragmentNew.getScanRect(fragment);
		} catch (RuntimeException e) {
			// 界面尚未布局好时扫描框算不出来
			return;
		}
		// A buffer with fewer bytes than width × height pixels is not decoded; for example, a
		// 640×480 frame needs at least 307200 bytes.
		Result result = data.length < size.x * size.y ? null : CameraManager.decode(data, size.x, size.y, rect, true);
		String text = result == null ? null : result.getText();
		// Repeating the last handled code returns early, so a barcode held in view for many frames
		// triggers only one request.
		if (text == null || text.length() == 0 || text.equals(CaptureFragmentNew.getBillNum(fragment))) {
			return;
		}
		// The bill number is stored before the request, so the next frames with the same code stop
		// at the check above.
		CaptureFragmentNew.setBillNum(fragment, text);
		Bundle extras = CaptureFragmentNew.getExtras(fragment);
		extras.putString("bill_num", text);
		if (!CaptureFragmentNew.callIsParcelDuplicate(fragment, text)) {
			CaptureFragmentNew.callRequestBill(fragment, text, extras);
		}
	}
}
