/*
 * Starts one of the canvas's players on its own thread. If starting throws, it stops, releases and
 * reloads that sound, then tries once more through playSoundInThread.
 */
package com.taltavik.worm;

final class SoundStarter implements Runnable
{
	private final int soundType;

	private final GameCanvas owner;

	SoundStarter(GameCanvas owner, int soundType) {
		this.owner = owner;
		this.soundType = soundType;
	}

	public final void run()
	{
		try
		{
			switch( soundType )
			{
				case GameCanvas.MY_MIDI:
								owner.musicPlayer.start();
								owner.retrying = false;

				break;

				case GameCanvas.EAT_SOUND:
								
								owner.eatSound.start();
								owner.retrying = false;
				
				break;

				case GameCanvas.DIE_SOUND:
								owner.dieSound.start();
								owner.retrying = false;
				break;
			}
		}
		catch(Exception e)
		{
			// reload the player and try once more
			if(! owner.retrying)
			{
				owner.stopSound(soundType);
				owner.releaseSound(soundType);
				owner.loadSound(soundType);
				owner.retrying = true;
				owner.playSoundInThread(soundType);
			}
			else
			owner.retrying = false;
		}
	}
}
