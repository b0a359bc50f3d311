/*
 * Opens the options, which want landscape: at 240 wide they ask to turn the phone. The first row
 * switches sound between volume 0 and 100. The second row steps savedVolume by 10 within 0 to 100
 * without touching volume. Leaving by a tap stores the stepped value as record 1 and applies it.
 */
package com.taltavik.worm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 7: options, turned to landscape: sound off and on, volume in steps of 10, stored on leaving. */
public class OptionsTest {

	@Test
	public void setsSoundAndVolumeInStepsAndStoresThemOnLeaving() throws Exception {
		Game.choose(Game.start(), GameView.OPTIONS);
		OptionsCanvas options = Phone.await(OptionsCanvas.class);
		assertTrue("portrait asks to turn the phone", GameMIDlet.wrongOrientation);
		options.sizeChanged(400, 240);
		assertFalse(GameMIDlet.wrongOrientation);

		// The first row is the sound switch: LEFT sets volume to 0, RIGHT sets it back to 100.
		options.keyPressed(options.getKeyCode(Canvas.LEFT));
		assertEquals("sound off", 0, GameMIDlet.volume);
		options.keyPressed(options.getKeyCode(Canvas.RIGHT));
		assertEquals("sound on", 100, GameMIDlet.volume);

		// DOWN moves to the volume row, where RIGHT at 100 stays at 100.
		options.keyPressed(options.getKeyCode(Canvas.DOWN));
		options.keyPressed(options.getKeyCode(Canvas.RIGHT));
		assertEquals("no step past 100", 100, GameMIDlet.savedVolume);
		// Twelve steps down from 100 would reach -20, so the value is clamped at 0.
		for (int i = 0; i < 12; i++) {
			options.keyPressed(options.getKeyCode(Canvas.LEFT));
		}
		assertEquals("no step below 0", 0, GameMIDlet.savedVolume);
		for (int i = 0; i < 3; i++) {
			options.keyPressed(options.getKeyCode(Canvas.RIGHT));
		}
		assertEquals(30, GameMIDlet.savedVolume);
		// Record 1 still holds the default 100 while the options are open.
		assertEquals("not stored before leaving", "100", Phone.record(1));

		// The tap at (390, 230) leaves the options, storing 30 and setting volume to it.
		options.pointerPressed(390, 230);
		assertEquals("30", Phone.record(1));
		assertEquals(30, GameMIDlet.volume);
		Phone.await(GameView.class);
	}
}
