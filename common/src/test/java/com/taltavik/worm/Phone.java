package com.taltavik.worm;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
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
}
