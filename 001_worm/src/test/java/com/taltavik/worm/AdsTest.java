/*
 * Drives three ways out of a game in one run. Leaving a game for home shows the ad prompt, whose
 * right soft key opens the ad link. Finishing a round and leaving its scores shows the prompt
 * again. With adUrl set to "noAd", leaving a game is expected to reach the menu directly.
 */
package com.taltavik.worm;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** Job 9: the ad fetched at start-up is offered when a game is left for home and after its scores. */
public class AdsTest {

	@Test
	public void theAdPromptFollowsAGameLeftForHomeAndTheScoresOfAFinishedGame() throws Exception {
		// Started before the MIDlet, so HTTP goes through the proxy port it sets and the scores
		// board can load later on.
		Game.scoreServer();
		GameCanvas canvas = Game.play(Game.start());
		assertEquals("http://ads.example/click?app=YOUR_AD_APP_ID", AdCanvas.adUrl);
		// -6 pauses the game, and the tap at (200, 200) is expected to choose the entry that
		// leaves for home.
		canvas.keyPressed(-6);
		canvas.pointerPressed(200, 200);
		AdPromptCanvas ad = Phone.await(AdPromptCanvas.class);
		ad.keyPressed(-7);
		// The emulator prints each opened link after "URL: ".
		Phone.until("the ad link opened", () -> Phone.printed().contains("URL: http://ads.example/click?app=YOUR_AD_APP_ID"));
		GameView menu = Phone.await(GameView.class);

		canvas = Game.play(menu);
		Phone.until("the bonus spot to hatch an enemy", () -> Game.find(3000, 3003) != null);
		AnimatedSprite enemy = Game.find(3000, 3003);
		// Game.touch always returns true, so the condition repeats the touch until a frame has
		// seen it and ended the round.
		Phone.until("the round to end", () -> Game.touch(enemy) && WormGame.isRoundOver);
		TextBox nameBox = Phone.await(TextBox.class);
		GameMIDlet.midlet.commandAction(new Command("OK", Command.OK, 0), nameBox);
		// On the game-over menu, the tap at (120, 175) is expected to open the scores.
		Phone.await(GameCanvas.class).pointerPressed(120, 175);
		ScoreScreen scores = Phone.await(ScoreScreen.class);
		Phone.until("the board", () -> scores.playerScores[0] != null);
		// Leaves the board only after its first row has arrived, then taps the same spot on the
		// prompt to reach the menu.
		scores.pointerPressed(20, 390);
		Phone.await(AdPromptCanvas.class).pointerPressed(20, 390);
		menu = Phone.await(GameView.class);

		// "noAd" is expected to skip the prompt: the menu is awaited straight after leaving.
		AdCanvas.adUrl = "noAd";
		canvas = Game.play(menu);
		canvas.keyPressed(-6);
		canvas.pointerPressed(200, 200);
		Phone.await(GameView.class);
	}
}
