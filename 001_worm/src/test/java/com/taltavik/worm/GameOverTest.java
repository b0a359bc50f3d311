/*
 * Ends rounds by setting the worm on an enemy. The first game over stores the best score as record
 * 3 and the confirmed name as record 4. Its menu then posts the score, opens the name box again,
 * and restarts with -5 from the Restart entry. A second game over shows no name box, and its home
 * entry goes through the ad prompt to the menu.
 */
package com.taltavik.worm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** Job 5: game over saves the best score, asks the default name, and offers its entries. */
public class GameOverTest {

	/**
	 * Enemies have kinds 3000 to 3003. The wait repeats the touch because the game thread may move
	 * the worm before a frame sees the contact.
	 */
	private static void endRound() {
		Phone.until("the bonus spot to hatch an enemy", () -> Game.find(3000, 3003) != null);
		AnimatedSprite enemy = Game.find(3000, 3003);
		Phone.until("the round to end", () -> Game.touch(enemy) && WormGame.isRoundOver);
	}

	@Test
	public void gameOverSavesTheBestAndTakesTheNameThenOffersItsEntries() throws Exception {
		GameCanvas canvas = Game.play(Game.start());
		// A high score is set so that it becomes the best one that game over saves.
		WormGame.score = 700;
		endRound();
		TextBox nameBox = Phone.await(TextBox.class);
		// Read once the name box shows, since food eaten before the enemy may have raised it above
		// 700.
		int score = WormGame.score;
		assertEquals("the best score is saved", "" + score, Phone.record(3));
		nameBox.setString("ann");
		GameMIDlet.midlet.commandAction(new Command("OK", Command.OK, 0), nameBox);
		Phone.await(GameCanvas.class);
		assertTrue(canvas.gameOver);
		assertFalse(canvas.inputBlocked);
		assertEquals("ann", Phone.record(4));

		// The tap at (120, 230) is expected to post the score, and the request's address is
		// printed with the score as its value.
		canvas.pointerPressed(120, 230);
		Phone.until("the post request", () -> Phone.printed().contains("worm_score_feed.php?id=POST_ID_PLACEHOLDER&value=" + score + "&user="));

		// The tap at (120, 70) opens the name box again, and confirming it replaces record 4.
		canvas.pointerPressed(120, 70);
		nameBox = Phone.await(TextBox.class);
		nameBox.setString("bob");
		GameMIDlet.midlet.commandAction(new Command("OK", Command.OK, 0), nameBox);
		Phone.await(GameCanvas.class);
		assertEquals("bob", Phone.record(4));

		assertEquals("the ring starts on Restart", GameCanvas.RESTART_FROM_GAME_OVER, canvas.menuState);
		canvas.keyPressed(-5);
		assertFalse(canvas.gameOver);
		assertTrue("the score starts again", WormGame.score < score);

		endRound();
		// The wait succeeds as soon as the menu shows, with no name box to answer this time.
		Phone.until("the game-over menu without a name box", () -> canvas.gameOver);
		// (175, 320) is expected to be the home entry of the game-over menu.
		canvas.pointerPressed(175, 320);
		Phone.await(AdPromptCanvas.class).keyPressed(-5);
		Phone.await(GameView.class);
	}
}
