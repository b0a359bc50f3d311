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
		int x = GameEngine2.player.bounds.left;
		Phone.until("the worm to slide right", () -> GameEngine2.player.bounds.left > x + 20);
		canvas.pointerPressed(0, 319);
		Phone.pause(200);
		assertTrue("the tilt still steers", GameMIDlet.averageX < 0 && GameMIDlet.averageY == 0);
	}
}
