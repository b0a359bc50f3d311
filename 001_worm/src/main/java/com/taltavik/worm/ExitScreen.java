/*
 * Shows the closing screen: a prompt to rotate the device, or in landscape a plain black screen
 * with "Exit" and "Download" labels for devices without touch. The constructor and sizeChanged
 * both set the shared static GameMIDlet.wrongOrientation from the width, and paint reads it to
 * pick one of the two layouts. The confirm keys, the Exit command and a tap in the top-right
 * corner all end in GameMIDlet.quitApp1. The download key first passes Urls.downloadURL to
 * platformRequest and then quits as well.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ExitScreen extends Canvas implements CommandListener {
    /**
     * Used only by keyPressed, for platformRequest and quitMyApp; every other exit path goes
     * through the static quitApp1.
     */
    private GameMIDlet midlet;

    ExitScreen(GameMIDlet midlet) {
        // the same width test as sizeChanged
        if (getWidth() == 320) {
            GameMIDlet.wrongOrientation = true;
        } else {
            GameMIDlet.wrongOrientation = false;
        }
        this.midlet = midlet;
        setFullScreenMode(true);
        // The EXIT command is handled by commandAction below, so the soft-key menu offers a way
        // out alongside the keys and taps.
        addCommand(new Command("Exit", Command.EXIT, 1));
        setCommandListener(this);
    }

    // overriden Canvas methods

    public final void paint(Graphics g) {

        // Here wrongOrientation is set true at width 320 by sizeChanged. The prompt asks to switch
        // to landscape.
        if (GameMIDlet.wrongOrientation) { // portrait view
            int size = 0;
            g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        String line="Please switch";
            Image[] images = BitmapFont.imagesForText(line);
            // Centring assumes about 10 px per glyph: "Please switch" has 13 characters, giving
            // 130, so the text starts at getWidth()/2 - 65. Each glyph then advances by its own
            // width plus a 1 px gap.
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
                // The three lines sit at getHeight()/2 - 20, - 5 and + 10, which puts them 15 px
                // apart.
                g.drawImage(images[i], getWidth() / 2 - size / 2 + x, getHeight() / 2 - 5, Graphics.TOP | Graphics.LEFT);
                x += images[i].getWidth();
                x += 1;
            }
            line="landscape view";
            images = BitmapFont.imagesForText("landscape view.");
            size = line.length() * 10;
        
            x = 0;
            for (int i = 0; i < images.length; i++) {
                g.drawImage(images[i], getWidth() / 2 - size / 2 + x, getHeight() / 2 + 10, Graphics.TOP | Graphics.LEFT);
                x += images[i].getWidth();
                x += 1;
            }
        } else { // landscape view
            g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());

            // Touch devices get no labels, since they leave by tapping the corner handled in
            // pointerPressed.
            if (!hasPointerEvents()) {
                Image[] images = BitmapFont.imagesForText("Exit");
                int x = 0;
                for (int i = 0; i < images.length; ++i) {
                    g.drawImage(images[i], x + 0, getHeight() - BitmapFont.fontHeight(), Graphics.TOP | Graphics.LEFT);
                    x += images[i].getWidth();
                    x += 1;
                }
                images = BitmapFont.imagesForText("Download");
                x = 0;
                for (int i = 0; i < images.length; ++i) {
                    // "Download ".length() * 10 is 90, so this label starts 90 px from the right
                    // edge, with room left for the trailing space.
                    g.drawImage(images[i], getWidth() - "Download ".length() * 10 + x, getHeight() - BitmapFont.fontHeight(), Graphics.TOP | Graphics.LEFT);
                    x += images[i].getWidth();
                    x += 1;
                }
            }
        }
    }

    protected final void sizeChanged(int width, int height) {
        // Only a width of exactly 320 counts as portrait; every other width is treated as
        // landscape.
        if (width == 320) { // portrait view
            GameMIDlet.wrongOrientation = true; // set the contents accordingly
            this.hideNotify();
        } else { // landscape view
            GameMIDlet.wrongOrientation = false;
            this.showNotify();
        }
        repaint();
    }

    public final void pointerPressed(int x, int y) {
        // Tests for the top-right corner, using the right 20% of the width and the top 20% of the
        // height with integer division. On a 480x320 screen that means x >= 384 and y <= 64.
        if(x >= getWidth() - (getWidth() * 20 / 100) && y <= (getHeight() * 20 / 100)) {
            GameMIDlet.quitApp1();
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if(command.getCommandType() == Command.EXIT) {
            GameMIDlet.quitApp1();
        }
    }

    protected final void keyPressed(int keyCode) {
        if(keyCode==-5||keyCode==KEY_NUM5||keyCode==-10||keyCode==-6) {
            // OK button
            GameMIDlet.quitApp1();
        } else if(keyCode==-7||keyCode==KEY_NUM1) {
            //  download button

            try {
                if (midlet.platformRequest(Urls.downloadURL)) {
                // the app must exit before the request is handled
                    midlet.quitMyApp();
                }
            } catch (Exception e) {
                System.out.println("error:PlatformRequest:" + e);
            }
            // Runs whether platformRequest returned true or false or threw, so the download key
            // always ends the app.
            GameMIDlet.quitApp1();
        }
    }
}
