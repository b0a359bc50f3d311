/*
 * For the menu, about, help and game screens, a size of 400 by 240 sets the turn-the-phone flag,
 * and 240 by 400 clears it again. The game screen also pauses on the turn and is still paused
 * after the phone is turned back.
 */
package com.taltavik.worm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 12: each portrait screen asks to turn the phone at 400 wide and draws again when turned back. */
public class TurnTest {

	/**
	 * The two size changes go through Phone, so the screen receives them as the platform would
	 * send them.
	 */
	private static void turnAndBack(Canvas screen) {
		Phone.sizeChanged(screen, 400, 240);
		assertTrue(screen + " asks to turn", GameMIDlet.wrongOrientation);
		Phone.sizeChanged(screen, 240, 400);
		assertFalse(screen + " draws again", GameMIDlet.wrongOrientation);
	}

	@Test
	public void portraitScreensAskToTurnAndTheGamePausesMeanwhile() {
		GameView menu = Game.start();
		turnAndBack(menu);
		Game.choose(menu, GameView.ABOUT);
		AboutCanvas about = Phone.await(AboutCanvas.class);
		turnAndBack(about);
		about.keyPressed(-5);

		Game.choose(Phone.await(GameView.class), GameView.HELP);
		HelpCanvas help = Phone.await(HelpCanvas.class);
		turnAndBack(help);
		help.keyPressed(-5);

		GameCanvas canvas = Game.play(Phone.await(GameView.class));
		turnAndBack(canvas);
		// The pause made by the turn outlasts turning the phone back.
		assertTrue("turning the phone pauses the game", canvas.paused);
	}
}
