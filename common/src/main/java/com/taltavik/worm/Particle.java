package com.taltavik.worm;

import javax.microedition.lcdui.Image;

/**
 * One piece of an Emitter's trail: it drifts by its velocity and fades through the frames as its
 * life counts down from lifetime.
 */
final class Particle {
	Image[] frames;
	Vec2 position;
	Vec2 velocity;
	int life;
	int lifetime;
	float lifePercent;

	Particle(final Image[] frames, final Vec2 position, final Vec2 velocity, final int age, final float opacity, final int lifetime) {
		this.frames = frames;
		// copies, so the particle stays where it was dropped while the emitter moves on
		this.position = new Vec2(position);
		this.velocity = new Vec2(velocity);
		this.life = lifetime;
		this.lifetime = lifetime;
		this.lifePercent = 100;
	}
}
