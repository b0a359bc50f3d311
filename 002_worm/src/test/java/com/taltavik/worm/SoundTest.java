package com.taltavik.worm;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 14: the music and the eat and die sounds load where the device can; a game started muted loads none. */
public class SoundTest {

	@Test
	public void soundsLoadWhereTheDeviceCanAndNotAtAllWhenMuted() {
		GameCanvas canvas = Game.play(Game.start());
		assertTrue("the sounds load unless the machine has no audio line", canvas.music != null
				&& canvas.eatSound != null && canvas.dieSound != null || Phone.printed().contains("errorLoadingsound"));

		canvas.keyPressed(-6);
		canvas.pointerPressed(225, 15);
		canvas.pointerPressed(200, 160);
		assertTrue("Home closes the players loaded before muting", canvas.music == null && canvas.eatSound == null && canvas.dieSound == null);
		Phone.await(InfoCanvas.class).keyPressed(-5);
		canvas = Game.play(Phone.await(GameEngine.class));
		assertNull(canvas.music);
		assertNull(canvas.eatSound);
		assertNull(canvas.dieSound);
	}
}
