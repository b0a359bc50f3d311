/*
 * Pauses a running game and drives its menu. A tap at the top right toggles sound, saving 0 or 100
 * as record 1 at once. -5 on the first entry resumes. A tap on the pause icon pauses again, and a
 * tap on Restart starts over at level 1. Two DOWN steps reach Home, which goes through the ad
 * prompt to the menu.
 */
package com.taltavik.worm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 4: the pause menu by key and tap: sound toggle saved, Resume, Restart, Home. */
public class PauseTest {

	@Test
	public void pauseMenuTogglesSoundResumesRestartsAndGoesHome() throws Exception {
		GameCanvas canvas = Game.play(Game.start());
		canvas.keyPressed(-6);
		assertTrue(canvas.paused);
		// isFinished is expected to be false while paused and true again after Resume.
		assertFalse("the game stands still", WormGame.isFinished);

		canvas.pointerPressed(235, 10);
		assertEquals(0, GameMIDlet.volume);
		assertEquals("0", Phone.record(1));
		canvas.pointerPressed(235, 10);
		assertEquals(100, GameMIDlet.volume);
		assertEquals("100", Phone.record(1));

		canvas.keyPressed(-5);
		assertFalse("Resume", canvas.paused);
		assertTrue(WormGame.isFinished);

		// A raised score lets the restart be seen resetting it.
		WormGame.score = 500;
		canvas.pointerPressed(220, 20);
		assertTrue("a tap on the pause icon pauses", canvas.paused);
		// The tap at (120, 200) is expected to hit Restart.
		canvas.pointerPressed(120, 200);
		assertFalse("Restart", canvas.paused);
		assertTrue("the score starts again (food laid under the worm may be eaten at once)", WormGame.score < 500);
		assertEquals(1, WormGame.levelNumber);

		canvas.keyPressed(-6);
		// From Resume, two steps down reach Home.
		canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
		canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
		assertEquals(GameCanvas.HOME_FROM_PAUSE, canvas.menuState);
		canvas.keyPressed(-5);
		AdPromptCanvas ad = Phone.await(AdPromptCanvas.class);
		ad.keyPressed(-5);
		Phone.await(GameView.class);
	}
}
