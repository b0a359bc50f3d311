package com.taltavik.worm;

import static org.junit.Assert.assertSame;

import org.junit.Test;

/** InfoCanvas with no ad: a prompt showing when the ad goes leaves at its next paint; then Home skips it. */
public class NoAdTest {

	@Test
	public void withNoAdThePromptLeavesAtOnceAndHomeGoesStraightToTheMenu() {
		GameCanvas canvas = Game.play(Game.start());
		canvas.keyPressed(-6);
		canvas.pointerPressed(200, 160);
		InfoCanvas ad = Phone.await(InfoCanvas.class);
		AdCanvas.adUrl = "noAd";
		Phone.sizeChanged(ad, 240, 320);
		GameEngine menu = Phone.await(GameEngine.class);

		canvas = Game.play(menu);
		canvas.keyPressed(-6);
		canvas.pointerPressed(200, 160);
		Phone.await(GameEngine.class);
		assertSame("no new prompt", ad, GameMIDlet.midlet.adScreen);
	}
}
