/*
 * Shows one full-screen help image, chosen at construction by input mode. The tilt page is used
 * when GameMIDlet.accelerometerSupported is set, the touch page when the canvas reports pointer
 * events, and otherwise the keys page. It shares the portrait prompt and the static
 * wrongOrientation flag with the about screen. The flag is set from a width of 320 at construction
 * and again in sizeChanged.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Help page chosen by input mode. Keys -5, 5, -10 and -6, a bottom-left tap and the Back command
 * all return through setMain_help.
 */
final class HelpScreen extends Canvas implements CommandListener
{
  private GameMIDlet midlet;
  /**
   * Set by the first exit key so that setMain_help is called only once; any later keys and taps
   * return at once.
   */
  private boolean exiting=false;
  
  Image helpImage, backImage;

  HelpScreen(GameMIDlet midlet)
  {
		if(getWidth() == 320){GameMIDlet.wrongOrientation=true;} 
		else{GameMIDlet.wrongOrientation=false;}
	   
	    this.midlet = midlet;
		
		try 
		{
			// The tests run in order, so on a device with both an accelerometer and pointer events
			// the tilt page is shown.
			if(GameMIDlet.accelerometerSupported)
			{
				this.helpImage = ImageSet.loadImage("/help_tilt.png");
			}
			else if ( hasPointerEvents() )
			{
				this.helpImage = ImageSet.loadImage("/help_touch.png");
			}
			else
			{
				this.helpImage = ImageSet.loadImage("/help_keys.png");
			}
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
		// Centering assumes 10 px per character: "to" counts as 20 px and starts at width/2 - 10,
		// and each glyph advances by its width plus 1.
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
	  
	graphics.drawImage(helpImage, 0, 0, 0);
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
		  midlet.setMain_help();

       }
  }
  
  protected final void keyRepeated(int keyCode){keyPressed(keyCode);}
  
  protected final void sizeChanged(int width, int height) 
  {
	  
	  // Calls hideNotify or showNotify directly to match the new orientation, then repaints so
	  // that paint draws either the prompt or the help page.
	  if(width==320){GameMIDlet.wrongOrientation=true; hideNotify();} 
	  else{GameMIDlet.wrongOrientation=false; showNotify();}
	  
	  repaint();
     
 }

  public final void pointerPressed(int x, int y) 
  {
	  
	  if(exiting){return;}
	  if(x<=100 && y>=270){keyPressed(-5);}
	
  }
  
  
  public final void commandAction(Command c, Displayable s)
  {
      // Back is routed as key -5 so there is a single exit path.
      if (c.getCommandType() == Command.BACK)
      {
    	  keyPressed(-5);
      }
  }
 

}
