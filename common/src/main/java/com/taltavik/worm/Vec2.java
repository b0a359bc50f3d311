/*
 * Holds a mutable 2D float vector with scaling, normalizing and a zero test.
 */
package com.taltavik.worm;

//2D vector class
public final class Vec2 {
	public float x;
	public float y;

	Vec2(final float x, final float y) {
		this.x = x;
		this.y = y;
	}

	Vec2()
	{
		this.x = 1;
		this.y = 1;
	}

	Vec2(final Vec2 vec) {
		this.x = vec.x;
		this.y = vec.y;
	}

	public final void normalize()
	{
		// Divides both parts by the length, so (3,4) becomes (0.6,0.8).
		float num = 1.0f / (float) Math.sqrt(this.x * this.x + this.y * this.y);
		this.x *= num;
		this.y *= num;
	}

	/**
	 * Returns a new vector and leaves vec unchanged.
	 */
	public static Vec2 scale(float scale, Vec2 vec) {
		Vec2 a = new Vec2();
		a.x = vec.x * scale;
		a.y = vec.y * scale;
		return a;
	}


	public static boolean isZero(Vec2 vec) {
		return ((vec.x == 0) && (vec.y == 0));
	}
}
