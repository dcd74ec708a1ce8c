package com.velvafen.smart_logistics_driver.gesture;

import android.view.MotionEvent;

/**
 * [手势侦测器] <br/>
 * 把触屏事件转成 GestureListener 的缩放、拖动事件，由 GestureDetectorFactory 创建。
 */
public abstract class BaseGestureDetector {
	/** 手势事件监听器 */
	GestureListener listener;

	/**
	 * 处理触屏事件
	 * 
	 * @param event
	 * @return 是否消费了该事件
	 */
	public abstract boolean onTouchEvent(MotionEvent event);

	/**
	 * 是否正在缩放
	 */
	public abstract boolean isScaling();
}
