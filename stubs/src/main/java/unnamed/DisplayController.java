package unnamed;

/**
 * Stand-in for the phone's display API: it remembers that the MIDlet asked to keep the screen on.
 */
public final class DisplayController {
	private static final DisplayController instance = new DisplayController();
	private boolean screenKeptOn;

	public static DisplayController getInstance() {
		return instance;
	}

	public void keepScreenOn() {
		screenKeptOn = true;
	}

}
