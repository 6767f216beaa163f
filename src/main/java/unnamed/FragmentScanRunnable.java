/*
 * Re-arms autofocus while preview runs, passing the fragment's autoFocusCallback.
 */
package unnamed;

import android.hardware.Camera;

import com.renlarel.express.zbar.CaptureFragmentNew;

/**
 * 预览中让相机再对焦一次（对焦完成后 FragmentAutoFocusListener 再安排下一次）
 */
public class FragmentScanRunnable implements Runnable {

	final CaptureFragmentNew fragment;

	public FragmentScanRunnable(CaptureFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Camera camera = CaptureFragmentNew.getCamera(fragment);
		// Autofocus is only requested while previewing and with a live camera.
		if (CaptureFragmentNew.isPreviewing(fragment) && camera != null) {
			try {
				camera.autoFocus(fragment.autoFocusCallback);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
