/*
 * Forwards each scale step of the platform ScaleGestureDetector, with its focus point, to the
 * owning detector's listener.
 */
package com.velvafen.smart_logistics_driver.gesture;

import android.view.ScaleGestureDetector;

/**
 * 把系统的缩放事件转给侦测器的 GestureListener。
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
	final ScaleAwareGestureDetector detector;

	ScaleListener(ScaleAwareGestureDetector detector) {
		this.detector = detector;
	}

	@Override
	public boolean onScale(ScaleGestureDetector scaleDetector) {
		detector.listener.onScale(scaleDetector.getScaleFactor(), scaleDetector.getFocusX(),
				scaleDetector.getFocusY());
		// Returning true makes the next scale factor relative to this step, which fits the
		// listener's incremental postScale.
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
		// Returning true accepts the gesture; false would stop onScale calls for it.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector scaleDetector) {
	}
}
