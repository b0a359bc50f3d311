/*
 * Shows the info screen, reading the ad image, text and URL from AdCanvas's static fields. Yes
 * (key -7, key 1, Back, or a tap on the yes corner) asks the platform to open adUrl, then returns
 * to the main canvas. No (keys -10, -5, -6, 5 or the no corner) returns to the main canvas
 * directly. Any way out sets exiting, after which paint, keyPressed and pointerPressed return at
 * once. The 320-width rule is checked at construction and again in sizeChanged.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Info screen with an ad image, its link text and no/yes buttons, or a portrait-view prompt while
 * wrongOrientation is set.
 */
final class InfoCanvas																											extends Canvas implements CommandListener
{
	private GameMIDlet		midlet;
	private Font			font;
	private Image			infoImage;
	private Image			yesImage;
	private Image			noImage;
	boolean					exiting						= false;
	private int				textY						= 0;
	private boolean			firstLine					= false;

	InfoCanvas(GameMIDlet midlet)
	{
		this.midlet = midlet;

		// A width of exactly 320 sets wrongOrientation, which paint answers with only the
		// portrait-view prompt.
		if (getWidth() == 320)
		{
			GameMIDlet.wrongOrientation = true;
		}
		else
		{
			GameMIDlet.wrongOrientation = false;
		}

		try
		{
			infoImage = ImageSet.loadImage("/infoText1.png");
			yesImage = ImageSet.loadImage("/yes.png");
			noImage = ImageSet.loadImage("/no.png");

		}
		catch (Exception e)
		{
			System.out.println("gover error:093n" + e);
		}
		font = Font.getDefaultFont();

		setFullScreenMode(true);
		addCommand(new Command("Back", Command.BACK, 1));
		setCommandListener(this);

	}

