package sk.minotra.tower;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that MainCanvas runs: it is updated and painted each tick, and gets the canvas's key,
 * pointer and visibility events.
 */
public interface IScreen {

	int getActualMode();

	String getActualModeName();

	void update(long delta_t);

	void paint(Graphics g);

	void keyPressed(int keyCode);

	void keyReleased(int keyCode);

	void pointerPressed(int x, int y);

	void pointerDragged(int x, int y);

	void pointerReleased(int x, int y);

	/** The app is leaving the screen. */
	void invokeGameMenu();

	/** The app is back on the screen. */
	void resume();
}
