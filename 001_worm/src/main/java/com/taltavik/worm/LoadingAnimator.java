/*
 * While the canvas's loading flag stays true, redraws the loading screen into the shared back
 * buffer every 500 ms: a help image chosen by input type, a loading label at the bottom centre,
 * and a row of dots after it. run() clears the flag once start-up is done, which ends this thread.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class LoadingAnimator extends Thread
{
private final GameCanvas canvas;

LoadingAnimator(GameCanvas canvas)
{
	this.canvas = canvas;
}

public final void run()
{

	Image help,loading,dot;

	while (canvas.loading) {
		try
		{
			WormGame.backgroundImage = null;
			canvas.backBufferGraphics.setColor(74, 51, 155);
			canvas.backBufferGraphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

			// Tilt help takes priority over touch help, then key help.
			if (GameMIDlet.accelerometerSupported == true)
				help = ImageSet.loadImage("/help_tilt.png");
			else if (canvas.hasPointerEvents())
				help = ImageSet.loadImage("/help_touch.png");
			else
				help = ImageSet.loadImage("/help_keys.png");
			canvas.backBufferGraphics.drawImage(help, 0, 0, Graphics.TOP | Graphics.LEFT);
			loading = ImageSet.loadImage("/worm/ui/loading.png");
			canvas.backBufferGraphics.drawImage(loading,
					canvas.getWidth() / 2 - loading.getWidth() / 2,
					canvas.getHeight() - loading.getHeight(),
					Graphics.TOP | Graphics.LEFT);
			dot = ImageSet.loadImage("/worm/ui/o.png");
			for (int i = 0; i < canvas.loadingFrame; i++)
				canvas.backBufferGraphics.drawImage(dot,
						canvas.getWidth() / 2 + loading.getWidth() / 2 +
						dot.getWidth() * i,
						canvas.getHeight() - dot.getHeight() - 2,
						Graphics.TOP | Graphics.LEFT);
			// loadingFrame starts at 3 and wraps from 4 to 0, so successive frames show 3, 0, 1,
			// 2, 3 dots.
			canvas.loadingFrame++;
			if (canvas.loadingFrame == 4) {
				canvas.loadingFrame = 0;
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
