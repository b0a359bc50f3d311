package com.taltavik.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Final screen. It quits on confirm, the Exit command or a top-right tap, and offers the download
 * link before quitting.
 */
final class OverlayScreen extends Canvas implements CommandListener
{
	private GameMIDlet midlet;

	OverlayScreen(GameMIDlet midlet)
	{
		// Prompt flag set at width 320; paint then shows only the portrait prompt.
		if(getWidth() == 320){GameMIDlet.wrongOrientation=true;}
		else{GameMIDlet.wrongOrientation=false;}

		this.midlet = midlet;
		setFullScreenMode(true);
		addCommand(new Command("Exit", Command.EXIT, 1));
		setCommandListener(this);
	}

	public final void paint(Graphics g)
	{
		if (GameMIDlet.wrongOrientation)
		{
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, getWidth(), getHeight());

			Image[] bits=BitmapFont.imagesForText("Please switch");
			String text="Please switch";
			int length=text.length()*10;
			int x=0;
			for(int i=0;i<bits.length;i++)
			{
				g.drawImage(bits[i], (getWidth()/2)-(length/2)+x,(getHeight()/2)-20, Graphics.TOP | Graphics.LEFT);
				x+=bits[i].getWidth();
				x+=1;
			}

			bits=BitmapFont.imagesForText("to");
			text="to";
			length=text.length()*10;
			x=0;
			for(int i=0;i<bits.length;i++)
			{
				g.drawImage(bits[i], (getWidth()/2)-(length/2)+x,(getHeight()/2)-5, Graphics.TOP | Graphics.LEFT);
				x+=bits[i].getWidth();
				x+=1;
			}

			bits=BitmapFont.imagesForText("portrait view.");
			text="portrait view";
			length=text.length()*10;
			x=0;
			for(int i=0;i<bits.length;i++)
			{
				g.drawImage(bits[i], (getWidth()/2)-(length/2)+x,(getHeight()/2)+10, Graphics.TOP | Graphics.LEFT);
				x+=bits[i].getWidth();
				x+=1;
			}
			return;
		}

		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());

		// Soft-key labels only on devices without pointer input; touch devices use the top-right
		// tap area instead.
		if (!hasPointerEvents())
		{
			Image[] images = BitmapFont.imagesForText("Exit");
			int x = 0;
			for (int i = 0; i < images.length; ++i)
			{
				g.drawImage(images[i], x, getHeight() - BitmapFont.fontHeight(), Graphics.TOP | Graphics.LEFT);
				x += images[i].getWidth();
				x += 1;
			}
			images = BitmapFont.imagesForText("Download");
			x = 0;
			for (int i = 0; i < images.length; ++i)
			{
				// Right-aligned at about 10 px for each of the 9 characters of "Download ".
				g.drawImage(images[i], getWidth() - "Download ".length() * 10 + x, getHeight() - BitmapFont.fontHeight(), Graphics.TOP | Graphics.LEFT);
				x += images[i].getWidth();
				x += 1;
			}
		}
	}

	protected final void sizeChanged(int width, int height)
	{
		if(width==320){GameMIDlet.wrongOrientation=true; hideNotify();}
		else{GameMIDlet.wrongOrientation=false; showNotify();}
		repaint();
	}

	public final void pointerPressed(int x, int y)
	{
		// The rightmost and top 20 percent: at 240x320, x >= 192 and y <= 64.
		if (x >= getWidth() - (getWidth() * 20 / 100) && y <= (getHeight() * 20 / 100))
		{
			GameMIDlet.quitApp1();
		}
	}

	public final void commandAction(Command c, Displayable d)
	{
		if (c.getCommandType() == Command.EXIT)
		{
			GameMIDlet.quitApp1();
		}
	}

	protected final void keyPressed(int keyCode)
	{
		if (keyCode == -5 || keyCode == KEY_NUM5 || keyCode == -10 || keyCode == -6)
		{
			// Exit
			GameMIDlet.quitApp1();
		}
		else if (keyCode == -7 || keyCode == KEY_NUM1)
		{
			// Download
			try
			{
				// true means the MIDlet must quit before the platform opens the link
				if (midlet.platformRequest(Urls.downloadURL))
				{
					midlet.quitMyApp();
				}
			}
			catch (Exception e)
			{
				System.out.println("error:PlatformRequest:" + e);
			}
			GameMIDlet.quitApp1();
		}
	}
}
