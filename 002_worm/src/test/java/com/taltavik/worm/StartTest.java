package com.taltavik.worm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 1 and 2: the loading bar to the main menu, and the menu opening a screen and coming back. */
public class StartTest {

	@Test
	public void startsThroughTheLoadingBarToTheMenuWhoseEntriesOpenTheirScreens() {
		Phone.start(240, 320);
		Phone.await(LevelScreen.class);
		Phone.pause(3500);
		assertTrue("the loading bar fills for five seconds", Phone.current() instanceof LevelScreen);

		GameEngine menu = Phone.await(GameEngine.class);
		int startIndex = menu.pathIndex;
		Phone.until("the worm to move along its path", () -> menu.pathIndex != startIndex);
		menu.keyPressed(menu.getKeyCode(Canvas.DOWN));
		assertEquals(GameEngine.SCORES, menu.menu.selected);
		menu.keyPressed(Canvas.KEY_NUM2);
		assertEquals(GameEngine.START, menu.menu.selected);
		menu.keyPressed(menu.getKeyCode(Canvas.UP));
		assertEquals("the selector wraps", GameEngine.EXIT, menu.menu.selected);

		// a tap on the fifth button opens About; a tap on its back returns to a new menu
		menu.pointerPressed(120, 62 + 4 * 36 + 10);
		AboutScreen about = Phone.await(AboutScreen.class);
		assertEquals(false, menu.running);
		about.pointerPressed(30, 300);
		assertNotSame(menu, Phone.await(GameEngine.class));
	}
}
