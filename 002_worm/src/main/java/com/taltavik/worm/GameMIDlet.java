/*
 * Runs the game as a MIDlet that shows one screen at a time, freeing the previous screen's images
 * and references and calling the garbage collector before building the next. Settings live in a
 * record store as four text records, read in startApp and rewritten by the save methods: volume,
 * difficulty, best score and player name. One command listener serves both the quit confirmation
 * and the name entry box. Accelerometer readings come through dataReceived and are averaged into
 * averageX and averageY.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.AccelerometerProvider;
import unnamed.DisplayController;

public class GameMIDlet extends MIDlet implements CommandListener 
{
	public String debugMsg = "";
	/**
	 * accelerometerSupported is set by the availability test and again when gameplay starts;
	 * showAdAfterScore is set when a game ends on the score screen and is cleared by
	 * setMain_score.
	 */
	public static boolean accelerometerSupported = false, showAdAfterScore = false;
	public static GameMIDlet gamemidlet;
	public static AccelerometerProvider provider;
	private DisplayController screenSleepController;
	
	//Samples for accelerometer readings:
	private int sampleCount = 10;
	/**
	 * Hold the last sampleCount readings per axis, written by dataReceived at sampleIndex.
	 */
	private double[] xSamples = new double[sampleCount];
	private double[] ySamples = new double[sampleCount];
	private double[] zSamples = new double[sampleCount];
	private int sampleIndex = 0;
	private long lastSampleTime = 0;
	static double averageX, averageY;
	
	/**
	 * Set by pauseApp so the next startApp only shows a screen again instead of reloading the
	 * store and screens.
	 */
	private static boolean paused=false;
	static GameMIDlet midlet = null;
	Display display;
	
	// Screens:
	private static GameCanvas gameplayCanvas = null;
	private LevelScreen levelScreen = null;				//"For Starting"
	private OptionsScreen optionsScreen = null;			//"options screen"
	private static GameEngine mainMenuScreen = null;
	private static OverlayScreen overlayScreen = null;
	private static AboutScreen aboutScreen = null; 		//"about"
	private static HelpScreen helpScreen = null;		//"help menu"
	private boolean finishedLoading=false;
	static int volume = 100, savedVolume;
	private static int difficulty = 1;
	
	//Local storage (RMS) variables;
	private RecordStore recordStore;
	static boolean wrongOrientation;
	private ScoreScreen scoreScreen = null;
	/**
	 * These defaults stand until startApp reads records 3 and 4.
	 */
	static int bestScore = 100;
	static String playerName = "Player";
	private static String enteredName = "";
	
	private TextBox nameBox;
	InfoCanvas adScreen;
	
	/**
	 * Resets the static fields to defaults and binds the Display; startApp then overwrites the
	 * defaults from the record store.
	 */
	public GameMIDlet()
	{
		gamemidlet = this;
		volume = 100;
		midlet = this;
		difficulty = 1;
		bestScore = 100;
		playerName = "Player";
		enteredName = "";
		finishedLoading = false;
		display = Display.getDisplay(midlet);
	}
	
	// Start Application
	public void startApp()
	{
		// Paused:
		if (paused) 
		{
			try 
			{	
				// Freed screens are set to null, so this shows the first non-null one in this
				// fixed order; if several are non-null, the earlier one wins.
				if (mainMenuScreen != null)
					display.setCurrent(mainMenuScreen);
				else if (gameplayCanvas != null)
					display.setCurrent(gameplayCanvas);
				else if (levelScreen != null)
					display.setCurrent(levelScreen);
				else if (optionsScreen != null)
					display.setCurrent(optionsScreen);
				else if (overlayScreen != null)
					display.setCurrent(overlayScreen);
				else if (aboutScreen != null)
					display.setCurrent(aboutScreen);
				else if (helpScreen != null)
					display.setCurrent(helpScreen);
			} 
			catch (Exception e) {}
			// Clearing the flag and returning skips the store read and screen building below.
			paused = false;
			return;
		}
		
		// Starting
		try
		{
			// RMS READ:
			try
			{
				// Each record is read into a 100-byte buffer. A missing record on first run, a
				// record too long for the buffer or text that is not a number throws, and control
				// goes to the catch, which writes defaults.
				byte[] data=new byte[100];
				String dataStr;
				int i;
				// The store is opened and closed around each record; ids 1 to 4 hold volume,
				// difficulty, best score and name.
				recordStore=RecordStore.openRecordStore("MrWORM", true);
				i=recordStore.getRecord(1,data,0);
				dataStr=new String(data,0,i);
				volume = Integer.parseInt(dataStr);
				recordStore.closeRecordStore();
				
				recordStore=RecordStore.openRecordStore("MrWORM", true);
				i=recordStore.getRecord(2,data,0);
				dataStr=new String(data,0,i);
				difficulty = Integer.parseInt(dataStr);
				recordStore.closeRecordStore();
				
				recordStore=RecordStore.openRecordStore("MrWORM", true);
				i=recordStore.getRecord(3,data,0);
				dataStr=new String(data,0,i);
				bestScore = Integer.parseInt(dataStr);
				recordStore.closeRecordStore();
				
				recordStore=RecordStore.openRecordStore("MrWORM", true);
				i=recordStore.getRecord(4,data,0);
				dataStr=new String(data,0,i);
				playerName = dataStr;
				recordStore.closeRecordStore();
			}
			catch(Exception e)
			{
				//RMS WRITE: (On first time)
				try { recordStore.closeRecordStore(); } catch (Exception e2) {}
				byte[] data;
				// Records are added in the order volume, difficulty, best score, name, so in a
				// fresh store they get ids 1 to 4, the ids the read branch and save methods use.
				// The values are the constructor defaults, or any values already read before the
				// failure.
				data=new Integer(volume).toString().getBytes();
				recordStore=RecordStore.openRecordStore("MrWORM", true);
				recordStore.addRecord(data, 0, data.length);
				recordStore.closeRecordStore();
				
				data=new Integer(difficulty).toString().getBytes();
				recordStore=RecordStore.openRecordStore("MrWORM", true);
				recordStore.addRecord(data, 0, data.length);
				recordStore.closeRecordStore();
				
				data=new Integer(bestScore).toString().getBytes();
				recordStore=RecordStore.openRecordStore("MrWORM", true);
				recordStore.addRecord(data, 0, data.length);
				recordStore.closeRecordStore();
				
				data=playerName.getBytes();
				recordStore=RecordStore.openRecordStore("MrWORM", true);
				recordStore.addRecord(data, 0, data.length);
				recordStore.closeRecordStore();
			}
			
			// Create the BitmapFont object
			new BitmapFont();
			// The ad loads on its own thread, so the level screen appears without waiting for it.
			AdCanvas.loadAd();
			levelScreen = new LevelScreen(midlet);
			display.setCurrent(levelScreen);
			
			// This only tests the accelerometer API; the provider is started later in
			// next("start").
			checkAccelerometerAvailability();
			setScreenSleepOff();
		} catch (Throwable t) { System.out.println("Exception startapp of midlet:ads"+t); }
	}
	
	/**
	 * If DisplayController is not available, the exception is caught and only printed.
	 */
	public void setScreenSleepOff()
	{
		try {
			screenSleepController = DisplayController.getInstance();
			screenSleepController.keepScreenOn();
		} catch (Exception e) { System.out.println("No API"); }
	}
	
	/**
	 * The alert stays up until a command is chosen; commandAction quits on "Yes" and shows the
	 * main menu on "No".
	 */
	public void quitApp()
	{
		Alert alert = new Alert("Exit", "Are you sure you want to quit?", null, AlertType.CONFIRMATION);
		Command yesCommand = new Command("Yes", Command.OK, 1);
		Command noCommand = new Command("No", Command.CANCEL, 1);
		alert.setTimeout(Alert.FOREVER);
		alert.addCommand(yesCommand);
		alert.addCommand(noCommand);
		alert.setCommandListener(this);
		display.setCurrent(alert); 
	}
	
	/**
	 * Releases the accelerometer before destroyApp and notifyDestroyed, working through the static
	 * midlet reference.
	 */
	public static void quitApp1()
	{
		// Release Accelerometer
		if (provider != null) provider.release();
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}
	
	/**
	 * Same steps as quitApp1 but on this instance, with exceptions from the shutdown calls
	 * swallowed.
	 */
	public void quitMyApp()
	{
		if (provider != null) provider.release();
		try
		{
			destroyApp(true);
			notifyDestroyed();
		}catch(Exception e){}
	}
	
	// This method frees the LEVEL Canvas memory-consuming objects to recycle memory:
	public void Go(boolean backPressed)
	{
		savedVolume = volume;
		
		// Free LEVEL Canvas:
		try
		{
			// If levelScreen is already null this line throws, the error is printed and setMain is
			// skipped.
			levelScreen.finished = true;
			levelScreen.backgroundImage = null;
			levelScreen.logoImage = null;
			levelScreen.loadingImage = null;
			levelScreen.barImage = null;
			levelScreen.textImage = null;
			levelScreen = null;
			Runtime.getRuntime().gc();
			setMain();
		}catch(Exception e) {System.out.println("Error:93jc8"+e);}
	}
	
	/**
	 * Frees the main menu, then opens the screen named by nextFrame: "start", "score", "about",
	 * "help", "options" or "exit". Any other value opens nothing.
	 */
	public void next(String nextFrame)
	{
		try
		{
			//Free MAIN SCREEN Canvas:
			try
			{
				// The menu is stopped and its images dropped so the gc call below can reclaim them
				// before the next screen is built. If mainMenuScreen is null this block throws and
				// prints, and the screen choice below still runs.
				mainMenuScreen.exiting = true;
				mainMenuScreen.running = false;
				mainMenuScreen.menuImages = null;
				mainMenuScreen.animator.stop();
				mainMenuScreen.animator = null;
				mainMenuScreen.menu.images = null;
				mainMenuScreen.backgroundImage = null;
				mainMenuScreen.logoImage = null;
				mainMenuScreen.titleImage = null;
				mainMenuScreen.buttonImages = null;
				mainMenuScreen.menuImages = null;
				mainMenuScreen.selectorImage = null;
				mainMenuScreen.iconImage = null;
				mainMenuScreen.menu = null;
				mainMenuScreen = null;
				
			} catch (Exception e) {System.out.println("dkdn:"+e);}
			
			Runtime.getRuntime().gc();
			
			try
			{
				// A null nextFrame makes equals throw; the catch swallows it and no screen opens.
				if(nextFrame.equals("start"))
				{
					try
					{
						gameplayCanvas = new GameCanvas(midlet, false);
						display.setCurrent(gameplayCanvas);
						
						// A provider left from an earlier game is reused, and this return skips
						// creating and starting another.
						if (provider != null) return;
						try
						{
							provider = AccelerometerProvider.getInstance();
							provider.start();
							accelerometerSupported = true;
						}
						catch(Exception e)
						{
							accelerometerSupported = false;
							provider = null;
							System.out.println("-----NO ACCELEROMETER DETECTED-----");
						}
					} 
					catch(Exception f) {System.out.println("Error:895095kf"+f);}
				}
				else if(nextFrame.equals("score"))
				{ 
					setScore();
				}
				else if(nextFrame.equals("about"))
				{ 
					aboutScreen = new AboutScreen(midlet);
					display.setCurrent(aboutScreen);
				}
				else if(nextFrame.equals("help"))
				{
					helpScreen = new HelpScreen(midlet);
					display.setCurrent(helpScreen);
				}
				else if(nextFrame.equals("options"))
				{
					optionsScreen = new OptionsScreen(midlet);
					display.setCurrent(optionsScreen);
				}
				else if(nextFrame.equals("exit"))
				{
					// "exit" opens the overlay screen rather than quitting at once.
					overlayScreen = new OverlayScreen(midlet);
					display.setCurrent(overlayScreen);
				}
			}catch(Exception e) {}
		} catch (Exception e1) {}
	}
	
	// To go to main menu from ABOUT screen.
	public void setMain_about()
	{
		try
		{
			//Free ABOUT Canvas:
			aboutScreen.aboutImage = null;
			// If aboutScreen is null the catch skips the rest of the freeing, but gc and setMain
			// still run.
			aboutScreen.backImage = null;
			aboutScreen = null;
			
		}catch(Exception e) { }
			
		Runtime.getRuntime().gc();
		setMain();
	}
	
	// To go to main menu from HELP screen.
	public void setMain_help()
	{
		try
		{
			//Free HELP Canvas:
			helpScreen.helpImage = null;
			helpScreen.backImage = null;
			helpScreen = null;
			
		}catch(Exception e) {}
			
		Runtime.getRuntime().gc();
		
		// Free OPTIONS Screen:
		try
		{
			// The options screen is freed on this path too; each block has its own catch, so a
			// null screen in one does not stop the other.
			optionsScreen.selector = null;
			optionsScreen.background = null;
			optionsScreen = null;
		}catch(Exception e) {}
		Runtime.getRuntime().gc();
		
		setMain();
	}
	
	// This method frees the gameplay-canvas objects.
	public void freeCanvas() 
	{
		//Free GAMEPLAY Canvas:
		try
		{
			// The canvas is flagged and the engine stopped before its static images and back
			// buffer are dropped. If gameplayCanvas is null the first line throws and none of the
			// statics below are cleared.
			gameplayCanvas.busy = true;
			gameplayCanvas.destroyed = true;
			GameEngine2.stopped = true;
			gameplayCanvas.alive = false;
			
			GameCanvas.engine.stop();
			GameEngine2.unload();
			gameplayCanvas.pauseMenuImage = null;
			GameEngine2.tailFrames = null;
			GameEngine2.playerFrames = null;
			GameEngine2.scoreIcon = null;
			gameplayCanvas.menuLabel = null;
			GameCanvas.backBufferGraphics = null;
			GameCanvas.midlet = null;
			GameCanvas.backBuffer = null;
			GameCanvas.pauseButton = null;
			gameplayCanvas.gameThread = null;
			gameplayCanvas = null;
		}catch(Exception e) {}
		
		Runtime.getRuntime().gc();
	}
	
	// To go to main menu from GAME canvas.
	public void setMain_canvas() 
	{
		// The ad screen is told to exit before the game canvas is freed and the menu rebuilt.
		if (adScreen != null) {
			adScreen.exiting = true;
		}
		
		freeCanvas();
		setMain();
	}
	
	// To go to Score Screen from GAME canvas.
	public void setScore_canvas() 
	{
		freeCanvas();
		// Set so that leaving the score screen can show an ad once.
		showAdAfterScore = true;
		setScore();
	}
	
	public void checkAccelerometerAvailability()
	{
		try
		{
			// Only checks that getInstance succeeds; the instance is dropped at once, so provider
			// stays null and next("start") creates and starts a new one.
			provider = AccelerometerProvider.getInstance();
			provider = null;
			accelerometerSupported = true;
		}catch(Exception e) 
		{
			accelerometerSupported = false;
			System.out.println("-----NO ACCELEROMETER DETECTED during TEST-----");
		}
		
	}
	
	public void setScore()
	{
		scoreScreen = new ScoreScreen(midlet);
		display.setCurrent(scoreScreen);
	}
	
	public void setMain()
	{
		try
		{
			// A new main menu is built each time, since leaving it through next sets the old one
			// to null.
			mainMenuScreen = new GameEngine(midlet);
			display.setCurrent(mainMenuScreen);
		}catch(Exception e) { }
	}
	
	public void pauseApp() 
	{
		// Paused:
		paused = true;
	}
	
	public void destroyApp(boolean unconditional) {}
	
	// To go to main menu from SCORE screen.
	public void setMain_score()
	{
		try
		{
			//Free SCORE Canvas:
			scoreScreen.exiting = true;
			scoreScreen.backgroundImage = null;
			scoreScreen.titleImage = null;
			scoreScreen.scoreImage = null;
			scoreScreen.nameImage = null;
			scoreScreen.backImage = null;
			scoreScreen.postImage = null;
			scoreScreen.digitImages = null;
			scoreScreen.nameGlyphs = null;
			scoreScreen = null;
			Runtime.getRuntime().gc();
		}catch(Exception e) {}
		
		if (showAdAfterScore) 
		{
			// Consumed before the ad check, so later score visits go straight to the menu. The ad
			// shows only if adUrl is not "noAd".
			showAdAfterScore = false;
			if (!AdCanvas.adUrl.equals("noAd"))
			{
				// Kept in a field so setMain_canvas can flag it to exit.
				adScreen = new InfoCanvas(gamemidlet);
				display.setCurrent(adScreen);
				return;
			}
		}
		setMain();
	}
	
	public void ErrorQuit(String errorMsg)
	{
		// Plays the error sound, clears gameplayCanvas.alive, blocks the calling thread for 4
		// seconds, then ends the MIDlet; a null gameplayCanvas throws before the wait.
		AlertType.ERROR.playSound(display);
		System.out.println("ErrorQuit:"+errorMsg);
		gameplayCanvas.alive = false;
		try { Thread.sleep(4000); } catch(Exception m) {}
		destroyApp(true);
		notifyDestroyed();
	}
	
	public void dataReceived(double x, double y, double z) 
	{
		// The reading goes in at sampleIndex. Averages are recomputed when all 10 slots are filled
		// or more than 50 ms have passed since the last averaging, and sampleIndex then returns to
		// 0. On the first call lastSampleTime is 0, so averaging happens at once. Every slot is
		// averaged, so after 3 readings at 60 ms, slots 3 to 9 still hold values from earlier
		// rounds.
		xSamples[sampleIndex] = x;
		ySamples[sampleIndex] = y;
		zSamples[sampleIndex] = z;
		sampleIndex++;
		
		if (sampleIndex >= sampleCount || System.currentTimeMillis() - lastSampleTime > 50) 
		{
			double sum = 0;
			for (int i = 0; i < xSamples.length; i++) sum += xSamples[i];
			averageX = sum / xSamples.length;
			
			sum = 0;
			for (int i = 0; i < ySamples.length; i++) sum += ySamples[i];
			averageY = sum / ySamples.length;
			
			sampleIndex = 0;
			lastSampleTime = System.currentTimeMillis();
		}
	}
	
	public void moreGames()
	{
		try
		{
			// In MIDP, platformRequest returns true when the MIDlet must exit before the request
			// can be handled, so the app quits in that case.
			if (platformRequest("http://www.games.example/moreapps.php"))
				quitMyApp();
		}
		catch(Exception e) {System.out.println("error:PlatformRequest:"+e);}
	}
	
	public void setNameBox()
	{
		// Names are capped at 8 characters.
		nameBox = new TextBox("Enter name:","",8,TextField.ANY);
		nameBox.addCommand(new Command("OK",Command.OK,0));
		nameBox.addCommand(new Command("Back",Command.BACK,1));
		nameBox.setCommandListener(this);
		display.setCurrent(nameBox);
	}
	
	public void commandAction(Command c, Displayable d) 
	{
		// Commands are matched by label, except Back, which is matched by type; "OK" is checked
		// first.
		String label = c.getLabel();
		if (label.equals("OK"))
		{
			try
			{
				enteredName = nameBox.getString();
				// Bars become spaces and the ends are trimmed, so " |Bo| " becomes "Bo".
				enteredName = enteredName.replace('|',' ');
				enteredName = enteredName.trim();
				
				// A blank name or any case of "Player" becomes "Player".
				if (enteredName.equalsIgnoreCase("Player") || enteredName.equals(""))
					enteredName = "Player";
				// Any name differing (ignoring case) from the stored one replaces bestScore with
				// the current score, even a lower one; the default name keeps the stored score.
				if (!enteredName.equalsIgnoreCase(playerName) && !enteredName.equals("Player"))
					bestScore = GameEngine2.score;
				// playerName changes only for a name other than the default; both records are then
				// saved.
				if (!enteredName.equals("Player"))
					playerName = enteredName;
				saveScoreToRMS();
				
				// OK and Back both end name entry this way: the flags are cleared or set, the game
				// is unpaused and the gameplay canvas is shown again.
				GameEngine2.gameScreen.enteringName = false;
				GameEngine2.gameScreen.nameEntered=true;
				GameEngine2.gameScreen.paused = false;
				display.setCurrent(gameplayCanvas);
			}catch(Exception e) {System.out.println("error:32jcu"+e);}
		}
		else if (c.getCommandType() == Command.BACK)
		{
			GameEngine2.gameScreen.enteringName = false;
			GameEngine2.gameScreen.nameEntered=true;
			GameEngine2.gameScreen.paused = false;
			display.setCurrent(gameplayCanvas);
		}
		else if (label.equals("Yes"))
			quitApp1();
		else if (label.equals("No"))
			display.setCurrent(mainMenuScreen);
	}
	
	/**
	 * Overwrites records 3 and 4 with setRecord, so the records startApp creates must exist;
	 * failures are only printed.
	 */
	public void saveScoreToRMS()
	{
		try
		{
			byte[] data = new Integer(bestScore).toString().getBytes();
			recordStore=RecordStore.openRecordStore("MrWORM", true);
			recordStore.setRecord(3,data,0,data.length);
			recordStore.closeRecordStore();
			
			data=playerName.getBytes();
			recordStore=RecordStore.openRecordStore("MrWORM", true);
			recordStore.setRecord(4,data,0,data.length);
			recordStore.closeRecordStore();
		}catch(Exception e) {System.out.println("rmsExcep:"+e);}
	}
	
	public void postScoreToFacebook(int newScore)
	{
		try
		{
			// The request includes newScore; as in moreGames, the app quits when platformRequest
			// returns true.
			if (platformRequest("http://games.example/fbPost/worm_score_feed.php?id=YOUR_APP_ID&value="+newScore+"&user=YOUR_USER_KEY"))
				quitApp1();
		}
		catch(Exception e) {System.out.println("error:PlatformRequest:"+e);}
	}
	
	/**
	 * Overwrites record 1 only; the volume field itself is not changed here.
	 */
	public void saveVolumeToRMS(int vol)
	{
		try
		{
			byte[] data = new Integer(vol).toString().getBytes();
			recordStore=RecordStore.openRecordStore("MrWORM", true);
			recordStore.setRecord(1,data,0,data.length);
			recordStore.closeRecordStore();
		}catch(Exception e) {System.out.println("rmsExcep:"+e);}
	}
}
