/*
 * Runs the worm game on its own thread at a fixed frame rate. Each frame, WormGame draws into a
 * shared 240x400 back buffer, and paint copies it to the screen with the pause menu, game-over
 * screen or pause icon on top. The static WormGame.isFinished flag links the parts: run() holds
 * after each update while it is false, and pausing, resuming, restarting and leaving to the menu
 * switch it. Keys and taps either set the worm's direction through GameMIDlet.accelX and accelY,
 * or move menuState and its highlight arc and run the selected item. Sound players are built by
 * loadSound, started on a separate thread through SoundStarter, and closed by stopSound and
 * releaseSound.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Implements Runnable so the constructor can start the game loop in run() on a thread of its own.
 */
final class GameCanvas extends Canvas implements Runnable
{
  // sound ids
  static final int DIE_SOUND = 303;
  static final int MY_MIDI = 306;
  static final int EAT_SOUND = 307;

  // menu selection states (pause menu: 0-2, game over menu: 3-7)
  static final int RESUME = 0;
  static final int RESTART = 1;
  static final int HOME_FROM_PAUSE = 2;
  /**
   * moveMenuSelection steps DOWN through 0, 1, 2 and back to 0, or through 3 to 7 and back to 3,
   * and UP in reverse, so the two menus never share a state.
   */
  static final int RESTART_FROM_GAME_OVER = 3;
  static final int HOME_FROM_GAME_OVER = 4;
  static final int OPEN_HS_SUBMIT = 5;
  static final int OPEN_HS_SHOW = 6;
  static final int POST_SCORE_FB = 7;

  /**
   * loading keeps LoadingAnimator's loop running; retrying lets SoundStarter reload and restart a
   * failed sound only once.
   */
  boolean loading, retrying;

/**
 * Number of dots LoadingAnimator draws; it wraps from 4 to 0, and starting at 3 makes the first
 * frame show three dots.
 */
int loadingFrame;

private Image soundIcon;

private Image noSoundIcon;

/**
 * Set by hideNotify and cleared by showNotify or sizeChanged; run() polls it before loading
 * sounds.
 */
private boolean hidden;

/**
 * These players are null until loadSound creates them and again after releaseSound, and stay null
 * if loadSound runs while the volume is 0.
 */
Player dieSound;

Player musicPlayer;

Player eatSound;

/**
 * When true, paint draws the game-over screen, and keys and taps drive the game-over menu instead
 * of the worm.
 */
boolean gameOver;

boolean goalReached;

/**
 * Set by the pause key and cleared by resumeGame or restartGame; while set, keys and taps act on
 * the pause menu.
 */
boolean paused;

/**
 * WormGame.initialize receives this Graphics and draws each frame into backBuffer; LoadingAnimator
 * draws the loading screen into it too, and paint copies it to the screen at (0,0).
 */
static Graphics backBufferGraphics;

public static Image backBuffer;

public static Image pauseIcon;

boolean running;

/**
 * While true, every key and pointer handler returns at once, and when WormGame.isFinished is set
 * paint draws only the buffer.
 */
boolean inputBlocked;

/**
 * Static, so creating another canvas replaces the reference for all code that reads
 * GameCanvas.midlet or GameCanvas.game.
 */
static GameMIDlet midlet;


static WormGame game;

  Thread thread;

/**
 * Music position saved when pausing; only the MIDI branch of loadSound seeks back to it, and
 * restartGame resets it to 0.
 */
private long mediaTime;


/**
 * Holds one of the selection constants above and decides where the highlight arc is drawn.
 */
int menuState;


/**
 * arcX, arcY, arcWidth and arcHeight bound the ellipse drawn around the selected item on devices
 * without pointer events; moveMenuSelection sets all four together with menuState.
 */
private int arcX;

private int arcY;

private int arcWidth;

private int arcHeight;

