/*
 * Lets the player switch sound on or off and set a stored volume level in steps of 10, using key
 * game actions or taps, and saves the level on exit. It works on static GameMIDlet state: volume 0
 * means sound off, and savedVolume holds the level, which is copied into volume only when sound is
 * on. Unlike the about and help screens it wants landscape, so it sets the shared wrongOrientation
 * flag when the width is 240. The exit key writes savedVolume as a decimal string to record 1 of
 * the "MrWORM" record store, then returns through midlet.setMain_help.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

final class OptionsScreen extends Canvas{
	private GameMIDlet midlet;
	private boolean exiting=false;
	Image background,selector;
	/**
	 * Highlighted row: 1 is the sound on/off row and 2 is the volume row. It starts at 1.
	 */
	private int selectedIndex; 
	
	
	OptionsScreen(GameMIDlet midlet) {
		if(getWidth()==240){GameMIDlet.wrongOrientation=true;} 
		else{GameMIDlet.wrongOrientation=false;}
		
		this.midlet = midlet;
		selectedIndex=1;
		
		try 
		{
			background=ImageSet.loadImage("/bg/bg1.png");
			selector  =ImageSet.loadImage("/optionSelector.png");
					
		}
		catch (Exception e){}
		setFullScreenMode(true);
		
	}

	
	public final void paint(Graphics graphics) {
		
		// Once exiting is set, painting stops, so the screen is not redrawn while control passes
		// back.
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
			
			bits=BitmapFont.imagesForText("landscape view.");
			text="landscape view";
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
		
		graphics.setColor(0, 0, 0);
	    graphics.fillRect(0, 0, getWidth(), getHeight());
		
		graphics.drawImage(background,0,0, 0);
		// The selector moves 60 px per row, drawn at y 108 for row 1 and y 168 for row 2, which
		// lines up with the tap bands 100-160 and 160 and below.
		graphics.drawImage(selector,0,48+(selectedIndex*60), 0);
		
		Image[] bits=BitmapFont.imagesForText("Options");
		int x=0;
		for(int i=0;i<bits.length;i++)
		{
			graphics.drawImage(bits[i], 130+x,50, Graphics.TOP | Graphics.LEFT);
			x+=bits[i].getWidth();
			x+=1;
		}
		
		bits=BitmapFont.imagesForText("Sounds");
		x=0;
		for(int i=0;i<bits.length;i++)
		{
			graphics.drawImage(bits[i], 130+x,120, Graphics.TOP | Graphics.LEFT);
			x+=bits[i].getWidth();
			x+=1;
		}
		
		
		if(GameMIDlet.volume==0){bits=BitmapFont.imagesForText("Off");}
		else{bits=BitmapFont.imagesForText("on");}
		
		x=0;
		for(int i=0;i<bits.length;i++)
		{
			graphics.drawImage(bits[i], 150+x,145, Graphics.TOP | Graphics.LEFT);
			x+=bits[i].getWidth();
			x+=1;
		}
		
		bits=BitmapFont.imagesForText("Volume");
		x=0;
		for(int i=0;i<bits.length;i++)
		{
			graphics.drawImage(bits[i], 130+x,180, Graphics.TOP | Graphics.LEFT);
			x+=bits[i].getWidth();
			x+=1;
		}
		
		
		graphics.setColor(243,243,1);
		graphics.fillRect(90,205,140, 10);
		graphics.setColor(187,141,0);
		// Scales savedVolume 0-100 onto the 140 px track: at 50 the fill is 14*50/10-2 = 68 px
		// wide, and at 100 it is 138 px.
		graphics.fillRect(91,206,14*GameMIDlet.savedVolume/10-2, 8);
		
		bits=BitmapFont.imagesForText("back");
		x=0;
		for(int i=0;i<bits.length;i++)
		{
			graphics.drawImage(bits[i], 275+x,227, Graphics.TOP | Graphics.LEFT);
			x+=bits[i].getWidth();
			x+=1;
		}
	}

	protected final void keyPressed(int keyCode) {
		
		
		if(exiting){return;}
		
		getKeyName(keyCode);

		 // Exit path, also reached by taps on the back corner. RMS errors are only printed, so the
		 // exit goes ahead even when saving fails.
		 if ((keyCode == -7) || (keyCode == KEY_NUM1))
		 {
			 try 
			 {
				   // The level is stored as text, so a level of 70 becomes the two bytes of "70".
				   String str = new Integer(GameMIDlet.savedVolume).toString();
				   byte[] buffer=str.getBytes();
				   
				 
				   RecordStore mRS = RecordStore.openRecordStore("MrWORM", true);
				   mRS.setRecord(1, buffer, 0, buffer.length);
				   mRS.closeRecordStore();
				   
			 }
			 catch(Exception e){System.out.println("rmsExcep:"+e);}
			 
			 // Applies the adjusted level only when sound is on. With volume 0, the new level
			 // stays in savedVolume alone.
			 if(GameMIDlet.volume!=0)GameMIDlet.volume=GameMIDlet.savedVolume;

			 	
			exiting = true;
			  midlet.setMain_help();

	     }
		  
		
		int action=getGameAction(keyCode);
		if(action == Canvas.UP)
		{
			// UP and DOWN both wrap between the two rows, so each one simply toggles the
			// selection.
			if(selectedIndex==1){selectedIndex=2;}
			
			else{selectedIndex--;}

			repaint();
			
		}
		
		else if(action == Canvas.DOWN)
		{
			
			if(selectedIndex==2){selectedIndex=1;}
			else
			{selectedIndex++;}
			repaint();
			
		}
		
		if(action == Canvas.RIGHT)
		{
			
			switch(selectedIndex){
				
			// RIGHT turns sound on for row 1, or raises the level by 10 up to 100 for row 2. LEFT
			// below mirrors this. Level changes reach volume only at exit.
			case 1:GameMIDlet.volume=GameMIDlet.savedVolume;break;
			case 2:if(GameMIDlet.savedVolume<100){GameMIDlet.savedVolume+=10;}break;
			}
			repaint();
			return;
		}
		
		if(action == Canvas.LEFT)
		{
			switch(selectedIndex){
			
			case 1: GameMIDlet.volume=0;   break;                     
			case 2:if(GameMIDlet.savedVolume>0){GameMIDlet.savedVolume-=10;}   break;  
			}
			repaint();
		}
		
		
		
	}
	
	
	protected final void sizeChanged(int width, int height) 
	{    
		if(width==240){GameMIDlet.wrongOrientation=true; hideNotify();} 
		else{GameMIDlet.wrongOrientation=false; showNotify();}
		repaint();
   	}
	
	public final void pointerPressed(int x, int y) 
	{
		if(exiting){return;}
		
		// The bottom-right corner acts as the exit key, covering the "back" label drawn at x 275,
		// y 227.
		if(x>=275 && y>=215)
		{
			keyPressed(-7);
			return;
		}
		
		// A tap with x up to 63 acts like LEFT, but only within the band of the row already
		// selected. A tap in the other row's band falls through and just selects that row.
		if(x<=63 && ((y>=100 && y<=160 && selectedIndex==1) || (y>=160 && selectedIndex==2)))
		{
			
			switch(selectedIndex){
			
			case 1:GameMIDlet.volume=0;break;
			case 2:if(GameMIDlet.savedVolume>0){GameMIDlet.savedVolume-=10;}break;
			}
			repaint();
			return;
		}
		
		// A tap with x from 256 acts like RIGHT, with the same rule that it works only on the
		// selected row's band.
		if((x>=256) && ((y>=100 && y<=160 && selectedIndex==1) || (y>=160 && selectedIndex==2)))
		{
			
			switch(selectedIndex){
			
			case 1:GameMIDlet.volume=GameMIDlet.savedVolume;break;
			case 2:if(GameMIDlet.savedVolume<100){GameMIDlet.savedVolume+=10;}break;
			}
			repaint();
			return;
		}
		
		if((y>=100 && y<=160))
		{
			selectedIndex=1;
			repaint();
			return;
		}
		
		if((y>=160 ))
		{
			selectedIndex=2;
			repaint();
			return;
		}
		
	}
	
}
