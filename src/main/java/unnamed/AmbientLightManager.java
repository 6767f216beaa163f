/*
 * Feeds light sensor readings to the inherited TorchLightListener handling while a camera manager
 * is attached. start stores the manager and registers for the default light sensor; stop
 * unregisters and clears the manager.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * 按环境光自动开关闪光灯：暗于 45 lux 打开，亮于 450 lux 关闭
 */
public class AmbientLightManager extends TorchLightListener {

	public AmbientLightManager(Context context) {
		super(context);
	}

	public void start(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor light = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_LIGHT);
		// On devices with no light sensor nothing is registered and the torch is never switched
		// automatically.
		if (light != null) {
			sensors.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void stop() {
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensors != null) {
			// Unregisters this listener from every sensor it was registered on.
			sensors.unregisterListener(this);
		}
		cameraManager = null;
	}
}
