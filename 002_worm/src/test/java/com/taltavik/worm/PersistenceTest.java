/*
 * Checks that the first launch writes the record store's first four records as "100", "1", "100"
 * and "Player", then changes a setting in Options, sets and saves a best score and a name, and
 * quits. After a relaunch, which keeps the record store, the test expects volume 90, best 900 and
 * the name "ann".
 */
package com.taltavik.worm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 11: the first run writes the defaults as records 1-4; a later run reads what was saved. */
public class PersistenceTest {

	@Test
	public void aLaterRunReadsTheSettingsBestScoreAndNameTheFirstRunStored() throws Exception {
		GameEngine menu = Game.start();
		assertEquals("100", Phone.record(1));
		assertEquals("1", Phone.record(2));
		assertEquals("100", Phone.record(3));
		assertEquals("Player", Phone.record(4));

		Game.choose(menu, GameEngine.OPTIONS);
		OptionsScreen options = Phone.await(OptionsScreen.class);
		// The relaunch must read a volume of 90, so DOWN, then LEFT, then key -7 on the options
		// screen are what change and store that setting.
		options.keyPressed(options.getKeyCode(javax.microedition.lcdui.Canvas.DOWN));
		options.keyPressed(options.getKeyCode(javax.microedition.lcdui.Canvas.LEFT));
		options.keyPressed(-7);
		// The statics are set directly, and saveScoreToRMS writes them. Without that call, the
		// relaunch would read the best score and name from the first run again.
		GameMIDlet.bestScore = 900;
		GameMIDlet.playerName = "ann";
		GameMIDlet.midlet.saveScoreToRMS();
		GameMIDlet.quitApp1();
		Game.awaitQuit();

		// Phone.relaunch keeps the record store, so the three values below can come only from what
		// the first run stored.
		Game.relaunch();
		assertEquals(90, GameMIDlet.volume);
		assertEquals(900, GameMIDlet.bestScore);
		assertEquals("ann", GameMIDlet.playerName);
	}
}
