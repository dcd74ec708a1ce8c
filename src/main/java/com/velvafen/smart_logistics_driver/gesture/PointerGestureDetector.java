/*
 * Tracks which finger is the active one across multi-touch events, so the parent's drag logic
 * reads coordinates from that finger. onTouchEvent first updates the active pointer id and turns
 * it into an index for the current event. Only then does it pass the event to the parent, whose
 * getEventX and getEventY calls land on the overrides here.
 */
package com.velvafen.smart_logistics_driver.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

/**
 * 多点触屏手势侦测器，处理多个点触屏，坐标取自当前活动的触点。
 */
@TargetApi(5)
class PointerGestureDetector extends TouchGestureDetector {
	private int activePointerId = -1;
	private int activePointerIndex = 0;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public PointerGestureDetector(final Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Masking strips the pointer index, so events from a second finger match the cases below.
		switch (event.getAction() & MotionEvent.ACTION_MASK) { // 获取触摸动作类型

		case MotionEvent.ACTION_DOWN: {
			activePointerId = event.getPointerId(0);
			break;
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activePointerId = -1;
			break;

		case MotionEvent.ACTION_POINTER_UP: {
			final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
					>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = event.getPointerId(pointerIndex);

			if (pointerId == activePointerId) {
				// This was our active pointer going up. Choose a new
				// active pointer and adjust accordingly.
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;

				activePointerId = event.getPointerId(newPointerIndex);
				// Moving lastX and lastY to the remaining finger stops the next move from jumping
				// by the distance between the two fingers.
				lastX = event.getX(newPointerIndex);
				lastY = event.getY(newPointerIndex);
			}
			break;
		}
		}

		// With id -1, pointer 0 is looked up instead. If the event rejects the resulting index,
		// the getters below fall back to getX and getY through the caught exception.
		activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
		return super.onTouchEvent(event);
	}

	@Override
	float getEventX(final MotionEvent event) {
		try {
			return event.getX(activePointerIndex);
		} catch (final Exception e) {
			return event.getX();
		}
	}

	@Override
	float getEventY(final MotionEvent event) {
		try {
			return event.getY(activePointerIndex);
		} catch (final Exception e) {
			return event.getY();
		}
	}
}
