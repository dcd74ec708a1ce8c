/*
 * Turns raw touch events into drag and fling callbacks on the listener inherited from
 * BaseGestureDetector. A drag starts once the finger is at least the system touch slop away from
 * the last recorded point, and each move after that reports its offset. On lift, a fling is
 * reported if the tracked speed reaches the system minimum. Subclasses choose where coordinates
 * come from by overriding getEventX and getEventY.
 */
package com.velvafen.smart_logistics_driver.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 触屏手势侦测器
 *
 */
class TouchGestureDetector extends BaseGestureDetector {
	/** 最小滑动速度 */
	final float minFlingVelocity;

	/** 最小触屏滑动间距 */
	final float touchSlop;

	private VelocityTracker velocityTracker;

	float lastX;
	float lastY;
	private boolean isDragging;

	/**
	 * 构造函数
	 *
	 * @param context
	 */
	public TouchGestureDetector(final Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public boolean isScaling() {
		return false;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Uses the unmasked action, so extra-finger down and up events fall to default here.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);

			lastX = getEventX(event);
			lastY = getEventY(event);
			isDragging = false;
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			final float x = getEventX(event);
			final float y = getEventY(event);
			final float dx = x - lastX;
			final float dy = y - lastY;

			if (!isDragging) {
				// Example: with a slop of 8 px, a move of dx 6, dy 6 measures about 8.49 and
				// starts the drag. lastX and lastY stay at the down point until then.
				isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
			}

			if (isDragging) {
				listener.onDrag(dx, dy);

				lastX = x;
				lastY = y;

				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			if (isDragging && velocityTracker != null) {
				lastX = getEventX(event);
				lastY = getEventY(event);

				velocityTracker.addMovement(event);
				// 1000 gives velocities in pixels per second.
				velocityTracker.computeCurrentVelocity(1000);

				final float vX = velocityTracker.getXVelocity();
				final float vY = velocityTracker.getYVelocity();

				if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
					listener.onFling(lastX, lastY, -vX, -vY);
				}
			}

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}

		case MotionEvent.ACTION_CANCEL:
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;

		default:
			break;
		}

		return true;
	}

	/**
	 * 获取当前事件的X坐标
	 *
	 * @param event
	 * @return
	 */
	float getEventX(final MotionEvent event) {
		return event.getX();
	}

	/**
	 * 获取当前事件的Y坐标
	 *
	 * @param event
	 * @return
	 */
	float getEventY(final MotionEvent event) {
		return event.getY();
	}
}
