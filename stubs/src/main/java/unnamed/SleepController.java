package unnamed;

/**
 * Stand-in for the phone's backlight API: it remembers that the MIDlet asked to keep the screen
 * from sleeping.
 */
public final class SleepController {
	private static final SleepController instance = new SleepController();
	private boolean sleepDisabled;

	public static SleepController getInstance() {
		return instance;
	}

	public void disableSleep() {
		sleepDisabled = true;
	}

}
