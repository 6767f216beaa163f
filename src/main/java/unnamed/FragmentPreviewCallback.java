package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.renlarel.express.zbar.CaptureFragmentNew;

/**
 * 扫描页的预览帧：把横屏帧转成竖屏，在扫描框内识别条码。识别出与上次不同的单号时，
 * 放进 "bill_num"，未添加过的交给服务器校验
 */
public class FragmentPreviewCallback implements Camera.PreviewCallback {

	final CaptureFragmentNew fragment;
	private final MultiFormatReader reader = new MultiFormatReader();

	public FragmentPreviewCallback(CaptureFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (data == null || !CaptureFragmentNew.isPreviewing(fragment)
				|| CaptureFragmentNew.getCameraManager(fragment) == null) {
			return;
		}
		String text;
		try {
			text = decode(data, CaptureFragmentNew.getCameraManager(fragment).getCameraResolution(),
					CaptureFragmentNew.getScanRect(fragment));
		} catch (RuntimeException e) {
			// 界面尚未布局好时扫描框算不出来
			return;
		}
		if (text == null || text.length() == 0 || text.equals(CaptureFragmentNew.getBillNum(fragment))) {
			return;
		}
		CaptureFragmentNew.setBillNum(fragment, text);
		Bundle extras = CaptureFragmentNew.getExtras(fragment);
		extras.putString("bill_num", text);
		if (!CaptureFragmentNew.callIsParcelDuplicate(fragment, text)) {
			CaptureFragmentNew.callRequestBill(fragment, text, extras);
		}
	}

	/** 帧为 NV21 横屏，扫描框是竖屏坐标：先把亮度平面转 90°，再裁出扫描框识别 */
	private String decode(byte[] data, Point resolution, Rect rect) {
		int width = resolution.x;
		int height = resolution.y;
		if (data.length < width * height) {
			return null;
		}
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		int left = Math.max(0, rect.left);
		int top = Math.max(0, rect.top);
		int cropWidth = Math.min(height - left, rect.width());
		int cropHeight = Math.min(width - top, rect.height());
		if (cropWidth <= 0 || cropHeight <= 0) {
			return null;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
				left, top, cropWidth, cropHeight, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}
}
