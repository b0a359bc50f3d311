package com.taltavik.worm;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AdCanvas extends Canvas implements Runnable
{
		/**
		 * Selects what run does: 1 loads an ad, 2 clears adRequested, and any other value does
		 * nothing.
		 */
		private static int state = -1;
		
		public static Image adImage = null;
		public static String adUrl = "noAd", adText = "";
		private static boolean adReady = false;
		public static Image bannerImage = null;
		public static String defaultAdType = "noAd";
		
		public static boolean adRequested = false;
		
		// Run the required ad.
		public final void run()
		{
			switch (state)
			{
				// Get Ad data:
				case 1:
					adReady = false;
					// Get the dynamic Ad
					Vector adsList;
					// The returned vector must hold the image at index 0 and the link at 1. A null
					// result keeps the previous adImage and adUrl and leaves adReady false.
					if ((adsList = unnamed.AdLoader.loadAd(GameMIDlet.midlet, "YOUR_AD_APP_ID")) != null)
					{
						adImage = (Image) adsList.elementAt(0);
						adUrl = (String) adsList.elementAt(1);
						adText = "";
						
						adReady=true;
					}
					
					break;
				
				case 2:
					AdCanvas.adRequested = false;
				    break;
				    
				default:
					break;
			}
		}
		
		// Loads an ad on its own thread: run with state 1.
		public static void loadAd()
		{
			state = 1;
			new Thread(new AdCanvas()).start();
		}
		
		// Constructor:
		private AdCanvas()
		{
			this.setFullScreenMode(true);
		}
		
		protected final void paint(Graphics g)
		{
		}
}
