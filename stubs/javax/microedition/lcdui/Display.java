package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the Display of the MIDP-on-Android layer that the game is written against: what it
 * shows is shown in the Activity that hosts the MIDlet.
 */
public class Display {

	private Display() {
	}

	public static Display getDisplay(MIDlet midlet) {
		return new Display();
	}

	public void setCurrent(Canvas canvas) {
		canvas.show(MIDlet.activity);
	}
}
