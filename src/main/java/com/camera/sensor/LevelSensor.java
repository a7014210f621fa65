/*
 * Turns accelerometer readings into a damped bubble position for a spirit level. start registers a
 * listener, and each event remaps the axes for the display rotation and normalizes x and y by the
 * vector length. It then pulls positionX/positionY toward that target like a spring with friction,
 * queues a redraw of the bound view and notifies the optional callback.
 */
package com.camera.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.view.WindowManager;

public class LevelSensor {
	/**
	 * 传感器事件监听器
	 */
	SensorEventListener listenerOrientation;
	/**
	 * 传感器管理器
	 */
	SensorManager sensorManager;
	/**
	 * 视图
	 */
	View bubbleView;

	float biasThreshold = 0.6f; // 阈值
	float accelThreshold = 0.1f; // 加速度阈值
	float positionX, positionY;
	float velocityX, velocityY;

	/**
	 * Euclidean length of the first three components, used to scale x and y into a tilt relative
	 * to total acceleration; for example, (3, 4, 0) gives 5.
	 */
	private static float getLength(float[] values) { // 求传入值的向量长度
		return (float) Math.sqrt(values[0] * values[0] + values[1] * values[1]
				+ values[2] * values[2]);
	}

	/**
	 * 方向变化监听
	 */
	IOnSensorChanged iOnSensorChanged;

	/**
	 * 传感器监听器
	 * 
	 */
	public class MySensorListener implements SensorEventListener {
		/**
		 * 屏幕方向
		 */
		final int rotationIndex;
		/**
		 * 方向
		 */
		final float orientation[];

		/**
		 * The orientation array is a buffer overwritten on every event, and the rotation index
		 * stays fixed for this listener's lifetime.
		 */
		MySensorListener(int _rotationID, float _orientation[]) {
			rotationIndex = _rotationID;
			orientation = _orientation;
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			setOrientation(rotationIndex, event.values, orientation);
			float px, py;
			px = orientation[0] / getLength(orientation);
			py = orientation[1] / getLength(orientation); // 获得 x, y
			// Spring step: from rest at 0 with target 0.5, velocity becomes 0.01, position 0.01,
			// and velocity then decays to 0.0081 before the next event.
			velocityX += (px - positionX) * 0.02f; // 计算 x, y 方向上的加速度
													// （或减速度）
			velocityY += (py - positionY) * 0.02f;
			positionX += velocityX; // 计算位置
			positionY += velocityY; // 和速度
			velocityX *= 0.81f; // 防止气泡运动时无限制的来回摆动
			velocityY *= 0.81f; // （相当于回复力）
			if (bubbleView != null) {
				bubbleView.postInvalidate();
			}
			if (iOnSensorChanged != null) {
				iOnSensorChanged.onSensorChanged(event, LevelSensor.this);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	}

	/**
	 * Each map row holds the x sign, the y sign and which raw axes feed x and y, for display
	 * rotations 0 to 3; rotation 1 gives x = -values[1] and y = -values[0].
	 */
	static void setOrientation(int rotationIndex, float values[],
			float orientation[]) {
		final int _x = 0;
		final int _y = 1;
		final int _z = 2;
		final int map[][] = { { 1, -1, _x, _y }, { -1, -1, _y, _x },
				{ -1, 1, _x, _y }, { 1, 1, _y, _x }, };
		orientation[_x] = map[rotationIndex][0] * values[map[rotationIndex][2]];
		orientation[_y] = map[rotationIndex][1] * values[map[rotationIndex][3]];
		orientation[_z] = values[_z];
	}

	public void start(View _bubbleView) {
		bubbleView = _bubbleView;
		Context context = bubbleView.getContext();
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// Rotation is read once here, so later screen rotations take effect only when start runs
		// again.
		listenerOrientation = new MySensorListener(wm.getDefaultDisplay()
				.getRotation(), new float[3]);
		// 注册监听器
		sensorManager.registerListener(listenerOrientation, sensor,
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void stop() {
		// Makes stop a no-op before start or on a second call, and keeps sensorManager, which
		// start sets, from being used unset.
		if (listenerOrientation != null) {
			sensorManager.unregisterListener(listenerOrientation);
			listenerOrientation = null;
		}
	}

	public float getX() {
		return positionX;
	}

	public float getY() {
		return positionY;
	}

	public interface IOnSensorChanged {
		void onSensorChanged(SensorEvent event, LevelSensor sensor);
	}

	public void setOnSensorChanged(IOnSensorChanged _iOnSensorChanged) {
		iOnSensorChanged = _iOnSensorChanged;
	}
}
