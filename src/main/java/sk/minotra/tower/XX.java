package sk.minotra.tower;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: it holds the texts and the sounds, and shows MainCanvas.
 */
public class XX extends MIDlet {

	/** Indexes of the music pieces in SoundManager. */
	static final int MUSIC_MENU_ID = 0;
	static final int MUSIC_GAME_ID = 1;

	static XX singleton;
	static ResTexts texts = new ResTexts();
	static SoundManager soundManager;

	private MainCanvas canvas;

	public XX() {
		singleton = this;
		soundManager = new SoundManager(activity);
	}

	/** Runs at the start and on each return to the app. */
	protected void startApp() {
		if (canvas == null) {
			canvas = new MainCanvas();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
		soundManager.Stop();
	}

	protected void destroyApp(boolean unconditional) {
		canvas.stop();
	}

	static void quitApp() {
		singleton.destroyApp(true);
		singleton.notifyDestroyed();
	}
}
