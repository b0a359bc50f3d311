package com.taltavik.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Local score page: the saved best score and the player's name. Back returns through
 * setMain_score; Post sends the best score through postScoreToFacebook.
 */
final class ScoreScreen extends Canvas implements CommandListener
{
	private GameMIDlet midlet;
	/**
	 * Once set, paint draws nothing and input is ignored, so the exit runs only once.
	 */
	boolean exiting = false;
	Image backgroundImage, titleImage, scoreImage, nameImage, backImage, postImage;
	Image[] digitImages;
	// the player's name in the bitmap font
	Image[] nameGlyphs;

	ScoreScreen(GameMIDlet midlet)
	{
		// Prompt flag set at width 320; paint then shows only the portrait prompt.
		if(getWidth() == 320){GameMIDlet.wrongOrientation=true;}
		else{GameMIDlet.wrongOrientation=false;}

		this.midlet = midlet;
		try
		{
			backgroundImage = ImageSet.loadImage("/worm/bg.png");
			titleImage = ImageSet.loadImage("/scoreTitle.png");
			scoreImage = ImageSet.loadImage("/worm/ui/score.png");
			nameImage = ImageSet.loadImage("/name.png");
			backImage = ImageSet.loadImage("/back.png");
			postImage = ImageSet.loadImage("/post.png");
			digitImages = new Image[10];
			for (int i = 0; i < 10; i++)
			{
				digitImages[i] = ImageSet.loadImage("/worm/ui/" + i);
			}
			nameGlyphs = BitmapFont.imagesForText(GameMIDlet.playerName);
		}
		catch (Exception e){}
		setFullScreenMode(true);
		addCommand(new Command("Back", Command.BACK, 1));
		setCommandListener(this);
	}

	public final void paint(Graphics graphics)
	{
		if(exiting){return;}

		if(GameMIDlet.wrongOrientation)
		{
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, getWidth(), getHeight());

			Image[] bits=BitmapFont.imagesForText("Please switch");
			String text="Please switch";
			int length=text.length()*10;
			int x=0;
			for(int i=0;i<bits.length;i++)
			{
				graphics.drawImage(bits[i], (getWidth()/2)-(length/2)+x,(getHeight()/2)-20, Graphics.TOP | Graphics.LEFT);
				x+=bits[i].getWidth();
				x+=1;
			}

			bits=BitmapFont.imagesForText("to");
			text="to";
			length=text.length()*10;
			x=0;
			for(int i=0;i<bits.length;i++)
			{
				graphics.drawImage(bits[i], (getWidth()/2)-(length/2)+x,(getHeight()/2)-5, Graphics.TOP | Graphics.LEFT);
				x+=bits[i].getWidth();
				x+=1;
			}

			bits=BitmapFont.imagesForText("portrait view.");
			text="portrait view";
			length=text.length()*10;
			x=0;
			for(int i=0;i<bits.length;i++)
			{
				graphics.drawImage(bits[i], (getWidth()/2)-(length/2)+x,(getHeight()/2)+10, Graphics.TOP | Graphics.LEFT);
				x+=bits[i].getWidth();
				x+=1;
			}
			return;
		}

		graphics.drawImage(backgroundImage, 0, 0, 0);
		graphics.drawImage(titleImage, getWidth()/2-titleImage.getWidth()/2, 20, 0);

		// best score: the label, and the digits centred under it
		graphics.drawImage(scoreImage, getWidth()/2-scoreImage.getWidth()/2, 90, 0);
		String str = "" + GameMIDlet.bestScore;
		int x = getWidth()/2 - (str.length()*digitImages[0].getWidth())/2;
		for (int i = 0; i < str.length(); i++)
		{
			Image image = digitImages[Integer.parseInt(str.charAt(i) + "")];
			graphics.drawImage(image, x, 115, 0);
			x += image.getWidth();
		}

		// the player's name, centred at about 10 px a character
		graphics.drawImage(nameImage, getWidth()/2-nameImage.getWidth()/2, 160, 0);
		x = getWidth()/2 - (GameMIDlet.playerName.length()*10)/2;
		for (int i = 0; i < nameGlyphs.length; i++)
		{
			graphics.drawImage(nameGlyphs[i], x, 185, 0);
			x += nameGlyphs[i].getWidth();
			x += 1;
		}

		// Back bottom-left and Post bottom-right, under their tap areas.
		graphics.drawImage(backImage, 2, 288, 0);
		graphics.drawImage(postImage, getWidth()-postImage.getWidth()-2, 288, 0);
	}

	/**
	 * Keys -5, 5, -10 and -6 go back; -7 and 1 post the best score.
	 */
	protected final void keyPressed(int keyCode)
	{
		if(exiting){return;}

		if ((keyCode == -5) || (keyCode == KEY_NUM5) || (keyCode == -10) || (keyCode == -6))
		{
			exiting = true;
			midlet.setMain_score();
		}
		else if ((keyCode == -7) || (keyCode == KEY_NUM1))
		{
			midlet.postScoreToFacebook(GameMIDlet.bestScore);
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
		if(exiting){return;}

		if(x<=100 && y>=270)
		{
			keyPressed(-5);
		}
		else if(x>=140 && y>=270)
		{
			keyPressed(-7);
		}
	}

	public final void commandAction(Command c, Displayable s)
	{
		if (c.getCommandType() == Command.BACK)
		{
			keyPressed(-5);
		}
	}
}
