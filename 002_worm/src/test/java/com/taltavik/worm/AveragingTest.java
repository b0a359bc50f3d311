/*
 * Checks how GameMIDlet.dataReceived averages tilt readings: each reading fills one of ten slots,
 * and the averages are taken over all ten when the slots fill or after 50 ms.
 */
package com.taltavik.worm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** dataReceived: ten slots, averaged when full or 50 ms after the last average, stale slots included. */
public class AveragingTest {

	@Test
	public void readingsAreAveragedOverAllTenSlots() {
		Phone.start(240, 320);
		Phone.await(LevelScreen.class);
		GameMIDlet midlet = GameMIDlet.midlet;
		midlet.dataReceived(4, -2, 9);
		// 4 over ten slots is 0.4, and -2 over ten is -0.2.
		assertEquals("the first reading is averaged at once, with nine empty slots", 0.4, GameMIDlet.averageX, 1e-9);
		assertEquals(-0.2, GameMIDlet.averageY, 1e-9);

		for (int i = 1; i <= 9; i++) {
			midlet.dataReceived(10, 5, 9);
			assertEquals("no new average before the slots are full", 0.4, GameMIDlet.averageX, 1e-9);
		}
		midlet.dataReceived(10, 5, 9);
		// Ten readings since the last average fill every slot: ten tens average to 10.
		assertEquals(10, GameMIDlet.averageX, 1e-9);
		assertEquals(5, GameMIDlet.averageY, 1e-9);

		Phone.pause(60);
		midlet.dataReceived(-10, -5, 9);
		// (-10 + 9 × 10) / 10 = 8, and (-5 + 9 × 5) / 10 = 4.
		assertEquals("after 50 ms one reading is averaged with nine stale ones", 8, GameMIDlet.averageX, 1e-9);
		assertEquals(4, GameMIDlet.averageY, 1e-9);
	}
}
