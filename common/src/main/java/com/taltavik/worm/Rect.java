package com.taltavik.worm;

/**
 * An axis-aligned box given by its edges: sprite bounds, hitboxes and play areas.
 */
final class Rect {
	int left;
	int top;
	int right;
	int bottom;

	Rect() {
	}

	Rect(final int left, final int top, final int right, final int bottom) {
		set(this, left, top, right, bottom);
	}

	Rect(final Rect r) {
		set(this, r.left, r.top, r.right, r.bottom);
	}

	static void set(final Rect r, final int left, final int top, final int right, final int bottom) {
		r.left = left;
		r.top = top;
		r.right = right;
		r.bottom = bottom;
	}

	/**
	 * Shrinks the box by the given percent of its size, keeping its centre: 30 on a 40-px side
	 * takes 6 px off each edge.
	 */
	void adjust(final int percent) {
		final int dx = (right - left) * percent / 200;
		final int dy = (bottom - top) * percent / 200;
		left += dx;
		right -= dx;
		top += dy;
		bottom -= dy;
	}
}
