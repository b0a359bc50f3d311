package com.taltavik.worm;

/**
 * A point or offset in whole pixels: sprite positions, velocities and sizes.
 */
final class Point {
	int x;
	int y;

	Point() {
		this.y = 0;
		this.x = 0;
	}

	Point(final int x, final int y) {
		this.x = x;
		this.y = y;
	}
}
