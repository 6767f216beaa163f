/*
 * CameraManager for the certification scan page; it adds no behaviour of its own.
 */
package unnamed;

import android.app.Application;

/**
 * 认证扫描页的相机管理，同 CameraManager
 */
public class ScanCameraManager extends CameraManager {

	public ScanCameraManager(Application application) {
		super(application);
	}
}
