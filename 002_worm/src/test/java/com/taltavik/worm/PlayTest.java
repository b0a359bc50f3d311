package com.taltavik.worm;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** Job 3: play from the menu: steer by keys and touch, eat a batch, next level, an enemy ends it. */
public class PlayTest {

	@Test
	public void playsARoundFromLoadingToTheEnemyThatEndsIt() {
		GameEngine menu = Game.start();
		menu.keyPressed(-5);
		GameCanvas canvas = Phone.await(GameCanvas.class);
		Phone.until("the loading screen", () -> canvas.running);
		Phone.until("the game to load", () -> GameEngine2.gameRunning && !canvas.busy);

		int x = GameEngine2.player.bounds.left;
		canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
		Phone.until("the worm to go right", () -> GameEngine2.player.bounds.left > x + 20);
		int y = GameEngine2.player.bounds.top;
		canvas.keyPressed(Canvas.KEY_NUM7);
		Phone.until("the worm to go down and left", () -> GameEngine2.player.bounds.top > y + 20
				&& GameEngine2.player.bounds.left < x + 20);
		canvas.pointerPressed(GameEngine2.player.bounds.left, 0);
		Phone.until("the worm to go up to the tap", () -> GameEngine2.player.bounds.top < y);
		GameMIDlet.averageX = GameMIDlet.averageY = 0;

		// the batch left on level 1 (the steering above may have eaten some of it)
		while (GameEngine2.levelNumber == 1) {
			int score = GameEngine2.score;
			Entity food = Game.find(100, 100);
			Phone.until("the food to be eaten", () -> Game.touch(food) && GameEngine2.score > score);
		}
		assertTrue("a new batch is laid out", GameEngine2.levelNumber == 2 && Game.find(100, 100) != null);

		Game.endRound();
		Phone.await(TextBox.class);
	}
}
