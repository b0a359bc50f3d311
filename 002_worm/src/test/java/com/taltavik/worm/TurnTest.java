/*
 * Visits the menu, help, about, scores, game, ad and exit screens. On each, it sends a landscape
 * size and then a portrait size, and checks that the static GameMIDlet.wrongOrientation flag turns
 * on and then off. Key -5 leaves each screen, and the test then waits for a menu. On the game
 * screen, the test also expects the turn to leave the game paused.
 */
package com.taltavik.worm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 12: each portrait screen asks to turn the phone at 320 wide and draws again when turned back. */
public class TurnTest {

	/**
	 * Phone.sizeChanged calls the protected Canvas method through reflection on this one screen
	 * only. The flag is shared by all screens, so each assert reads what this screen set.
	 */
	private static void turnAndBack(Canvas screen) {
		Phone.sizeChanged(screen, 320, 240);
		assertTrue(screen + " asks to turn", GameMIDlet.wrongOrientation);
		Phone.sizeChanged(screen, 240, 320);
		assertFalse(screen + " draws again", GameMIDlet.wrongOrientation);
	}

	@Test
	public void portraitScreensAskToTurnAndTheGamePausesMeanwhile() {
		GameEngine menu = Game.start();
		turnAndBack(menu);
		Game.choose(menu, GameEngine.HELP);
		HelpScreen help = Phone.await(HelpScreen.class);
		turnAndBack(help);
		help.keyPressed(-5);

		Game.choose(Phone.await(GameEngine.class), GameEngine.ABOUT);
		AboutScreen about = Phone.await(AboutScreen.class);
		turnAndBack(about);
		about.keyPressed(-5);

		Game.choose(Phone.await(GameEngine.class), GameEngine.SCORES);
		ScoreScreen scores = Phone.await(ScoreScreen.class);
		turnAndBack(scores);
		scores.keyPressed(-5);

		GameCanvas canvas = Game.play(Phone.await(GameEngine.class));
		turnAndBack(canvas);
		// Turning back to portrait clears the flag but does not resume play. The tap at 200,160 on
		// the paused game then opens the ad screen.
		assertTrue("turning the phone pauses the game", canvas.paused);
		canvas.pointerPressed(200, 160);
		InfoCanvas ad = Phone.await(InfoCanvas.class);
		turnAndBack(ad);
		ad.keyPressed(-5);

		Game.choose(Phone.await(GameEngine.class), GameEngine.EXIT);
		turnAndBack(Phone.await(OverlayScreen.class));
	}
}
