package com.taltavik.worm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The Back commands: the game's pauses in play, resumes when paused and goes home after game over;
 * the name box's drops the name typed and opens the game-over menu.
 */
public class BackTest {

	@Test
	public void backPausesResumesLeavesTheNameBoxAndGoesHome() throws Exception {
		GameCanvas canvas = Game.play(Game.start());
		canvas.commandAction(Game.back(), canvas);
		assertTrue(canvas.paused);
		canvas.commandAction(Game.back(), canvas);
		assertFalse(canvas.paused);
		assertTrue(GameEngine2.gameRunning);

		Game.endRound();
		Game.answerName("bob", Game.back());
		Phone.until("the game-over menu", () -> canvas.gameOver && !canvas.busy);
		assertEquals("Player", GameMIDlet.playerName);
		assertEquals("Player", Phone.record(4));

		canvas.commandAction(Game.back(), canvas);
		InfoCanvas ad = Phone.await(InfoCanvas.class);
		ad.commandAction(Game.back(), ad);
		Phone.await(GameEngine.class);
	}
}
