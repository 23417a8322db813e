package com.branolio.englishmatters.folioview.gesture;

import android.view.MotionEvent;

/** Gestures on a view of the folio reader. */
public interface OnGestureListener {
	boolean onDown(MotionEvent e);

	boolean onSingleTapConfirmed(MotionEvent e);

	Vector2D allowScroll(Vector2D vectorChange);

	/** A listener that consumes nothing and allows every scroll. */
	class SimpleOnGestureListener implements OnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public Vector2D allowScroll(Vector2D vectorChange) {
			return vectorChange;
		}
	}

	class Vector2D {
		public int x;
		public int y;

		public Vector2D(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}
}
