/*
 * Switches the camera torch from ambient light readings. The first sensor value is read as lux: at
 * or below 45 the torch goes on, at or above 450 it goes off, and values strictly between leave it
 * as it is. For example, 30 lux turns it on, 200 changes nothing and 500 turns it off.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 光线传感器监听：暗于 45 lux 打开闪光灯，亮于 450 lux 关闭；cameraManager 为空时不动作
 */
public abstract class TorchLightListener implements SensorEventListener {

	static final float TOO_DARK_LUX = 45.0f;
	static final float BRIGHT_ENOUGH_LUX = 450.0f;

	protected final Context context;
	protected CameraManager cameraManager;

	public TorchLightListener(Context context) {
		this.context = context;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float lux = event.values[0];
		// The constructor does not set cameraManager, so every reading is ignored until something
		// assigns it.
		if (cameraManager == null) {
			return;
		}
		if (lux <= TOO_DARK_LUX) {
			cameraManager.setTorch(true);
		} else if (lux >= BRIGHT_ENOUGH_LUX) {
			cameraManager.setTorch(false);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
