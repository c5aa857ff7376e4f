package com.telvobex.san;

import android.view.MotionEvent;

/**
 * Keeps the current and previous position of up to maxNumberOfTouchPoints fingers, by pointer
 * index. When a finger goes down or up the previous positions are dropped, so the next move starts
 * from where the fingers are and nothing jumps.
 */
public class TouchManager {
	private final int maxNumberOfTouchPoints;
	private final Vector2D[] points;
	private final Vector2D[] previousPoints;

	public TouchManager(int maxNumberOfTouchPoints) {
		this.maxNumberOfTouchPoints = maxNumberOfTouchPoints;
		points = new Vector2D[maxNumberOfTouchPoints];
		previousPoints = new Vector2D[maxNumberOfTouchPoints];
	}

	public void update(MotionEvent event) {
		int action = event.getActionMasked();
		int lifted = -1;
		if (action != MotionEvent.ACTION_MOVE) {
			for (int i = 0; i < maxNumberOfTouchPoints; i++) {
				points[i] = null;
			}
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				lifted = Integer.MAX_VALUE;
			} else if (action == MotionEvent.ACTION_POINTER_UP) {
				lifted = event.getActionIndex();
			}
		}
		int index = 0;
		for (int i = 0; i < event.getPointerCount() && index < maxNumberOfTouchPoints; i++) {
			if (i == lifted || lifted == Integer.MAX_VALUE) {
				continue;
			}
			previousPoints[index] = points[index];
			points[index] = new Vector2D(event.getX(i), event.getY(i));
			index++;
		}
		for (; index < maxNumberOfTouchPoints; index++) {
			points[index] = null;
			previousPoints[index] = null;
		}
	}

	public int getPressCount() {
		int count = 0;
		for (Vector2D point : points) {
			if (point != null) {
				count++;
			}
		}
		return count;
	}

	public Vector2D getPoint(int index) {
		return points[index] != null ? points[index] : new Vector2D();
	}

	public Vector2D getPreviousPoint(int index) {
		return previousPoints[index] != null ? previousPoints[index] : getPoint(index);
	}

	public Vector2D moveDelta(int index) {
		return difference(getPreviousPoint(index), getPoint(index));
	}

	/** From finger a to finger b now. */
	public Vector2D getVector(int a, int b) {
		return difference(getPoint(a), getPoint(b));
	}

	public Vector2D getPreviousVector(int a, int b) {
		return difference(getPreviousPoint(a), getPreviousPoint(b));
	}

	private static Vector2D difference(Vector2D from, Vector2D to) {
		return new Vector2D(to.getX() - from.getX(), to.getY() - from.getY());
	}
}
