package com.taltavik.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The first screen: the logo over the background, with a loading bar that fills over the 5-second
 * splash. Then GameMIDlet.Go opens the main menu.
 */
final class LevelScreen extends Canvas implements Runnable
{
	private GameMIDlet midlet;
	private long startTime;
	/**
	 * Set by Go when it frees this screen; paint then draws nothing.
	 */
	boolean finished = false;
	Image backgroundImage, logoImage, loadingImage, barImage, textImage;

	LevelScreen(GameMIDlet midlet)
	{
		this.midlet = midlet;
		try
		{
			backgroundImage = ImageSet.loadImage("/worm/bg.png");
			logoImage = ImageSet.loadImage("/logo.png");
			textImage = ImageSet.loadImage("/worm/ui/loading.png");
			// the bar's frame, and the fill drawn inside it
			loadingImage = ImageSet.loadImage("/loadingBar.png");
			barImage = ImageSet.loadImage("/bar.png");
		}
		catch (Exception e){}
		setFullScreenMode(true);

		startTime = System.currentTimeMillis();
		new Thread(this).start();
	}

	public final void run()
	{
		// Repaints every 50 ms over the 5-second splash.
		while (System.currentTimeMillis() - startTime < 5000)
		{
			repaint();
			serviceRepaints();
			try
			{
				Thread.sleep(50);
			}
			catch (Exception e){}
		}
		midlet.Go(false);
	}

	public final void paint(Graphics g)
	{
		if (finished){return;}

		g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(logoImage, getWidth() / 2 - logoImage.getWidth() / 2, 80, Graphics.TOP | Graphics.LEFT);
		g.drawImage(textImage, getWidth() / 2 - textImage.getWidth() / 2, 220, Graphics.TOP | Graphics.LEFT);

		int x = getWidth() / 2 - loadingImage.getWidth() / 2;
		int y = 250;
		g.drawImage(loadingImage, x, y, Graphics.TOP | Graphics.LEFT);

		// The fill shows in proportion to the time gone: after 2.5 s, half of it.
		int width = (int) ((System.currentTimeMillis() - startTime) * barImage.getWidth() / 5000);
		if (width > barImage.getWidth())
			width = barImage.getWidth();
		g.setClip(x + 2, y + 2, width, barImage.getHeight());
		g.drawImage(barImage, x + 2, y + 2, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, getWidth(), getHeight());
	}
}
