/*
 * Starts one of GameCanvas's players on its own thread, picked by id (306 music, 303 die, 307
 * eat). If start throws and no retry is in progress, it stops, closes, reloads and starts that
 * sound once more through startSoundThread. A second failure clears owner.playerStarting and gives
 * up.
 */
package com.taltavik.worm;

final class PlayerStarter implements Runnable
{
    private final int soundId;
    private final GameCanvas owner;

    PlayerStarter(GameCanvas owner, int soundId)
    {
        this.owner = owner;
        this.soundId = soundId;
    }

    public final void run()
    {
        try
        {
            switch (soundId)
            {
                case 306:
                    owner.music.start();
                    owner.playerStarting = false;
                    break;
                case 303:
                    owner.dieSound.start();
                    owner.playerStarting = false;
                    break;

                case 307:
                    owner.eatSound.start();
                    owner.playerStarting = false;
                    break;
            }
        } catch (Exception _ex)
        {
            // retry once with a freshly loaded player
            if (!owner.playerStarting)
            {
                owner.stopSound(soundId);
                owner.releaseSound(soundId);
                owner.loadSound(soundId);
                // The flag is set before the new thread starts, so a failure there takes the
                // give-up branch.
                owner.playerStarting = true;
                owner.startSoundThread(soundId);
                return;
            } else
            {
                owner.playerStarting = false;
                return;
            }
        }
    }
}