  GameCanvas( GameMIDlet midlet )
  {
   loading = false;

   loadingFrame = 3;

   hidden = false;

   // A 400-pixel width sets wrongOrientation true. paint() then shows only the rotate message, and
   // sizeChanged keeps the flag in step on later changes.
   if(getWidth() == 400 )
   midlet.wrongOrientation = true;
   else
   midlet.wrongOrientation = false;
   
    // An exception here skips the rest of the block without rethrowing; the highlight defaults
    // after it still run.
    try 
    {
      gameOver = false;
      paused = false;
      inputBlocked = false;
      mediaTime = 0;
      // A fixed 240x400 buffer, whatever the screen size; the hard-coded positions in paint,
      // pointerPressed and moveMenuSelection are all in this space.
      backBuffer = Image.createImage( 240, 400 );
      backBufferGraphics = backBuffer.getGraphics();
      game = new WormGame( midlet );
      running = true;
      // Both assignments store into static fields, so midlet and midletRef name the same
      // GameMIDlet.
      this.midlet = midlet;
      this.midletRef = midlet;
      setFullScreenMode( true );
      pauseIcon = ImageSet.loadImage( "/pause.png" );
      soundIcon = ImageSet.loadImage("/sound.png" );
      noSoundIcon = ImageSet.loadImage("/noSound.png");
      // Started last in the block, so game, the buffer and the icons already exist when run()
      // begins.
      thread = new Thread( this );
      thread.start(); 
    }
    catch( Exception e )
    {
    }
    // The starting highlight frames the Resume item, the same bounds that moveMenuSelection gives
    // RESUME.
    arcX = 8;
    arcY = 165;
    arcWidth = 70;
    arcHeight = 71;
    menuState = RESUME;

  }

  


/**
 * Draws one of three views: the rotate message when the orientation is wrong; the buffer, plus the
 * pause menu if paused, while WormGame.isFinished is false; otherwise the buffer plus the
 * game-over screen or the pause icon.
 */
public final void paint(Graphics g)
{
		if( midlet.wrongOrientation == true )
		{
		  g.setColor(0,0,0);
		  g.fillRect(0,0,getWidth(),getHeight());
		  Image im[] = BitmapFont.imagesForText("Please switch");
		  String msg = "Please switch";
		  // Centring assumes 10 px per glyph: "Please switch" has 13 characters, so msgw is 130
		  // and the line starts at getWidth()/2 - 65, with a 1 px gap after each glyph. Anchor 20
		  // is Graphics.TOP | Graphics.LEFT.
		  int msgw = msg.length() * 10;
		  int xp = 0;
		  for( int i = 0 ; i < im.length ; i++ )
		  {
			g.drawImage( im[ i ] , getWidth() / 2 - msgw / 2 + xp , getHeight() / 2 - 20 , 20 );
			xp += im[ i ].getWidth();
			xp ++;
		  }
		    Image im1[] = BitmapFont.imagesForText("to");
		  String msg1 = "to";
		  int msgw1 = msg1.length() * 10;
		  int xp1 = 0;
		  for( int i = 0 ; i < im1.length ; i++ )
		  {
			g.drawImage( im1[ i ] , getWidth() / 2 - msgw1 / 2 + xp1 , getHeight() / 2 - 5, 20 );
			xp1 += im1[ i ].getWidth();
			xp1 ++;
		  }

		    Image im2[] = BitmapFont.imagesForText("portrait view.");
		  // msg2 is used only for the width: its 13 characters give 130 px.
		  String msg2 = "portrait view";
		  int msgw2 = msg2.length() * 10;
		  int xp2 = 0;
		  for( int i = 0 ; i < im2.length ; i++ )
		  {
			g.drawImage( im2[ i ] , getWidth() / 2 - msgw2 / 2 + xp2 , getHeight() / 2 + 10, 20 );
			xp2 += im2[ i ].getWidth();
			xp2 ++;
		  }

		  // Nothing else is drawn until sizeChanged clears wrongOrientation.
		  return;
		}
  
 
 // An exception while drawing is caught at the end and only prints a marker, so the frame keeps
 // whatever was drawn before it.
 try
  {
    // paint the back paint first
 
   if( !WormGame.isFinished )
    {
      
      
      g.drawImage(backBuffer,0,0,Graphics.TOP|Graphics.LEFT);
	 // During loading isFinished is still false and paused is not set, so only the buffer is
	 // shown.
	 if(!paused)
	 return;
		  try 
		  {
		    WormGame.backgroundImage = null;
			Image im = ImageSet.loadImage("/pauseMenu.png");
			// (120,200) is the centre of the 240x400 buffer, so the menu image is drawn centred on
			// it.
			g.drawImage(im,120 - im.getWidth() / 2 ,200 - im.getHeight() / 2 , Graphics.TOP| Graphics.LEFT);

			// The highlight ellipse appears only for key input; touch devices get no selection
			// marker.
			if(!hasPointerEvents())
			{
			g.setColor(255,172,26);
			g.drawArc(arcX,arcY,arcWidth,arcHeight,0,360);
			g.setColor(0,0,0);
			}
		  }
		  catch(Exception e)
		  {

		  }
	// The sound icon is drawn every time, and noSoundIcon is laid over it when the volume is 0;
	// pointerPressed treats the top-right 60x60 area as the toggle.
	g.drawImage(soundIcon,getWidth() - soundIcon.getWidth() - 5,5,Graphics.TOP| Graphics.LEFT);
	if(midlet.volume == 0)
	g.drawImage(noSoundIcon,getWidth() - noSoundIcon.getWidth() - 5,5,Graphics.TOP| Graphics.LEFT);
    }
    else
    {
      // draw the buffer
      
      g.drawImage(backBuffer,0,0,Graphics.TOP|Graphics.LEFT);
      
      // Game-over overlay: background image, score digits at y 120, player name at y 60 and, for
      // key input, the highlight.
      if (gameOver) {
	        WormGame.backgroundImage = null;
			Image im = ImageSet.loadImage("/gameover.png");
			g.drawImage(im,0,0 , Graphics.TOP| Graphics.LEFT);
		String scoreStr = WormGame.score + "";
		// Centres the score on the assumption that every digit image is as wide as digitImages[0];
		// for a score of 150 with 12 px digits the row is 36 px wide and starts at getWidth()/2 -
		// 18.
		int xp = getWidth() / 2 - (scoreStr.length() * WormGame.digitImages[0].getWidth()) / 2;
		for (int i = 0; i < scoreStr.length(); i++) {
			// Each decimal character indexes digitImages; a character that is not a digit makes
			// parseInt throw, and the outer catch handles it.
			Image di = WormGame.digitImages[Integer.parseInt(scoreStr.charAt(i) + "")];
			g.drawImage(di, xp, 120, Graphics.TOP | Graphics.LEFT);
			xp += di.getWidth();
		}
		
		Image ima[] = BitmapFont.imagesForText(midlet.playerName);
		String ms = midlet.playerName;
		int msgww = ms.length() * 10;
		// Uses the same 10 px-per-character estimate as the orientation message, shifted a further
		// 4 px left.
		int xpp = getWidth() / 2 - (msgww) / 2 - 4;
		for (int ii = 0; ii < ima.length; ii++) {
			g.drawImage(ima[ii], xpp, 60, 20);
			xpp += ima[ii].getWidth();
			xpp++;
		}

			 		if(hasPointerEvents())
			 			return;
		     g.setColor(255,172,26);
			 g.drawArc(arcX,arcY,arcWidth,arcHeight,0,360);
			 g.setColor(0,0,0);

	  }
      else if (inputBlocked)
      {
		// While input is blocked the pause icon is left off; otherwise it goes at (2,365) for key
		// input or (200,3) for touch, the latter inside the corner that pointerPressed reads as
		// pause.
		return;
	    }
	  else
	  {
      	// display the pause icon 
      	if(!hasPointerEvents())
		g.drawImage(pauseIcon,2,365, Graphics.TOP|Graphics.LEFT);
		else
		g.drawImage(pauseIcon,200,3,Graphics.TOP|Graphics.LEFT);
      }  
    
    }
    
    
    
  }
  catch(Exception e)
  {
    // Only a marker is printed; the exception itself is dropped.
    System.out.println( "---" );
  }
}




/*
 * The game Loop
 */
 public final void run()
 {
   //now start the Game

	 try
	 {
		 // Set before the animator starts, so its loop keeps running until loading is cleared
		 // below.
		 this.loading = true;
		 try
		 {
		 // Input stays blocked for the whole start-up, so keys and taps cannot open the pause menu
		 // mid-load.
		 inputBlocked = true;
		 new LoadingAnimator(this).start();
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
	   	 // WormGame draws into backBufferGraphics, the same buffer that paint copies to the
	   	 // screen.
	   	 game.initialize(this,true, backBufferGraphics);
		 System.out.println("GameInitialize successfully");
 		 game.startGame();
		 System.out.println("game started-------->");
		 
		 // wait till it turns visible before loading the sounds
		 while (hidden) {
					// Polls once a second while the canvas is hidden, so sounds load only after
					// showNotify or sizeChanged clears hidden.
					try
					{
						Thread.sleep(1000);
					}
					catch (Exception e)
					{
					}

		 }
                try {
                    Thread.sleep(5000);
                } catch (Exception e) {
                }
		 // Only the music starts here; the eat and die players are only loaded and prefetched.
		 loadSound(MY_MIDI);
		 playSoundInThread(MY_MIDI);
		 
		 loadSound(EAT_SOUND);
			
		loadSound(DIE_SOUND);
		


		//finished
		WormGame.isFinished = true;
		// Setting isFinished lets the main loop pass its wait, and clearing inputBlocked enables
		// play; both are skipped if anything above them throws.
		inputBlocked = false;
	        } catch (Exception e)
         {
        }
	    // Outside the inner try, so the loading screen ends even when start-up fails.
	    loading = false;
	   } catch (Exception mye) {
		   System.out.println("MyCanvas: Error 22309:" + mye);
	   }
	   
	   //--------------------------------------------------------------
	   //MAIN Loop
	   long timeStart, timeDif;
 	 // Frame period in ms, e.g. getFrameRate() returning 20 gives 50 ms. This line is outside
 	 // every try, so a zero there ends run() before the loop starts.
 	 int framePeriod = 1000 / WormGame.getFrameRate();
	 // Each pass is one frame; the loop ends when openMainMenu clears running.
	 while (running) {
		 try
		 {
		 // get the time so that we can wait for fixed time before repeating the loop
		 timeStart = System.currentTimeMillis();

		 setFullScreenMode(true);

		 game.update(); // perform the logic

		 // wait while the game is paused
		 try
		 {
		  // While WormGame.isFinished is false the loop holds here after update(), so pausing
		  // freezes the game without leaving run(). Clearing running as well ends this thread.
		  while (!WormGame.isFinished && running) {
                 Thread.sleep(1);
         }
		 }
		 catch (Exception e)
		 {

		 }

		 // paint the backbuffer onto the screen
          
		  repaint();
		  // serviceRepaints blocks until paint has finished, so the measured frame time includes
		  // drawing.
		  serviceRepaints();
		  
		 timeDif = System.currentTimeMillis() - timeStart;
		 
		 // wait to keep the speed of the movements permanent
		 timeDif = framePeriod - timeDif;
		 // Remaining time in the frame: with a 50 ms period, a 30 ms frame sleeps 20 ms, while a
		 // 60 ms frame gives -10, which is raised to a 5 ms floor so the event thread still gets
		 // time.
		 if (timeDif <= 0) {
			 timeDif = 5;
		 }

		 try {
			 Thread.sleep(timeDif); // sleeping so that the UI may get the events
		 } catch (Exception ex) {
			 System.out.println("thread sleep error");
		 }
		 
		 }
		 catch(Exception e)
		 {
		  // An error in one frame is printed, and the loop goes on to the next frame.
		  System.out.println("error:d9anc:"+e);
		 }
	  }  
 }
  
  
 
  
  /*
  * Methods that get called when Keys are pressed or Released.
  */
  
