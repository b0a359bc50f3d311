/*
 * Fetches the online score table on a background thread and draws it. The screen has a connecting
 * state, a retry prompt when the request fails, and a rotate prompt in landscape. fetchScores sets
 * the flags back to connecting and starts run. run posts the player name and score, parses the
 * reply into playerNames, playerScores and playerRank, then switches to showing scores or to the
 * retry prompt. paint draws the first true flag in the order connecting, retryVisible,
 * showingScores, and the key and tap handlers branch on the same flags. Once midlet.setMain_score
 * is called, leaving blocks all further input.
 */
package com.taltavik.worm;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ScoreScreen extends Canvas implements Runnable {

    /**
     * Static, yet filled again by every constructor; index i holds the image for digit i.
     */
    private static Image[] digitImages;

    private GameMIDlet midlet;

    /**
     * If any load throws, the empty catch leaves that image and every image loaded after it null.
     */
    Image backgroundImage, backImage, retryTextImage,
            connTextImage, yesImage, noImage;
    /**
     * connecting, retryVisible and showingScores are set together, so at most one of them is true
     * at a time.
     */
    private boolean leaving, retryVisible, connecting, showingScores;
    /**
     * 50 slots: parseScores fills the first 30 and paint reads only the first 12.
     */
    String[] playerScores, playerNames;
    /**
     * Stays "NA" until a reply has been parsed.
     */
    private String playerRank;

    ScoreScreen(GameMIDlet midlet) {
        // wrongOrientation is set true only at width 400. paint then draws the "switch to portrait"
        // prompt instead of the scores.
        if (getWidth() == 400) { // landscape view
            GameMIDlet.wrongOrientation = true;
        } else { // portrait view
            GameMIDlet.wrongOrientation = false;
        }

        try {
            digitImages = new Image[10]; // images for numbers 0...9

            for (int i = 0; i < 10; i++) {
                // The path has no extension, e.g. "/worm/ui/7".
                digitImages[i] = ImageSet.loadImage("/worm/ui/" + i);
            }
            backgroundImage = ImageSet.loadImage("/worm/bg.png");
            backImage = ImageSet.loadImage("/back.png");
            retryTextImage = ImageSet.loadImage("/retryText.png");
            connTextImage = ImageSet.loadImage("/connText.png");
            yesImage = ImageSet.loadImage("/yes.png");
            noImage = ImageSet.loadImage("/no.png");
        } catch (Exception e) {
        }
        this.midlet = midlet;
        leaving = false;
        retryVisible = false;
        connecting = true;
        showingScores = false;
        playerNames = new String[50];
        playerScores = new String[50];
        playerRank = "NA";

        setFullScreenMode(true); // full screen on

        // The request starts as soon as the screen is built, so the first paint shows the
        // connecting state.
        fetchScores();
    }

    // overriden Canvas methods

    public final void paint(Graphics g) {
        if (GameMIDlet.wrongOrientation) { // landscape view, ask for portrait
            int size = 0;
            g.setColor(0, 0, 0);
			g.fillRect(0, 0, getWidth(), getHeight());
			String line="Please switch";
            Image[] images = BitmapFont.imagesForText(line);
            size = line.length() * 10;
        
            int x = 0;
            for (int i = 0; i < images.length; ++i) {
                g.drawImage(images[i], getWidth() / 2 - size / 2 + x, getHeight() / 2 - 20, Graphics.TOP | Graphics.LEFT);
                x += images[i].getWidth();
                x += 1;
            }
            line="to";
            images = BitmapFont.imagesForText(line);
            size = line.length() * 10;
        
            x = 0;
            for (int i = 0; i < images.length; i++) {
                g.drawImage(images[i], getWidth() / 2 - size / 2 + x, getHeight() / 2 - 5, Graphics.TOP | Graphics.LEFT);
                x += images[i].getWidth();
                x += 1;
            }
            line="portrait view";
            images = BitmapFont.imagesForText("portrait view.");
            size = line.length() * 10;
        
            x = 0;
            for (int i = 0; i < images.length; i++) {
                g.drawImage(images[i], getWidth() / 2 - size / 2 + x, getHeight() / 2 + 10, Graphics.TOP | Graphics.LEFT);
                x += images[i].getWidth();
                x += 1;
            }
        } else { // portrait view
            // draw backround
            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

            if (connecting) {
                g.drawImage(connTextImage, 80, 140, Graphics.TOP | Graphics.LEFT);
                // The back image at (5, 368) lies inside the tap area x <= 65, y >= 340 tested in
                // pointerPressed.
                g.drawImage(backImage, 5, 368, Graphics.TOP | Graphics.LEFT);
            } else if (retryVisible) {
                g.drawImage(retryTextImage, 10, 185, Graphics.TOP | Graphics.LEFT);
                // The yes and no buttons at x 0 and 190 match the tap areas x <= 60 and x >= 190
                // in pointerPressed.
                g.drawImage(yesImage, 0, 350, Graphics.TOP | Graphics.LEFT);
                g.drawImage(noImage, 190, 350, Graphics.TOP | Graphics.LEFT);
            } else if (showingScores) {

                g.drawImage(backImage, 5, 368, Graphics.TOP | Graphics.LEFT);

                // display rank
                Image[] images = BitmapFont.imagesForText("Your rank");
                int x = 0;
                for (int i = 0; i < images.length; ++i) {
                    g.drawImage(images[i], x + 70, 10, Graphics.TOP | Graphics.LEFT);
                    x += images[i].getWidth();
                    x += 1;
                }

                String number = playerRank + "";

                int x1 = 0;
                // Centring assumes 11 px per digit: rank "12" on a 240 px screen starts at 120 -
                // 11 = 109.
                int rankX = getWidth() / 2 - number.length() * 11 / 2;

                for (int i = 0; i < number.length(); i++) {
                    // Each character of the rank is turned into an index into digitImages, so the
                    // rank must contain only decimal digits.
                    Image image = digitImages[Integer.parseInt(number.charAt(i) + "")];
                    g.drawImage(image, rankX + x1, 32, Graphics.TOP | Graphics.LEFT);
                    x1 += image.getWidth();
                }

                // display scoreboard:
                images = BitmapFont.imagesForText("Top scores");
                x = 0;
                for (int i = 0; i < images.length; ++i) {
                    g.drawImage(images[i], x + 70, 65, Graphics.TOP|Graphics.LEFT);
                    x += images[i].getWidth();
                    x += 1;
                }
                // Rows sit at y = 95 + 20*i, so row 0 is at 95 and row 11 at 315. The columns are
                // at x 10 for position, 45 for name and 160 for score.
                for (int i = 0; i < 12; ++i) {
                    // The int addition happens before concatenation: i = 0 gives "1.".
                    String s = i + 1 + ".";
                    images = BitmapFont.imagesForText(s);
                    x = 0;
                    for (int j = 0; j < images.length; j++) {
                        g.drawImage(images[j], x + 10, 35 + i * 20 + 60, Graphics.TOP | Graphics.LEFT);
                        x += images[j].getWidth();
                        x += 1;
                    }
                    images = BitmapFont.imagesForText(playerNames[i]);
                    x = 0;
                    for (int j = 0; j < images.length; ++j) {
                        g.drawImage(images[j], x + 45, 35 + i * 20 + 60, Graphics.TOP | Graphics.LEFT);
                        x += images[j].getWidth();
                        x += 1;
                    }
                    images = BitmapFont.imagesForText(playerScores[i]);
                    x = 0;
                    for (int j = 0; j < images.length; ++j) {
                        g.drawImage(images[j], x + 160, 35 + i * 20 + 60, Graphics.TOP | Graphics.LEFT);
                        x += images[j].getWidth();
                        x += 1;
                    }
                }
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        // Ignores input once the screen has begun handing control back to the midlet.
        if(leaving) return;
        // The confirm keys retry when the prompt is up; otherwise they leave the screen, even while
        // still connecting.
        if(keyCode==-5||keyCode==KEY_NUM5||keyCode==-6||keyCode==-10) {
            if(retryVisible) {
                fetchScores(); // retry pressed
            } else{
                // leaving is set before the switch so a second key or tap can't call setMain_score
                // again. serviceRepaints makes the pending paint finish first.
                leaving = true;
                repaint();
                serviceRepaints();
                midlet.setMain_score();
            }
        } else if(keyCode==-7||keyCode==KEY_NUM1) {
            // Outside the retry prompt this key does nothing.
            if(retryVisible) {
                // NO selected
                leaving = true;
                repaint();
                serviceRepaints();
                midlet.setMain_score();
            } // ends inner-if
        }
    }

    protected final void sizeChanged(int width, int height) {
        // Only a width of exactly 400 counts as landscape here.
        if (width == 400) { // landscape view
            GameMIDlet.wrongOrientation = true; // set the contents accordingly
            this.hideNotify();
        } else { // portrait view
            GameMIDlet.wrongOrientation = false;
            this.showNotify();
        }
        repaint();
    }

    public final void pointerPressed(int x, int y) {
        if(leaving) return;
        if(connecting || showingScores) {
            if(x<=65 && y>=340) {
                leaving = true;
                repaint();
                serviceRepaints();
                midlet.setMain_score();
            }
        } else{
            if(retryVisible) {
                if(x<=60 && y>=340) {
                    // Taps are turned into key codes so that the retry and leave logic lives only
                    // in keyPressed.
                    keyPressed(KEY_NUM5); // retry pressed
                } else if(x>=190 && y>=340) {
                    keyPressed(-7);
                }
            }
        }
    }

    // application specific methods

    private void fetchScores() {
        // The flags are reset and painted before the thread starts, so a retry shows the
        // connecting text at once.
        retryVisible = false;
        showingScores = false;
        connecting = true;
        repaint();
        serviceRepaints();
        // Each call starts a new thread, keeping the blocking network I/O off the event thread.
        Thread t = new Thread(this);
        t.start();
    }

    public final void run() {
        String url = "http://www.game-scores.example/scores/MrWorm.php";
        // Devices without an accelerometer post to a separate endpoint.
        if(!GameMIDlet.accelerometerSupported) {
            url = "http://www.game-scores.example/scores/MrWorm_NoSensor.php";
        }
        HttpConnection  conn = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = (HttpConnection)Connector.open(url);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("User-Agent","Profile/MIDP-1.0 Confirguration/CLDC-1.0");
            conn.setRequestProperty("Accept_Language","en-US");

            //Content-Type is must to pass parameters in POST Request
            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

            int ch;
            StringBuffer b=new StringBuffer();

            os = conn.openOutputStream();

            // The default name is written back to GameMIDlet.playerName, which is what lets
            // parseScores force the rank to "0".
            if(GameMIDlet.playerName.equals("")) GameMIDlet.playerName = "Player";

            // For example, name "Ann" and score 120 give the body "fname=Ann&score=120".
            String data = "fname=" + GameMIDlet.playerName + "&score=" + GameMIDlet.score;
            os.write(data.getBytes());

            is =  conn.openDataInputStream();

            // Reads one byte at a time and casts each byte straight to a char.
            while((ch = is.read()) != -1) {
                b.append((char)ch);
            }

            // A reply with too few '|' makes indexOf return -1 and substring throw. The catch
            // below then turns that into the retry prompt.
            parseScores(new String(b));

        } catch(Exception ioe) {
            System.out.println("error in conn:" + ioe);
            retryVisible = true;
            showingScores = false;
            connecting = false;
            repaint();
        } finally {
            // the streams and the connection are closed whether the request worked or not
            try { if (is != null) is.close(); } catch (Exception e) {}
            try { if (os != null) os.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); } catch (Exception e) {}
        }

        // This runs after finally on both paths. The retry flag from the catch decides whether the
        // scores are shown.
        repaint();
        if(!retryVisible) {
            showingScores = true;
            connecting = false;
            retryVisible = false;
            repaint();
        }
    }

    // reply is "name|score|" repeated 30 times, followed by "rank|"
    private void parseScores(String in) {
        int pos = 0;
        for(int i = 0; i < 30; i++) {
            // Each step takes the text up to the next '|' and moves pos past it. For "Ann|120|",
            // the name is "Ann", pos becomes 4, the score is "120" and pos becomes 8.
            playerNames[i] = in.substring(pos, in.indexOf("|", pos));
            pos = in.indexOf("|", pos) + 1;
            playerScores[i] = in.substring(pos, in.indexOf("|", pos));
            pos = in.indexOf("|", pos) + 1;
        }
        playerRank = in.substring(pos, in.indexOf("|", pos));
        if(GameMIDlet.playerName.equals("Player"))
            playerRank = "0";
    }
}
