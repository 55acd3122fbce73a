/*
 * Walks the main menu through GameTest's key, tap and touch helpers and checks the mode each input
 * leads to, along with the text and scroll fields of Resources, the click count, and the stored
 * settings and progress. Every test starts at the menu through launchToMenu. restart() brings
 * Globals back to its declared values before relaunching, so any value seen afterward came from
 * storage. Asserts follow taps with no until, so they expect each event to be handled by the time
 * its dispatch returns.
 */
package sk.minotra.tower;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;

/** The main menu and what it opens: items at y 278, 354, 430, 506, 582; back at 420, 750. */
public class MenuTest extends GameTest {

	@Test
	public void mainMenuAnswersKeysAndTaps() {
		launchToMenu();
		// From the first item, three downs and one up leave index 2, the item at y 430, which must
		// open About.
		key(KEYCODE_DPAD_DOWN);
		key(KEYCODE_DPAD_DOWN);
		key(KEYCODE_DPAD_DOWN);
		key(KEYCODE_DPAD_UP);
		key(KEYCODE_DPAD_CENTER);
		assertEquals(menu().MODE_ABOUT, mode());
		key(KEYCODE_BACK);
		assertEquals(menu().MODE_MENU, mode());
		tap(240, 506);
		assertEquals(menu().MODE_OPTIONS, mode());
		// The keys added no clicks, the centre key included; only this tap counts.
		assertEquals(1, played("click.wav")[0]);
		tap(420, 750);
		tap(240, 278);
		assertEquals(menu().MODE_SELECT_GRAPHICS, mode());
	}

	@Test
	public void instructionsScrollByKeysAndDraggingAndGoBack() {
		launchToMenu();
		tap(240, 354);
		assertEquals(menu().MODE_INSTRUCTIONS, mode());
		// Spaces are dropped on both sides, as line breaks take up the spaces they fall on.
		assertEquals(XX.texts.getHashedString("INSTRUCTIONS_TOUCH").replace(" ", ""),
				String.join("", Resources.vecText).replace(" ", ""));
		key(KEYCODE_DPAD_DOWN);
		key(KEYCODE_DPAD_DOWN);
		assertEquals(2, Resources.iActualLine);
		key(KEYCODE_DPAD_UP);
		assertEquals(1, Resources.iActualLine);
		int line = Resources.iTextHeight;
		touch(MotionEvent.ACTION_DOWN, 240, 500);
		touch(MotionEvent.ACTION_MOVE, 240, 500 - line);
		touch(MotionEvent.ACTION_MOVE, 240, 500 - 2 * line);
		assertEquals(3, Resources.iActualLine);
		touch(MotionEvent.ACTION_MOVE, 240, 500 - line);
		assertEquals(2, Resources.iActualLine);
		key(KEYCODE_BACK);
		assertEquals(menu().MODE_MENU, mode());
		assertEquals(1, Resources.getSelectedItm());
	}

	/** Lines break at spaces and newlines, each narrower than the window less a tile. */
	@Test
	public void instructionsWrapWithinTheWindow() {
		launchToMenu();
		tap(240, 354);
		assertTrue(Resources.iTextLines > Resources.iLinesOnSite);
		for (Object line : Resources.vecText) {
			assertTrue(line + " is too wide", Fonts.font.stringWidth((String) line) < 280);
		}
		Resources.prepareText("AB CD\nEF", 1000, 400, 4);
		assertEquals("[AB CD, EF]", Resources.vecText.toString());
		// A word too long for the line stays whole on its own line rather than being split.
		Resources.prepareText("ABCDEFGHIJKLMNOPQRSTUVWXYZ AB", 100, 400, 4);
		assertEquals("[ABCDEFGHIJKLMNOPQRSTUVWXYZ, AB]", Resources.vecText.toString());
	}

	@Test
	public void aboutShowsTheDeclaredVersionAndGoesBack() {
		launchToMenu();
		tap(240, 430);
		assertEquals(menu().MODE_ABOUT, mode());
		assertTrue(Resources.vecText.contains("V 1.0.0"));
		tap(420, 750);
		assertEquals(menu().MODE_MENU, mode());
		assertEquals(2, Resources.getSelectedItm());
	}

	/** Options: music at y 378, restart at 454; the yes/no confirmation has yes at 378. */
	@Test
	public void musicOffIsSavedAtOnceAndKeptAfterARestart() {
		launchToMenu();
		tap(240, 506);
		tap(240, 378);
		assertFalse(Settings.bMusic);
		assertEquals(0, XX.soundManager.iMusicStream);
		// The setting is read back on relaunch, so the menu music never starts.
		restart();
		assertFalse(Settings.bMusic);
		assertEquals(0, played("music_menu.wav")[0]);
		tap(240, 506);
		tap(240, 378);
		assertTrue(Settings.bMusic);
		assertEquals(-1, played("music_menu.wav")[1]);
	}

	@Test
	public void optionsRestartClearsProgressWhenConfirmed() {
		Globals.iGlobalMoney = 5000;
		Globals.enabledGraphic[1] = Globals.enabledGraphic[2] = Globals.enabledGraphic[3] = 1;
		launchToMenu();
		state.saveGlobals();
		tap(240, 506);
		tap(240, 454);
		assertEquals(menu().MODE_CONFIRM_RESET, mode());
		tap(240, 454);
		assertEquals(menu().MODE_OPTIONS, mode());
		assertEquals(5000, Globals.iGlobalMoney);
		tap(240, 454);
		tap(240, 378);
		assertEquals(menu().MODE_OPTIONS, mode());
		assertEquals(0, Globals.iGlobalMoney);
		assertEquals("[1, 0, 0, 1, 0]", java.util.Arrays.toString(Globals.enabledGraphic));
		// These coins are never stored, so the relaunch shows what the reset left in storage: 0
		// coins and tower 3 locked.
		Globals.iGlobalMoney = 5000;
		restart();
		assertEquals(0, Globals.iGlobalMoney);
		assertEquals(0, Globals.enabledGraphic[3]);
	}

	@Test
	public void quitSavesProgressAndClosesTheApp() {
		launchToMenu();
		Globals.iGlobalMoney = 1234;
		// Quit must store progress before finishing the Activity, or the 1234 would not survive
		// the relaunch.
		tap(240, 582);
		assertTrue(app.get().isFinishing());
		restart();
		assertEquals(1234, Globals.iGlobalMoney);
	}

	/** A tap counts from the top of the first item to the bottom of the last, gaps below an item included. */
	@Test
	public void menuTapRegionsMapToItems() {
		launchToMenu();
		// 249 is just above the first item and 611 just below the last, so neither tap opens
		// anything or clicks.
		tap(240, 249);
		assertEquals(menu().MODE_MENU, mode());
		tap(240, 611);
		assertEquals(menu().MODE_MENU, mode());
		assertEquals(0, played("click.wav")[0]);
		// 325 is the last y of the first item's area and 326 the first of the second's.
		tap(240, 325);
		assertEquals(menu().MODE_SELECT_GRAPHICS, mode());
		assertEquals(1, played("click.wav")[0]);
		key(KEYCODE_BACK);
		tap(240, 326);
		assertEquals(menu().MODE_INSTRUCTIONS, mode());
	}
}
