/*
 * Lets the user switch sound on or off and set a volume from 0 to 100 in steps of 10, through the
 * shared statics GameMIDlet.volume and GameMIDlet.savedVolume. A volume of 0 means sound off, and
 * savedVolume keeps the chosen level so sound can return at it. Item 1 is the sound switch and
 * item 2 the volume. Up and down move between them, and left and right change them, by key or by
 * taps at the screen edges. Leaving stores savedVolume in the record store, applies it if sound is
 * on, and returns through setMain_help.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

final class OptionsCanvas extends Canvas
{
    /**
     * Set on leaving, so later key presses are ignored.
     */
    private boolean leaving = false;
    private GameMIDlet midlet;
    /**
     * 1 selects the sound switch and 2 the volume; no other value is ever set.
     */
    private int selectedItem;

    Image background,
          selector;



    OptionsCanvas(GameMIDlet midlet)
    {
        // Only a width of exactly 240 sets wrongOrientation, and paint then shows just the switch
        // prompt. sizeChanged repeats the same test after rotation.
        if (this.getWidth() == 240)
        {
            GameMIDlet.wrongOrientation = true;
        }
        else
        {
            GameMIDlet.wrongOrientation = false;
        }

        this.midlet = midlet;
        selectedItem = 1;

        try
        {
            background = ImageSet.loadImage("/bg/bg1.png");
            selector = ImageSet.loadImage("/optionSelector.png");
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

            text = "landscape view";
            temp = BitmapFont.imagesForText("landscape view.");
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

            int offsetX;
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());

            g.drawImage(background, 0, 0, 0);

            // The selector bar moves 60 px per item: y 108 for item 1, 168 for item 2.
            g.drawImage(selector, 0, 48 + selectedItem * 60, 0);

            //Options
            Image[] temp = BitmapFont.imagesForText("Options");

            offsetX = 0;
            for (int i = 0; i < temp.length; i++)
            {
                g.drawImage(temp[i], 130 + offsetX, 50, 20);
                offsetX += temp[i].getWidth();
                offsetX += 1;
            }

            //Sounds
            temp = BitmapFont.imagesForText("Sounds");

            offsetX = 0;
            for (int i = 0; i < temp.length; i++)
            {
                g.drawImage(temp[i], 130 + offsetX, 120, 20);
                offsetX += temp[i].getWidth();
                offsetX += 1;
            }

            //sound state
            if (GameMIDlet.volume == 0)
            {
                temp = BitmapFont.imagesForText("Off");
            }
            else
            {
                temp = BitmapFont.imagesForText("on");
            }
            offsetX = 0;
            for (int i = 0; i < temp.length; i++)
            {
                g.drawImage(temp[i], 150 + offsetX, 145, 20);
                offsetX += temp[i].getWidth();
                offsetX += 1;
            }

            //Volume
            temp = BitmapFont.imagesForText("Volume");

            offsetX = 0;
            for (int i = 0; i < temp.length; i++)
            {
                g.drawImage(temp[i], 130 + offsetX, 180, 20);
                offsetX += temp[i].getWidth();
                offsetX += 1;
            }

            // yellow frame of the volume bar
            g.setColor(243, 243, 1);
            g.fillRect(90, 205, 140, 10);

            //volume bar progress
            g.setColor(187, 141, 0);
            // The fill is 1.4 px per volume unit inside the 140 px frame, less 2 for the border:
            // savedVolume 50 gives 70 - 2 = 68 px, and 100 gives 138 px. At 0 the width is -2, and
            // fillRect draws nothing.
            g.fillRect(91, 206, 14 * GameMIDlet.savedVolume / 10 - 2, 8);


            //Back
            temp = BitmapFont.imagesForText("back");
            offsetX = 0;
            for (int i = 0; i < temp.length; i++)
            {
                g.drawImage(temp[i], 275 + offsetX + 80, 227, 20);
                offsetX += temp[i].getWidth();
                offsetX += 1;
            }

        }
    }

    protected void keyPressed(int keyCode)
    {
        if (leaving == true)
        {
            return;
        }
        int gameAction;
        this.getKeyName(keyCode);
        if (keyCode == -7 || keyCode == KEY_NUM1 )
        {
            try
            {
                // The volume is stored as decimal text, so 70 becomes the bytes of "70",
                // overwriting record 1. setRecord throws if that record does not exist, and any
                // record-store error is only printed.
                String str = new Integer(GameMIDlet.savedVolume).toString();
                byte b[] = str.getBytes();
                RecordStore rs;
                rs = RecordStore.openRecordStore("MrWORM", true);
                rs.setRecord(1, b, 0, b.length);
                rs.closeRecordStore();
            }
            catch (Exception ex)
            {
                System.out.println("rmsExcep:" + ex);
            }
            //if sound is on
            if (GameMIDlet.volume != 0)
            {
                // The new level takes effect only while sound is on. With sound off, volume stays
                // 0 and savedVolume waits until sound is switched back on.
                GameMIDlet.volume = GameMIDlet.savedVolume;
            }
            leaving = true;
            midlet.setMain_help();
        }
        gameAction = getGameAction(keyCode);
        // Up and down wrap: up from item 1 goes to item 2, and down from item 2 goes back to item
        // 1.
        if (gameAction == UP)
        {
            if (selectedItem == 1)
            {
                selectedItem = 2;
            }
            else
            {
                selectedItem--;
            }

            repaint();
        }
        else if (gameAction == DOWN)
        {
            if (selectedItem == 2)
            {
                selectedItem = 1;
            }
            else
            {
                selectedItem++;
            }
            repaint();
        }
        // Right turns sound on at the saved level or raises the volume by 10, stopping at 100.
        // Left, below, turns sound off or lowers the volume by 10, stopping at 0, since each step
        // is taken only when it stays in range.
        if (gameAction == RIGHT)
        {
            switch (selectedItem)
            {
                case 1:
                    GameMIDlet.volume = GameMIDlet.savedVolume;
                    break;

                case 2:
                    if (GameMIDlet.savedVolume < 100)
                    {
                        GameMIDlet.savedVolume += 10;
                    }
                    break;
            }

            this.repaint();
            return;
        }
        else if (gameAction == LEFT)
        {
            switch (selectedItem)
            {
                case 1:
                    GameMIDlet.volume = 0;
                    break;

                case 2:
                    if (GameMIDlet.savedVolume > 0)
                    {
                        GameMIDlet.savedVolume -= 10;
                    }
                    break;
            }

            this.repaint();
        }
    }

    protected void sizeChanged(int w, int h)
    {
        if (w == 240)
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
        // The back label is drawn near x 355, y 227. Any tap with x >= 320 and y >= 215 leaves as
        // key code -7 would.
        if (x >= 320 && y >= 215)
        {
            keyPressed(-7);
            return;
        }
        // A tap in the left strip x <= 63 adjusts like left, but only on the row of the item
        // already selected: y 100 to 160 for item 1, y >= 160 for item 2. A tap on the other row
        // falls through and selects that row instead; with item 1 selected, a tap at (20, 180)
        // only selects item 2.
        if (x <= 63 && (y >= 100 && y <= 160 && selectedItem == 1 || y >= 160 && selectedItem == 2))
        {
            switch (selectedItem)
            {
                case 1:
                    GameMIDlet.volume = 0;
                    break;

                case 2:
                    if (GameMIDlet.savedVolume > 0)
                    {
                        GameMIDlet.savedVolume -= 10;
                    }
                    break;
            }

            this.repaint();
            return;
        }
        // The right strip x >= 256 adjusts like right, under the same row rule.
        if (x >= 256 && (y >= 100 && y <= 160 && selectedItem == 1 || y >= 160 && selectedItem == 2))
        {
            switch (selectedItem)
            {
                case 1:
                    GameMIDlet.volume = GameMIDlet.savedVolume;
                    break;

                case 2:
                    if (GameMIDlet.savedVolume < 100)
                    {
                        GameMIDlet.savedVolume += 10;
                    }
                    break;
            }

            this.repaint();
            return;
        }
        // A tap anywhere else in a row selects it. At exactly y 160, item 1 wins because its range
        // is tested first.
        if (y >= 100 && y <= 160)
        {
            selectedItem = 1;
            this.repaint();
            return;
        }
        else if (y >= 160)
        {
            selectedItem = 2;
            this.repaint();
        }
    }
}
