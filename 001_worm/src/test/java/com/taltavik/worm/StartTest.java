package com.taltavik.worm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1 and 2: the start to the main menu, and the menu opening a screen and coming back. */
public class StartTest {

	@Test
	public void startsThroughSplashAndQuestionToTheMenuWhoseEntriesOpenTheirScreens() {
		Phone.start(240, 400);
		SoundScreen question = Phone.await(SoundScreen.class);
		Phone.pause(4000);
		assertTrue("the splash lasts five seconds", Phone.current() instanceof SoundScreen);
		question.keyPressed(-5);
		Phone.pause(2000);
		assertTrue("the question waits for an answer", Phone.current() instanceof SoundScreen);
		question.keyPressed(-5);

		GameView menu = Phone.await(GameView.class);
		int startIndex = menu.pathIndex;
		Phone.until("the worm to move along its path", () -> menu.pathIndex != startIndex);
		menu.keyPressed(menu.getKeyCode(GameView.DOWN));
		assertEquals(GameView.SCORES, menu.menu.selected);
		menu.keyPressed(javax.microedition.lcdui.Canvas.KEY_NUM2);
		assertEquals(GameView.START, menu.menu.selected);

		// a tap on the fifth button opens About; its back key returns to a new menu
		menu.pointerPressed(120, 110 + 4 * 40 + 10);
		AboutCanvas about = Phone.await(AboutCanvas.class);
		assertEquals(false, menu.running);
		about.keyPressed(-5);
		assertNotEquals(menu, Phone.await(GameView.class));
	}
}