  protected final void keyPressed( int keyCode )
  {
    // While input is blocked every press is dropped, including the synthetic pause press that
    // hideNotify sends.
    if( inputBlocked )
    return;

   try
   {
    int gameAction=-1;
    try 
    {
      // getGameAction throws for a key code with no mapping; gameAction then stays -1, and only
      // the raw keyCode tests below can match.
      gameAction = getGameAction( keyCode );
    }
    catch( Exception e )
    {
    }
    
    
    // In either menu, DOWN or RIGHT steps to the next item and UP or LEFT to the previous one; one
    // of the four select codes runs the item in menuState, and any other key only repaints.
    if( paused || gameOver )
    {
		if( gameAction == Canvas.DOWN || gameAction == Canvas.RIGHT )
		{
			moveMenuSelection( DOWN );
			repaint();
			
		}
		else if( gameAction == Canvas.UP || gameAction == Canvas.LEFT )
		{
	    	moveMenuSelection( UP );
	    	repaint();
		}
	    else if (keyCode == -5 || keyCode ==
				-6 || keyCode == -10 || keyCode == -7) {
		  switch( menuState )
		  {
		  	case RESUME:
			   
			  resumeGame(); 
			  break;
		    case RESTART:
			  restartGame();
		   	  break; 
		    case HOME_FROM_PAUSE:
		   	  openMainMenu();
		    	  break; 
		    case RESTART_FROM_GAME_OVER:
		     	  restartGame();
		   	  break; 
		    case HOME_FROM_GAME_OVER:
		    	  openMainMenu();
		   	  break; 
		    case OPEN_HS_SUBMIT:
		    	  // Input is blocked before the name box opens, so this canvas ignores keys and
		    	  // taps behind it.
		    	  inputBlocked = true;
		      midletRef.setNameBox();
			  break;
		    case OPEN_HS_SHOW:
		      // The music is stopped and its player closed before the score screen opens;
		      // resumeGame or restartGame loads it again.
		      stopSound(MY_MIDI);
			  releaseSound(MY_MIDI);
		      midletRef.setScore_canvas();
			  break;
		    case POST_SCORE_FB:
			  midletRef.postScoreToFacebook( WormGame.score );
			  break;
		  }  
		} 
		repaint();	  
		return;	 			
    }

   	// During play the same four codes open the pause menu.
   	if (keyCode == -5 || keyCode == -6
			|| keyCode == -10 || keyCode == -7) {
		// open the pause menu
        paused = true;
        // Clearing isFinished holds run() after its next update, which freezes the game.
        WormGame.isFinished = false;
        repaint();
        
	// try to pause the music
        try
        {
            // The position is read before the release, so the MIDI path of loadSound can continue
            // from it on resume.
            if( musicPlayer != null )
            mediaTime = musicPlayer.getMediaTime();
            stopSound(MY_MIDI);
			releaseSound(MY_MIDI);
        }
        catch(Exception e)
        {
        }
		return;
    }
    else if( gameAction ==  Canvas.UP || keyCode == Canvas.KEY_NUM2 )
    {
		// change direction
	   GameMIDlet.accelX = 0;
	   // Up sets accelY to -10 and down to +10; left sets accelX to +10 and right to -10, and each
	   // clears the other axis.
	   GameMIDlet.accelY = -1.0 * 10;
     	 return;
    }
    else if( gameAction ==  Canvas.DOWN || keyCode == Canvas.KEY_NUM8)
    {
		// change direction
	   GameMIDlet.accelX = 0;
	   GameMIDlet.accelY = 1.0 * 10;
     	 return;
    }
    else if( gameAction ==  Canvas.LEFT || keyCode == Canvas.KEY_NUM4 )
    {
		// change direction
	   GameMIDlet.accelX = 1.0 * 10;
	   GameMIDlet.accelY = 0.0;
     	 return;
    }
    else if( gameAction ==  Canvas.RIGHT || keyCode == Canvas.KEY_NUM6 )
    {
		// change direction
	   GameMIDlet.accelX = -1.0 * 10 ;
	   GameMIDlet.accelY = 0.0;
     	return;
    }
    else if( keyCode == Canvas.KEY_NUM3 || keyCode == 121)
    {
	  
		// change direction
	   GameMIDlet.accelX = -1.0 * 10 ;
	   // Diagonals set both axes: KEY_NUM3 gives (-10, -10), KEY_NUM1 (10, -10), KEY_NUM9 (-10,
	   // 10) and KEY_NUM7 (10, 10), each also reachable through one extra raw key code.
	   GameMIDlet.accelY = -1 * 10;
       
	 return;
    }
    else if( keyCode == Canvas.KEY_NUM1 || keyCode == 114  )
    {
	  
	     GameMIDlet.accelX = 1 * 10;
	     GameMIDlet.accelY = -1 * 10;
	 return;
    }
    else if( keyCode == Canvas.KEY_NUM9 || keyCode == 110)
    {
		 GameMIDlet.accelX = -1 * 10 ;
	   GameMIDlet.accelY = 1 * 10;
	 return;
    }
    else if( keyCode == Canvas.KEY_NUM7 || keyCode == 118)
    {
	     GameMIDlet.accelX = 1 * 10;
	   GameMIDlet.accelY = 1 * 10;
	 return;
    }
   }
   catch( Exception e )
   {
   }
  
	
       
  } 
  
  
  
