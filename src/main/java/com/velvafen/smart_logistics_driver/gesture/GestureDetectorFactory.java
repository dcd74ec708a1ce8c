/*
 * Picks the detector class by the running SDK version and sets the listener on it before returning
 * it.
 */
package com.velvafen.smart_logistics_driver.gesture;

import android.content.Context;
import android.os.Build;

/**
 * 按系统版本选择手势侦测器：API 5 起支持多点触屏，API 8 起支持缩放。
 */
public class GestureDetectorFactory {

	public static BaseGestureDetector newInstance(final Context context, final GestureListener listener) {
		final int sdkVersion = Build.VERSION.SDK_INT;
		BaseGestureDetector detector;
		if (sdkVersion < 5) {
			detector = new TouchGestureDetector(context);
		} else if (sdkVersion < 8) {
			detector = new PointerGestureDetector(context);
		} else {
			detector = new ScaleAwareGestureDetector(context);
		}
		// The listener is set here, not in the constructors, so every detector type gets it the
		// same way.
		detector.listener = listener;
		return detector;
	}
}
