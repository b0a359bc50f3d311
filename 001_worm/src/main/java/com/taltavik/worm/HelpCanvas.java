/*
 * Shows a full-screen help picture that matches the device's controls, with a back button, or a
 * prompt to turn to portrait while the canvas is 400 px wide. The orientation test writes the
 * shared GameMIDlet.wrongOrientation at construction and on resize, and paint reads it. A
 * selection key or a tap in the lower-left corner returns through setMain_help, once only.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class HelpCanvas extends Canvas
{
    private boolean leaving = false;
    private GameMIDlet midlet;
    /**
     * Holds the same reference as midlet; keyPressed calls back through this one.
     */
    private GameMIDlet owner;
    Image helpImage;
    Image backImage;



    HelpCanvas(GameMIDlet midlet)
    {
        if (this.getWidth() == 400)
        {
            GameMIDlet.wrongOrientation = true;
        }
        else
        {
            GameMIDlet.wrongOrientation = false;
        }

        this.midlet = midlet;
        owner = midlet;

        try
        {
            // The picture follows the input method: tilt when an accelerometer is reported, touch
            // if the canvas gets pointer events, and keys otherwise.
            if (GameMIDlet.accelerometerSupported)
            {
                helpImage = ImageSet.loadImage("/help_tilt.png");
            }
            else
            {
                if (this.hasPointerEvents())
                {
                    helpImage = ImageSet.loadImage("/help_touch.png");
                }
                else
                {
                    helpImage = ImageSet.loadImage("/help_keys.png");
                }
            }
            backImage = ImageSet.loadImage("/back.png");
        }
        catch (Exception e)
        {

        }

        setFullScreenMode(true);
    }

    public void paint(Graphics g)
    {
        if (GameMIDlet.wrongOrientation)
        {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());


            String text;
            int offsetX;
            offsetX = 0;

            text = "Please switch";
            Image[] temp = BitmapFont.imagesForText(text);
            offsetX = 0;
            // Centring estimates 10 px per character: "to" counts as 20 px, so it starts 10 px
            // left of the centre line.
            int _width = text.length() * 10;
            for (int i = 0; i < temp.length; i++)
            {
                g.drawImage(temp[i], this.getWidth() / 2 - _width / 2 + offsetX, this.getHeight() / 2 - 20, 20);
                offsetX += temp[i].getWidth();
                offsetX += 1;
            }

            text = "to";
            temp = BitmapFont.imagesForText(text);
            offsetX = 0;
            _width = text.length() * 10;
            for (int i = 0; i < temp.length; i++)
            {
                g.drawImage(temp[i], this.getWidth() / 2 - _width / 2 + offsetX, this.getHeight() / 2 - 5, 20);
                offsetX += temp[i].getWidth();
                offsetX += 1;
            }

            text = "portrait view";
            temp = BitmapFont.imagesForText("portrait view.");
            offsetX = 0;
            _width = text.length() * 10;
            for (int i = 0; i < temp.length; i++)
            {
                g.drawImage(temp[i], this.getWidth() / 2 - _width / 2 + offsetX, this.getHeight() / 2 + 10, 20);
                offsetX += temp[i].getWidth();
                offsetX += 1;
            }

        }
        else
        {

            g.drawImage(helpImage, 0, 0, 0);
            g.drawImage(backImage, 2, 368, 0);
        }
    }

    protected void keyPressed(int keyCode)
    {
        if (leaving == true)
        {
            return;
        }
        try
        {
            getGameAction(keyCode);
        }
        catch (Exception e)
        {
        }
        // Only key codes -5, -6, -10 and KEY_NUM5 leave. leaving then stays set, so key repeats do
        // nothing more.
        if (keyCode == -5 || keyCode == KEY_NUM5 || keyCode == -10 || keyCode == -6)
        {
            leaving = true;
            owner.setMain_help();
        }
    }

    protected void keyRepeated(int keyCode)
    {
        keyPressed(keyCode);
    }

    /**
     * Rotation repeats the 400 px width test and repaints in the matching mode.
     */
    protected void sizeChanged(int w, int h)
    {
        if (w == 400)
        {
            GameMIDlet.wrongOrientation = true;
            hideNotify();
        }
        else
        {
            GameMIDlet.wrongOrientation = false;
            showNotify();
        }

        repaint();
    }

    public void pointerPressed(int x, int y)
    {
        // The back zone starts at y 350, so a tap anywhere with x <= 100 below that becomes key
        // code -5.
        if (x <= 100 && y >= 350)
        {
            keyPressed(-5);
        }
    }
}
