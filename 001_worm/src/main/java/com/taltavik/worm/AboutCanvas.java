/*
 * Shows a full-screen about image with a back button or, while the canvas is 400 px wide, a black
 * screen asking the user to turn to portrait. The shared static GameMIDlet.wrongOrientation is set
 * from the width at construction and again in sizeChanged, and paint picks its branch from it. A
 * selection key or a tap in the lower-left corner hands control back through setMain_about, once
 * only.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class AboutCanvas extends Canvas
{
    /**
     * Set on the first accepted key, so later presses and key repeats cannot call setMain_about a
     * second time.
     */
    private boolean leaving = false;
    private GameMIDlet midlet;
    
    Image aboutImage;
    Image backImage;



    AboutCanvas(GameMIDlet midlet)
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
        
        try
        {
            aboutImage = ImageSet.loadImage("/about.png");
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
            // Centring assumes 10 px per character: "Please switch" has 13 characters, so 130 px,
            // and drawing starts at half the width minus 65. Each glyph then advances by its own
            // image width plus a 1 px gap.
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

            g.drawImage(aboutImage, 0, 0, 0);
            // The back image sits at (2, 368), inside the area x <= 100, y >= 360 that
            // pointerPressed treats as the back button.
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
        if (keyCode == -5 || keyCode == KEY_NUM5 || keyCode == -10 || keyCode == -6)
        {
            leaving = true;
            midlet.setMain_about();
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

    /**
     * A tap in the lower-left corner becomes key code -5, so it takes the same leaving path and
     * guard as a key press.
     */
    public void pointerPressed(int x, int y)
    {
        if (x <= 100 && y >= 360)
        {
            keyPressed(-5);
        }
    }
}
