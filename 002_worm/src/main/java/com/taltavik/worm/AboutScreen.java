/*
 * Shows a full-screen about image with a back button or, while the shared
 * GameMIDlet.wrongOrientation flag is set, a centered three-line prompt drawn from BitmapFont
 * glyph images. The flag is set from the width at construction and again in sizeChanged, and paint
 * only reads it. Keys, a bottom-left tap and the Back command all end in keyPressed, which on an
 * exit key latches the screen and hands control back through midlet.setMain_about.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class AboutScreen extends Canvas implements CommandListener
{
  private GameMIDlet midlet;
  /**
   * One-way latch: once an exit key sets it, later key and pointer events return at once, so
   * setMain_about runs only once.
   */
  private boolean exiting=false;
  Image aboutImage, backImage;

  AboutScreen(GameMIDlet midlet)
  {
	  // Prompt flag set at width 320; paint then shows only the portrait prompt.
	  if(getWidth() == 320){GameMIDlet.wrongOrientation=true;} 
	  else{GameMIDlet.wrongOrientation=false;}
	  
	  this.midlet = midlet;
	  try
	  {
			aboutImage = ImageSet.loadImage("/about.png");
			backImage=ImageSet.loadImage("/back.png");
	  }
	  catch (Exception e){}
	  setFullScreenMode(true);
	addCommand(new Command("Back", Command.BACK, 1));
    setCommandListener(this);
  }

  public final void paint(Graphics graphics) 
  {
	  if(GameMIDlet.wrongOrientation)
	    {
			graphics.setColor(0, 0, 0);
		    graphics.fillRect(0, 0, getWidth(), getHeight());

		    Image[] bits=BitmapFont.imagesForText("Please switch");
			String text="Please switch";
			// Centering assumes 10 px per character, so "Please switch" counts as 130 px and
			// starts at width/2 - 65; each glyph then advances by its own width plus a 1 px gap.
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
	  // Anchor 0 is treated as TOP|LEFT, so the back image lands at 2, 288, inside the area that
	  // pointerPressed maps to the exit key.
	  graphics.drawImage(aboutImage, 0, 0, 0);
    graphics.drawImage(backImage,2, 288, 0);
    
  }

  protected final void keyPressed(int keyCode) 
  {
	  if(exiting){return;}	
	  
	  try
	  {
		  getGameAction(keyCode);
	  }
	  catch (Exception e){}

	  if ((keyCode == -5) || (keyCode == KEY_NUM5) || (keyCode == -10) || (keyCode == -6))
	  {
		  exiting = true;
		  midlet.setMain_about();

       }
  }
  protected final void keyRepeated(int keyCode){keyPressed(keyCode);}
  
  protected final void sizeChanged(int width, int height) 
  {
	  
	  if(width==320){GameMIDlet.wrongOrientation=true; hideNotify();} 
	  else{GameMIDlet.wrongOrientation=false; showNotify();}
	  
	  repaint();
     
 }

  public final void pointerPressed(int x, int y) 
  {
	  if(exiting){return;}
	  
	  // A tap with x up to 100 and y from 270 down is sent as exit key -5.
	  if(x<=100 && y>=270)
	  {
		  keyPressed(-5);
	  } 
	  
	  
	  
  }
  
  
  public final void commandAction(Command c, Displayable s)
  {
      // Back is routed as key -5.
      if (c.getCommandType() == Command.BACK)
      {
    	  keyPressed(-5);
      }
  }
  
}
