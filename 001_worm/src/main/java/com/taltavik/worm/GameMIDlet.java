/*
 * Runs the game's screen flow and keeps its settings as text in the record store "MrWORM": record
 * 1 holds the volume, 2 the difficulty, 3 the score and 4 the player name. startApp loads those
 * records, or creates them on first run, then starts the ad fetch and shows the SoundScreen. After
 * that, each screen calls back into next, setMain or the setMain_* and setScore_* methods, which
 * null out the old screen's images, run the collector and build the next screen. Screens are kept
 * in fields so startApp can show one again after pauseApp, and commands from the name box and the
 * quit alert both arrive in commandAction.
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

public class GameMIDlet extends MIDlet  implements CommandListener{
/**
 * True only after AccelerometerProvider.getProvider returned without throwing, in next or
 * checkAccelerometerAvailability.
 */
public static boolean accelerometerSupported = false;
/**
 * Set by setScore_canvas and cleared by setMain_score, so the ad prompt can follow only a score
 * screen reached from a finished game.
 */
public static boolean showAdAfterScore = false;
    public static unnamed.AccelerometerProvider provider = null;
    public static GameMIDlet gamemidlet;
    private unnamed.SleepController sleepController;
    private int defaultLevel = 10;
    static double accelX = 0;
    static double accelY=0 ;
    private static boolean paused = false;
    static GameMIDlet midlet;
    Display display;
    private static GameCanvas gameCanvas;
    private SoundScreen menuScreen;
    private OptionsCanvas optionsScreen;
    private static GameView mainMenu;
    private static ExitScreen infoScreen;
    private static AboutCanvas aboutScreen;
    private static HelpCanvas helpScreen;
    private boolean initialized;
    /**
     * Loaded from record 1 in startApp; Go copies it into savedVolume.
     */
    static int volume;
    static int savedVolume;
    private static int difficulty;
    private RecordStore recordStore;
    static boolean wrongOrientation;
    private ScoreScreen scoreScreen;
    /**
     * Starts at 100 and is replaced by record 3 when that record can be read; commandAction may
     * replace it with the round's score.
     */
    static int score;
    static String playerName;
    private static String enteredName;
    private TextBox nameBox;
    AdPromptCanvas adScreen;

/**
 * Only sets defaults; startApp overwrites volume, difficulty, score and playerName from the record
 * store when it can read them.
 */
