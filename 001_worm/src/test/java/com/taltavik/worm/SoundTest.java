/*
 * Checks that the music and the eat and die sounds are readable MIDI and wave files through Java
 * Sound. It then reloads the eat sound, accepting an error printed on machines without an audio
 * line. With volume 0, loadSound leaves eatSound null.
 */
package com.taltavik.worm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.sound.midi.MidiSystem;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

/** Job 14: the music and the eat and die sounds are there to load; with the sound off none loads. */
public class SoundTest {

	@Test
	public void soundsLoadWhereTheDeviceCanAndNotAtAllWhenMuted() throws Exception {
		GameCanvas canvas = Game.play(Game.start());
		// These parse the files' headers only, so no audio device is needed.
		assertNotNull(MidiSystem.getMidiFileFormat(GameCanvas.class.getResource("/audio/music.mid")));
		assertNotNull(AudioSystem.getAudioFileFormat(GameCanvas.class.getResource("/audio/eat.wav")));
		assertNotNull(AudioSystem.getAudioFileFormat(GameCanvas.class.getResource("/audio/die.wav")));
		// Released first so that loadSound starts from no sound.
		canvas.releaseSound(GameCanvas.EAT_SOUND);
		canvas.loadSound(GameCanvas.EAT_SOUND);
		assertTrue("the eat sound loads unless the machine has no audio line",
				canvas.eatSound != null || Phone.printed().contains("errorLoadingsound"));

		canvas.releaseSound(GameCanvas.EAT_SOUND);
		// A volume of 0 is the sound-off state, in which the load is expected to create nothing.
		GameMIDlet.volume = 0;
		canvas.loadSound(GameCanvas.EAT_SOUND);
		assertNull(canvas.eatSound);
	}
}
