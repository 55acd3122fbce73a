package javax.microedition.midlet;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the MIDlet of the MIDP-on-Android layer that the game is written against. The
 * Activity that hosts the MIDlet sets {@link #activity} before it creates one, and calls
 * startApp, pauseApp and destroyApp as the Android lifecycle runs. Application properties come
 * from the descriptor that the application ships as the resource /app.jad ("Name: value" lines).
 */
public abstract class MIDlet {

	/** The Activity that hosts the MIDlet. */
	public static Activity activity;

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	/** Closes the Activity. */
	public final void notifyDestroyed() {
		activity.finish();
	}

	/** The value of a property in /app.jad, null when it has none. */
	public final String getAppProperty(String key) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				MIDlet.class.getResourceAsStream("/app.jad"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				int colon = line.indexOf(':');
				if (colon > 0 && line.substring(0, colon).trim().equals(key)) {
					return line.substring(colon + 1).trim();
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
}
