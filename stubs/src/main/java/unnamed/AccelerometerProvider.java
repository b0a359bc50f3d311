package unnamed;

import java.lang.reflect.Method;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;

/**
 * Stand-in for the phone's accelerometer API. A phone without the sensor is the default: getProvider
 * and getInstance throw. Started with -Daccelerometer=x,y,z, they hand out a provider whose start
 * feeds that reading to the running MIDlet's dataReceived(x, y, z) about twenty times a second,
 * until close or release.
 */
public final class AccelerometerProvider implements Runnable {
	private final double x, y, z;
	private volatile boolean running;

	private AccelerometerProvider(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static AccelerometerProvider getProvider() {
		String tilt = System.getProperty("accelerometer", "").trim();
		if (tilt.length() == 0) {
			throw new IllegalStateException("no accelerometer on this device");
		}
		String[] parts = tilt.split(",");
		return new AccelerometerProvider(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
				Double.parseDouble(parts[2]));
	}

	public static AccelerometerProvider getInstance() {
		return getProvider();
	}

	public void start() {
		running = true;
		new Thread(this).start();
	}

	public void close() {
		running = false;
	}

	public void release() {
		close();
	}

	public void run() {
		while (running) {
			try {
				MIDlet midlet = MIDletBridge.getCurrentMIDlet();
				Method dataReceived = midlet.getClass().getMethod("dataReceived", double.class, double.class, double.class);
				dataReceived.invoke(midlet, x, y, z);
				Thread.sleep(50);
			} catch (Exception e) {
				running = false;
			}
		}
	}
}
