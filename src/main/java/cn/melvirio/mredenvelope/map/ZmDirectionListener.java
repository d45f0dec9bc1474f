/*
 * Turns accelerometer and magnetometer readings into a compass heading and reports it to a
 * listener. start registers for both sensors and stop unregisters. Each event replaces the latest
 * reading of its type; once both readings exist, the heading is recomputed, and the callback fires
 * only when the whole-degree value changes.
 */
package cn.melvirio.mredenvelope.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器：由加速度和磁场计算手机朝向（顺时针0-360度）
 */
public class ZmDirectionListener implements SensorEventListener {

	private SensorManager mSensorManager;
	private OnDirectionListener onDirectionListener;
	private float[] gravity, geomagnetic;
	/**
	 * -1 lies outside 0-359, so the first heading computed is always reported.
	 */
	private int lastDirection = -1;

	public ZmDirectionListener(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnDirectionListener(OnDirectionListener onDirectionListener) {
		this.onDirectionListener = onDirectionListener;
	}

	public void start() {
		if (mSensorManager != null) {
			mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
			mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Copied because the framework may reuse the event's values array for later events.
			gravity = event.values.clone();
		} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			geomagnetic = event.values.clone();
		}
		if (gravity == null || geomagnetic == null) {
			return;
		}
		float[] r = new float[9];
		// getRotationMatrix returns false when the readings can't produce a matrix, and that event
		// is skipped.
		if (SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
			float[] values = new float[3];
			SensorManager.getOrientation(r, values);
			// The azimuth comes in radians from -π to π. It is truncated to whole degrees, then
			// +360 and %360 map it to 0-359; for example, -90.7 becomes -90, then 270.
			int direction = ((int) Math.toDegrees(values[0]) + 360) % 360;
			if (direction != lastDirection) {
				lastDirection = direction;
				if (onDirectionListener != null) {
					onDirectionListener.onDirection(direction);
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public interface OnDirectionListener {
		void onDirection(int direction);
	}
}
