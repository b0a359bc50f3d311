package com.taltavik.worm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** Job 3: play from the menu: steer by keys and touch, eat a batch, next level, an enemy ends it. */
public class PlayTest {

	@Test
	public void playsARoundFromLoadingToTheEnemyThatEndsIt() {
		GameView menu = Game.start();
		menu.keyPressed(-5);
		GameCanvas canvas = Phone.await(GameCanvas.class);
		Phone.until("the loading screen", () -> canvas.loading);
		Phone.until("the game to load", () -> WormGame.isFinished && !canvas.inputBlocked);

		int x = WormGame.player.bounds.left;
		canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
		Phone.until("the worm to go right", () -> WormGame.player.bounds.left > x + 20);
		int y = WormGame.player.bounds.top;
		canvas.pointerPressed(WormGame.player.bounds.left, 399);
		Phone.until("the worm to go down to the tap", () -> WormGame.player.bounds.top > y + 20);
		GameMIDlet.accelX = GameMIDlet.accelY = 0;

		// the batch left on level 1 (the steering above may have eaten some of it)
		while (WormGame.levelNumber == 1) {
			int score = WormGame.score;
			AnimatedSprite food = Game.find(100, 100);
			Phone.until("the food to be eaten", () -> Game.touch(food) && WormGame.score > score);
		}
		Phone.until("the next level", () -> WormGame.levelNumber == 2);
		assertTrue("a new batch is laid out", WormGame.eatenCount > 0 && Game.find(100, 100) != null);

		Phone.until("the bonus spot to hatch an enemy", () -> Game.find(3000, 3003) != null);
		AnimatedSprite enemy = Game.find(3000, 3003);
		Phone.until("the round to end", () -> Game.touch(enemy) && WormGame.isRoundOver);
		Phone.await(TextBox.class);
	}
}
