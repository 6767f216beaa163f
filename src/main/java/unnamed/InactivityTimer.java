/*
 * Puts two helpers behind one object for the scan screen. The lifecycle and activity calls go to a
 * PauseResumeHelper built from the activity, while start and stop go to an AmbientLightManager.
 */
package unnamed;

import android.app.Activity;

/**
 * 扫描界面的闲置计时（onResume/onPause/onActivity/shutdown，5 分钟不扫即关闭界面）
 * 和按环境光开关闪光灯（start/stop）
 */
public class InactivityTimer {

	private final PauseResumeHelper idleTimer;
	private final AmbientLightManager lightManager;

	public InactivityTimer(Activity activity) {
		idleTimer = new PauseResumeHelper(activity);
		lightManager = new AmbientLightManager(activity);
	}

	public void onResume() {
		idleTimer.resume();
	}

	public void onPause() {
		idleTimer.pause();
	}

	public void onActivity() {
		idleTimer.touch();
	}

	public void shutdown() {
		idleTimer.shutdown();
	}

	public void start(CameraManager cameraManager) {
		lightManager.start(cameraManager);
	}

	public void stop() {
		lightManager.stop();
	}
}
