/*
 * Loads the effect sprite sheets into static frame arrays that other code reads directly.
 * loadFrames cuts each PNG into an array of frames with ImageSet.splitGrid, one array per sheet.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Image;

public final class EffectImages
{
	static Image collectFrames[];
	static Image growFrames[];

	static Image deadLeftFrames[];
	static Image deadRightFrames[];
	static Image deadUpFrames[];
	static Image deadDownFrames[];

	static Image spawnFrames[];

	public static void loadFrames()
	{
		// Every array stays null until loadFrames runs. A failed load only prints the error and
		// leaves that array and the later ones unset.
		try
		{
			collectFrames = ImageSet.splitGrid(ImageSet.loadImage("/worm/effects/collect.png"), 0, 0, 6, 1, 30, 26);
			growFrames = ImageSet.splitGrid(ImageSet.loadImage("/worm/effects/growF.png"), 0, 0, 7, 1, 40, 40);

			deadLeftFrames = ImageSet.splitGrid(ImageSet.loadImage("/worm/effects/dead_l.png"), 0, 0, 1, 2, 37, 25);
			deadRightFrames = ImageSet.splitGrid(ImageSet.loadImage("/worm/effects/dead_r.png"), 0, 0, 1, 2, 37, 25);
			deadUpFrames = ImageSet.splitGrid(ImageSet.loadImage("/worm/effects/dead_u.png"), 0, 0, 2, 1, 25, 37);
			deadDownFrames = ImageSet.splitGrid(ImageSet.loadImage("/worm/effects/dead_d.png"), 0, 0, 2, 1, 25, 37);

			spawnFrames = ImageSet.splitGrid(ImageSet.loadImage("/worm/effects/spawn.png"), 0, 0, 4, 1, 40, 40);

		}
		catch(Exception e)
		{
			System.out.println("Error:Effect:d92n:" + e);
		}
	}
}
