package sk.minotra.tower;

import javax.microedition.lcdui.Canvas;

/**
 * The key last pressed, as flags that the screens read in keyPressed. Each press sets them all
 * anew, so a flag that a tap set earlier does not linger; a release clears them.
 */
public class Keys {

	/** The MIDP codes of the left and right soft keys. */
	static final int iLeftKey = -6;
	static final int iRightKey = -7;

	static boolean key_up, key_down, key_fire, key_fn1, key_fn2;

	/** The game action of the key down, and its bit in keyStates (see Defines' *_PRESSED). */
	static int gameKey;
	static int keyStates;
	static int lastKeyStates;
	static boolean keyDown;

	static void keyPressed(int keyCode, int action) {
		gameKey = action;
		key_up = action == Canvas.UP;
		key_down = action == Canvas.DOWN;
		key_fire = action == Canvas.FIRE;
		key_fn1 = keyCode == iLeftKey;
		key_fn2 = keyCode == iRightKey;
		lastKeyStates = keyStates;
		keyStates = action == 0 ? 0 : 1 << action;
		keyDown = true;
	}

	static void keyReleased() {
		key_up = key_down = key_fire = key_fn1 = key_fn2 = false;
		lastKeyStates = keyStates;
		keyStates = 0;
		keyDown = false;
	}
}