	/**
	 * Paint the Info screen
	 */
	public final void paint(Graphics g)
	{
		if (exiting)
		{
			return;
		}
		// With adUrl "noAd" the screen takes the -7 path at once, which sets exiting; the rest of
		// this paint still runs, but later paints return at the top.
		if (AdCanvas.adUrl.equals("noAd"))
		{
			keyPressed(-7);

		}
		if (GameMIDlet.wrongOrientation)
		{
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, getWidth(), getHeight());
			int ox = 0;
			String msg = "Please switch";
			// Line width is estimated at 10 px per character and shifted a further 20 px left, and
			// each glyph advances by its own width plus 1 px. For "Please switch" (13 chars) on a
			// 240-wide screen, the first glyph sits at 120 - 65 - 20 = 35. Anchor 20 is TOP |
			// LEFT.
			int width = msg.length() * 10;
			Image images[] = BitmapFont.imagesForText(msg);
			for (int j = 0; j < images.length; j++)
			{
				g.drawImage(images[j], getWidth() / 2 - width / 2 - 20 + ox, getHeight() / 2 - 30, 20);
				ox += images[j].getWidth();
				ox++;
			}
			ox = 0;
			msg = "to";
			width = msg.length() * 10;
			images = BitmapFont.imagesForText(msg);
			for (int j = 0; j < images.length; j++)
			{
				g.drawImage(images[j], getWidth() / 2 - width / 2 - 20 + ox, getHeight() / 2 - 5, 20);
				ox += images[j].getWidth();
				ox++;
			}
			ox = 0;
			msg = "portrait view";
			width = msg.length() * 10;
			images = BitmapFont.imagesForText(msg + ".");
			for (int j = 0; j < images.length; j++)
			{
				g.drawImage(images[j], getWidth() / 2 - width / 2 - 20 + ox, getHeight() / 2 + 20, 20);
				ox += images[j].getWidth();
				ox++;
			}
			return;
		}
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());

		g.setColor(255, 255, 255);

		g.drawImage(infoImage, getWidth() / 2 - infoImage.getWidth() / 2, 10, Graphics.TOP | Graphics.LEFT);
		textY = 0;
		firstLine = true;
		if (AdCanvas.adImage != null)
		{
			g.drawImage(AdCanvas.adImage, getWidth() / 2 - AdCanvas.adImage.getWidth() / 2, getHeight() / 2 - AdCanvas.adImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
			textY = AdCanvas.adImage.getHeight();
		}

		// The ad image is centered, so the text starts 10 px below its bottom edge: a height of
		// 320 and a 100 px image give 160 + 50 + 10 = 220. Without an image, the text starts 10 px
		// below the middle.
		textY = getHeight() / 2 + textY / 2 + 10;
		drawWrappedText(g, AdCanvas.adText);

		// Paint returns at the top when exiting is already set, so this block runs only when
		// exiting became true during this paint, as through the noAd call above.
		if (exiting)
		{
			String msg = "Please wait...";
			int width = msg.length() * 10;
			int ox = 0;
			Image images[] = BitmapFont.imagesForText(msg);
			for (int j = 0; j < images.length; j++)
			{
				g.drawImage(images[j], getWidth() / 2 - width / 2 + ox, 300, Graphics.TOP | Graphics.LEFT);
				ox += images[j].getWidth();
				ox++;
			}

		}

		g.drawImage(noImage, 0, getHeight() - noImage.getHeight(), Graphics.TOP | Graphics.LEFT);

		g.drawImage(yesImage, getWidth() - yesImage.getWidth(), getHeight() - yesImage.getHeight(), Graphics.TOP | Graphics.LEFT);

	}

	/**
	 * Every exit path sets exiting first so later input is dropped.
	 */
	protected final void keyPressed(int keyCode)
	{
		if (exiting)
		{
			return;
		}

		if (keyCode == -7 || keyCode == KEY_NUM1)
		{
			exiting = true;
			repaint();
			serviceRepaints();
			// ---check to quit
			try
			{
				// platformRequest returning true means the MIDlet must exit before the request is
				// served, so the app quits. Otherwise, or if it throws, control goes back to the
				// main canvas.
				if (midlet.platformRequest(AdCanvas.adUrl))
				{
					midlet.quitMyApp();
				}
			}
			catch (Exception e)
			{
			}
			midlet.setMain_canvas();
		}
		else if (keyCode == -10 || keyCode == -5 || keyCode == -6 || keyCode == KEY_NUM5)
		{

			exiting = true;
			repaint();
			serviceRepaints();
			midlet.setMain_canvas();
		}
	}

	public final void pointerPressed(int x, int y)
	{
		if (exiting)
			return;

		if (AdCanvas.adImage != null && !AdCanvas.adUrl.equals("noAd"))
		{
			if (x >= getWidth() / 2 - AdCanvas.adImage.getWidth() / 2 && x <= getWidth() / 2 - AdCanvas.adImage.getWidth() / 2 + AdCanvas.adImage.getWidth() && y >= getHeight() / 2
					- AdCanvas.adImage.getHeight() / 2 && y <= getHeight() / 2 - AdCanvas.adImage.getHeight() / 2 + AdCanvas.adImage.getHeight())
			{
				try
				{
					if (midlet.platformRequest(AdCanvas.adUrl))
					{
						midlet.quitMyApp();
					}
				}
				catch (Exception e)
				{
				}
				exiting = true;
				midlet.setMain_canvas();
			}
		}
		// Corner hit areas are 1.5 times each button's size: a 40x30 no image answers taps with x
		// <= 60 and y >= height - 45. After an ad tap, exiting is set, so these calls return at
		// once.
		if (x <= noImage.getWidth() * 3 / 2 && y >= getHeight() - noImage.getHeight() * 3 / 2)
		{
			keyPressed(KEY_NUM5);
		}
		else if (x >= getWidth() - yesImage.getWidth() * 3 / 2 && y >= getHeight() - yesImage.getHeight() * 3 / 2)
		{
			keyPressed(-7);
		}
	}

	/**
	 * Applies the constructor's 320-width rule on resize and calls this canvas's own hideNotify or
	 * showNotify to match.
	 */
	protected final void sizeChanged(int w, int h)
	{
		if (w == 320)
		{
			GameMIDlet.wrongOrientation = true;
			hideNotify();
		}
		else
		{
			GameMIDlet.wrongOrientation = false;
			showNotify();
		}
		repaint();
	}

	/**
	 * Text too wide for the screen is cut in half by character count, not at spaces, and each half
	 * is handled again until the pieces fit. Each piece is drawn centered at textY, which then
	 * moves down one font height. With no ad image, every split made before the first piece is
	 * drawn raises textY by one line.
	 */
	private void drawWrappedText(Graphics g, String text)
	{

		g.setColor(255, 255, 255);

		if (font.stringWidth(text) > getWidth())
		{
			String text1 = text.substring(0, text.length() / 2);
			String text2 = text.substring(text.length() / 2, text.length());
			if (AdCanvas.adImage == null && firstLine)
			{
				textY -= font.getHeight();
			}
			drawWrappedText(g, text1);

			drawWrappedText(g, text2);
		}
		else
		{
			g.drawString(text, getWidth() / 2 - font.stringWidth(text) / 2, textY, Graphics.TOP | Graphics.LEFT);
			textY += font.getHeight();
			firstLine = false;
		}

	}

	/**
	 * Back takes the -7 path, the same one as yes.
	 */
	public final void commandAction(Command c, Displayable d)
	{
		if (c.getCommandType() == Command.BACK)
		{
			keyPressed(-7);
		}
	}
}
