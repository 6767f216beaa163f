/*
 * Requests another autofocus on the capture page's camera, but only while it is still previewing
 * and the camera exists.
 */
package unnamed;

import android.hardware.Camera;

import com.renlarel.express.zbar.CaptureActivityNew;

/**
 * 预览还在时再对一次焦（由 AutoFocusListener 定时安排）
 */
public class ScanRunnable implements Runnable {

	final CaptureActivityNew activity;

	public ScanRunnable(CaptureActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Camera camera = CaptureActivityNew.getCamera(activity);
		if (CaptureActivityNew.isPreviewing(activity) && camera != null) {
			try {
				camera.autoFocus(activity.autoFocusCallback);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
