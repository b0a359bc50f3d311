package com.taltavik.worm;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the loading screen into the canvas's back buffer every 500 ms while the canvas loads: the
 * help picture for the input in use, "loading" and its dots.
 */
final class LoadingThread extends Thread
{
	private final GameCanvas canvas;
	// The dot count cycles 3, then 0, 1, 2, 3.
	private int dots = 3;

	LoadingThread(GameCanvas canvas)
	{
		this.canvas = canvas;
	}

	public final void run()
	{
		Image help, loading, dot;
		Graphics g;

		// GameCanvas.run holds running true until the game is loaded.
		while (canvas.running)
		{
			try
			{
				GameEngine2.backgroundImage = null;
				g = GameCanvas.backBufferGraphics;
				g.setColor(74, 51, 155);
				g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

				// The help picture follows the input: tilt, then touch, then keys.
				if (GameMIDlet.accelerometerSupported)
					help = ImageSet.loadImage("/help_tilt.png");
				else if (canvas.hasPointerEvents())
					help = ImageSet.loadImage("/help_touch.png");
				else
					help = ImageSet.loadImage("/help_keys.png");
				g.drawImage(help, 0, 0, Graphics.TOP | Graphics.LEFT);
				loading = ImageSet.loadImage("/worm/ui/loading.png");
				g.drawImage(loading, canvas.getWidth() / 2 - loading.getWidth() / 2, canvas.getHeight() - loading.getHeight(), Graphics.TOP | Graphics.LEFT);
				dot = ImageSet.loadImage("/worm/ui/o.png");
				for (int i = 0; i < dots; i++)
				{
					g.drawImage(dot, canvas.getWidth() / 2 + loading.getWidth() / 2 + dot.getWidth() * i, canvas.getHeight() - dot.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
				}
				dots++;
				if (dots == 4)
				{
					dots = 0;
				}
				canvas.repaint();
				canvas.serviceRepaints();
				Thread.sleep(500);
			}
			catch (Exception ex)
			{
				System.out.println("here" + ex);
			}
		}
	}
}