  /**
   * Reverses the pause: setting isFinished lets run() continue, and the music is loaded again
   * because pausing closed its player; with volume 0 both sound calls do nothing.
   */
  private void resumeGame()
  {
    paused = false;
	WormGame.isFinished = true;
	repaint();                         
	loadSound(MY_MIDI);
	playSoundInThread(MY_MIDI);  
  }
  
  //Restarts the game and return to Pause screen.
  private void restartGame()
  {
		stopSound(MY_MIDI);
		releaseSound(MY_MIDI);
		stopSound(DIE_SOUND);
        releaseSound(DIE_SOUND);
		stopSound(EAT_SOUND);
		releaseSound(EAT_SOUND);
		// run() waits once its current frame reaches the pause check, and resumes only when
		// isFinished is set again below.
		WormGame.isFinished = false;
		mediaTime = 0;
		gameOver = false;
		paused = false;
		inputBlocked = true;
		serviceRepaints();
		WormGame.resetGame();
		// Setting HOME_FROM_PAUSE and stepping DOWN lands on RESUME with the highlight at (8,165),
		// so the next pause opens on Resume, also after a restart from game over.
		menuState = HOME_FROM_PAUSE;
		moveMenuSelection( DOWN );
		inputBlocked = false;
		WormGame.isFinished = true;
		// All three players are loaded again because all three were released above; only the music
		// is started.
		loadSound(MY_MIDI);
		playSoundInThread(MY_MIDI);
		loadSound(EAT_SOUND);
		loadSound(DIE_SOUND);
  }
  
  
  
