package com.taltavik.worm;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Runs a small particle system: while active, update spawns particles at the emitter's position;
 * each update moves every particle by its velocity, lowers its life and drops it at zero. render
 * picks each particle's frame from the share of life it has left.
 */
public class Emitter {
	private Vector particles;
	public Image[] frames;
	public Vec2 position;
	private Vec2 velocity;
	private int age;
	private float opacity;
	private int lifetime;

	public Emitter(final Image[] frames, final Vec2 position, final Vec2 pointVelocity, final int direction, final float directionSpread, final int duration) {
		this.frames = frames;
		this.position = position;
		this.velocity = pointVelocity;
		this.age = 0;
		this.opacity = 300.0f;
		this.lifetime = duration;
		this.particles = new Vector();
	}

	public final void update(final boolean active) {
		if (active) {
			int particlesPerTick = 0;
			// With particlesPerTick at 0 the loop body still runs once, so each active update adds
			// one particle.
			for (int i = 0; i <= particlesPerTick; ++i) {
				this.particles.addElement(new Particle(this.frames, this.position, this.velocity, this.age, this.opacity, this.lifetime));
			}
		}
		for (int i = 0; i < this.particles.size(); ++i) {
			final Particle p = (Particle) this.particles.elementAt(i);
			--p.life;
			p.position.x += p.velocity.x;
			p.position.y += p.velocity.y;
			p.lifePercent = 100 * p.life / p.lifetime;
			if (p.life <= 0) {
				this.particles.removeElementAt(i);
				--i;
			}
		}
	}

	public final void render(final Graphics g) {
		for (int i = 0; i < this.particles.size(); ++i) {
			final Particle p = (Particle) this.particles.elementAt(i);
			// As lifePercent falls from 100 the frame index rises from 0; for example, life 45 of
			// 100 gives 45, and 10 - 4 picks frame 6.
			g.drawImage(p.frames[10 - (int) p.lifePercent / 10], (int) p.position.x, (int) p.position.y, 0);
		}
	}

	public final void clear() {
		this.particles.removeAllElements();
	}

	public Emitter() {}

	/**
	 * Returns a copy one element longer than a, its extra last slot 0, so {3,4} becomes {3,4,0}.
	 */
	public static int[] growArray(final int[] a, final int size) {
		final int[] b = new int[a.length + 1];
		System.arraycopy(a, 0, b, 0, a.length);
		return b;
	}
}
