package sk.minotra.tower;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Runs the screens: a thread updates the active screen Defines.FPS times a second with the real
 * milliseconds since the last tick, then paints it. Events go to the active screen, keys through
 * Keys. Updates, paints and events are serialized on the canvas.
 */
public class MainCanvas extends Canvas implements Runnable {

	static int iRealWidth, iRealHeight;

	static ScreenSplash scrSplash;
	static ScreenMenu scrMenu;
	static ScreenGame scrGame;
	static IScreen activeScreen;

	private volatile boolean bRunning = true;

	MainCanvas() {
		scrSplash = new ScreenSplash(this);
		activeScreen = scrSplash;
		new Thread(this).start();
	}

	public void run() {
		long last = System.currentTimeMillis();
		while (bRunning) {
			long now = System.currentTimeMillis();
			synchronized (this) {
				activeScreen.update(now - last);
			}
			last = now;
			repaint();
			try {
				Thread.sleep(Math.max(1, 1000 / Defines.FPS - (System.currentTimeMillis() - now)));
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Ends the thread. */
	void stop() {
		bRunning = false;
	}

	protected void paint(Graphics g) {
		activeScreen.paint(g);
	}

	protected void keyPressed(int keyCode) {
		Keys.keyPressed(keyCode, getGameAction(keyCode));
		activeScreen.keyPressed(keyCode);
	}

	protected void keyReleased(int keyCode) {
		Keys.keyReleased();
		activeScreen.keyReleased(keyCode);
	}

	protected void pointerPressed(int x, int y) {
		activeScreen.pointerPressed(x, y);
	}

	protected void pointerDragged(int x, int y) {
		activeScreen.pointerDragged(x, y);
	}

	protected void pointerReleased(int x, int y) {
		activeScreen.pointerReleased(x, y);
	}

	protected void hideNotify() {
		activeScreen.invokeGameMenu();
	}

	protected void showNotify() {
		activeScreen.resume();
	}
}