  private void openMainMenu() // goes to home menu without highscore
  {
	stopSound(MY_MIDI);
        releaseSound(MY_MIDI);
       	stopSound(DIE_SOUND);
        releaseSound(DIE_SOUND);
		stopSound(EAT_SOUND);
		releaseSound(EAT_SOUND);
		// Clearing both flags lets run() leave its wait loop and then its main loop, which ends
		// the game thread.
		WormGame.isFinished = false;
	running = false;
	inputBlocked = true;
	// Any ad URL other than "noAd" shows the ad prompt first; otherwise the main menu opens
	// directly.
	if (!AdCanvas.adUrl.equals("noAd")) {
		midletRef.adScreen = new AdPromptCanvas(midlet);
		midletRef.display.setCurrent(midletRef.adScreen);
	} else
		midletRef.setMain_canvas();
        }
    
   /**
    * Holding a key does not repeat a direction change; only the first press counts.
    */
   protected final void keyRepeated( int keyCode )
   {
     if( inputBlocked )
     return;
   }

   protected final void keyReleased( int keyCode )
   {
       if( inputBlocked )
        return;
     try
     {
		// The game action is computed and discarded, so releasing a key has no effect.
		getGameAction( keyCode ); 
     }
     catch(Exception e)
     {
		
     }
   }
   
   
   
