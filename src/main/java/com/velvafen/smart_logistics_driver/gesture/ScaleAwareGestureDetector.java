/*
 * Adds pinch detection on top of the pointer tracking: each event first goes to an Android
 * ScaleGestureDetector and then to the drag handling. isScaling reports whether a pinch is in
 * progress.
 */
package com.velvafen.smart_logistics_driver.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 支持缩放事件监听的手势侦测器。
 */
@TargetApi(8)
class ScaleAwareGestureDetector extends PointerGestureDetector {
	/** 缩放事件监听器 */
	private final ScaleGestureDetector.OnScaleGestureListener scaleListener =
			new ScaleListener(this);

	private final ScaleGestureDetector scaleDetector;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ScaleAwareGestureDetector(final Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// The scale detector sees every event before the drag logic, whatever the parent chain
		// does with it.
		scaleDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
