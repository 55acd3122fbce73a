/*
 * Checks what the record stores keep across restart(), which first brings Globals back to its
 * declared values. It also checks which text file the phone's language selects, with the language
 * set through the Robolectric qualifiers.
 */
package sk.minotra.tower;

import static android.view.KeyEvent.KEYCODE_BACK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** What outlasts a run, and the phone's language. */
public class ProgressTest extends GameTest {

	@Test
	public void coinsTowersAndBestScoreAreKeptBetweenRuns() {
		// Buying the tower at 332 with Yes takes all 20000 coins; two perfect drops then earn the
		// 20 seen after the relaunch.
		Globals.iGlobalMoney = 20000;
		launchToMenu();
		tap(240, 278);
		tap(240, 332);
		tap(240, 378);
		key(KEYCODE_BACK);
		startTower(0);
		play();
		drop(0);
		drop(0);
		drop(300);
		restart();
		assertEquals(20, Globals.iGlobalMoney);
		assertEquals(1, Globals.enabledGraphic[1]);
		assertEquals(2, Globals.iMaxScore);
	}

	/** Each store reads back every field it saved; a load from an absent store keeps the values. */
	@Test
	public void recordStoresReadBackEveryField() {
		launchToMenu();
		// The saved settings differ from those set next, so the load must replace each field.
		Settings.bMusic = Settings.bSounds = Settings.bVibration = false;
		Settings.iMusicVol = 70;
		Settings.iSoundsVol = 30;
		Settings.saveSettings();
		Settings.bMusic = Settings.bSounds = Settings.bVibration = true;
		Settings.iMusicVol = Settings.iSoundsVol = 0;
		Settings.loadSettings();
		assertFalse(Settings.bMusic || Settings.bSounds || Settings.bVibration);
		assertEquals(70, Settings.iMusicVol);
		assertEquals(30, Settings.iSoundsVol);
		Globals.iGlobalMoney = 7;
		Globals.enabledGraphic[4] = 1;
		Globals.iMaxScore = 42;
		state.loadGlobals();
		assertEquals(7, Globals.iGlobalMoney);
		// The first save adds record 1 and the second overwrites it, which runs both branches.
		state.saveGlobals();
		state.saveGlobals();
		Globals.iGlobalMoney = Globals.enabledGraphic[4] = Globals.iMaxScore = 0;
		state.loadGlobals();
		assertEquals(7, Globals.iGlobalMoney);
		assertEquals(1, Globals.enabledGraphic[4]);
		assertEquals(42, Globals.iMaxScore);
	}

	@Test
	@Config(qualifiers = "+de")
	public void aGermanPhoneGetsGermanTexts() {
		launchToMenu();
		// 'de' is a known prefix, so the menu and headers come from de.txt with the umlaut intact.
		assertEquals("de", ScreenSplash.strLangPrefix);
		assertEquals("SPIELEN", Resources.strMainMenu[0]);
		assertEquals("HAUPTMENÜ", Resources.strHeaders[Resources.HEADER_MENU]);
		tap(240, 354);
		assertEquals(XX.texts.getHashedString("INSTRUCTIONS_TOUCH").replace(" ", ""),
				String.join("", Resources.vecText).replace(" ", ""));
	}

	@Test
	@Config(qualifiers = "+it")
	public void anItalianPhoneGetsEnglishTexts() {
		launchToMenu();
		// Italian has no texts, so the first prefix, English, is used.
		assertEquals("en", ScreenSplash.strLangPrefix);
		assertEquals("PLAY", Resources.strMainMenu[0]);
	}
}
