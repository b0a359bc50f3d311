package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad network's client library. loadAd hands back what the ad server gives a
 * phone: the ad's image at index 0 (here a blank banner) and the link it opens at index 1, built
 * from the application id.
 */
public final class AdLoader {
	static final String AD_SERVER = "http://ads.example/click?app=";

	public static Vector loadAd(MIDlet midlet, String appId) {
		Vector ad = new Vector();
		ad.addElement(Image.createImage(200, 50));
		ad.addElement(AD_SERVER + appId);
		return ad;
	}
}
