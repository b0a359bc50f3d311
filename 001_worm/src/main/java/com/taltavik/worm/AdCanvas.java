/*
 * Fetches an advertisement on a background thread and keeps the result in static fields for other
 * screens to read. loadAd sets the shared state to 1 and starts a thread on a new instance, and
 * run picks its branch from that state; state 2 only clears adRequestPending.
 */
package com.taltavik.worm;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AdCanvas extends Canvas implements Runnable {

    private static int state = -1;
    public static Image adImage = null;
    public static String adUrl = "noAd";
    public static String adText = "";
    private static boolean adLoaded = false;
    public static Image adBanner = null;
    public static String adStatus = "noAd";
    public static boolean adRequestPending = false;

    public final void run() {
        switch (state) {
            case 1:
                adLoaded = false;
                boolean isSE = false;

                if (!isSE) {
                    Vector v;
                    // A non-null result holds the image at index 0 and the target URL at index 1.
                    // On null, adUrl keeps "noAd", which GameMIDlet.setMain_score treats as no ad
                    // to show.
                    if ((v = unnamed.AdLoader.loadAd(GameMIDlet.midlet, "YOUR_AD_APP_ID")) != null) {
                        adImage = (Image) v.elementAt(0);
                        adUrl = (String) v.elementAt(1);
                        adText = "";
                        adLoaded = true;
                    }
                }

                break;
            case 2:
                adRequestPending = false;
                break;
        }
    }

    /**
     * Fetches an ad on a thread of its own, with state 1.
     */
    public static void loadAd() {
        state = 1;
        new Thread(new AdCanvas()).start();
    }

    private AdCanvas() {

        setFullScreenMode(true);
    }


    protected final void paint(Graphics g) {
    }
}
