/*
 * Runs the worm game on a full-screen canvas. A game thread loads the game, initializes
 * GameEngine2 to draw into a fixed 240x320 back buffer, loads the sounds, and then loops
 * engine.update, repaint and sleep at the engine's frame rate. paint copies that buffer to the
 * screen and adds the pause menu, the game-over screen or the pause button, or shows only a rotate
 * prompt while wrongOrientation is set. Keys and taps either steer the worm through
 * GameMIDlet.averageX/averageY or move a ring through menuState and act on the chosen entry. The
 * static GameEngine2.gameRunning flag gates the update loop, busy blocks input, and sounds 303,
 * 306 and 307 go through load, start, stop and release calls, with starts run through
 * PlayerStarter threads.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class GameCanvas extends Canvas implements Runnable, CommandListener
{

    boolean running = false;

    int difficulty = 3;
    /**
     * Held statically, so each new GameCanvas replaces the engine that earlier instances and
     * static code see.
     */
    static GameEngine2 engine;
    /**
     * The constructor flag, passed on to engine.init when the game thread starts.
     */
    private boolean initFlag;
    private Image soundOnIcon;
    private Image soundOffIcon;
    Image pauseMenuImage;
    /**
     * Set by hideNotify and cleared by showNotify. During startup, run waits in 1 s steps while it
     * is true, before the sounds are loaded.
     */
    private boolean hidden = false;
    Player dieSound;
    Player music;
    Player eatSound;
    /**
     * True while loading, restarting, leaving the game or showing the name box. Every key and
     * pointer handler returns at once while it is set, and paint leaves out the pause button.
     */
    boolean busy;
    /**
     * When true, paint draws the game-over screen and keys drive the game-over menu instead of
     * steering.
     */
    boolean gameOver;
    /**
     * Set by a pause key. While it is set, paint adds the pause menu and keys move the menu ring.
     */
    boolean paused;
    /**
     * Shared with PlayerStarter: true while one retry of a failed Player.start is in progress.
     */
    boolean playerStarting;
    // enteringName while the name box is open; nameEntered once it closes, for GameEngine2.update
    boolean enteringName;
    boolean nameEntered;
    /**
     * Stays empty until startup finishes, and keyPressed ignores every key while it is empty.
     * After that it holds "Pause" or "Resume".
     */
    String menuLabel;
    /**
     * Music position saved on pause. Only the MIDI branch of loadSound seeks to it, and
     * restartGame resets it to 0.
     */
    private long mediaTime;
    static Graphics backBufferGraphics;
    /**
     * Off-screen 240x320 image that the engine draws into and paint copies to the screen on each
     * frame.
     */
    public static Image backBuffer;
    public static Image pauseButton;
    boolean alive;
    boolean destroyed = false;
    /**
     * Bounds of the orange ring that paint draws around the selected entry on devices without
     * pointer events. changeMenuState updates them together with menuState.
     */
    private int arcX, arcY, arcWidth, arcHeight;
     /**
      * Holds one of the SELECTED_* constants.
      */
     int menuState;


    /**
     * Builds the back buffer and the engine, loads the overlay images and starts the game thread.
     * Any exception inside the try skips the remaining steps in it, including starting the thread,
     * and is ignored.
     */
    GameCanvas(GameMIDlet gameMidlet, boolean flag)
    {
        // A width of exactly 320 sets wrongOrientation. While it is set, paint draws only the
        // rotate prompt, and sizeChanged keeps the flag in step afterwards.
        if(getWidth()==320){
            GameMIDlet.wrongOrientation=true;
        }else{
            GameMIDlet.wrongOrientation=false;
        }


        try
        {
            gameOver = paused = busy = false;
            menuLabel = "";
            initFlag = flag;
            Font.getDefaultFont();
            mediaTime = 0;
            backBuffer = Image.createImage(240, 320);
            backBufferGraphics = backBuffer.getGraphics();

            // The engine is created before the thread starts, because run calls engine.init on it.
            engine = new GameEngine2(gameMidlet);
            alive = true;
            midlet = gameMidlet;
            gameMidletRef = gameMidlet;
            setFullScreenMode(true);

            pauseMenuImage = ImageSet.loadImage("/pauseMenu.png");
            pauseButton = ImageSet.loadImage("/pause.png");
            soundOnIcon=ImageSet.loadImage("/sound.png");
            soundOffIcon=ImageSet.loadImage("/noSound.png");
            gameThread = new Thread(this);
            gameThread.start();
        } catch (Exception _ex)
        {
        }
        arcX = 8;
        arcY = 125;
        arcWidth = 70;
        arcHeight = 71;
        // Starts on the Resume entry, which matches the ring bounds set just above (x 8, y 125).
        menuState = SELECTED_RESUME;
        // commandAction handles Back: it resumes when paused, leaves on game over, and otherwise
        // pauses.
        addCommand(new Command("Back",
                Command.BACK,
                1));
        setCommandListener(this);


    }

    public final void paint(Graphics g)
    {
        // Once destroyed is set, paint draws nothing.
        if (!destroyed)
        {
            if (GameMIDlet.wrongOrientation==true)
            {
                // landscape screen: ask the player to rotate the device
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, getWidth(), getHeight());

                String please = "Please switch";
                Image img[] = BitmapFont.imagesForText(please);

                int x = 0;
                // Centring assumes 10 pixels per character, while each glyph actually advances by
                // its own width plus 1. For example, "Please switch" has 13 characters, so strWdth
                // is 130 and drawing starts 65 pixels left of centre.
                int strWdth = (please.length()*10);
                for (int i = 0; i < img.length; i++)
                {
                    Image image = img[i];
                    g.drawImage(image, (getWidth()/2-strWdth/2) + x, getHeight()/2-20, Graphics.TOP | Graphics.LEFT);
                    x += image.getWidth();
                    x += 1;
                }

                String to = "to";
                Image img2[] = BitmapFont.imagesForText(to);

                 x = 0;
                 strWdth = (to.length()*10);
                for (int i = 0; i < img2.length; i++)
                {
                    Image image = img2[i];
                    g.drawImage(image, (getWidth()/2-strWdth/2) + x, getHeight()/2-5, Graphics.TOP | Graphics.LEFT);
                    x += image.getWidth();
                    x += 1;
                }


                String view = "portrait view";
                // The width comes from "portrait view" (13 characters, 130 px), while the glyphs
                // come from the same text with a trailing period.
                Image img3[] = BitmapFont.imagesForText("portrait view.");

                 x = 0;
                 strWdth = (view.length()*10);
                for (int i = 0; i < img3.length; i++)
                {
                    Image image = img3[i];
                    g.drawImage(image, (getWidth()/2-strWdth/2) + x, getHeight()/2+10, Graphics.TOP | Graphics.LEFT);
                    x += image.getWidth();
                    x += 1;
                }
              }else{
            try{
            // The pause overlay appears only while gameRunning is false. The game-over screen in
            // the else branch is drawn only while it is true.
            if (!GameEngine2.gameRunning)
            {
                g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
                if (paused)
                {
                    // Centred on 120,160, the middle of the 240x320 layout, not on the actual
                    // screen size.
                    g.drawImage(pauseMenuImage,
                            120 - (pauseMenuImage.getWidth() / 2),
                            160 - (pauseMenuImage.getHeight() / 2),   0);

                    // Touch devices get no ring, because pointerPressed tests tap rectangles
                    // instead.
                    if(!hasPointerEvents()){
                        // highlight the selected menu entry
                        g.setColor(255,172,26);
                        g.drawArc(arcX, arcY, arcWidth, arcHeight, 0, 360);

                        g.setColor(0,0,0);
                    }

                            // The sound-on icon is drawn first, 5 px in from the top-right corner.
                            // At volume 0 the off icon is drawn over it in the same place.
                            g.drawImage(soundOnIcon,
                    getWidth()-soundOnIcon.getWidth()-5, 5,
                    0);

                            if(GameMIDlet.volume==0){
                                g.drawImage(soundOffIcon,
                    getWidth()-soundOffIcon.getWidth()-5, 5,
                    0);
                            }

                }

            } else
            {
                g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
                if (gameOver)
                {
                    // Clears the engine's background image. The game-over image is loaded from
                    // resources again on every paint of this screen.
                    GameEngine2.backgroundImage = null;
                    g.drawImage(ImageSet.loadImage("/gameover.png"), 0, 0, 0);

                    // score digits
                    String str = GameEngine2.score + "";
                    // Every digit is centred using the width of digit 0. For example, a 3-digit
                    // score with 12-pixel digits on a 240-wide screen starts at 120 - 18 = 102.
                    int k = getWidth() / 2 - ((str.length()) * GameEngine2.digitImages[0].getWidth()) / 2;
                    for (int i = 0; i < str.length(); i++)
                    {
                        // Each character of the decimal score picks digitImages[0..9]. A minus
                        // sign would make parseInt throw, which ends this paint at the catch
                        // below.
                        int j = Integer.parseInt(str.charAt(i) + "");
                        Image image = GameEngine2.digitImages[j];
                        g.drawImage(image,
                                k, 95,
                                0);
                        k += image.getWidth();

                    }

                    //player name
                    String disPlayerName = GameMIDlet.playerName;
                    Image img[] = BitmapFont.imagesForText(disPlayerName);

                    // The name is centred by the same 10-pixels-per-character rule, then moved 4
                    // px left.
                    int strWdth = (disPlayerName.length() * 10);
                    k = getWidth() / 2 - strWdth / 2;

                    k=k-4; //to align
                    for (int i = 0; i < img.length; i++)
                    {
                        Image image = img[i];
                        g.drawImage(image, k, 35, Graphics.TOP | Graphics.LEFT);
                        k += image.getWidth();
                        k += 1;
                    }

                    if(!hasPointerEvents()){
                        // highlight the selected menu entry
                        g.setColor(255,172,26);
                        g.drawArc(arcX, arcY, arcWidth, arcHeight, 0, 360);

                        g.setColor(0,0,0);
                    }
                }
                else if (!busy)
                {
                    if (!hasPointerEvents())
                    {
                        g.drawImage(pauseButton, 2, 320 - 35, 0);
                    }
                    else
                    {
                        g.drawImage(pauseButton, 240 - (30+10), 3, 0);

                    }
                }
            }}catch(Exception e){
                System.out.println("---");
            }}
        }
    }

    /**
     * Game thread: a one-time startup sequence, then the frame loop, which runs until alive is
     * cleared.
     */
    public final void run()
    {
        try
        {
            running = true;
            try {
                // busy stays true until the end of this sequence, so input is ignored while
                // loading.
                busy = true;
             // Started before the 1 s sleep and engine.init, so it runs alongside the engine
             // setup.
             LoadingThread thread = new LoadingThread(this);
             thread.start();
            try {
                Thread.sleep(1000);
            } catch (Exception ex) {
            }
            // The engine draws through backBufferGraphics, so its output reaches the screen only
            // when paint copies backBuffer.
            engine.init(this, initFlag, backBufferGraphics);
            System.out.println("GameInitialize successfully");
            engine.start();
            System.out.println("game started-------->");


            while (hidden)
            {
                try
                {
                    Thread.sleep(1000L);
                } catch (Exception _ex)
                {
                }

            }
            try
            {
                // This fixed 5 s wait, plus the 1 s above, means play begins at least 6 s after
                // the thread starts.
                Thread.sleep(5000L);
            } catch (Exception _ex)
            {
            }
            // Music (306) is loaded and started, while eat (307) and die (303) are only loaded
            // here and started later by other code.
            loadSound(306);
            startSoundThread(306);
            loadSound(307);
            loadSound(303);
            // These flags are set last. Until menuLabel is non-empty, keyPressed ignores every
            // key.
            GameEngine2.gameRunning = true;
            menuLabel = "Pause";
            busy = false;
            } catch (Exception ex) {
            }
            running = false;
        } catch (Exception e)
        {
            System.out.println("MyCanvas: Error 22309:" + e);
        }
        // Uses integer division: a rate of 20 gives 50 ms per frame, and 30 gives 33 ms.
        int framePeriod = 1000 / GameEngine2.getFrameRate();
        while (alive)
        {
            try
            {
                long time = System.currentTimeMillis();
                setFullScreenMode(true);
                engine.update();
                try
                {
                    // engine.update has already run once for this pass. While paused or
                    // restarting, the thread spins here in 1 ms steps and no further updates
                    // happen; clearing alive lets it leave.
                    while (!GameEngine2.gameRunning && alive)
                        Thread.sleep(1L);
                } catch (Exception _ex)
                {
                }

                // serviceRepaints waits until paint has run, so the measured frame time includes
                // drawing.
                repaint();
                serviceRepaints();
                // Sleeps for the rest of the period. For example, a 50 ms period with 42 ms spent
                // leaves 8 ms. An overrun, including time spent waiting while paused, still sleeps
                // 5 ms.
                time = framePeriod - (System.currentTimeMillis() - time);
                if (time <= 0L)
                    time = 5L;

                try
                {
                    Thread.sleep(time);
                } catch (Exception ex)
                {
                    System.out.println("thread sleep error");
                }

            } catch (Exception exception)
            {
                System.out.println("error:d9anc:" + exception);
            }
        }
    }

    protected final void keyPressed(int keyCode)
    {
        if (busy)
            return;
        if (menuLabel.equals(""))
            return;
        try
        {   int gameAction=-1;
            try{
                 gameAction = getGameAction(keyCode);
                }
                catch (Exception _ex)
                {
                }
         
            // During play, the four negative codes -5, -6, -7 and -10 pause, and the other keys
            // set a ±10 step in both axes.
            if (!paused && !gameOver){
                if( (keyCode == -5)||(keyCode == -6)||(keyCode == -10)||(keyCode == -7))
                {
                    paused = true;
                    GameEngine2.gameRunning = false;
                    menuLabel = "Resume";
                    repaint();
                    try
                    {
                        // Saves the music position before stopping, so that loadSound's MIDI
                        // branch can seek back to it.
                        if (music != null)
                            mediaTime = music.getMediaTime();
                        stopSound(306);
                    } catch (Exception _ex)
                    {
                        return;
                    }

                } else
                if (gameAction == Canvas.UP || keyCode == KEY_NUM2)
                {
                    // The horizontal sign is reversed: LEFT sets averageX to +10 and RIGHT sets it
                    // to -10, and the diagonals follow the same convention.
                    GameMIDlet.averageX = 0;
                    GameMIDlet.averageY = -10;
                } else if (gameAction == Canvas.DOWN || keyCode == KEY_NUM8)
                {
                    GameMIDlet.averageX = 0;
                    GameMIDlet.averageY = 10;
                } else if (gameAction == Canvas.LEFT || keyCode == KEY_NUM4)
                {
                    GameMIDlet.averageX = 10;
                    GameMIDlet.averageY = 0;
                } else if (gameAction == Canvas.RIGHT || keyCode == KEY_NUM6)
                {
                    GameMIDlet.averageX = -10;
                    GameMIDlet.averageY = 0;
                }
                else if (keyCode == KEY_NUM3|| keyCode == 121 )
                { // top right
                    GameMIDlet.averageX = -10;
                    GameMIDlet.averageY = -10;
                }
                else if (keyCode == KEY_NUM1 || keyCode == 114)
                { // top left
                    GameMIDlet.averageX = 10;
                    GameMIDlet.averageY = -10;
                }
                else if (keyCode == KEY_NUM9 || keyCode == 110)
                { // bottom right
                    GameMIDlet.averageX = -10;
                    GameMIDlet.averageY = 10;
                }
                else if ( keyCode == KEY_NUM7 || keyCode == 118)
                { // bottom left
                    GameMIDlet.averageX = 10;
                    GameMIDlet.averageY = 10;
                }

                // Play keys return here, so the repaint at the end runs only for menu keys.
                return;
            } else
            {
                // While paused or on game over, DOWN/RIGHT and UP/LEFT move the ring, and the four
                // select codes act on the current menuState.
                if (gameAction == Canvas.DOWN || gameAction == Canvas.RIGHT)
                {
                    changeMenuState(Canvas.DOWN);
                    repaint();
                }
                else if (gameAction == Canvas.UP || gameAction == Canvas.LEFT)
                {
                    changeMenuState(Canvas.UP);
                    repaint();
                }
                else if ( (keyCode == -5)||(keyCode == -6)||(keyCode == -10)||(keyCode == -7))
                    switch (menuState)
                    {
                        case SELECTED_RESUME:
                            resumeGame();
                            break;

                        case SELECTED_RESTART:
                            restartGame();
                            break;

                        case SELECTED_MAIN_MENU:
                            returnToMainMenu();
                            break;

                        case SELECTED_GAME_OVER_RESTART:
                            restartGame();
                            break;

                        case SELECTED_GAME_OVER_MAIN_MENU:
                            returnToMainMenu();
                            break;

                        case SELECTED_SCOREBOARD:
                            // busy is set before the name box opens, so this canvas ignores input
                            // while the box is up.
                            busy = true;
                            gameMidletRef.setNameBox();
                            break;

                        case SELECTED_SCORE:
                            // Music is stopped and released before switching to the score canvas.
                            stopSound(306);
                            releaseSound(306);
                            gameMidletRef.setScore_canvas();
                            break;

                        case SELECTED_FB_SCORE:
                            // Sends the current score through the midlet's posting method.
                            gameMidletRef.postScoreToFacebook(GameEngine2.score);
                            break;
                    }
               
                repaint();
            }
        } catch (Exception exception)
        {
           
        }
    }

    /**
     * Undoes a pause. The music player was stopped rather than closed, so starting it again
     * continues from its position.
     */
    private void resumeGame()
    {
        paused = false;
        GameEngine2.gameRunning = true;
        menuLabel = "Pause";
        repaint();
        startSoundThread(306);
    }

    /**
     * Closes all three players, resets the flags and the engine, then loads the sounds again and
     * starts the music.
     */
    private void restartGame()
    {
        stopSound(306);
        releaseSound(306);
        stopSound(303);
        releaseSound(303);
        stopSound(307);
        releaseSound(307);
        GameEngine2.gameRunning = false;
        mediaTime = 0L;
        gameOver = false;
        paused = false;
        busy = true;
        running = false;
        serviceRepaints();
        GameEngine2.restart();
        // Setting SELECTED_MAIN_MENU and stepping DOWN wraps the ring to SELECTED_RESUME at x 8,
        // ready for the next pause.
        menuState = SELECTED_MAIN_MENU;
        changeMenuState(Canvas.DOWN);
        busy = false;
        GameEngine2.gameRunning = true;
        loadSound(306);
        startSoundThread(306);
        loadSound(307);
        loadSound(303);
    }

    private void returnToMainMenu()
    {
        stopSound(306);
        releaseSound(306);
        stopSound(303);
        releaseSound(303);
        stopSound(307);
        releaseSound(307);
        GameEngine2.gameRunning = false;
        // Clearing alive ends the frame loop in run after its current pass, including the paused
        // spin.
        alive = false;
        busy = true;

        // With adUrl "noAd", control goes straight to the main canvas. Otherwise an InfoCanvas is
        // shown first.
        if (AdCanvas.adUrl.equals("noAd"))
        {
            gameMidletRef.setMain_canvas();
            return;
        }
        gameMidletRef.adScreen = new InfoCanvas(midlet);
        gameMidletRef.display.setCurrent(gameMidletRef.adScreen);
    }

    protected final void keyRepeated(int keyCode)
    {
        if (busy)
            return;
    }

    protected final void keyReleased(int keyCode)
    {
        if (busy)
            return;
        try
        {
             getGameAction(keyCode);
        } catch (Exception exception)
        {
            return;
        }
    }

    /**
     * During play, pauses through keyPressed(-10), which does nothing while busy or while
     * menuLabel is empty. It then closes the music player.
     */
    public final void hideNotify()
    {
        if (GameEngine2.gameRunning && !gameOver)
            keyPressed(-10);
        stopSound(306);
        releaseSound(306);
        hidden = true;
    }

    public final void showNotify()
    {
        // Loads the music again only after a hide, and does not start it. resumeGame starts it
        // when the player resumes.
        if (hidden)
            loadSound(306);
        hidden = false;
    }

    /**
     * A change to width 320 is treated like hiding (pause, close the music), and any other width
     * like showing.
     */
    protected final void sizeChanged(int width, int height)
    {
        
          if(width==320){
                GameMIDlet.wrongOrientation=true;
                hideNotify();
            }else{
                GameMIDlet.wrongOrientation=false;
                showNotify();
            }

        repaint();
    }

    public final void loadSound(int soundId)
    {
        // At volume 0 nothing is loaded and the players stay null. stopSound and startSoundThread
        // return early under the same condition; releaseSound still closes what was loaded.
        if (GameMIDlet.volume == 0)
        {
            return;
        } else {

            try {
                VolumeControl volCtrl;
                switch (soundId) {
                    case 303:
                        // Each player is realized, given GameMIDlet.volume as its level when a
                        // VolumeControl exists, then prefetched so that a later start has less to
                        // do.
                        dieSound = Manager.createPlayer(getClass().getResourceAsStream("/audio/die.wav"), "audio/x-wav");
                        dieSound.realize();
                        if ((volCtrl = (VolumeControl) dieSound.getControl("VolumeControl")) != null) {
                            volCtrl.setLevel(GameMIDlet.volume);
                        }

                        dieSound.prefetch();
                        break;

                    case 306:
                        // The music format is the first supported of m4a, then 3gpp, then MIDI.
                        // Both AAC branches open the same file name.
                        if (isContentTypeSupported("audio/m4a")) {

                            String musicName="music.aac";
                           // 3145728 bytes is 3 MiB. A larger total heap picks music_high.aac.
                           if (Runtime.getRuntime().totalMemory() > 3145728L) {
                                musicName="music_high.aac";
                            }
                            music = Manager.createPlayer(getClass().getResourceAsStream("/audio/"+musicName), "audio/m4a");
                            // A loop count of -1 makes the player repeat without end.
                            music.setLoopCount(-1);
                            music.realize();
                            if ((volCtrl= (VolumeControl) music.getControl("VolumeControl")) != null) {
                                volCtrl.setLevel(GameMIDlet.volume);
                            }

                            music.prefetch();
                        } else if (isContentTypeSupported("audio/3gpp")) {
                           String musicName="music.aac";
                           if (Runtime.getRuntime().totalMemory() > 3145728L) {
                                musicName="music_high.aac";
                            }
                            music = Manager.createPlayer(getClass().getResourceAsStream("/audio/"+musicName), "audio/3gpp");
                            music.setLoopCount(-1);
                            music.realize();
                            if ((volCtrl= (VolumeControl) music.getControl("VolumeControl")) != null) {
                                volCtrl.setLevel(GameMIDlet.volume);
                            }

                            music.prefetch();


                        } else {
                            // neither m4a nor 3gpp is supported: fall back to MIDI
                            String s;
                            s = "/audio/music.mid";
                            music = Manager.createPlayer(getClass().getResourceAsStream(s), "audio/midi");
                            music.setLoopCount(-1);
                            music.realize();
                              if ((volCtrl= (VolumeControl) music.getControl("VolumeControl")) != null) {
                                volCtrl.setLevel(GameMIDlet.volume);
                            }

                            music.prefetch();
                            music.setMediaTime(mediaTime);
                        }


                        break;


                    case 307:
                        eatSound = Manager.createPlayer(getClass().getResourceAsStream("/audio/eat.wav"), "audio/x-wav");
                        eatSound.realize();
                          if ((volCtrl = (VolumeControl) eatSound.getControl("VolumeControl")) != null) {
                            volCtrl.setLevel(GameMIDlet.volume);
                        }

                        eatSound.prefetch();
                        break;
                }

            } catch (Exception ex) {
                System.out.println("errorLoadingsound:" + ex);
            }

        }
    }

    /**
     * Closing frees the player, and nulling the field makes loadSound create a new one. Ids other
     * than 303, 306 and 307 do nothing.
     */
    public final void releaseSound(int soundId)
    {
        try
        {
            switch (soundId)
            {
                case 303:
                    if (dieSound != null)
                    {
                        dieSound.close();
                        dieSound = null;
                        System.gc();
                    }
                    break;

                case 306:
                    if (music != null)
                    {
                        music.close();
                        music = null;
                        System.gc();
                    }
                    break;

                case 307:
                    if (eatSound != null)
                    {
                        eatSound.close();
                        eatSound = null;
                        System.gc();
                    }
                    break;
            }
        } catch (Exception _ex)
        {
        }
    }

    public final void startSoundThread(int soundId)
    {
        if (GameMIDlet.volume == 0)
        {
            return;
        } else
        {
            // Player.start runs on a new thread, so the caller does not wait for it. PlayerStarter
            // handles a failed start.
            Thread thread = new Thread(new PlayerStarter(this, soundId));
            thread.start();
            return;
        }
    }

    /**
     * Stops only a player in the STARTED state. A stopped player keeps its position, which
     * resumeGame relies on.
     */
    public final void stopSound(int soundId)
    {
        if (GameMIDlet.volume == 0)
            return;

        try
        {
            switch (soundId)
            {
                case 303:
                    if (dieSound.getState() == Player.STARTED)
                        dieSound.stop();
                    break;

                case 306:
                    if (music.getState() == Player.STARTED)
                        music.stop();
                    break;

                case 307:
                    if (eatSound.getState() == Player.STARTED)
                        eatSound.stop();
                    break;
            }
        } catch (Exception _ex)
        {
        }
    }

    /**
     * Taps are tested against fixed rectangles in the 240x320 layout.
     */
    public final void pointerPressed(int x, int y)
    {

        if (busy)
            return;
        if (paused)
        {
            // The top-right 60x60 area switches volume between 0 and 100 and saves it. paint picks
            // the icon from the new value.
            if (x>=getWidth() -60 && y<=60)
            {
                // sound on/off toggle
                if(GameMIDlet.volume==0){
                    GameMIDlet.volume=100;
                }  else{
                    GameMIDlet.volume=0;
                }
                gameMidletRef.saveVolumeToRMS(GameMIDlet.volume);
                repaint();
            }else
            if (x >= 0 && x <= 80 && y>=110 && y<= 210)
            {
                resumeGame();
            } else if (x >= 80 && x <= 160 && y>=110 && y<= 210)
            {
                restartGame();
            } else if (x >= 160 && x <=240 && y>=110 && y<= 210)
            {
                returnToMainMenu();
            }
        }else if (gameOver){
            //row 1
            if (x>=10 && x<=120 && y>=226 && y<=336)
            {
                restartGame();
            }else if (x>=120 && x<=230 && y>=226 && y<=336)
            {
                returnToMainMenu();
            }
           // row2
            else if (x>=50 && x<=190 && y>=121 && y<=166)
            {
                stopSound(306);
                releaseSound(306);
                gameMidletRef.setScore_canvas();

            }else if (x>=40 && x<=200 && y>=20 && y<=65)
            {
                busy=true;
                gameMidletRef.setNameBox();
            }
            else if (x>=50 && x<=190 && y>=167 && y<=217)
            {
              gameMidletRef.postScoreToFacebook(GameEngine2.score);
            }
        }else{

         // During play, a tap at x of at least 190 (320 - 130) and y up to 50 pauses like a select
         // key. For example, (200, 20) pauses, while (100, 20) goes to the engine.
         if(  x >= (320-130) && y<=50 ){
         keyPressed(-10);
         }else{
           engine.handlePointer(x, y);

        }
        }
    }


    public final void pointerReleased(int x, int y) 
    {
        if (busy) 
        {
            return;
        }
    }
    
    public final void pointerDragged(int x, int y) 
    {
        if (busy) 
        {
            return;
        }
    }
    
    Thread gameThread;
    /**
     * The constructor sets both fields to the same midlet. midlet is passed to InfoCanvas, and
     * gameMidletRef is used for screen changes.
     */
    static GameMIDlet midlet;
    static GameMIDlet gameMidletRef;

    /**
     * Values 0-2 are the pause menu and 3-7 the game-over menu. keyPressed dispatches on them and
     * changeMenuState cycles through them.
     */
    static final int SELECTED_RESUME = 0;
    static final int SELECTED_RESTART = 1;
    static final int SELECTED_MAIN_MENU = 2;
    static final int SELECTED_GAME_OVER_RESTART = 3;
    static final int SELECTED_GAME_OVER_MAIN_MENU = 4;
    static final int SELECTED_SCOREBOARD = 5;
    static final int SELECTED_SCORE = 6;
    static final int SELECTED_FB_SCORE = 7;

    private static boolean isContentTypeSupported(String contentType)
    {
       // The null protocol asks for every content type the platform supports. Each entry is
       // trimmed, then compared with an exact, case-sensitive match.
       String[] supportedTypes = Manager.getSupportedContentTypes(null);

       for (int i = 0; i < supportedTypes.length; i++)
        {
           if (contentType.equals(supportedTypes[i].trim()))
              return true;
        }

       return false;
     }


    // moves the menu highlight forward (Canvas.DOWN) or backward (Canvas.UP)
    public final void changeMenuState(int dir)
    {
        // DOWN cycles the pause menu Resume → Restart → Main menu → Resume, and the game-over menu
        // Restart → Main menu → Scoreboard → Score → SELECTED_FB_SCORE → Restart. UP reverses each
        // cycle, and each step moves the ring to the new entry's bounds.
        if (dir == Canvas.DOWN)
        {
            if (menuState == SELECTED_RESUME)
            {
                arcX = 86;
                arcY = 125;
                arcWidth = 70;
                arcHeight = 71;
                menuState = SELECTED_RESTART;
                return;
            }
            if (menuState == SELECTED_RESTART)
            {

                arcX = 162;
                arcY = 125;
                arcWidth = 70;
                arcHeight = 71;
                menuState = SELECTED_MAIN_MENU;
                return;
            }
            if (menuState == SELECTED_MAIN_MENU)
            {                
                arcX = 8;
                arcY = 125;
                arcWidth = 70;
                arcHeight = 71;
                menuState = SELECTED_RESUME;
                return;
            }
            if (menuState == SELECTED_GAME_OVER_RESTART)
            {
                arcX = 126;
                arcY = 231;
                arcWidth = 91;
                arcHeight = 85;
                menuState = SELECTED_GAME_OVER_MAIN_MENU;
                return;
            }
            if (menuState == SELECTED_GAME_OVER_MAIN_MENU)
            {
                arcX = 50;
                arcY = 22;
                arcWidth = 140;
                arcHeight = 45;
                menuState = SELECTED_SCOREBOARD;
                return;
            }
            if (menuState == SELECTED_SCOREBOARD)
            {
                arcX = 40;
                arcY = 111;
                arcWidth = 160;
                arcHeight = 60;
               menuState = SELECTED_SCORE;
              
                return;
            }
             if (menuState == SELECTED_SCORE)
            {
                arcX=40;
                arcY=162;
                arcWidth=160;
                arcHeight=60;
                
                 menuState=SELECTED_FB_SCORE;
                return;
            }
            if (menuState == SELECTED_FB_SCORE)
            {
                arcX = 24;
                arcY = 231;
                arcWidth = 91;
                arcHeight = 85;
                menuState = SELECTED_GAME_OVER_RESTART;
                return;
            }


        }
        else if (dir == Canvas.UP)
        {
            if (menuState == SELECTED_RESUME)
            {
                arcX = 162;
                arcY = 125;
                arcWidth = 70;
                arcHeight = 71;
                menuState = SELECTED_MAIN_MENU;
                return;
            }
            if (menuState == SELECTED_RESTART)
            {
                arcX = 8;
                arcY = 125;
                arcWidth = 70;
                arcHeight = 71;
                menuState = SELECTED_RESUME;
                return;
            }
            if (menuState == SELECTED_MAIN_MENU)
            {
                arcX = 86;
                arcY = 125;
                arcWidth = 70;
                arcHeight = 71;
                menuState = SELECTED_RESTART;
                return;
            }
            if (menuState == SELECTED_GAME_OVER_RESTART)
            {
                 arcX=40;
                arcY=162;
                arcWidth=160;
                arcHeight=60;
                 menuState=SELECTED_FB_SCORE;
                return;
            }
             if (menuState == SELECTED_GAME_OVER_MAIN_MENU)
            {
                arcX = 24;
                arcY = 231;
                arcWidth = 91;
                arcHeight = 85;
                menuState = SELECTED_GAME_OVER_RESTART;
                return;
            }
            if (menuState == SELECTED_SCOREBOARD)
            {
                arcX = 126;
                arcY = 231;
                arcWidth = 91;
                arcHeight = 85;
                menuState = SELECTED_GAME_OVER_MAIN_MENU;
                return;
            }
            if (menuState == SELECTED_SCORE)
            {
                 arcX = 50;
                arcY = 22;
                arcWidth = 140;
                arcHeight = 45;
                menuState = SELECTED_SCOREBOARD;
                return;
            }
            if (menuState == SELECTED_FB_SCORE)
            {
                 arcX=40;
                arcY=111;
                arcWidth=160;
                arcHeight=60;
                
                menuState=SELECTED_SCORE;
                return;
            }
        }
    }

     /**
      * Back behaves like the select codes: it resumes when paused, leaves on game over, and
      * otherwise pauses through keyPressed, which ignores it while busy.
      */
     public final void commandAction(Command command, Displayable displayable)
    {
        if (command.getCommandType() == Command.BACK )
        {
            if (paused)
            {
                resumeGame();
            }
            else if (gameOver)
            {
                returnToMainMenu();
            }else{
                keyPressed(-10);

            }
        }
    }
}
