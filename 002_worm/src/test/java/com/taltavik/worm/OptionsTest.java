/*
 * Drives the options screen once it is turned to landscape. Taps switch the sound off and on, and
 * the arrow keys change the volume in steps of 10. The setting reaches record 1 only when a tap
 * leaves the screen.
 */
package com.taltavik.worm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 7: options at 320x240: sound off and on, volume in steps of 10, stored on leaving by a tap. */
public class OptionsTest {

	@Test
	public void setsSoundAndVolumeInStepsAndStoresThemOnLeaving() throws Exception {
		Game.choose(Game.start(), GameEngine.OPTIONS);
		OptionsScreen options = Phone.await(OptionsScreen.class);
		// The screen opens at 240x320, which counts as the wrong way round.
		assertTrue("portrait asks to turn the phone", GameMIDlet.wrongOrientation);
		options.sizeChanged(320, 240);
		assertFalse(GameMIDlet.wrongOrientation);

		// On the sound row, a left tap switches the sound off and a right tap switches it on.
		options.pointerPressed(30, 130);
		assertEquals("sound off", 0, GameMIDlet.volume);
		options.pointerPressed(290, 130);
		assertEquals("sound on", 100, GameMIDlet.volume);

		// DOWN selects the volume row; RIGHT at 100 leaves it at 100.
		options.keyPressed(options.getKeyCode(Canvas.DOWN));
		options.keyPressed(options.getKeyCode(Canvas.RIGHT));
		assertEquals("no step past 100", 100, GameMIDlet.savedVolume);
		for (int i = 0; i < 3; i++) {
			options.keyPressed(options.getKeyCode(Canvas.LEFT));
		}
		options.pointerPressed(290, 180);
		// Three steps left take 100 to 70, and the right tap adds 10.
		assertEquals(80, GameMIDlet.savedVolume);
		assertEquals("not stored before leaving", "100", Phone.record(1));

		// The bottom-right tap leaves the screen, storing 80 and applying it to the volume.
		options.pointerPressed(300, 230);
		assertEquals("80", Phone.record(1));
		assertEquals(80, GameMIDlet.volume);
		Phone.await(GameEngine.class);
	}
}