   /**
    * Called when the canvas leaves the screen and from sizeChanged. During active play it sends
    * -10, one of the pause codes, so keyPressed opens the pause menu and saves the music position.
    */
   public final void hideNotify()
   {
      if( WormGame.isFinished && !gameOver)
     	keyPressed(-10);
		
	// The music is stopped in every case; if pausing already released the player, stopSound's
	// catch absorbs the null.
	stopSound(MY_MIDI);
	releaseSound(MY_MIDI);
	// Marks the canvas hidden so that run() delays sound loading until it is shown.
	hidden = true;
   }

 /**
  * Only clears hidden; the game stays paused until the player resumes it.
  */
 public final void showNotify()
   {
	
	hidden = false;
	
   }


   /**
    * A width of 400 px is taken as landscape: the orientation message shows and the game is paused
    * through hideNotify. Any other width clears the message and the hidden flag.
    */
   protected final void sizeChanged(int w,int h)
   {
	if(w == 400)
		{
		midlet.wrongOrientation = true;
	
		hideNotify();
		}
		else 
		{midlet.wrongOrientation = false;
		hidden = false;}
	repaint();
   }

	/**
	 * Creates, realizes, sets the volume on and prefetches the player for one sound id. An unknown
	 * id does nothing, and any failure is only printed.
	 */
	public final void loadSound(int soundToPlay)
	{
		// With volume 0, load, stop and play do nothing, so players stay null while muted;
		// release still closes the players loaded before muting.
		if(midlet.volume == 0)
		return;

		try
		{
		   switch( soundToPlay )
		   {
			 case MY_MIDI:
			 				{
			 					// The music format depends on device support: audio/m4a first,
			 					// then audio/3gpp for the same AAC file, else the MIDI file.
			 					if( isContentTypeSupported( "audio/m4a" ) )
					            {
					                String url = "music.aac";
					                
					    			// More than 3 MB of total heap selects music_high.aac; for
					    			// example 4 MB loads it, while 2 MB keeps music.aac.
					    			if( Runtime.getRuntime().totalMemory() > 3*1024*1024 )
					    			{
					    			 url = "music_high" + ".aac";
					    			}
					                musicPlayer = Manager.createPlayer( getClass().getResourceAsStream("/audio/" + url ) , "audio/m4a" );
					                // A loop count of -1 repeats the music until it is stopped.
					                musicPlayer.setLoopCount( -1 );
					                musicPlayer.realize();
					                VolumeControl mpVolume = (VolumeControl)musicPlayer.getControl( "VolumeControl" );
					                if(mpVolume != null)
					                mpVolume.setLevel(midlet.volume);
					                musicPlayer.prefetch();
					            }
							 	else if( isContentTypeSupported( "audio/3gpp" ) )
					            {
					               String url = "music.aac";
					                
					    			if( Runtime.getRuntime().totalMemory() > 3*1024*1024 )
					    			{
					    			 url = "music_high" + ".aac";
					    			}
					                musicPlayer = Manager.createPlayer( getClass().getResourceAsStream("/audio/" + url ) , "audio/3gpp" );
					                musicPlayer.setLoopCount( -1 );
					                musicPlayer.realize();
					                VolumeControl mpVolume = (VolumeControl)musicPlayer.getControl( "VolumeControl" );
					                if(mpVolume != null)
					                mpVolume.setLevel(midlet.volume);
					                musicPlayer.prefetch();
					                   
					   		   }
							   else
					            {
					                musicPlayer = Manager.createPlayer( getClass().getResourceAsStream("/audio/music.mid") , "audio/midi" );
					                musicPlayer.setLoopCount( -1 );
					                musicPlayer.realize();
					                VolumeControl mpVolume = (VolumeControl)musicPlayer.getControl( "VolumeControl" );
					                if(mpVolume != null)
					               mpVolume.setLevel(midlet.volume);
					                musicPlayer.prefetch();
						       		// Only the MIDI player seeks to the saved position; the AAC
						       		// players start from their beginning.
						       		musicPlayer.setMediaTime(mediaTime);
					            }  
					   }
			break;

			 case EAT_SOUND:
							{
			 				    // The effects play once, so no loop count is set.
			 				    eatSound = Manager.createPlayer( getClass().getResourceAsStream("/audio/eat.wav") , "audio/x-wav" );
			                    
							    eatSound.realize();
			                    VolumeControl dmpVolume = (VolumeControl)eatSound.getControl( "VolumeControl" );
							    if(dmpVolume != null)
								dmpVolume.setLevel(midlet.volume);
				                eatSound.prefetch();
							}
			break;


			case DIE_SOUND:
							{
				 				dieSound = Manager.createPlayer( getClass().getResourceAsStream("/audio/die.wav") , "audio/x-wav" );
								dieSound.realize();
				                VolumeControl spmVolume = (VolumeControl)dieSound.getControl( "VolumeControl" );
				                 if(spmVolume != null)
				        		spmVolume.setLevel(midlet.volume);
			        			dieSound.prefetch();
							}
			break;

		   }
		}
		catch(Exception e)
		{
		  System.out.println("errorLoadingsound:"+e);
		}

	}

