package com.taltavik.worm;

import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Job 13 and the order of startApp on resume: the first screen still held of menu, game, loading
 * bar, options, exit, about, help is shown; a screen outside that list stays.
 */
public class ResumeTest {

	private static void pauseAndResume() {
		GameMIDlet.midlet.pauseApp();
		GameMIDlet.midlet.startApp();
		Phone.pause(200);
	}

	@Test
	public void resumeShowsTheScreenThatWasShowing() {
		Phone.start(240, 320);
		LevelScreen loading = Phone.await(LevelScreen.class);
		pauseAndResume();
		assertSame(loading, Phone.current());

		GameEngine menu = Phone.await(GameEngine.class);
		pauseAndResume();
		assertSame(menu, Phone.current());

		Game.choose(menu, GameEngine.HELP);
		HelpScreen help = Phone.await(HelpScreen.class);
		pauseAndResume();
		assertSame(help, Phone.current());
		help.keyPressed(-5);

		GameCanvas canvas = Game.play(Phone.await(GameEngine.class));
		pauseAndResume();
		assertSame(canvas, Phone.current());
		Phone.until("the game to come back paused", () -> canvas.paused);
		canvas.keyPressed(-5);
		Game.endRound();
		Game.answerName("ann", Game.ok());
		Phone.until("the game-over menu", () -> canvas.gameOver && !canvas.busy);
		canvas.pointerPressed(120, 140);
		ScoreScreen scores = Phone.await(ScoreScreen.class);
		pauseAndResume();
		assertSame(scores, Phone.current());
	}
}
