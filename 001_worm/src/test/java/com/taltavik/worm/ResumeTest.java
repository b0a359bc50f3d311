/*
 * Pauses and resumes the MIDlet as the platform would on the menu, on the options and in a game.
 * Each time, the same screen object is expected to be shown again.
 */
package com.taltavik.worm;

import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Job 13: pausing and resuming the MIDlet returns to the screen that was showing. */
public class ResumeTest {

	private static void pauseAndResume() {
		GameMIDlet.midlet.pauseApp();
		GameMIDlet.midlet.startApp();
	}

	@Test
	public void resumeShowsTheMenuTheOptionsOrTheGameThatWereShowing() {
		GameView menu = Game.start();
		pauseAndResume();
		assertSame(menu, Phone.current());

		Game.choose(menu, GameView.OPTIONS);
		OptionsCanvas options = Phone.await(OptionsCanvas.class);
		pauseAndResume();
		assertSame(options, Phone.current());
		// -7 leaves the options for a new menu, which is awaited before play starts.
		options.keyPressed(-7);

		GameCanvas canvas = Game.play(Phone.await(GameView.class));
		pauseAndResume();
		assertSame(canvas, Phone.current());
	}
}
