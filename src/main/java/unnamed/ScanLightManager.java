/*
 * Registers this TorchLightListener as a listener on the ambient light sensor while scanning.
 * start wires in the camera and the sensor; stop unregisters the listener and drops the camera
 * reference.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * 按环境光开关闪光灯：暗于 45 lux 打开，亮于 450 lux 关闭；设备无光线传感器时不起作用
 */
public class ScanLightManager extends TorchLightListener {

	private Sensor lightSensor;

	public ScanLightManager(Context context) {
		super(context);
	}

	public void start(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// With no sensor service or no light sensor, nothing is registered, but cameraManager is
		// still set.
		lightSensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		if (lightSensor != null) {
			sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void stop() {
		// Unregisters only if start found a sensor; lightSensor is cleared afterwards, so a second
		// stop skips this.
		if (lightSensor != null) {
			SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			sensorManager.unregisterListener(this);
			lightSensor = null;
		}
		cameraManager = null;
	}
}