	/**
	 * Closes the player for one id and nulls its field, so later loads and stops see it as absent;
	 * a null player is skipped, so releasing twice does nothing.
	 */
	public final  void releaseSound(int soundToPlay)
	{
		   try
		   {
			 switch( soundToPlay )
			 {
			 	case MY_MIDI:
			                     if( musicPlayer != null )
			                    {
			                        musicPlayer.close();
			                        musicPlayer = null;
			                         System.gc();
			                    }
							
				break;
			    case EAT_SOUND:
			                    if( eatSound != null )
								{
									eatSound.close();
									eatSound = null;
									System.gc();
								}
			    break;
				case DIE_SOUND:
							   if( dieSound != null )
								{
									dieSound.close();
									dieSound = null;
									System.gc();
								}
				break;
							   
		     }
		  }
		  catch(Exception e)
		  {
		  }

	}



	/**
	 * Starting on a new thread keeps Player.start off the caller, which may be the event or game
	 * thread; SoundStarter also makes one retry on failure.
	 */
	public final void playSoundInThread(int soundType)
	{
  		if(midlet.volume == 0)
	 	return;

		Thread thread = new Thread( new SoundStarter(this,soundType) );
		thread.start();

	}

	/**
	 * Stops a player only if it is in the STARTED state. A null player throws inside the try and
	 * the exception is ignored, so stopping a released sound does nothing. Returns at once when
	 * the volume is 0.
	 */
	public final void stopSound(int soundToPlay)
	{
	  if(midlet.volume == 0)
	  return;
		 try
		 {
		    switch( soundToPlay )
		      {
				case MY_MIDI:
							if(musicPlayer.getState() ==  musicPlayer.STARTED)
							{
							musicPlayer.stop();
							}
		            break;
				
                case DIE_SOUND:

                					if(dieSound.getState() ==  dieSound.STARTED)
	                                dieSound.stop();
				break;
		
				case EAT_SOUND:
				 				   if(eatSound.getState() ==  eatSound.STARTED)
				                   eatSound.stop();
									
								    
				break;
			}
	    }
		catch(Exception e)
		{
		}

	return;

	}

   


 /**
  * Taps use the 240x400 layout. When paused, the top-right 60x60 area toggles sound, and the band
  * from y 150 to 250 splits into three 80 px columns for resume, restart and home. At game over,
  * two 110 px squares at the bottom give restart and home, plus three bands for scores, name entry
  * and posting the score. During play, the top-right corner pauses and any other tap goes to the
  * game.
  */
 public final void pointerPressed(int x, int y)
 {
	if( inputBlocked )
	return;

	if( paused )
	{
		// sound toggle icon in the top right corner
		if(x >= getWidth() - 60 && y <= 60)
		{
			// The volume switches between 0 and 100 and is saved; it takes effect the next time a
			// sound is loaded, for example at resume.
			if(midlet.volume == 0)
			{
				midlet.volume = 100;
			}
			else
			midlet.volume = 0;
			midletRef.saveVolumeToRMS(midlet.volume);
			repaint();
			return;
		}
	   // Shared edges go to the first test that matches: x = 80 resumes and x = 160 restarts.
	   if(x >= 0 && x <= 80 && y >= 150 && y <= 250)
	   {
	    	resumeGame();
	   }
 	   else if(x >= 80 && x <= 160 && y >= 150 && y <= 250)
	   {
	      restartGame();
       }
       else if(x >= 160 && x <= 240 && y >= 150 && y <= 250)
	   {
	      openMainMenu();
       }
	}
	else if( gameOver )
	 {
		 if( x >= 10 && x <= 120 && y >= 270 && y <= 380 )
		 {
		 	restartGame();
		 }
		 else if( x >= 120 && x <= 230 && y >= 270 && y <= 380 )
		 {
		 	openMainMenu();
		 }	
		 else if( x >= 50 && x <= 190 && y >= 155 && y <= 200 )
		 {
		 	stopSound(MY_MIDI);
			releaseSound(MY_MIDI);
		 	midletRef.setScore_canvas();
		 }
		 else if( x >= 40 && x <= 200 && y >= 50 && y <= 95 )
		 {
		 	inputBlocked = true;
		 	midletRef.setNameBox();
		 }
		 else if( x >= 50 && x <= 190 && y >= 205 && y <= 255 )
		 {
		 	midletRef.postScoreToFacebook( WormGame.score );
		 }
		 
	 }
	 else
	 {
	 	// game PointerPressed
	 	if( x >= 190 && y <= 50 )
	 	{
	 		// -10 is one of the pause codes, so this takes the same pause path as the keys.
	 		keyPressed( -10 );
	 	}
	 	else
	 	{
	 	 	// give it to the game
       		     game.onPointerMoved( x , y );
			
	 	}  	
	 }
    
 }

 public final void pointerReleased(int x, int y)
 {
    if( inputBlocked )
	return;
 }

