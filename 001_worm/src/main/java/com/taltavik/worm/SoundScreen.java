/*
 * Shows a logo splash for five seconds, then asks whether to enable sound and reports the answer
 * to midlet.Go. A thread started in the constructor repaints every 50 ms until 5000 ms have
 * passed, then sets splashDone. paint draws the logo or the question depending on that flag. Input
 * is ignored until splashDone, and answered makes the first yes or no final: later input is
 * dropped and paint stops drawing.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SoundScreen extends Canvas implements Runnable {
    Image musicImage, yesImage, noImage;
    private Image companyLogo;
    private boolean answered = false, splashDone = false;

    GameMIDlet midlet;

    SoundScreen(GameMIDlet midlet) {
        this.midlet = midlet;
        try{
            Font.getDefaultFont();
            musicImage = ImageSet.loadImage("/music.png");
            yesImage = ImageSet.loadImage("/yes.png");
            noImage = ImageSet.loadImage("/no.png");
            companyLogo = ImageSet.loadImage("/company_logo.png");
        } catch(Exception e) {
        }

        setFullScreenMode(true); // full screen on

        // show the company-logo for 5 sec
        new Thread(this).start();
    }

    // overriden Runnable method

    public final void run() {
        long refTime = System.currentTimeMillis();
        // Elapsed time is measured from refTime, so the splash lasts 5000 ms however long each
        // repaint takes, at about 100 iterations.
        while(System.currentTimeMillis() - refTime < 5000) {
            repaint();
            serviceRepaints();
            try{
                Thread.sleep(50);
            } catch(Exception e){
            }
        }
        splashDone = true;
        // the question stays until a key or tap answers it
        repaint();
    }

    // overriden Canvas methods

    public final void paint(Graphics g) {
        // Once answered, paint draws nothing.
        if(answered) return;
        if(!splashDone) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, getWidth(), getHeight());
            // Centres the logo: x = getWidth()/2 - logoWidth/2, and likewise for y.
            g.drawImage(companyLogo,getWidth()/2-companyLogo.getWidth()/2, getHeight()/2-companyLogo.getHeight()/2, Graphics.TOP|Graphics.LEFT);
        }else{
            g.setColor(74, 51, 155);
            g.fillRect(0, 0, getWidth(), getHeight());
            // The music image is centred and raised 60 px so the question text can sit at the
            // vertical centre.
            g.drawImage(musicImage, getWidth()/2 - musicImage.getWidth()/2, getHeight()/2 - musicImage.getHeight()/2-60, Graphics.TOP|Graphics.LEFT);
            String line="Enable Sounds?";
            Image[] images = BitmapFont.imagesForText(line);
            // "Enable Sounds?" has 14 characters, giving 140, so the text starts at getWidth()/2 -
            // 70.
            int size = line.length() * 10;
        
            int x = 0;
            for (int i = 0; i < images.length; ++i) {
                g.drawImage(images[i], getWidth() / 2 - size / 2 + x, getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                x += images[i].getWidth();
                x += 1;
            }
            g.drawImage(yesImage, 0, getHeight() - yesImage.getHeight(), Graphics.TOP|Graphics.LEFT);
            // Uses yesImage's height for the top of both buttons, so they start on the same row.
            g.drawImage(noImage, getWidth() - noImage.getWidth(), getHeight() - yesImage.getHeight(), Graphics.TOP|Graphics.LEFT);
        }
    }

    protected final void keyPressed(int keyCode) {
        if(!splashDone) return;
        if(answered)return; // answered
        getKeyName(keyCode);

        // answered is set before Go is called, so a repeated press can't report twice.
        if(keyCode==-5||keyCode==KEY_NUM5||keyCode==-6||keyCode==-10) { // yes selected
            answered = true;
            midlet.Go(true); // call midlet if keypress
            System.out.println("sound enabled");
        } else if(keyCode==-7||keyCode==KEY_NUM1) { // NO selected
            answered = true;
            midlet.Go(false); // call midlet if keypress
            System.out.println("sound disabled");
        }
    }

    public final void pointerPressed(int x, int y) {
        if(answered) return;
        if(!splashDone) return;

        // Tap zones are the left strip x <= 60 and the right strip x >= 200, both at y >= 350.
        // Each tap is mapped to a key code so keyPressed applies the same checks.
        if(x<=60 && y>=350) {
            keyPressed(KEY_NUM5);
        } else if(x>=200 && y>=350) {
            keyPressed(-7);
        }
    }
}
