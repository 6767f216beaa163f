/*
 * Keeps the scanner refocusing: after each focus result, while preview is running, it posts the
 * scan runnable to run one second later.
 */
package unnamed;

import android.hardware.Camera;

import com.renlarel.express.zbar.CaptureFragmentNew;

/**
 * 对焦完成：预览中则一秒后再对焦一次
 */
public class FragmentAutoFocusListener implements Camera.AutoFocusCallback {

	final CaptureFragmentNew fragment;

	public FragmentAutoFocusListener(CaptureFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// The preview check ends the loop once the camera preview stops; the success flag is
		// ignored.
		if (CaptureFragmentNew.isPreviewing(fragment)) {
			CaptureFragmentNew.getHandler(fragment).postDelayed(
					CaptureFragmentNew.getScanRunnable(fragment), 1000);
		}
	}
}
