/*
 * Offers an advertisement held in AdCanvas's static adImage, adText and adUrl, with no and yes
 * buttons along the bottom. Choosing no moves on through setMain_canvas. Choosing yes passes the
 * URL to MIDlet.platformRequest, calls quitMyApp if the platform says the MIDlet must exit first,
 * and otherwise also moves on. The requested flag makes the first choice final and shows a wait
 * notice. While the canvas is 400 px wide, paint shows only a prompt to turn to portrait, and an
 * adUrl of "noAd" skips the offer.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class AdPromptCanvas extends Canvas
{
    private GameMIDlet midlet;
    private Font font;
    private Image titleImage, yesImage, noImage;
    /**
     * Set by the first choice; from then on keyPressed returns at once, and paint adds the wait
     * notice.
     */
    private boolean requested;
    /**
     * Baseline of the next wrapped text line, reset on each paint and advanced by drawWrappedText.
     */
    private int textY = 0;
    /**
     * True until the first wrapped line of a paint is drawn; while it is true and there is no ad
     * image, each split lifts the text by one line.
     */
    private boolean firstLine = false;

    AdPromptCanvas(GameMIDlet midlet)
    {
        requested = false;
        this.midlet = midlet;

        if (getWidth() == 400)
        {
            GameMIDlet.wrongOrientation = true;
        }
        else
        {
            GameMIDlet.wrongOrientation = false;
        }


        try
        {
            titleImage = ImageSet.loadImage("/infoText1.png");
            yesImage = ImageSet.loadImage("/yes.png");
            noImage = ImageSet.loadImage("/no.png");
        }
        catch (Exception e)
        {
            System.out.println("gover error:093n" + e);
        }
        font = Font.getDefaultFont();

        setFullScreenMode(true);
    }

    public void paint(Graphics g)
    {
        // With no ad, paint takes the yes path at once. That path sets requested and ends in
        // setMain_canvas, and on later paints keyPressed returns immediately because requested is
        // set.
        if (AdCanvas.adUrl.equals("noAd"))
        {
            keyPressed(-7);
        }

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
            int _width = text.length() * 10;
            for (int i = 0; i < temp.length; i++)
            {
                g.drawImage(temp[i], this.getWidth() / 2 - _width / 2 + offsetX - 20, this.getHeight() / 2 - 30, 20);
                offsetX += temp[i].getWidth();
                offsetX += 1;
            }

            text = "to";
            temp = BitmapFont.imagesForText(text);
            offsetX = 0;
            _width = text.length() * 10;
            for (int i = 0; i < temp.length; i++)
            {
                g.drawImage(temp[i], this.getWidth() / 2 - _width / 2 + offsetX - 20, this.getHeight() / 2 - 5, 20);
                offsetX += temp[i].getWidth();
                offsetX += 1;
            }

            text = "portrait view";
            temp = BitmapFont.imagesForText("portrait view.");
            offsetX = 0;
            _width = text.length() * 10;
            for (int i = 0; i < temp.length; i++)
            {
                g.drawImage(temp[i], this.getWidth() / 2 - _width / 2 + offsetX - 20, this.getHeight() / 2 + 20, 20);
                offsetX += temp[i].getWidth();
                offsetX += 1;
            }

        }
        else
        {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(255, 255, 255);

            g.drawImage(titleImage, this.getWidth() / 2 - titleImage.getWidth() / 2, 10, 0);

            textY = 0;
            firstLine = true;

            if (AdCanvas.adImage != null)
            {
                g.drawImage(AdCanvas.adImage, this.getWidth() / 2 - AdCanvas.adImage.getWidth() / 2, this.getHeight() / 2 - AdCanvas.adImage.getHeight() / 2, 0);
                textY = AdCanvas.adImage.getHeight();
            }

            // Text starts 10 px below the centred ad image: a 100 px image on a 400 px canvas
            // gives 200 + 50 + 10 = 260. Without an image it starts at half the height plus 10.
            textY = this.getHeight() / 2 + textY / 2 + 10;
            drawWrappedText(g, AdCanvas.adText);

            if (requested)
            {
                //Please wait
                Image[] temp = BitmapFont.imagesForText("Please wait...");
                int offsetX = 0;
                for (int i = 0; i < temp.length; i++)
                {
                    g.drawImage(temp[i], 50 + offsetX, 320, 0);
                    offsetX += temp[i].getWidth();
                    offsetX += 1;
                }

            }
            g.drawImage(noImage, 0, 350, 0);
            g.drawImage(yesImage, 190, 350, 0);
        }
    }

    protected void keyPressed(int keyCode)
    {
        if (requested)
        {
            return;
        }

        if (keyCode == KEY_NUM5 || keyCode == -5 || keyCode == -6 || keyCode == -10)
        {
            // repaint followed by serviceRepaints draws the wait notice before the screen is
            // replaced.
            requested = true;
            repaint();
            serviceRepaints();
            midlet.setMain_canvas();
        }
        else if (keyCode == -7 || keyCode == KEY_NUM1)
        {
            requested = true;
            repaint();
            serviceRepaints();
            try
            {
                // platformRequest returns true when the MIDlet has to exit before the request can
                // be handled. An exception, such as for a URL the platform cannot handle, is
                // swallowed and the game continues.
                if (midlet.platformRequest(AdCanvas.adUrl))
                {
                    midlet.quitMyApp();
                }
            }
            catch (Exception ex)
            {
            }

            midlet.setMain_canvas();
        }
    }

    public void pointerPressed(int x, int y)
    {
        if (AdCanvas.adImage != null && !AdCanvas.adUrl.equals("noAd"))
        {
            // The tap has to fall inside the ad image as drawn, centred on the canvas. This path
            // opens the URL directly, without the wait notice.
            if (x >= this.getWidth() / 2 - AdCanvas.adImage.getWidth() / 2 && x <= this.getWidth() / 2 - AdCanvas.adImage.getWidth() / 2 + AdCanvas.adImage.getWidth())
            {
                if (y >= this.getHeight() / 2 - AdCanvas.adImage.getHeight() / 2 && y <= this.getHeight() / 2 - AdCanvas.adImage.getHeight() / 2 + AdCanvas.adImage.getHeight())
                {
                    try
                    {
                        if (midlet.platformRequest(AdCanvas.adUrl))
                        {
                            midlet.quitMyApp();
                        }
                    }
                    catch (Exception ex)
                    {
                    }
                    // With requested now set, the button checks below still call keyPressed, but
                    // it returns at once.
                    requested = true;
                    midlet.setMain_canvas();
                }
            }
        }
        // Taps at y >= 350 map to the buttons drawn there: x <= 60 acts as no (KEY_NUM5), and x >=
        // 190 as yes (-7).
        if (x <= 60 && y >= 350)
        {
            keyPressed(KEY_NUM5);
        }
        else if (x >= 190 && y >= 350)
        {
            keyPressed(-7);
        }
    }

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
     * Halves the string by character count, not at spaces, until each piece fits the canvas width,
     * then draws each piece centred on its own line. A string somewhat wider than the screen
     * splits once into two lines; one about four times as wide splits twice into four. With no ad
     * image, every split made before the first line is drawn lifts the block by one font height,
     * so deeper splits start higher.
     */
    private void drawWrappedText(Graphics g, String s)
    {
        g.setColor(255, 255, 255);

        if (font.stringWidth(s) > this.getWidth())
        {
            String firstHalf = s.substring(0, s.length() / 2);
            String secondHalf = s.substring(s.length() / 2, s.length());

            if (AdCanvas.adImage == null)
            {
                if (firstLine)
                {
                    textY -= font.getHeight();
                }
            }

            drawWrappedText(g, firstHalf);
            drawWrappedText(g, secondHalf);
        }
        else
        {
            g.drawString(s, this.getWidth() / 2 - font.stringWidth(s) / 2, textY, 0);
            textY += font.getHeight();
            firstLine = false;
        }
    }
}
