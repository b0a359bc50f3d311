/*
 * Loads the four enemy sprite sheets into static frame arrays, splitting each with
 * ImageSet.splitGrid using the same grid values. An exception stops loading at that sheet, is
 * printed, and leaves that array and the ones after it unassigned.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Image;

public final class EnemyImages 
{
	static Image[] enemyFrames0;
	static Image[] enemyFrames1;
	static Image[] enemyFrames2;
	static Image[] enemyFrames3;
	
	public static void loadFrames()
	{
		try
		{
			enemyFrames0 = ImageSet.splitGrid(ImageSet.loadImage("/worm/actors/e0.png"), 0, 0, 24, 1, 40, 40);
			enemyFrames1 = ImageSet.splitGrid(ImageSet.loadImage("/worm/actors/e1.png"), 0, 0, 24, 1, 40, 40);
			enemyFrames2 = ImageSet.splitGrid(ImageSet.loadImage("/worm/actors/e2.png"), 0, 0, 24, 1, 40, 40);
			enemyFrames3 = ImageSet.splitGrid(ImageSet.loadImage("/worm/actors/e3.png"), 0, 0, 24, 1, 40, 40);
		}catch(Exception e) {System.out.println("Error:Enemy:cdni:"+e);}
	}
}
