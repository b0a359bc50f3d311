/*
 * Feeds names through the name box and checks records 3 (best score) and 4 (name). Spaces and "|"
 * are dropped from a name. The default name "player" is stored as "Player" and keeps the stored
 * best. A new name takes this round's score, even a lower one. A change of case only keeps the
 * score, and a name cleaned to nothing changes neither record.
 */
package com.taltavik.worm;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** The name box's rules in commandAction: the cleaned name, and when the round's score is taken. */
public class NameRulesTest {

	/**
	 * Opens the box through setNameBox rather than a game over, so each call tests only the rules
	 * in commandAction.
	 */
	private static void enter(String name) throws Exception {
		GameMIDlet.midlet.setNameBox();
		TextBox box = Phone.await(TextBox.class);
		box.setString(name);
		GameMIDlet.midlet.commandAction(new Command("OK", Command.OK, 0), box);
		Phone.await(GameCanvas.class);
	}

	@Test
	public void namesAreCleanedAndANewNameTakesTheRoundsScore() throws Exception {
		Game.play(Game.start());
		// 50 is below the stored best of 100, so the records show which score each name keeps.
		WormGame.score = 50;

		enter("player");
		assertEquals("the default name keeps the best score", "100", Phone.record(3));
		assertEquals("Player", Phone.record(4));

		enter(" ann| ");
		assertEquals("a new name takes this round's score, even a lower one", "50", Phone.record(3));
		assertEquals("ann", Phone.record(4));

		WormGame.score = 20;
		enter("ANN");
		assertEquals("the same name in another case keeps the score", "50", Phone.record(3));
		assertEquals("ANN", Phone.record(4));

		// "||" is cleaned to an empty name.
		enter("||");
		assertEquals("a blank name keeps the stored name and its score", "50", Phone.record(3));
		assertEquals("ANN", Phone.record(4));
	}
}
