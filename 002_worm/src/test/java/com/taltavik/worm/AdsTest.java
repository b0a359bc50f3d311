package com.taltavik.worm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 9: the ad fetched at start-up is offered after the score screen of a finished game; Yes opens it. */
public class AdsTest {

	@Test
	public void theAdPromptFollowsTheScoresOfAFinishedGameAndYesOpensTheLink() {
		GameCanvas canvas = Game.play(Game.start());
		assertEquals("http://ads.example/click?app=YOUR_AD_APP_ID", AdCanvas.adUrl);
		Game.endRound();
		Game.answerName("ann", Game.ok());
		Phone.until("the game-over menu", () -> canvas.gameOver && !canvas.busy);
		canvas.pointerPressed(120, 140);
		Phone.await(ScoreScreen.class).pointerPressed(30, 300);
		Phone.await(InfoCanvas.class).pointerPressed(230, 310);
		Phone.until("the ad link opened", () -> Phone.printed().contains("URL: http://ads.example/click?app=YOUR_AD_APP_ID"));
		Phone.await(GameEngine.class);
	}
}