public GameMIDlet() {
    gamemidlet=this;
    volume = 100;
    midlet = this;
    difficulty = 1;
    score = 100;
    playerName = "Player";
    enteredName="";
    initialized = false;
    display = Display.getDisplay(midlet);
}


    public void startApp() {
        // Set by pauseApp; when true the records are not read again and only a kept screen is
        // shown.
        if (paused) {
        // resume on the screen that was active
        try {
            // Only the first non-null field in this order is shown, so a kept main menu wins over
            // any other screen field that is also non-null.
            if (mainMenu != null) {
                display.setCurrent(mainMenu);
            }
            else if (gameCanvas != null) {
                display.setCurrent(gameCanvas);
            }
            else if (menuScreen != null) {
                display.setCurrent(menuScreen);
            }
            else if (optionsScreen != null) {
                display.setCurrent(optionsScreen);
            }
            else if (infoScreen != null) {
                display.setCurrent(infoScreen);
            }
            else if (aboutScreen != null) {
                display.setCurrent(aboutScreen);
            }
            else if (helpScreen != null) {
                display.setCurrent(helpScreen);
            }
        }
        catch (Exception e) {
        }
         paused = false;
    return;
        }


    // Any Throwable from the first-run writes or the screen setup below is printed, and startApp
    // returns without showing a new screen.
    try {
    try {
        {
            // Each block opens the store, reads one record into a 100-byte buffer and parses it.
            // The first record that cannot be read or parsed ends the reads, and values loaded
            // before it are kept.
            byte[] record = new byte[100];
            recordStore = RecordStore.openRecordStore("MrWORM", true);
            int len = recordStore.getRecord(1, record, 0);
            String s = new String(record, 0, len);
            volume = Integer.parseInt(s);
            recordStore.closeRecordStore();
        }
        {
            byte[] record = new byte[100];
            recordStore = RecordStore.openRecordStore("MrWORM", true);
            int len = recordStore.getRecord(2, record, 0);
            String s = new String(record, 0, len);
            difficulty = Integer.parseInt(s);
            recordStore.closeRecordStore();
        }
        {
            byte[] record = new byte[100];
            recordStore = RecordStore.openRecordStore("MrWORM", true);
            int len = recordStore.getRecord(3, record, 0);
            String s = new String(record, 0, len);
            score = Integer.parseInt(s);
            recordStore.closeRecordStore();
        }
        {
            byte[] record = new byte[100];
            recordStore = RecordStore.openRecordStore("MrWORM", true);
            int len = recordStore.getRecord(4, record, 0);
            String s = new String(record, 0, len);
            playerName = s;
            recordStore.closeRecordStore();
        }
    }
        catch (Exception rmse) {
        //This will happen when we don't find our RMS
        //the first time we run.
        try { recordStore.closeRecordStore(); } catch (Exception e) {}
        //id volume = n
        String s = (new Integer(volume)).toString();
        byte[] b = s.getBytes();

        // In a new store addRecord hands out IDs from 1 upward, so these four writes in this order
        // create the records 1 to 4 that the reads above and saveScoreToRMS expect.
        RecordStore r;
        r = RecordStore.openRecordStore("MrWORM", true);
        r.addRecord(b, 0, b.length);
        r.closeRecordStore();
        
        //id difficulty = n
        s = (new Integer(difficulty)).toString();
        b = s.getBytes();

        RecordStore r1;
        r1 = RecordStore.openRecordStore("MrWORM", true);
        r1.addRecord(b, 0, b.length);
        r1.closeRecordStore();

        //id score = n
        s = (new Integer(score)).toString();
        b = s.getBytes();

        RecordStore r2;
        r2 = RecordStore.openRecordStore("MrWORM", true);
        r2.addRecord(b, 0, b.length);
        r2.closeRecordStore();
        //id name
        s = playerName;
        b = s.getBytes();

        RecordStore r3;
        r3 = RecordStore.openRecordStore("MrWORM", true);
        r3.addRecord(b, 0, b.length);
        r3.closeRecordStore();
        
    }
        // Once the records are settled, the font is built, the ad fetch starts on its own thread,
        // and the SoundScreen is shown before the accelerometer probe and the sleep call.
        new BitmapFont();
        AdCanvas.loadAd();

        menuScreen = new SoundScreen(midlet);
        display.setCurrent(menuScreen);
        checkAccelerometerAvailability();
        setScreenSleepOff();
        return;
    }
        catch (Throwable e) {
        System.out.println("Exception startapp of midlet:ads" + e);
        return;
    }
}


    /**
     * Any failure, including a missing sleep controller, is ignored, so the screen may still go to
     * sleep.
     */
    public void setScreenSleepOff() {
        try {
            sleepController = unnamed.SleepController.getInstance();

            // ask the sleep controller to keep the screen from going to sleep
            sleepController.disableSleep();
        }
        catch (Exception e) {
        }
    }


    /**
     * Only shows a confirmation alert; "Yes" reaches commandAction and calls quitApp1, while "No"
     * returns to the main menu.
     */
    public void quitApp() {
        Alert msg = new Alert("Exit", "Are you sure you want to quit?", null, AlertType.CONFIRMATION);
        Command yes = new Command("Yes", Command.OK, 1);
        Command no = new Command("No", Command.CANCEL, 1);
        msg.setTimeout(Alert.FOREVER);
        msg.addCommand(yes);
        msg.addCommand(no);
        msg.setCommandListener(this);
        display.setCurrent(msg);
    }


    /**
     * Static exit path through the midlet field: it closes the accelerometer provider first, then
     * calls destroyApp, which does nothing, and notifyDestroyed.
     */
    public static void quitApp1() {
        if (provider != null) {
            provider.close();
        }
        
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }


    /**
     * Same steps as quitApp1, but on this instance and with exceptions from the exit calls
     * ignored.
     */
    public void quitMyApp() {
        if (provider != null) {
            provider.close();
        }
        
        try {
            destroyApp(true);
            notifyDestroyed();
        }
        catch (Exception e) {
        }
    }



    /**
     * Leaves the SoundScreen: it remembers the chosen volume in savedVolume, drops the screen's
     * images and its back reference, runs the collector, then opens the main menu. The argument is
     * not read.
     */
    public void Go(boolean dummy) {

        savedVolume = volume;
        try {
            menuScreen.musicImage = null;
            menuScreen.midlet = null;
            menuScreen.noImage = null;
            menuScreen.yesImage = null;
            menuScreen = null;
            Runtime.getRuntime().gc();
            setMain();

        }
        catch (Exception e) {
            System.out.println("Error:93jc8" + e);
        }

    }



    /**
     * Releases the main menu, then opens the screen named by s: "start", "score", "about", "help",
     * "options" or "exit". Any other value leaves mainMenu null and the display unchanged.
     */
    public void next(String s) {
        // If mainMenu is already null the first assignment throws, the rest of this block is
        // skipped and the error is printed.
        try {
            mainMenu.running = false;
            mainMenu.menu.items=null;
            mainMenu.background = null;
            mainMenu.logo = null;
            mainMenu.selector = null;
            mainMenu.buttons = null;
            mainMenu.labels = null;
            mainMenu.menu = null;
            mainMenu = null;
        }
        catch (Exception e) {
            System.out.println("dkdn:" + e);
        }
        Runtime.getRuntime().gc(); //run Garbage Collector

        // A null s throws here and is ignored, so no screen change happens.
        try {
            if (s.equals("start")) {
                try {
                    gameCanvas = new GameCanvas(midlet);
                    display.setCurrent(gameCanvas);
                    // The game canvas is already shown before this probe; a failed probe only sets
                    // the flag to false, and the game goes on.
                    try {
                        // check accelerometer
                        provider = unnamed.AccelerometerProvider.getProvider();
                        provider.start();
                        accelerometerSupported = true;
                    }
                    catch (Exception e) {
                        accelerometerSupported = false;
                        System.out.println("-----NO ACCELEROMETER DETECTED-----");
                    }
                }
                catch (Exception e) {
                    System.out.println("Error:895095kf" + e);
                }
            }
            else if (s.equals("score")) {
                setScore();
            }
            else if (s.equals("about")) {
                aboutScreen = new AboutCanvas(midlet);
                display.setCurrent(aboutScreen);
            }
            else if (s.equals("help")) {
                helpScreen = new HelpCanvas(midlet);
                display.setCurrent(helpScreen);
            }
            else if (s.equals("options")) {
                optionsScreen = new OptionsCanvas(midlet);
                display.setCurrent(optionsScreen);
            }
            else if (s.equals("exit")) {
                infoScreen = new ExitScreen(midlet);
                display.setCurrent(infoScreen);
            }
        }
        catch (Exception e) {
        }
    }


    /**
     * Drops the about screen's images, runs the collector and shows a new main menu; a null
     * aboutScreen throws and is ignored.
     */
    public void setMain_about() {
        try {
            aboutScreen.aboutImage = null;
            aboutScreen.backImage = null;
            aboutScreen = null;
        }
        catch (Exception e) {
        }
        Runtime.getRuntime().gc(); //run Garbage Collector
        setMain();
    }


    public void setMain_help() {
        try {
            helpScreen.helpImage = null;
            helpScreen.backImage = null;
            helpScreen = null;
        }
        catch (Exception e) {
        }
        Runtime.getRuntime().gc(); //run Garbage Collector

        // Clears the options screen as well, so this path tears down whichever of help or options
        // is set; each null screen is skipped through its caught exception.
        try {
            optionsScreen.selector = null;
            optionsScreen.background = null;
            optionsScreen = null;
        }
        catch (Exception e) {
        }

        Runtime.getRuntime().gc();
        setMain();
    }


    /**
     * Stops the game loop, then releases the level and the canvas's static buffers. All steps
     * share one try, so the first exception skips the rest of them, but the collector and the
     * provider close still run.
     */
    public void freeCanvas() {
        try {
            WormGame.isFinished = false;
            gameCanvas.running = false;
            GameCanvas.game.releaseResources();
            WormGame.releaseLevel();
            WormGame.player = null;
            GameCanvas.backBufferGraphics = null;
            GameCanvas.midlet = null;
            GameCanvas.backBuffer = null;
            GameCanvas.pauseIcon = null;
            gameCanvas.thread = null;
            gameCanvas = null;
        }
      catch (Exception e) {}

        //run Garbage Collector
        Runtime.getRuntime().gc();

        if (provider != null) {
            provider.close();
        }
    }


    public void setMain_canvas() {
        freeCanvas();
        setMain();
    }

    /**
     * Marks that the score screen was reached from a finished game, so leaving it through
     * setMain_score may show the ad prompt.
     */
    public void setScore_canvas() {
        freeCanvas();
        showAdAfterScore = true;
        setScore();
    }

    /**
     * Only tests that a provider can be obtained; the provider is not started, and the reference
     * is dropped at once.
     */
    public void checkAccelerometerAvailability() {
        try {
            provider = unnamed.AccelerometerProvider.getProvider();
            provider = null;
            accelerometerSupported = true;
        }
        catch (Exception e) {
            accelerometerSupported = false;
            System.out.println("-----NO ACCELEROMETER DETECTED during TEST-----");
        }
    }

    /**
     * Builds a new ScoreScreen on each call; setMain_score clears it again.
     */
    public void setScore() {
        scoreScreen = new ScoreScreen(midlet);
        display.setCurrent(scoreScreen);
    }


    /**
     * Builds a new GameView on every call; a failure is ignored and leaves the current screen
     * shown.
     */
    public void setMain() {
        try {
            mainMenu = new GameView(midlet);
            display.setCurrent(mainMenu);
        }
        catch (Exception e) {
        }
    }


    /**
     * Only sets the flag; startApp reads it to show a kept screen again instead of reloading the
     * records.
     */
    public void pauseApp() {
        paused = true;
    }


    /**
     * Does nothing, so quitApp1, quitMyApp and ErrorQuit release nothing through it.
     */
    public void destroyApp(boolean unconditional) {
        return;
    }


    public void setMain_score() {
        try {
            scoreScreen.backgroundImage = null;
            scoreScreen.backImage = null;
            scoreScreen.retryTextImage = null;
            scoreScreen.connTextImage = null;
            scoreScreen.yesImage = null;
            scoreScreen.noImage = null;
            scoreScreen.playerNames = null;
            scoreScreen.playerScores = null;
            scoreScreen = null;
            Runtime.getRuntime().gc();
        }
      catch (Exception  e) {}

        // The prompt can appear at most once per finished game: the flag is cleared first, and the
        // prompt is shown only if adUrl changed from "noAd". Otherwise the main menu follows.
        if(GameMIDlet.showAdAfterScore){
            GameMIDlet.showAdAfterScore=false;
        if (!AdCanvas.adUrl.equals("noAd")) {
                adScreen =new AdPromptCanvas(gamemidlet);
                display.setCurrent(adScreen);
                return;
        }
        }

        setMain();
    }


    /**
     * After the error sound, stops the game loop and blocks the calling thread for 4 seconds
     * before the exit calls.
     */
    public void ErrorQuit(String what) {
        AlertType.ERROR.playSound(display);
        System.out.println("ErrorQuit:" + what);
        gameCanvas.running = false;

        //wait and then close
        try {
            Thread.sleep(4000);
        }
        catch (Exception e) {
        }
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Only x and y are kept; the z value is dropped.
     */
    public void dataReceived(double x_value, double y_value, double z_value) {
        accelX = x_value;
        accelY = y_value;
    }

    /**
     * The app quits right after the request, whatever platformRequest returns; an exception from
     * the request skips the quit.
     */
    public void moreGames(){
        try {
            platformRequest("http://www.studio.example/moreapps.php");
            quitMyApp();
        }
        catch (Exception e) {
            System.out.println("error:PlatformRequest:" + e);
        }
    }

    /**
     * The box accepts up to 8 characters of any kind, and its only command, "OK", is handled in
     * commandAction.
     */
    public void setNameBox() {
        nameBox = new TextBox("Enter name:", "", 8, TextField.ANY);
        nameBox.addCommand(new Command("OK", Command.OK, 0));
        nameBox.setCommandListener(this);
        display.setCurrent(nameBox);
    }


    // handles the name box and the exit confirmation
    public void commandAction(Command c, Displayable s) {
        // Commands are told apart by label alone: "OK" comes from the name box, and "Yes" or "No"
        // from the quit alert.
        String label = c.getLabel();
        if (label.equals("OK")) {
            try {
                enteredName = nameBox.getString();
                // Example: "  Ann|B " becomes "Ann B" after the replace and trim. An empty result,
                // or "player" in any case, becomes "Player".
                enteredName = enteredName.replace('|', ' ');
                enteredName = enteredName.trim();
                if (enteredName.equalsIgnoreCase("Player") || enteredName.equals("")) {
                    enteredName="Player";                
                }
                // A new name takes this round's score; the default name keeps the stored one's.
                if(!enteredName.equalsIgnoreCase(playerName) && !enteredName.equals("Player"))
                    score = WormGame.score;
                // Example with stored name "Ann": entering "Bob" takes WormGame.score and sets the
                // name to "Bob"; "ann" keeps the stored score but rewrites the name as "ann";
                // "Player" changes neither before the save.
                if (!enteredName.equals("Player"))
                    playerName = enteredName;
                saveScoreToRMS();
                // back to the game-over menu, as when no name is asked
                WormGame.gameScreen.inputBlocked=false;
                WormGame.gameScreen.gameOver = true;
                WormGame.gameScreen.paused = false;
                display.setCurrent(gameCanvas);
            }
            catch (Exception e) {
                System.out.println("error:32jcu" + e);
            }
        }
        else if (label.equals("Yes")) {
            quitApp1();
        }
        else if (label.equals("No")) {
            display.setCurrent(mainMenu);
        }
    }


    /**
     * Overwrites records 3 and 4 with setRecord, so both must already exist from startApp's
     * first-run writes; any failure is printed and the rest of the save is skipped.
     */
    public void saveScoreToRMS() {
        try {
            //id score = n
            String s = (new Integer(score)).toString();
            byte[] b = s.getBytes();

            RecordStore r2;
            r2 = RecordStore.openRecordStore("MrWORM", true);
            r2.setRecord(3, b, 0, b.length);
            r2.closeRecordStore();

            //id name
            s = playerName;
            b = s.getBytes();

            RecordStore r3;
            r3 = RecordStore.openRecordStore("MrWORM", true);
            r3.setRecord(4, b, 0, b.length);
            r3.closeRecordStore();
        }
        catch (Exception rmse) {
            System.out.println("rmsExcep:" + rmse);
        }
    }


    /**
     * The request carries the score as its value parameter. quitApp's confirmation is shown only
     * when platformRequest returns true, which in MIDP means the app must exit before the request
     * is served.
     */
    public void postScoreToFacebook(int myScore){
        try {
            if(platformRequest("http://studio.example/fbPost/worm_score_feed.php?id=POST_ID_PLACEHOLDER&value=" + myScore+"&user=USER_ID_PLACEHOLDER")){
                quitApp();
            }
        }        
        catch (Exception e) {
            System.out.println("error:PlatformRequest:" + e);
        }
    }

    /**
     * Overwrites record 1 only; the volume field itself is not changed here.
     */
    public void saveVolumeToRMS(int vol) {
    try {
        //id volume = n
        String s = (new Integer(vol)).toString();
        byte[] b = s.getBytes();

        RecordStore r;
        r = RecordStore.openRecordStore("MrWORM", true);
        r.setRecord(1, b, 0, b.length);
        r.closeRecordStore();
    }
  catch (Exception rmse) {System.out.println("rmsExcep:" + rmse);}
    }
}
