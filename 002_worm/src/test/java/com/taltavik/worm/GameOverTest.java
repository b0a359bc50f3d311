/*
 * Plays a round to its end, checking that the best score and the name reach the record store. It
 * then uses the game-over entries by tap and by key: post, rename, restart and home.
 */
package com.taltavik.worm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** Job 5: game over saves the best score, asks the default name, and offers its entries. */
public class GameOverTest {

	@Test
	public void gameOverSavesTheBestAndTakesTheNameThenOffersItsEntries() throws Exception {
		Game.play(Game.start());
		GameEngine2.score = 700;
		Game.endRound();
		Phone.await(TextBox.class);
		// The score is read once the name box shows, when the round has ended and its score is
		// final.
		int score = GameEngine2.score;
		assertEquals("the best score is saved", "" + score, Phone.record(3));
		GameCanvas canvas = Game.answerName("ann", Game.ok());
		Phone.until("the game-over menu", () -> canvas.gameOver && !canvas.busy);
		assertEquals("ann", Phone.record(4));

		// This tap sends the score; the request carries it as its value.
		canvas.pointerPressed(120, 190);
		Phone.until("the post request", () -> Phone.printed().contains("worm_score_feed.php?id=YOUR_APP_ID&value=" + score + "&user="));

		// This tap opens the name box again, so a second name replaces the first in record 4.
		canvas.pointerPressed(120, 40);
		Game.answerName("bob", Game.ok());
		Phone.until("the game-over menu", () -> canvas.gameOver && !canvas.busy);
		assertEquals("bob", Phone.record(4));

		assertEquals("the ring starts on Restart", GameCanvas.SELECTED_GAME_OVER_RESTART, canvas.menuState);
		canvas.keyPressed(-5);
		assertFalse(canvas.gameOver);
		assertTrue("the score starts again", GameEngine2.score < score);

		Game.endRound();
		// This time no name box comes before the game-over menu.
		Phone.until("the game-over menu without a name box", () -> canvas.gameOver);
		// This tap goes home through the InfoCanvas, which -5 then leaves.
		canvas.pointerPressed(175, 280);
		Phone.await(InfoCanvas.class).keyPressed(-5);
		Phone.await(GameEngine.class);
	}
}
