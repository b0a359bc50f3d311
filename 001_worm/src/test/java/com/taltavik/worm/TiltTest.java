package com.taltavik.worm;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 3 by tilt: with a sensor reading, the worm steers by it and a tap no longer steers. */
public class TiltTest {

	@Test
	public void theWormFollowsTheTilt() {
		System.setProperty("accelerometer", "-5,0,9");
		GameCanvas canvas = Game.play(Game.start());
		assertTrue(GameMIDlet.accelerometerSupported);
		int x = WormGame.player.bounds.left;
		Phone.until("the worm to slide right", () -> WormGame.player.bounds.left > x + 20);
		canvas.pointerPressed(0, 399);
		Phone.pause(200);
		assertTrue("the tilt still steers", GameMIDlet.accelX == -5 && GameMIDlet.accelY == 0);
	}
}
