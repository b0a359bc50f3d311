package com.taltavik.worm;

import org.junit.Test;

/** Job 8: help, left by a tap on Back (about is in StartTest). */
public class HelpTest {

	@Test
	public void helpOpensFromTheMenuAndBackReturns() {
		Game.choose(Game.start(), GameView.HELP);
		HelpCanvas help = Phone.await(HelpCanvas.class);
		help.pointerPressed(30, 380);
		Phone.await(GameView.class);
	}
}