 public final void pointerDragged(int x, int y)
 {
   if( inputBlocked )
	return;
 }

/**
 * A null protocol asks the manager for every supported type; each entry is trimmed and compared
 * exactly.
 */
private static boolean isContentTypeSupported(String type)
 {
	 String[] typeArray = Manager.getSupportedContentTypes(null);
	 for (int i = 0; i < typeArray.length; i++) {
		 String supportedType = typeArray[i].trim();
		 if (type.equals(supportedType)) {
			 return true;
		 }
	 }
	 return false;
 }
 
 /**
  * Moves the selection to the next item (DOWN) or the previous one (UP) and sets the highlight
  * bounds of the item it lands on; any other direction value changes nothing.
  */
 public final void moveMenuSelection( int direction )
 {
   if( direction == DOWN )
   {
  
    switch( menuState )
    {
      // The pause items sit in one row at y 165: Resume at x 8, Restart at 86, Home at 162, each
      // 70x71.
      case RESUME:
		 arcX = 86;
	     arcY = 165;
	     arcWidth = 70;
	     arcHeight = 71;
	     menuState = RESTART;
        break;
      case RESTART:
	  	arcX = 162;
		arcY = 165;
		arcWidth = 70;
    	arcHeight = 71;
  		menuState = HOME_FROM_PAUSE;
        break; 
      case HOME_FROM_PAUSE:
	        arcX = 8;
			arcY = 165;
		    arcWidth = 70;
		    arcHeight = 71;
		    menuState = RESUME;
        break; 
      // Going DOWN, the game-over order is restart (24,275), home (126,275), name entry (50,52),
      // scores (40,145), post (40,200), then back to restart.
      case RESTART_FROM_GAME_OVER:
		 	arcX = 126;
			arcY = 275;
			arcWidth = 91;
			arcHeight = 94;
			menuState = HOME_FROM_GAME_OVER;
        break; 
      case HOME_FROM_GAME_OVER:
	  		arcX = 50;
	  		arcY = 52;
	  		arcWidth = 140;
	  		arcHeight = 45;
	  		menuState = OPEN_HS_SUBMIT;
        break;
      case OPEN_HS_SUBMIT:
	  	    arcX = 40;
			arcY = 145;
			arcWidth = 160;
			arcHeight = 60;
			menuState = OPEN_HS_SHOW;
          break;
      case OPEN_HS_SHOW:
       		arcX = 40;
      		arcY = 200;
      		arcWidth = 160;
      		arcHeight = 60;
      		menuState = POST_SCORE_FB;
        break;
      case POST_SCORE_FB:
	  		arcX = 24;
			arcY = 275;
			arcWidth = 91;
			arcHeight = 94;
			menuState = RESTART_FROM_GAME_OVER;
        break;
    }
   
   
     return;
   }
   else if( direction == UP )
   {
    // UP runs the same two cycles in reverse; for example RESUME goes to HOME_FROM_PAUSE and
    // RESTART_FROM_GAME_OVER goes to POST_SCORE_FB.
    switch( menuState )
    {
      case RESUME:
	  arcX = 162;
	  arcY = 165;
	  arcWidth = 70;
	  arcHeight = 71;
	  menuState = HOME_FROM_PAUSE;
	  break;
	  case RESTART:
	       	arcX = 8;
			arcY = 165;
			arcWidth = 70;
			arcHeight = 71;
			menuState = RESUME;
	  break;
	  case HOME_FROM_PAUSE:
      	arcX = 86;
		arcY = 165;
		arcWidth = 70;
		arcHeight = 71;
		menuState = RESTART;
      	break;
      case RESTART_FROM_GAME_OVER:
       		arcX = 40;
      		arcY = 200;
      		arcWidth = 160;
      		arcHeight = 60;
      		menuState = POST_SCORE_FB;
	      break;
      case HOME_FROM_GAME_OVER:
       		arcX = 24;
			arcY = 275;
			arcWidth = 91;
			arcHeight = 94;
			menuState = RESTART_FROM_GAME_OVER;
        break;
      case OPEN_HS_SUBMIT:
	  		arcX = 126;
		 	arcY = 275;
		 	arcWidth = 91;
		 	arcHeight = 94;
		 	menuState = HOME_FROM_GAME_OVER;
	  break;
      case OPEN_HS_SHOW:
	  		arcX = 50;
	  		arcY = 52;
	  		arcWidth = 140;
	  		arcHeight = 45;
	  		menuState = OPEN_HS_SUBMIT;
	  break;
      case POST_SCORE_FB:
	  		arcX = 40;
		  	arcY = 145;
		  	arcWidth = 160;
		  	arcHeight = 60;
		  	menuState = OPEN_HS_SHOW;
        break;
    }
   }
 }

/**
 * Set by the constructor to the same GameMIDlet as midlet; menu actions use it to switch screens.
 */
static GameMIDlet midletRef;
}// end of class
