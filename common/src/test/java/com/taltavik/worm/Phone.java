package com.taltavik.worm;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Test helper: starts the game's MIDlet in MicroEmulator without a window (record store in
 * memory), tells which screen shows, and keeps what the program printed.
 */
public final class Phone {
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	public static void start(int width, int height) {
		final PrintStream out = System.out;
		System.setOut(new PrintStream(out, true) {
			public void write(byte[] b, int off, int len) {
				super.write(b, off, len);
				synchronized (printed) {
					printed.write(b, off, len);
				}
			}
		});
		Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "" + width, "" + height,
				"com.taltavik.worm.GameMIDlet"});
	}

	public static MIDlet midlet() {
		return MIDletBridge.getCurrentMIDlet();
	}

	public static Displayable current() {
		return Display.getDisplay(midlet()).getCurrent();
	}

	/** Waits up to 20 seconds for the condition, and fails with the description if it never holds. */
	public static void until(String description, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + description + "; showing " + current());
			}
			pause(20);
		}
	}

	/** Waits for a screen of the given class and returns it. */
	public static <T> T await(final Class<T> screen) {
		until(screen.getSimpleName(), () -> screen.isInstance(current()));
		return screen.cast(current());
	}

	public static String printed() {
		synchronized (printed) {
			return printed.toString();
		}
	}

	public static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Has the emulator launch the MIDlet again, as after the player quit it; its record store stays. */
	public static void relaunch() {
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
	}

	/** The text of a record of the game's record store. */
	public static String record(int id) throws Exception {
		RecordStore store = RecordStore.openRecordStore("MrWORM", false);
		try {
			return new String(store.getRecord(id));
		} finally {
			store.closeRecordStore();
		}
	}

	/** Hands the screen the new size, as the emulator's Resize does for the screen showing. */
	public static void sizeChanged(Canvas screen, int width, int height) {
		try {
			java.lang.reflect.Method m = Canvas.class.getDeclaredMethod("sizeChanged", int.class, int.class);
			m.setAccessible(true);
			m.invoke(screen, width, height);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
