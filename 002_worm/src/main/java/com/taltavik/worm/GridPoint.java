package com.taltavik.worm;

/**
 * Grid cell. Note the two-argument constructor takes (col, row).
 */
final class GridPoint {
	int col;
	int row;

	GridPoint() {
		this.row = 0;
		this.col = 0;
	}

	GridPoint(final int col, final int row) {
		this.col = col;
		this.row = row;
	}
}
