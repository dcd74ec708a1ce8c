package com.velvafen.smart_logistics_driver.gesture;

/**
 * [手势事件监听器] <br/>
 * 用于监听触屏缩放、拖动手势操作事件.<br/>
 */
public interface GestureListener {

	/**
	 * 缩放监听事件
	 * 
	 * @param scaleFactor 缩放比例
	 * @param focusX 缩放的中心点X轴
	 * @param focusY 缩放的中心点Y轴
	 */
	void onScale(float scaleFactor, float focusX, float focusY);

	/**
	 * 拖动事件的回调
	 * 
	 * @param offsetX 拖动的变化量X
	 * @param offsetY 拖动的变化量Y
	 */
	void onDrag(float offsetX, float offsetY);

	/**
	 * 拖动结束时触发，触发条件是已处于拖动状态（<code>onDrag</code>）且抬起时速度达到最小滑动速度。
	 * 
	 * @param currentX 当前触屏的X坐标轴
	 * @param currentY 当前触屏的Y坐标轴
	 * @param velocityX 取反后的X方向速度
	 * @param velocityY 取反后的Y方向速度
	 */
	void onFling(float currentX, float currentY, float velocityX, float velocityY);

}
