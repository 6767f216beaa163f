/*
 * Camera focus callback that reschedules the scan activity's scan runnable on its handler
 * FOCUS_INTERVAL ms after each focus attempt.
 */
package unnamed;

import android.hardware.Camera;

import com.renlarel.express.zbar.CaptureActivityNew;

/**
 * 对焦完成后隔一秒再对焦，预览期间一直保持清晰
 */
public class AutoFocusListener implements Camera.AutoFocusCallback {

	/** 两次对焦的间隔（毫秒） */
	static final long FOCUS_INTERVAL = 1000;

	final CaptureActivityNew activity;

	public AutoFocusListener(CaptureActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// success is ignored, so a failed focus is rescheduled after the same 1000 ms delay.
		CaptureActivityNew.getHandler(activity).postDelayed(CaptureActivityNew.getScanRunnable(activity),
				FOCUS_INTERVAL);
	}
}
