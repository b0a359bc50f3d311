package com.taltavik.worm;

import org.junit.Test;

/** Job 8: help, left by its Back command (about and its back tap are in StartTest). */
public class HelpTest {

	@Test
	public void helpOpensFromTheMenuAndItsBackCommandReturns() {
		Game.choose(Game.start(), GameEngine.HELP);
		HelpScreen help = Phone.await(HelpScreen.class);
		help.commandAction(Game.back(), help);
		Phone.await(GameEngine.class);
	}
}
